/*
 * Describes a variable resistor whose three pins sit at x = -PITCH_mm, 0 and PITCH_mm, with each
 * pin's y chosen by a spinner-bound value. Get3PinsPosition turns those values into positions. The
 * 3D drawing, the pin list and the aperture outline all call it, so changing a value moves the
 * pins in every view. The same three values go to the value list, and the outline is rebuilt
 * between ReCreateShapeADlist_Start and ReCreateShapeADlist_End.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TgbrLayerComp_VerRegister extends TgbrLayerComp {
	/**
	 * Each value picks a pin's row: Get3PinsPosition maps 1, 2 and 3 to y = +PITCH_mm, 0 and
	 * -PITCH_mm. The defaults 3, 1, 3 therefore put the outer pins one pitch below the axis and
	 * the wiper one pitch above it.
	 */
	public MyValue_Float 	m_PIN1_CCW		= new MyValue_Float(R.id.spinner_var_res_pin1, "m_PIN1_CCW", 3.0f, 1, 3, 1);
	public MyValue_Float 	m_PIN2_WIPER	= new MyValue_Float(R.id.spinner_var_res_pin2, "m_PIN2_WIPER", 1, 1, 3, 1);
	public MyValue_Float 	m_PIN2_CW		= new MyValue_Float(R.id.spinner_var_res_pin3, "m_PIN2_CW", 3.0f, 1, 3, 1);
	public static final String	TYPE_NAME = "Variable resistor";
	public static final String	DEF_LAY_NAME = "Va";
	public TgbrLayerComp_VerRegister(float z) {
		super(z);
	}
	//
	//既存クラス、派生クラスで異なる関数------------------------------------------------------------------------
	@Override protected boolean		IsNonCoveredLine(){	return false;	}
	@Override protected boolean		IsCoveredLine(){	return false;	}
	@Override protected boolean		IsLine()		{ 	return false;	}

	@Override protected boolean		IsBuhin()					{	return true;	}//抵抗などはTRUE  線を表すものはFALSE

	@Override int		GetID_Layout(){			return R.layout.layout_set_var_res;}
	@Override int		GetID_AddorCreateButton(){	return R.id.button_var_res_add;}
	@Override int		GetID_LayerName(){ 		return R.id.edit_var_res_name;}
	@Override String	GetTypeName(){ 			return TYPE_NAME;}
	@Override String	GetDefaultName(){ 		return DEF_LAY_NAME;}
	@Override boolean  	NeedDrawNameString(){	return true;}//名前のＯＮ／ＯＦＦ

	/**
	 * Returns 0, the x of the middle pin.
	 */
	@Override protected float GetHantenCenterX() {
		return 0;
	}

	//-----BOM用の値のリスト作成-------------------
	@Override protected void ValueList_CraeteList() {
		// Adds the values in pin order: pin 1, wiper, then pin 3.
		super.ValueList_Add(m_PIN1_CCW);
		super.ValueList_Add(m_PIN2_WIPER);
		super.ValueList_Add(m_PIN2_CW);
	}	
	@Override
	protected void DrawOpenGL3D_AtOrigin(GL10 gl, ToglRenderer rend) {
		try{
			//---変数準備------------------------------
			Tvec     s;

			//メタル部分------------------------------------------------------------------------------------------------
			s = new Tvec();
			COLOR_Metal.SetColorToGL(gl, IsSelect(), rend);
			{
				final float pin_len = 2.1000001f;
				final float pin_radius = 0.7f;
				ArrayList<Tvec> pin_tvec = new ArrayList<Tvec>();
				// The pins follow the current values through Get3PinsPosition; each is drawn as a
				// capped cylinder of radius 0.7 and length 2.1 standing on its pin point.
				Get3PinsPosition(pin_tvec);
				for( int i=0;i<pin_tvec.size();i++){
					TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, pin_tvec.get(i), pin_radius, pin_radius,pin_len, true,true);
				}
			}				
			//-----BODY----------------------------------------------------------------------------------------------
			//BODY  後面
			{
				final float body_length_x = VERRES_w;
				final float body_length_y = VERRES_l;
				final float body_under_size = VERRES_h;
				COLOR_VerR_Body.SetColorToGL(gl,IsSelect(),rend);
				// One Tvec s is reused with set for every part. The body block is centred at z
				// 3.15 and the dial circle of size 3.30 sits at z 5.6. A 0.66 mark at (2.64,
				// 2.796) is drawn at z 5.6 and again near z 0.7 with the last flag true.
				s.set(0,0,3.15f);
				TgbrPrimitive.DrawCube3D(gl,s,body_length_x,body_length_y,body_under_size);
			}

			//-----BODY dの部分---------------------------------------------------------------------------------------------
			{
				final float disk_size = 3.30f;
				s.set(0,0,5.6f);
				COLOR_VerR_Dial.SetColorToGL(gl,IsSelect(),rend);
				TgbrPrimitive.DrawCircle(gl, s, disk_size,disk_size,false);
			}
			//-----BODY dの部分のMark---------------------------------------------------------------------------------------------
			{
				final float disk_d = 0.66f;
				s.set(2.64f,2.796f,5.6f);
				TgbrPrimitive.DrawCircle(gl, s, disk_d,disk_d,false);
			}
			//-----BODY dの裏のMark---------------------------------------------------------------------------------------------
			{
				final float disk_d = 0.66f;
				s.set(2.64f,2.796f,0.70000017f);
				TgbrPrimitive.DrawCircle(gl, s, disk_d,disk_d,true);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void GetPinPosListAtOrigin(ArrayList<Tvec> pin_list) {
		Get3PinsPosition(pin_list);
	}	

	@Override
	public Tvec Get3DPosString(int objNum) {
		// Returns a new vector on each call: the part position m_Pos shifted by 3.595 in y. objNum
		// is not used.
		Tvec t = new Tvec(0,3.5949998f,0);
		t.add(m_Pos);
		return t;
	}

	@Override
	protected void ReCreateShapeADlist()  throws TgbrExeption{
		ReCreateShapeADlist_Start();
		//-----変数準備------------------enter----------------------------------------------------
			final float z = GetZ_Package();
			final float z2 = GetZ2_Package();
			final float z3 = GetZ3_Package();
			TgbrAD_C aD_C;
			TgbrAD_R aD_R;
		//----ピン部分----------------------------------------------------------------------------------
			aD_C = new TgbrAD_C(1.016f); 
			aD_C.SetColor(COLOR_Mekki);
			m_ADlist.add(aD_C);
				// The 1.016 pin aperture is flashed at each Get3PinsPosition point, whose z is 0,
				// while the body and dial use the package heights z2 and z3.
				ArrayList<Tvec> pin_tvec = new ArrayList<Tvec>();
				Get3PinsPosition(pin_tvec);
				for( int i=0;i<pin_tvec.size();i++){
					aD_C.AddFlashPoint(pin_tvec.get(i));
				}

			//-----Bodyの外形---------------------------
			{
				//外形
				final float rec_w = VERRES_w;
				final float rec_h = VERRES_l;
				aD_R = new TgbrAD_R(rec_w,rec_h);
				aD_R.SetColor(COLOR_VerR_Body);
				m_ADlist.add(aD_R);
				// The body rectangle and dial circle are added after the pins, so m_ADlist ends up
				// holding pins, body and dial in that order.
				aD_R.AddFlashPoint(0,0,z2);
			}
			//-----Bodyのdisk部分---------------------------
			{
				final float disk_size = 3.30f;
				aD_C = new TgbrAD_C(disk_size);
				aD_C.SetColor(COLOR_VerR_Dial);
				m_ADlist.add(aD_C);
				aD_C.AddFlashPoint(0,0,z3);
			}
		//-----終了処理------------------------------------------------------------------------
			ReCreateShapeADlist_End();
	}
	@Override
	 public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 old ){
		// Always returns false after printing the stack trace of an exception that is thrown and
		// caught in place.
		try {
			throw new TgbrExeption(99,"Ver5までに 可変抵抗VerRegister は存在しないため、このクラスや呼び出されないはずです。");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	private void Get3PinsPosition(ArrayList<Tvec> pin_list){
		// Worked example with PITCH_mm as P: a value of 3 gives -(3-2)*P = -P, 1 gives +P and 2
		// gives 0. Points are appended to the caller's list rather than replacing its contents.
		final float no1_y = -( m_PIN1_CCW.getValue()-2.0f )*PITCH_mm;
		final float no2_y = -( m_PIN2_WIPER.getValue()-2.0f )*PITCH_mm;
		final float no3_y = -( m_PIN2_CW.getValue()-2.0f )*PITCH_mm;
		{
			pin_list.add(new Tvec(-PITCH_mm,no1_y,0));
			pin_list.add(new Tvec(0,no2_y,0));
			pin_list.add(new Tvec(PITCH_mm,no3_y,0));
		}
	}
	
}
