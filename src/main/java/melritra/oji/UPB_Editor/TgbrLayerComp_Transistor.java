/*
 * Describes a three-pin transistor part. DrawOpenGL3D_AtOrigin builds its 3D model at the origin,
 * and GetPinPosListAtOrigin reports the pins at x = 0, PITCH_mm and 2*PITCH_mm on y = 0.
 * ReCreateShapeADlist rebuilds the flat outline as aperture entries between its Start and End
 * calls. The body is centred on the middle pin, which is also the x that GetHantenCenterX returns.
 * The part has no editable values, and CreateFromOldClass always returns false.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TgbrLayerComp_Transistor extends TgbrLayerComp {
	
	public static final String DEF_LAY_NAME = "T";

	public TgbrLayerComp_Transistor(float z) {
		super(z);
	}
	//
	//既存クラス、派生クラスで異なる関数
		@Override protected boolean		IsNonCoveredLine(){	return false;	}
		@Override protected boolean		IsCoveredLine(){	return false;	}
		@Override protected boolean		IsLine(){	return false;	}
		@Override boolean 		NeedDrawNameString(){		return true;	}//名前のＯＮ／ＯＦＦ

		@Override protected boolean IsBuhin(){ 	return true; 	}
		
		@Override
		protected float GetHantenCenterX() {
			return PITCH_mm;
		}

		@Override
		protected void DrawOpenGL3D_AtOrigin(GL10 gl, ToglRenderer rend) {
			try{
				//---変数準備------------------------------
				Tvec     s;
				Tvec     e;

				//-----BODY----------------------------------------------------------------------------------------------
				COLOR_Black_poly.SetColorToGL(gl,IsSelect(),rend);
				// The body is a half cylinder of radius 4.65 and height 4.8 over the middle pin,
				// plus a 4.65 by 1.375 block shifted 0.6875 (half of 1.375) along y; the outline
				// rectangle uses the same shift.
				TgbrPrimitive.DrawHalfCylinder_Zaxis(gl,new Tvec(PITCH_mm,0,4.6f), 180, 4.65f, 4.65f, 4.8f, true );
				s = new Tvec(PITCH_mm, 0.6875f, 4.6f );
				TgbrPrimitive.DrawCube3D(gl, s, 4.65f, 1.375f, 4.8f);
				//-----メッキ端子---------------------------------------------------------------------------------------------
				COLOR_Metal.SetColorToGL(gl, IsSelect(), rend);

				//１ピンの足
				s = new Tvec(0.0f,0.0f,0.90000004f);
				// Each outer leg has three pieces of radius 0.45: a run from z 0.9 down to -1.1 at
				// the pin x, a flat run at z 0.9 toward the middle (pin 1 out to x 1.64, pin 3
				// back to x 3.44), and a rise to z 2.2 at that inner x. Both legs therefore jog
				// inward, while the middle leg runs straight from 2.2 to -1.1.
				e = new Tvec(0.0f,0.0f,-1.0999999f);
				TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, s, e, 0.45f, 0.45f,true,true);
				//足の台
				s = new Tvec(0.0f,0.0f,0.90000004f);
				e = new Tvec(0.0f+1.64f,0,0.90000004f);
				TgbrPrimitive.DrawLine3D(gl,0.45f,s,e,s.z(),false);
				//足の立ち上がり
				s = new Tvec(1.64f, 0, 2.1999998f);
				e = new Tvec(1.64f,0,0.90000004f);
				TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, s, e, 0.45f, 0.45f,true,true);
				//２ピンの足
				s = new Tvec(0.0f+PITCH_mm,0,2.1999998f);
				e = new Tvec(0.0f+PITCH_mm,0,-1.0999999f);
				TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, s, e, 0.45f, 0.45f,true,true);
				//３ピンの足
				s = new Tvec(0.0f+5.08f,0,0.90000004f);
				e = new Tvec(0.0f+5.08f,0,-1.0999999f);
				TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, s, e, 0.45f, 0.45f,true,true);
				//足の台
				s = new Tvec(0.0f+5.08f,0,0.90000004f);
				e = new Tvec(3.44f,0,0.90000004f);
				TgbrPrimitive.DrawLine3D(gl,0.45f,s,e,s.z(),false);
				//足の立ち上がり
				s = new Tvec(0.0f+3.44f,0,2.1999998f);
				e = new Tvec(0.0f+3.44f,0,0.90000004f);
				TgbrPrimitive.DrawCapedCylinder_Zaxis(gl, s, e, 0.45f, 0.45f,true,true);
				//************************************************************************************

			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected void GetPinPosListAtOrigin(ArrayList<Tvec> pin_list) {
			// Appends to the caller's list without clearing it; i = 0, 1, 2 gives x = 0, PITCH_mm
			// and 2*PITCH_mm, the same points the pin aperture is flashed at.
			for(int i=0;i<3;i++){
				Tvec t = new Tvec(0.0f+i*PITCH_mm ,0, 0 );
				pin_list.add(t);
			}
		}
		
	@Override
	protected void ReCreateShapeADlist() throws TgbrExeption{
		ReCreateShapeADlist_Start();
		//-----変数準備------------------enter----------------------------------------------------
			final float z = GetZ_Package();
			final float z2 = GetZ2_Package();
			final float z3 = GetZ3_Package();
			final float bady_size = 4.65f;
			TgbrAD_C aD_C;

		//-----Transistorの外形---------------------------
			//外形
			aD_C = new TgbrAD_C(bady_size,90,270);
			// The outline is a 4.65 circle aperture, given the extra arguments 90 and 270 and
			// flashed at the middle pin at z2. It is followed by a 4.65 by 1.375 rectangle shifted
			// 1.375/2 in y to line up with the 3D block.
			aD_C.SetColor(COLOR_Black_poly);
			aD_C.AddFlashPoint(PITCH_mm,0, z2 );
			m_ADlist.add(aD_C);
			//外形
			TgbrAD_R aD_R = new TgbrAD_R(bady_size, 1.375f);
			aD_R.SetColor(COLOR_Black_poly);
			aD_R.AddFlashPoint(PITCH_mm,1.375f/2, z2);
			m_ADlist.add(aD_R);
			//ピン
			aD_C = new TgbrAD_C(1.016f); 
			aD_C.SetColor(COLOR_Mekki);
			// The pin aperture goes into m_ADlist before its flash points are added; the list
			// holds the same object, so the loop's three points still reach it.
			m_ADlist.add(aD_C);
			//ピン設定
			for( int i=0;i<3;i++){
				aD_C.AddFlashPoint(i*PITCH_mm,0,z);
			}
		//-----終了処理------------------------------------------------------------------------
			ReCreateShapeADlist_End();
	}
	@Override
	 public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 old ){
		// Always returns false, because the TgbrExeption is thrown and caught in the same block
		// and only its stack trace is printed.
		try {
			throw new TgbrExeption(99,"Ver5までにDiodeは存在しないため、このクラスや呼び出されないはずです。");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	@Override int		GetID_Layout(){			return R.layout.layout_set_transistor;}
	@Override int		GetID_AddorCreateButton(){	return R.id.button_tr_add;}
	@Override int		GetID_LayerName(){ 		return R.id.edit_tr_name;}
	@Override String	GetTypeName(){ 			return TYPE_NAME;}
	@Override String	GetDefaultName(){ 		return DEF_LAY_NAME;}
	public static final String	TYPE_NAME = "IC(Transistor)";
	/**
	 * Adds nothing, so this part puts no entries in the value list.
	 */
	@Override protected void ValueList_CraeteList() {
	}	

}
