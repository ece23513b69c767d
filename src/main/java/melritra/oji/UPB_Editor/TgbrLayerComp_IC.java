/*
 * Models a DIP-style IC with two rows of leads. m_NumHole1 sets the leads per row (1 to 40) and
 * m_NumHole2 the holes between rows (1 to 10). The left row sits at x=0 and the right row at
 * x2=(m_NumHole2+1)*PITCH_mm, with row k at y=-k*PITCH_mm. The 3D drawing, pin list, mirror centre
 * and aperture/shape lists all derive from these two values with repeated formulas, so a change to
 * one geometry rule must be made in each place. Old-format layers are converted by reading their
 * lead lines.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

// DIP形式のICを表示する
public class TgbrLayerComp_IC
	extends TgbrLayerComp
{
	public static final String	TYPE_NAME    = "IC";
	public static final String	DEF_LAY_NAME = "IC";
	//--------------------------------------------------------------
	// parameter 

	public MyValue_Float	m_NumHole1	= new MyValue_Float( R.id.spinner_ic_num_pins,"m_NumHole1",	5.0f, 1.0f , 40.0f, 1.0f);
	public MyValue_Float m_NumHole2	= new MyValue_Float( R.id.spinner_ic_num_holes,"m_NumHole2",3.0f, 1.0f , 10.0f, 1.0f);

	//--------------------------------------------------------------
	// constructor
	//--------------------------------------------------------------
	public TgbrLayerComp_IC(float zIndex) {
		super(zIndex);
	}

	// implementation
	@Override
	protected 	void	ValueList_CraeteList() {
		super.ValueList_Add( m_NumHole1 );
		super.ValueList_Add( m_NumHole2 );
	}

	//-----------------------------------------------------------------------

	@Override
	protected
	void DrawOpenGL3D_AtOrigin(GL10 gl,ToglRenderer render) {
		// 3D表示を行う  現在地を中心に描画する
		try{
			Tvec posC = new Tvec();
			// The pin count is truncated from the float parameter; the same cast appears in the
			// pin list and aperture code so all three agree.
			int numPin = (int)m_NumHole1.getValue();
			// 横向きの端子の高さと厚さ
			final float z2 = 1.35f;
			final float h2 = IC_T_METAL;
			final float h3 = 0.85f;
			final float h4 = 1.0250001f;
			final float pw = IC_T_METAL;
			// 端子部の幅
			final float padWidth=1.4f;
			// IC本体の横幅
			final float x1   = (m_NumHole2.getValue()+1)*PITCH_mm - padWidth; 
			// IC本体の長さ
			final float body_y = PITCH_mm*numPin - 1.8399999f;

			float  x2=(m_NumHole2.getValue()+1)*PITCH_mm ;	// 反対側の端子のX座標
			float xp1=x2*0.5f - x1*0.5f;	// パッド側の端子の本体側の端
			float xp2=x1*0.5f + x2*0.5f;	// 反対側の端子の本体側の端
			// Each horizontal lead is centred between its row and the nearer body edge: xcL is the
			// midpoint of 0 and 0.7, which is 0.35.
			float xcL=(xp1 + 0   )*0.5f;	// パッド側の端子の中心位置X
			float xcR=(x2 + xp2  )*0.5f;	// 反対側の端子の中心位置X
			float y1 = 0.95f;
			float y2 = IC_W_METAL_BOLD;
			COLOR_Metal.SetColorToGL(gl, IsSelect() , render);
			float ycp;
			for(int ii=0; ii<numPin; ii++){
				float y = -ii*PITCH_mm;
				float lead_len=y1;
				// The first and last leads use length y1; inner leads use IC_W_METAL_BOLD.
				if(ii>0 && ii < numPin-1){ lead_len=y2; }
				ycp = y;
				// End leads are moved by half of (lead_len - IC_W_METAL), toward -y for the first
				// and +y for the last; with numPin 1 both lines run and cancel, leaving ycp = y.
				if (ii == 0     ) { ycp -= (lead_len-IC_W_METAL)/2; }
				if (ii == numPin-1) { ycp += (lead_len-IC_W_METAL)/2; }
				// パッド側の端子を描く
				posC.set(xcL, ycp, z2);		TgbrPrimitive.DrawCube3D(gl, posC,	xp1-0, lead_len,		h2);
				posC.set(0,   ycp, h4);		TgbrPrimitive.DrawCube3D(gl, posC,	pw, lead_len,			h3);
				// The lowest cube uses the unshifted row y, so it stays on the hole centre while
				// the upper lead parts may be offset.
				posC.set(0,   y,-1.05f);	TgbrPrimitive.DrawCube3D(gl, posC,	pw, IC_W_METAL,			IC_LEN_METAL);
				// 反対側の端子を描く
				posC.set(xcR, ycp, z2);		TgbrPrimitive.DrawCube3D(gl, posC,	x2-xp2, lead_len,		h2);
				posC.set(x2,  ycp, h4);		TgbrPrimitive.DrawCube3D(gl, posC,	pw, lead_len,			h3);
				posC.set(x2,  y,-1.05f);	TgbrPrimitive.DrawCube3D(gl, posC,	pw, IC_W_METAL,			IC_LEN_METAL);
			}

			// IC 本体を描く
			COLOR_Black_poly.SetColorToGL(gl, IsSelect() , render);
			// The body is centred between the rows in x and between the first and last leads in y;
			// for numPin 4 this is y = -1.5*PITCH_mm, and body_y reaches (PITCH_mm - 1.84)/2 past
			// each end lead centre.
			posC.set(x2*0.5f, -((numPin-1)*PITCH_mm)/2, 3.0f);
			TgbrPrimitive.DrawCube3D(gl, posC, x1, body_y, IC_T_PACKAGE);

			// 1番ピンの目印の丸の大きさと位置
			final float r=0.7f;
			final float z4=4.95f;
			final float x4=1.905f;
			final float y4=-0.635f;
			// 目印の丸を描く
			COLOR_White.SetColorToGL(gl, IsSelect() , render);
			posC.set(x4,y4,z4);
			// The pin-1 mark is drawn twice at the same x,y: first at z4 with flag false, then,
			// with only its z changed to 1.15, with flag true.
			TgbrPrimitive.DrawCircle(gl,posC,r,r,false);posC.p[2] = 1.15f;
			TgbrPrimitive.DrawCircle(gl,posC,r,r,true);
		}catch(Exception e){ e.printStackTrace();	}
	}

	//-----------------------------------------------------------------------
	// for Editor

	@Override
	protected
	float GetHantenCenterX(){
		// The mirror centre is x2/2, the midline between the two rows, which is also the body
		// centre.
		return (m_NumHole2.getValue()+1)*PITCH_mm*0.5f;
	}
	
	@Override
	protected
	void GetPinPosListAtOrigin(ArrayList<Tvec> pin_list) {
		float xcR = (m_NumHole2.getValue()+1)*PITCH_mm;	// 反対側の端子のX座標
		float y = 0;
		int	numPin = (int)m_NumHole1.getValue();
		for(int ii=0; ii<numPin; ii++){
			y = -ii*PITCH_mm;
			// Pins are added in pairs per row, left then right, so index 2k is row k at x=0 and
			// index 2k+1 is row k at x2.
			pin_list.add( new Tvec(0    , y, 0));
			pin_list.add( new Tvec(xcR  , y, 0));
		}
	}


	//-------------------------------------------------------
	// 旧バージョンとの互換性の為
	
	@Override
	public
	boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 oldClass) {
		try{
			// Layer info is copied before any check, so it stays copied even when a later check
			// fails and false is returned.
			super.CopyLayerInfoOnly(oldClass);
			if(oldClass.GetShapeListSize() <= 0){
				throw	new TgbrExeption(99, "ERROR TgbrLayerComp_IC.CreateFromOldClass 1");
			}
			// 線を使って何ピン*何穴の情報を作る
			for(int ii=0; ii<oldClass.GetShapeListSize(); ii++){
				// Every shape must be a TgbrShapeLine; the hole count is rewritten on each pass,
				// so the last line's length decides it.
				TgbrShape0 shape = oldClass.GetShapeListAt(ii);
				if(! shape.ClassNameIs("TgbrShapeLine")){
					throw	new TgbrExeption(99, "ERROR TgbrLayerComp_IC.CreateFromOldClass 2");
				}
				TgbrShapeLine swire = (TgbrShapeLine)shape;
				double len = swire.GetLength() + 0.1;
				// This inverts x2 = (m_NumHole2+1)*2.54, truncated to whole holes. The +0.1 lifts
				// slightly short lengths past the whole number. Example: 7.52 becomes 7.62/2.54 - 1
				// = 2.0.
				float  num = (int) (len / PITCH_mm -1);
				m_NumHole2.setValue(num);
			}
			// The number of lines becomes the pin count per row.
			m_NumHole1.setValue(oldClass.GetShapeListSize());
			// Tekiseika_Parameters runs before the rebuild, so the aperture list is built from the
			// values it leaves.
			Tekiseika_Parameters();
			ReCreateShapeADlist();
			return true;
		}catch(Exception e){	e.printStackTrace();	return false;	}
	}

	@Override
	protected
	void ReCreateShapeADlist()
		 throws TgbrExeption{
		ReCreateShapeADlist_Start();
		float z_package = GetZ_Package(), z_auxpackage=GetZ2_Package(), z_Silk=GetZ3_Package();
		float z_ap_hole = GetZ_UnderWireAndBuhin();
		int numPin = (int)m_NumHole1.getValue();
		final float body_length =PITCH_mm*numPin - 1.8399999f;			// 本体の長さ
		final float body_width  =PITCH_mm*(m_NumHole2.getValue()+1)-1.4f;		// 本体の横幅
		float x2=(m_NumHole2.getValue()+1)*PITCH_mm ;// 反対側の端子のX座標
		float xCL = (x2 - 0)*0.5f;
		// xHoleSize1 and xHoleSize2 are the body edges, 0.7 in from each row; each row's lead line
		// runs from its row to the nearer edge.
		float xHoleSize1 = (x2 - body_width)*0.5f;
		float xHoleSize2 = (x2 + body_width)*0.5f;
		// The pin-1 mark aperture goes into m_ADlist now and receives its flash points at the end
		// of the method.
		TgbrAD_C ap_hole = new TgbrAD_C( 0.7f );
		ap_hole.SetColor( COLOR_Metal.GetColorTest() );
		m_ADlist.add(ap_hole);
			// 両側の端子の線を作成
		for(int ii=0; ii<numPin; ii++){
			float y = -ii*PITCH_mm;
			TgbrShapeLine line;
			line = new TgbrShapeLine(0    ,y,  xHoleSize1,y);
			line.SetColor( COLOR_Metal.GetColorTest() );
			m_ShapeList.add(line);
			line = new TgbrShapeLine(xHoleSize2  ,y,  x2,y);
			line.SetColor( COLOR_Metal.GetColorTest() );
			m_ShapeList.add(line);
		}
			// 本体の四角を作成
		TgbrAD_R ap_bodyBox = new TgbrAD_R(body_width,body_length);
		ap_bodyBox.SetColor( COLOR_Black_poly.GetColorTest() );
		float y = -((numPin-1)*PITCH_mm)/2;
		// The body rectangle has the same size and centre as the 3D body and is flashed at two z
		// levels, the hole level and the package level.
		ap_bodyBox.AddFlashPoint(xCL, y, z_ap_hole);
		ap_bodyBox.AddFlashPoint(xCL, y, z_package);
		m_ADlist.add(ap_bodyBox);
		// 1番ピンの目印の位置
		final float x4=1.905f;
		final float y4=-0.635f;
		// The mark at (1.905, -0.635) is flashed at the hole level and at the auxiliary package
		// level.
		ap_hole.AddFlashPoint(x4,y4, z_ap_hole);
		ap_hole.AddFlashPoint(x4,y4, z_auxpackage);
		ReCreateShapeADlist_End();
	}

	//-----------------------------------------------------------------------
	// property

	@Override
	String GetDefaultName() {
		return DEF_LAY_NAME;
	}

	@Override
	String GetTypeName(){ return TYPE_NAME;	}

	@Override
	int 	GetID_Layout() {
		return R.layout.layout_set_ic;
	}

	@Override
	int GetID_AddorCreateButton() {
		return R.id.button_ic_add;
	}

	@Override
	int GetID_LayerName(){		return R.id.edit_ic_name;}
	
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
	

}
