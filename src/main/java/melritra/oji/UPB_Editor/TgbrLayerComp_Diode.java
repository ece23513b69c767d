/*
 * Builds a two-lead diode part in one of two forms, chosen by m_Number1. When m_Number1 truncates
 * to 0 the diode stands upright; otherwise it lies flat between pins (m_Number1 + 1) * PITCH_mm
 * apart. The inner Shape class turns the three user values into clamped body sizes. The 3D
 * drawing, mirror centre, pin list and aperture rebuild each build a fresh Shape, or repeat its
 * formulas, from the current values, so they stay in step. The name label and the "+"/"-" pin
 * labels are placed at the bounding-box top and at the two absolute pin positions.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TgbrLayerComp_Diode extends TgbrLayerComp {
	/*
	 * ダイオード  
	 */
	public TgbrLayerComp_Diode( float scale ) {
		super( scale );
	}
	public final static String TYPE_NAME = "Diode";
	@Override String GetTypeName(){ return TYPE_NAME; }
	public final static String DEF_LAY_NAME = "D";
	@Override String GetDefaultName(){ return DEF_LAY_NAME; }
	
	/**
	 * Spinner value from 0 to 10 in steps of 1; the pin pitch is (value + 1) * PITCH_mm, so 0
	 * gives a one-pitch upright part and 2 gives a three-pitch flat part.
	 */
	public MyValue_Float  m_Number1 = new MyValue_Float(  R.id.spinner_diode_n1, "m_Number1", 2.00f	, 0.0f,10.0f, 1.0f);	// ピン間隔(0なら縦使い)
	public MyValue_Float  m_W       = new MyValue_Float(  R.id.spinner_diode_w	, "m_W"      , 5.00f	, 2.0f,10.0f, 1.0f);	// 幅
	public MyValue_Float  m_L       = new MyValue_Float(  R.id.spinner_diode_l	, "m_L"      , 2.00f	, 2.0f,10.0f, 1.0f);	// 長さ

	@Override int GetID_Layout() { return R.layout.layout_set_diode; }
	@Override int GetID_LayerName() { return R.id.edit_diode_name; }
	@Override int GetID_AddorCreateButton(){ return  R.id.button_diode_add; }
	@Override protected void ValueList_CraeteList()
	{
		super.ValueList_Add(m_Number1);
		super.ValueList_Add(m_W);
		super.ValueList_Add(m_L);
	}
 	/**
 	 * Three strings: index 0 is the layer name and indexes 1 and 2 are the two pins, matching
 	 * GetString and Get3DPosStringFront.
 	 */
 	@Override public int GetNumString()	{ return 3; }/*ICとかのピンや他のレイヤへのアンカー点としてm_Stringが必要な場合はこの値を返してください。*/
 	@Override boolean NeedDrawNameString() { return true; }// trueのとき、m_LayerNameがOpenGlの3Dビューに名前としてで描画されます。
  	/**
  	 * Index 0 is the midpoint of the bounding box's top edge. Index i ≥ 1 is absolute pin i - 1,
  	 * so 1 is the pin at the origin and 2 is the one a pitch away. Any failure, including a pin
  	 * count other than 2, is printed, and the still-default Tvec is returned.
  	 */
  	@Override protected Tvec Get3DPosStringFront(int i) {
		Tvec ret = new Tvec();	
		try { 
			// 0:名前, 1以降:ピン
			if( i == 0 ){
				ret.CenterOf(new Tvec(m_BBmin.x(),m_BBmax.y()), m_BBmax);
			}else{
				ArrayList<Tvec> pin_list = new ArrayList<Tvec>();
				GetPinPosListZettai(pin_list);
				if(pin_list.size() != 2) 
					throw new TgbrExeption(99,"if(pin_list.size() != 2)");
				ret.set( pin_list.get(i - 1) );
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return ret;
	}
 	/**
 	 * Labels the first pin "+" and the second "-". An index outside 0 to 2 is printed and yields
 	 * an empty string.
 	 */
 	@Override public String  GetString(int stringNo){
		String ret = "";	
		try { 
			switch(stringNo){
			case 0: ret = m_LayerName  ;break;
			case 1: ret = "+" ;break;
			case 2: ret = "-" ;break;
			default:throw new TgbrExeption(99,"if(pin_list.size() != 2)");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return ret;

 	}
	/**
	 * Reads the spinners when it is constructed, so a Shape reflects the values at that moment and
	 * must be rebuilt after they change.
	 */
	class Shape{
		public float pitch_pin;
		public float x_center;
		public float w_max_pkg;
		public float l_pkg;
		public float w_pkg;
		Shape(){
			// The centre is half the pitch; with m_Number1 = 2 it lies 1.5 * PITCH_mm from pin 0.
			pitch_pin = (m_Number1.getValue() + 1.0f) * PITCH_mm;
			x_center = (m_Number1.getValue() + 1.0f) * PITCH_mm / 2.0f;
			// Upright: the body diameter l_pkg is capped at 4.18 and m_W is used as the body
			// height unclamped.
			if( (int)m_Number1.getValue() == 0 ) {
				w_max_pkg = 4.1800003f;
				l_pkg = Math.min(w_max_pkg, m_L.getValue());
				w_pkg = m_W.getValue();
			}else{
				// Flat: the body length along X is capped at the pitch minus 1.4 (0.7 clearance
				// per lead), and the diameter m_L is unclamped.
				w_max_pkg = pitch_pin - 1.4f;
				w_pkg = Math.min(w_max_pkg, m_W.getValue());
				l_pkg = m_L.getValue();
			}
		}
	}
	@Override protected void DrawOpenGL3D_AtOrigin( GL10 gl, ToglRenderer glr ) {
	// ダイオードを描画する

		try{
			// 形状を取得
			Shape shape = new Shape();
			
			Tvec p1 = new Tvec();
			Tvec p2 = new Tvec();
			if( (int)m_Number1.getValue() == 0 ){
				// 縦使い
				
				float z_end =shape.w_pkg + 0.7f + 0.6f + 0.2f;

				COLOR_Metal.SetColorToGL(gl, IsSelect(), glr);
				p1.set(0,0,0);
				p2.set(shape.pitch_pin,0,0);
				TgbrPrimitive.DrawLine3D(gl, 0.7f, p1,p2, z_end, false);

				p1.set(0,0,z_end );
				p2.set(0,0,-0.6f);
				TgbrPrimitive.DrawCapedCylinder_Zaxis(gl,p1,p2,0.7f,0.7f,true,true);

				p1.set(shape.pitch_pin,0,z_end );
				p2.set(shape.pitch_pin,0,-0.6f);
				TgbrPrimitive.DrawCapedCylinder_Zaxis(gl,p1,p2,0.7f,0.7f,true,true);

				COLOR_Diode.SetColorToGL(gl, IsSelect(), glr);

				// The body is centred midway between z_end and 0.6, at 3.55 for the default
				// values.
				p1.set(0, 0, (z_end + 0.6f)*0.5f);
				TgbrPrimitive.DrawCapedCylinder_Zaxis(gl,p1,shape.l_pkg,shape.l_pkg,shape.w_pkg, true,true);

				COLOR_Diode_Line.SetColorToGL(gl, IsSelect(), glr);
				// The stripe band is 0.1 of the body height thick and sits 0.2 of that height
				// below the body centre, at 2.55 with the defaults.
				p1.set(0, 0, (z_end + 0.6f)*0.5f - shape.w_pkg*0.2f );
				TgbrPrimitive.DrawCylinder_Zaxis(gl, p1, 360, 0, shape.l_pkg+0.1f, shape.l_pkg+0.1f, shape.w_pkg*0.1f);

			}else{
				// 横使い
				float z_end =shape.l_pkg + 0.6f;

				
				// 脚
				COLOR_Metal.SetColorToGL(gl, IsSelect(), glr);
				// Flat: the leads pass along X at the body's axis height z_end (2.6 for the
				// default m_L of 2), overrunning each pin by 0.35.
				p1.set(shape.x_center,0,z_end);
				float length = shape.pitch_pin + 0.7f;
				TgbrPrimitive.DrawCapedCylinder_Xaxis(gl,p1,length,0.7f,0.7f,true,true);
				length = z_end * 1.2f;
				// Each vertical lead spans from -0.6 up to z_end, centred at (z_end - 0.6) / 2. It
				// is drawn 1.2 times z_end long so it overlaps both ends.
				float z_center = (z_end + -0.6f)*0.5f;
				p1.set(0,0,z_center);
				TgbrPrimitive.DrawCylinder_Zaxis(gl, p1, 360, 0, 0.7f, 0.7f, length);
				p1.set(shape.pitch_pin,0,z_center);
				TgbrPrimitive.DrawCylinder_Zaxis(gl, p1, 360, 0, 0.7f, 0.7f, length);
				// The spheres round off the bottom ends of the two vertical leads.
				p1.set(0,0,-0.6f);
				TgbrPrimitive.DrawSphere(gl, p1, 0.7f, 0.7f, 0.7f);
				p1.set(shape.pitch_pin,0,-0.6f);
				TgbrPrimitive.DrawSphere(gl, p1, 0.7f, 0.7f, 0.7f);
				// 本体
				COLOR_Diode.SetColorToGL(gl, IsSelect(), glr);
				p1.set(shape.x_center,0,z_end);
				TgbrPrimitive.DrawCapedCylinder_Xaxis(gl,p1,shape.w_pkg, shape.l_pkg,shape.l_pkg, true,true);
				// 白線
				COLOR_Diode_Line.SetColorToGL(gl, IsSelect(), glr);
				// The stripe is one tenth of the body length, centred 0.2 of that length toward
				// pin 0 from the body centre.
				p1.set(shape.x_center - shape.w_pkg*0.2f,0,z_end);
				TgbrPrimitive.DrawCylinder_Xaxis(gl,p1,shape.w_pkg*0.1f,shape.l_pkg, shape.l_pkg);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The mirror centre is Shape.x_center, halfway between the two pins.
	 */
	@Override protected float GetHantenCenterX(){
		Shape shape = new Shape();
		return shape.x_center;
	}	
	/**
	 * Always two pins, at the origin and one pitch along +X; Get3DPosStringFront depends on
	 * exactly this count.
	 */
	@Override protected void GetPinPosListAtOrigin( ArrayList<Tvec> pin_list ) {
		Shape shape = new Shape();
		pin_list.add(new Tvec());
		pin_list.add(new Tvec(shape.pitch_pin,0,0));
	}

	/**
	 * The new apertures and shapes are added between the Start and End calls, which bracket the
	 * rebuild of m_ADlist and m_ShapeList.
	 */
	@Override protected void ReCreateShapeADlist() throws TgbrExeption {
		ReCreateShapeADlist_Start();

		float ap, len, x_right;
		float z_dainagare 	= GetZ_UnderWireAndBuhin();
		float z_buhin 		= GetZ_Package();
		float z_sen 		= GetZ2_Package();
		float z_danbore 	= GetZ3_Package();
		float z_omote_hina 	= GetZ4_Package();
		
		// ピンの造形
		float pitch_pin  	= (m_Number1.getValue() + 1.0f) * PITCH_mm;

		if( (int)m_Number1.getValue() == 0 ) {
			// 縦使い
			// ピン
			len = pitch_pin;
			// A 0.7 round pad is flashed at both pins on one layer, and only at pin 0 on the
			// z_dainagare layer.
			TgbrAD_C adp = new TgbrAD_C(0.7f);
			adp.SetColor( COLOR_Metal );
			adp.AddFlashPoint(0,0,z_omote_hina);
			adp.AddFlashPoint(len,0,z_omote_hina);
			adp.AddFlashPoint(0,0,z_dainagare);
			m_ADlist.add(adp);

			// ピンの横の線
			TgbrAD_R ad = new TgbrAD_R(pitch_pin,0.7f);
			ad.SetColor(COLOR_Metal );
			// A pitch-long, 0.7-wide bar centred between the pins joins the two pads.
			ad.AddFlashPoint(pitch_pin*0.5f, 0, z_omote_hina);
			m_ADlist.add(ad);

			// The upright footprint diameter is the body's diameter, as the 3D view draws it.
			float w_pkg = new Shape().l_pkg;
			
			// パッケージ の造形
			adp = new TgbrAD_C(  w_pkg );
			// The body and stripe are concentric circles at pin 0, the stripe 0.6 of the body
			// diameter, on separate layers.
			adp.SetColor( COLOR_Diode );
			adp.AddFlashPoint( 0, 0, z_buhin );
			m_ADlist.add(adp);
			// パッケージ白い線
			adp = new TgbrAD_C(  w_pkg*0.6f );
			adp.SetColor( COLOR_Diode_Line );
			adp.AddFlashPoint( 0, 0, z_sen );
			m_ADlist.add(adp);
			
		}else{
			// 横使い
			float d_pin = 0.7f;
			ap = (m_Number1.getValue() + 1.0f) * PITCH_mm/2.0f;// パッケージ中心のX座標
			// Same clamp as Shape.w_pkg, so the footprint body length matches the 3D body.
			len = Math.min(pitch_pin - 1.4f, m_W.getValue());
			x_right = len/2.0f + ap;
			TgbrAD_C adp;

			adp = new TgbrAD_C( d_pin );
			adp.SetColor(COLOR_Metal.GetColorTest());
			adp.AddFlashPoint(0,0,z_omote_hina);
			adp.AddFlashPoint(pitch_pin,0,z_omote_hina);
			m_ADlist.add(adp);

			// Lead lines run from pin 0 to the body's left end and from the second pin to its
			// right end.
			TgbrShapeLine shapeLine	 = new TgbrShapeLine(  0, 0, ap - len/2f, 0 );
			shapeLine.SetColor(COLOR_Metal.GetColorTest());
			m_ShapeList.add(shapeLine);

			TgbrShapeLine shapeLine2 = new TgbrShapeLine( pitch_pin , 0,  x_right, 0 );
			shapeLine2.SetColor(COLOR_Metal.GetColorTest());
			m_ShapeList.add(shapeLine2);

			// パッケージ の造形
			TgbrAD_R ad = new TgbrAD_R(len, m_L.getValue());
			// The body rectangle is len by m_L, centred at ap.
			ad.SetColor( COLOR_Diode.GetColorTest() );
			ad.AddFlashPoint(ap, 0, z_buhin);
			m_ADlist.add(ad);

			// パッケージ白い線
			ad = new TgbrAD_R( 0.1f*len, m_L.getValue());
			ad.SetColor( COLOR_Diode_Line.GetColorTest() );
			// The stripe sits 0.4 of the body length left of centre and is flashed on two layers.
			ad.AddFlashPoint(ap - len*0.4f, 0, z_dainagare);
			ad.AddFlashPoint(ap - len*0.4f, 0, z_sen);
			m_ADlist.add(ad);
		}

		ReCreateShapeADlist_End();
	}
	
	@Override protected boolean IsLine()			{ return false; }
	@Override protected boolean IsCoveredLine()		{ return false; }
	@Override protected boolean IsNonCoveredLine()	{ return false; }
	@Override protected boolean IsBuhin()			{ return true; }
	
	/**
	 * Always returns false after printing a stack trace, so no diode is created from a
	 * pre-version-5 layer.
	 */
	@Override
	public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 old) {
		try {
				throw new TgbrExeption(99,"Ver5までにDiodeは存在しないため、このクラスや呼び出されないはずです。");
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return false;
	}


}
