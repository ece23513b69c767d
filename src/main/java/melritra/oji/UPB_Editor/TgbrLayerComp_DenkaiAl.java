/*
 * Models an aluminium electrolytic capacitor with pin 1 at the origin and pin 2 on the +X axis,
 * spaced according to the hole count. The inner Shape class reads the current diameter and height
 * and derives the pin lengths, lid diameter and body centre height. Both DrawOpenGL3D_AtOrigin and
 * ReCreateShapeADlist build a fresh Shape, so they follow parameter edits. The 3D draw uses
 * cylinders and circles. The flat rebuild uses round apertures for the body and lid and a
 * rectangular one for the colour ring, each flashed at layer heights from the base class's
 * GetZ*_Package methods.
 */
package melritra.oji.UPB_Editor;

import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TgbrLayerComp_DenkaiAl  extends TgbrLayerComp
{
	int GetID_Layout(){return R.layout.layout_set_al_cap ;} ;	//パラメータいじるためのレイアウト
	int GetID_AddorCreateButton(){return R.id.button_alcap_add;} ;	//パラメータ入力後のボタンID
	int GetID_LayerName(){return R.id.edit_alcap_name;} ;			//レイヤ名の入力ウィジェットID
	String GetTypeName(){return TYPE_NAME ;} ;
	String GetDefaultName(){return DEF_LAY_NAME ;};

	///////////////////////////////////////////////
	public static final String TYPE_NAME = "Aluminum_electrolytic_capacitor" ;
	public static final String DEF_LAY_NAME = "AL" ;
	//////////////////////////////////////////////////////
	protected boolean IsNonCoveredLine(){return false;}
	protected boolean IsCoveredLine(){return false;}
	protected boolean IsLine(){return false;}
	//////////////////////////////////////////////////////
	
	//パラメータ
	public MyValue_Float m_uF = new MyValue_Float(R.id.edit_alcap_val,"m_uF",0.0f,100000000.0f,100.0f);
	/**
	 * The hole count produces only two pins; it sets how far pin 2 sits from pin 1.
	 */
	public MyValue_Float m_NumHole = new MyValue_Float(R.id.spinner_alcap_num_holes,"m_NumHole",2.0f,2.0f,7.0f,1.0f);
	public MyValue_Float m_D = new MyValue_Float(R.id.spinner_alcap_d,"m_D",6.0f,5.0f,18.0f,1.0f);
	public MyValue_Float m_H = new MyValue_Float(R.id.spinner_alcap_h,"m_H",10.0f,5.0f,30.0f,1.0f);
	
	//////////////////////////////////
	protected boolean IsBuhin() {return true  ;}
	
	//pin1の中心を原点とします
	protected float GetHantenCenterX(){
		// For example, 3 holes give (3-1)*PITCH_mm*0.5 = PITCH_mm, so pin 2 lies at 2*PITCH_mm.
		return (m_NumHole.getValue() -1.0f) * PITCH_mm * 0.5f;
	};

	//コンストラクタ
	public TgbrLayerComp_DenkaiAl( float size_mm ){
		super( size_mm  ) ;
	};
	//////////////////////////////////
	protected void ValueList_CraeteList(){
		super.ValueList_Add(m_uF); 
		super.ValueList_Add(m_NumHole); 
		super.ValueList_Add(m_D); 
		super.ValueList_Add(m_H) ; 
	} ;
	////////////////////////////////////////////////////////////
	//3D
	protected void DrawOpenGL3D_AtOrigin(GL10 gl, ToglRenderer render)   {
		try{
			Shape sp = new Shape() ;
			Tvec p0 = new Tvec();
			
			//ピンのホール  ハンダ色でキャップ付
			COLOR_Metal.SetColorToGL( gl, IsSelect() , render);
			//+
			p0.set( 0, 0, 0.6f - sp.len_pin_plus * 0.5f) ;
			// The centre z is 0.6 minus half the pin length; the + pin length is 6.5, so the
			// centre is at 0.6 - 3.25 = -2.65.
			TgbrPrimitive.DrawCapedCylinder_Zaxis(
					   gl, p0, 0.7f , 0.7f, sp.len_pin_plus, true, true);
			//-
			p0.set( sp.x_pin2, 0, 0.6f - sp.len_pin_minus * 0.5f) ;
			TgbrPrimitive.DrawCapedCylinder_Zaxis(
					   gl, p0, 0.7f , 0.7f, sp.len_pin_minus, true, true);
			
			//外装
			//外装の側面
			COLOR_Al_Cap.SetColorToGL( gl, IsSelect() , render);
			// The body is centred midway between the pins, at z_cylinder, for example
			// 10*0.5+0.2+0.6 = 5.8 for height 10.
			p0.set( sp.x_pin2 * 0.5f, 0, sp.z_cylinder ) ;
			TgbrPrimitive.DrawCylinder_Zaxis(gl, p0,
			 360,0, sp.diameter, sp.diameter, sp.height );
			
			//外装の色付きリング
			COLOR_Al_Cap2.SetColorToGL( gl, IsSelect() , render);
			p0.set( sp.x_pin2 * 0.5f, 0, sp.z_cylinder ) ;
			// Adding 0.2 to the diameter and height makes the ring sit just outside the body
			// surface.
			TgbrPrimitive.DrawCylinder_Zaxis(gl, p0,
			 50, 110, sp.diameter + 0.2f, sp.diameter + 0.2f, sp.height +0.2f );
			
			//ふた
			COLOR_Metal.SetColorToGL( gl, IsSelect() , render);
			// Half the body height above its centre plus 0.1 puts the lid just above the body top,
			// e.g. 5.8+5+0.1 = 10.9 for height 10.
			p0.set( sp.x_pin2 * 0.5f, 0, sp.z_cylinder + sp.height * 0.5f + 0.1f) ;
			TgbrPrimitive.DrawCircle(gl, p0, sp.d_jouge, sp.d_jouge, false);
			//底板
			p0.set( sp.x_pin2 * 0.5f, 0, 0.1f) ;
			TgbrPrimitive.DrawCircle(gl, p0, sp.d_jouge, sp.d_jouge, true);

		}catch(Exception e){
			e.printStackTrace();
		}
	};
	/**
	 * Appends pin 1 at the origin and pin 2 at x_pin2; the caller's list is not cleared.
	 */
	protected void GetPinPosListAtOrigin( ArrayList<Tvec> list ) {
		list.add(   new Tvec(0,0,0));
		list.add(   new Tvec(GetHantenCenterX()*2.0f,0,0));
	};
	/**
	 * Only logs and returns true, without reading old.
	 */
	public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 old){
		try{
			Log.d("XXXX", "エラー　呼び出さないで　TgbrLayerComp_DenkaiAl.CreateFromOldClass") ;
		}catch(Exception e){
			e.printStackTrace();
		}
		return true ;
	};
	
	/**
	 * Snapshot of the derived sizes taken at construction, so it must be created after the
	 * parameters have their current values. For example, D 6 gives d_jouge 4.2.
	 */
	class  Shape
	{
		public Shape(){
			diameter  = m_D.getValue() ;			//電解本体の直径
			height  = m_H.getValue() ;				//電解本体の高さ
			len_pin_plus = 13.0f * 0.5f  ;			//+ピンの長さ
			len_pin_minus = 10.0f* 0.5f  ;			//-ピンの長さ
			x_pin2 = GetHantenCenterX()*2.0f ;		//pin2  => pin1は0,0
			d_jouge = diameter * 0.7f ;				//上の金属のふちっこの直径
			z_cylinder = height * 0.5f + 0.2f + 0.6f ;
		} ;
		public float x_pin2 ;			//pin2
		public float diameter ;		//電解本体の直径
		public float height ;			//電解本体の高さ
		public float len_pin_plus ;	//+ピンの長さ
		public float len_pin_minus ;	//-ピンの長さ
		public float d_jouge ;			//上の金属のふちっこの直径
		public float z_cylinder ;		//本体の中心
	} ;
	
	@SuppressWarnings("static-access")
	protected void ReCreateShapeADlist() throws TgbrExeption {
		ReCreateShapeADlist_Start() ;
		Shape sp = new Shape() ;
		float 	zpad = 0 ;
		float 	zhan = 0 ;
		float 	zg = 0 ;
		float 	zring = 0 ;
		float 	zgp = 0 ;
		zpad = GetZ_Package();
		zhan = GetZ2_Package();
		zg = GetZ3_Package();	//本体 位相逆
		zring = GetZ4_Package();	
		zgp = GetZ5_Package();	//上フタ
		TgbrAD_C adc ;
		
		//本体
		adc = new TgbrAD_C( sp.diameter );
		adc.SetColor( COLOR_Al_Cap.GetColorTest() ) ;
		adc.AddFlashPoint(sp.x_pin2 * 0.5f, 0, zg) ;
		m_ADlist.add( adc );
		//凹み上フタ
		adc = new TgbrAD_C( sp.d_jouge );
		adc.SetColor( COLOR_Metal.GetColorTest() ) ;
		adc.AddFlashPoint(sp.x_pin2 * 0.5f, 0, zgp) ;
		// The lid aperture is flashed twice, once at the lid layer and once at the pad layer.
		adc.AddFlashPoint(sp.x_pin2 * 0.5f, 0, zpad) ;
		m_ADlist.add( adc );
		
		//色付きリング
		float ring_diameter = ( sp.diameter - sp.d_jouge ) * 0.6f ;
		float ring_curvature = ( sp.diameter + sp.d_jouge ) * 0.25f  ;
		TgbrAD_R ringr = new TgbrAD_R( ring_diameter , ring_diameter ) ;
		ringr.SetColor(COLOR_Al_Cap2.GetColorTest()) ;
		ringr.AddFlashPoint(sp.x_pin2*0.5f + ring_curvature, 0, zring) ;
		ringr.AddFlashPoint(sp.x_pin2*0.5f + ring_curvature, 0, zhan) ;
		m_ADlist.add( ringr );
		
		// Closes the rebuild begun with ReCreateShapeADlist_Start; the apertures above are added
		// between these two calls.
		ReCreateShapeADlist_End() ;
	};
	//////////////////////////////////
	boolean NeedDrawNameString(){return true ;} ;
}
