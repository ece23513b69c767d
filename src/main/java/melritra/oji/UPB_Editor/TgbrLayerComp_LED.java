/*
 * Models a two-lead LED: the pin at x=0 is labelled "+" and the one at PITCH_mm "-", with a round
 * body of chosen diameter and colour centred between them. The colour string must be Red, Green,
 * Blue or White; the 3D drawing and the aperture builder each map it to a colour and raise
 * TgbrExeption on any other value. Three strings are drawn: index 0 is the layer name at the top
 * edge of the bounding box, and indices 1 and 2 are the signs on the absolute pin positions.
 * Old-format layers convert from a pin aperture and a body aperture.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TgbrLayerComp_LED 
extends TgbrLayerComp
{
	public static final String	TYPE_NAME    = "LED";
	public static final String	DEF_LAY_NAME = "LED";
	//--------------------------------------------------------------
	// parameter
	public MyValue_String	m_LEDcolor	= new MyValue_String(R.id.spinner_led_color	, "m_LEDcolor","Red", R.array.led_list );

	public MyValue_Float m_Diameter	= new MyValue_Float(R.id.spinner_led_diameter,"m_Diameter", 3.0f, 0.0f , 10.0f, 1.0f);

	//--------------------------------------------------------------
	// constructor
	//--------------------------------------------------------------
	public TgbrLayerComp_LED(float zIndex) {
		super(zIndex);
	}

	// implementation
	@Override
	protected 	void	ValueList_CraeteList() {
		super.ValueList_Add( m_LEDcolor );
		super.ValueList_Add( m_Diameter );
	}
	//-----------------------------------------------------------------------

	@Override
	protected
	void DrawOpenGL3D_AtOrigin(GL10 gl,ToglRenderer render) {
		// 3D表示を行う  現在地を中心に描画する
		try {
			// 本体の基本座標
			Tvec posC = new Tvec();
			Tvec posC2 = new Tvec();
			// An unknown colour throws after the legs are drawn; the catch prints the trace and
			// the body is not drawn.
			String colName =  m_LEDcolor.getValue();
			float r;
			// 端子の色
			COLOR_Metal.SetColorToGL( gl , IsSelect() , render );
			r = m_Diameter.getValue();
			// The legs differ in length and centre height: the + leg at x=0 uses LED_LEN_PIN_PLUS,
			// the - leg at PITCH_mm uses LED_LEN_PIN_MINUS.
			posC.set(0,0,-1f);  	TgbrPrimitive.DrawCube3D( gl, posC, PIN_WIDTH_mm,PIN_WIDTH_mm,LED_LEN_PIN_PLUS );
			posC.set(PITCH_mm,0,-0.5f); 	TgbrPrimitive.DrawCube3D( gl, posC, PIN_WIDTH_mm,PIN_WIDTH_mm,LED_LEN_PIN_MINUS );

			// LED色をGL にセット
			if( colName.equals("Red") )			{	COLOR_LedRed		.SetColorToGL( gl , IsSelect() , render );}
			else if( colName.equals("Green") )	{	COLOR_LedGreen	.SetColorToGL( gl , IsSelect() , render );}
			else if( colName.equals("Blue") )	{	COLOR_LedBlue	.SetColorToGL( gl , IsSelect() , render );}
			else if (colName.equals("White") )	{	COLOR_White		.SetColorToGL( gl , IsSelect() , render );}
			else {		throw	new TgbrExeption(99 , "Unknown color name = "+ colName );	}
			// LED本体を描く
			posC .set(1.27f,0,4.3f*r/3.0f + 0.6f - 0.5f*r + 0.1f  );
			// The dome top is at 4.3r/3 + 0.6 - 0.5r + 0.1 and its base at 0.7; for r = 3 the top
			// is 4.3 + 0.6 - 1.5 + 0.1 = 3.5.
			posC2.set(1.27f,0,1.2f-0.5f );
			TgbrPrimitive.DrawCapedCylinder_Zaxis( gl, posC, posC2,  r, r, true, false );
			// LED本体の根本部分を描く
			r += 0.85f;
			posC .set(1.27f,0,1.2f );
			TgbrPrimitive.DrawCylinder_Zaxis( gl, posC,360,0, r,r,1       );
			posC .set(1.27f,0,1.7f );
			TgbrPrimitive.DrawCircle( gl, posC, r,r,false );
		}catch(Exception e){ e.printStackTrace();	}
	}

	//-----------------------------------------------------------------------
	// for Editor and Impot Old Data

	@Override
	protected
	Tvec Get3DPosStringFront(int id) {
		Tvec ptp = new Tvec();
		try{
			if(id == 0){
				// Label 0 sits at the midpoint between (m_BBmin.x, m_BBmax.y) and m_BBmax, the top
				// edge of the bounding box.
				ptp.CenterOf(new Tvec(m_BBmin.x(),m_BBmax.y()	), m_BBmax );
			} else {
				ArrayList<Tvec> pin_list = new ArrayList<>();
				// Absolute pin positions are used, so id 1 lands on the + pin and id 2 on the -
				// pin; any other id makes get throw, and the catch returns ptp as newly
				// constructed.
				GetPinPosListZettai( pin_list );
				// 各Pinの位置に + と - の文字を描く
				if(pin_list.size() == 2){
					ptp.set(pin_list.get(id-1));
				}else{
					throw new TgbrExeption(99, "if(pin_list.size() != 2)" );
				}
			}
		}catch(Exception e){ e.printStackTrace();	}
		return ptp;
	}

	@Override
	public
	String GetString(int id) {
		String	rsl = "";
		try{
			switch(id){
				case 0:	rsl = m_LayerName;		break;
				case 1:	rsl = "+";	break;
				case 2: rsl = "-";	break;
				// Ids outside 0 to 2 print a stack trace and return the empty string; GetNumString
				// reports 3 to match.
				default: throw new TgbrExeption(99, "if(pin_list.size() != 2)" );
			}
		}catch(Exception e){ e.printStackTrace();	}
		return rsl;
	}

	@Override
	protected
	void GetPinPosListAtOrigin(ArrayList<Tvec> pin_list) {
		// Pin order must match GetString: index 0 is + and index 1 is -.
		pin_list.add( new Tvec(0    , 0, 0) );	// Pin1
		pin_list.add( new Tvec(PITCH_mm, 0, 0) );	// Pin2
	}
	
	//------------------------------------------------------------------------
	// periferal
	
	@Override
	String GetDefaultName() {
		return DEF_LAY_NAME;
	}
	@Override
	String GetTypeName(){ return TYPE_NAME;	}
	
	@Override
	protected
	float GetHantenCenterX(){ return 1.27f;	}

	@Override
	int 	GetID_Layout() {
		return R.layout.layout_set_led;
	}
	@Override
	int GetID_AddorCreateButton() {
		return R.id.button_led_add;
	}
	@Override
	int GetID_LayerName(){		return R.id.edit_led_name;}
	
	@Override
	boolean NeedDrawNameString() {		return true;	}

	@Override
	protected boolean IsBuhin() {		return true;	}

	@Override
	protected
	boolean IsNonCoveredLine() { 	return false;	}
	
	@Override
	protected
	boolean IsCoveredLine() {		return false;	}
	
	@Override
	protected boolean IsLine() { return false;	}
	
	@Override
	protected
	void ReCreateShapeADlist()
		 throws TgbrExeption{
		ReCreateShapeADlist_Start();
		// Gerberデータを生成する
		String	colName	=	m_LEDcolor.getValue();
			float r = m_Diameter.getValue();
			float z_pack = GetZ_Package(), z_mei=GetZ2_Package();
			TgbrAD_C ap_pin = new TgbrAD_C( LED_PIN_SIZE );
			m_ADlist.add(ap_pin);
			ap_pin.SetColor( COLOR_Metal.GetColorTest() );
			ap_pin.AddFlashPoint( 0    , 0,0 );
			// Both pad flashes are at z 0, not at a package level.
			ap_pin.AddFlashPoint( PITCH_mm, 0,0);
			// 本体部分のアパチャーを登録する
			TgbrAD_R ap_body_h	= new TgbrAD_R(1.0f,3.0f/18.0f);
			TgbrAD_R ap_body_v	= new TgbrAD_R(3.0f/18.0f,1.0f);
			m_ADlist.add(ap_body_h);
			m_ADlist.add(ap_body_v);
			ap_body_h.SetColor( COLOR_White.GetColorTest() );
			ap_body_v.SetColor( COLOR_White.GetColorTest() );
			ap_body_h.AddFlashPoint(0,1.5f, z_mei);
			ap_body_v.AddFlashPoint(0,1.5f, z_mei);
			ap_body_h.AddFlashPoint(PITCH_mm,1.5f, z_mei);
			// An unknown colour throws out of this method to its caller, after the earlier
			// apertures were already added.
			TgbrAD_C ap_led	= new TgbrAD_C(r);
			m_ADlist.add(ap_led);
			if(colName.equals("Red"))		{	ap_led.SetColor( COLOR_LedRed.GetColorTest() );	}
			else if(colName.equals("Green"))	{	ap_led.SetColor( COLOR_LedGreen.GetColorTest() );	}
			else if(colName.equals("Blue"))	{	ap_led.SetColor( COLOR_LedBlue );	}
			else if(colName.equals("White"))	{	ap_led.SetColor( COLOR_White );		}
			else	{	throw	new TgbrExeption(99 , "Unknown color name = "+ colName );	}
			// The body circle is flashed once, midway between the pins, at the package level.
			ap_led.AddFlashPoint(+PITCH_mm*0.5f, 0 , z_pack );
			ReCreateShapeADlist_End();
	}
	
	// 描画するStringの数
	@Override
	public
	int GetNumString(){ return 3; }

	@Override
	public
	boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 oldClass) {
		try{
			// Layer info is copied first; the old layer must then hold exactly two apertures, the
			// second being a single-point circle that gives the body.
			super.CopyLayerInfoOnly(oldClass);
			// ＧＲＢの要素数からLED本体を生成する
			if (oldClass.GetApatureListSize() != 2) {
				throw new TgbrExeption(99, "ERROR CreateFromOldClass apatrue ｻｲｽﾞがピンとＬＥＤ樹脂の2つでない。");
			}
			// LED樹脂のアパチャーのサイズから円の直径を決定する。
			TgbrAD_C apL = (TgbrAD_C)oldClass.GetApatureAt(1);
			// A non-circular second aperture fails the cast, which the catch turns into a false
			// return like the explicit checks.
			if (apL.GetNumPoints() != 1) {
				throw new TgbrExeption(99, "ERROR CreateFromOldClass ＬＥＤ樹脂パッケージが一つでない。");
			}
			// 大きな円の色を調べる
			Tcolor color = apL.GetColor();
			// The colour is matched against the four test colours; anything else falls back to Red
			// rather than failing.
			if (color.IsSameColor(COLOR_LedRed.GetColorTest())) {
				m_LEDcolor.setValue("Red");
			} else if (color.IsSameColor(COLOR_LedGreen.GetColorTest())) {
				m_LEDcolor.setValue("Green");
			} else if (color.IsSameColor(COLOR_LedBlue.GetColorTest())) {
				m_LEDcolor.setValue("Blue");
			} else if (color.IsSameColor(COLOR_White.GetColorTest())) {
				m_LEDcolor.setValue("White");
			} else {
				m_LEDcolor.setValue("Red");
			}
			// The old body aperture's diameter becomes the body diameter; the pin aperture is not
			// read.
			float r = apL.GetDiameter();
			m_Diameter.setValue(r);
			ReCreateShapeADlist();
			return true;
		}catch(Exception e){	e.printStackTrace();	}
		return false;
	}


}
