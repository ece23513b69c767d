/*
 * Defines a custom IC part whose editable parameters are a package rectangle (offset and size) and
 * a list of pin positions on a grid, all registered with the base class in ValueList_CraeteList.
 * Each grid index is multiplied by PITCH_mm to give millimetres. The 3D draw, the pin list and the
 * flat shape rebuild all use this same conversion, so pins line up in every view.
 * DrawOpenGL3D_AtOrigin draws capped pin cylinders, the outline rectangle and a cross marker at
 * the origin. ReCreateShapeADlist rebuilds m_ADlist and m_ShapeList between the base class's Start
 * and End calls.
 */
package melritra.oji.UPB_Editor;

import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TgbrLayerComp_CustomIC  extends TgbrLayerComp
{
	int GetID_Layout(){return R.layout.layout_set_custom ;} ;	//パラメータいじるためのレイアウト
	int GetID_AddorCreateButton(){return R.id.button_custom_add;} ;	//パラメータ入力後のボタンID
	int GetID_LayerName(){return R.id.edit_custom_name;} ;	//レイヤ名の入力ウィジェットID
	String GetTypeName(){return TYPE_NAME ;} ;
	String GetDefaultName(){return DEF_LAY_NAME;};

	///////////////////////////////////////////////
	public static final String TYPE_NAME = "IC(Custom)" ;
	public static final String DEF_LAY_NAME = "CU" ;
	
	//////////////////////////////////////////////////////
	protected boolean IsNonCoveredLine(){return false;}
	protected boolean IsCoveredLine(){return false;}
	protected boolean IsLine(){return false;}
	//////////////////////////////////////////////////////
	
	//パラメータ
	private MyValue_Float m_Pkg_x = new MyValue_Float(R.id.spinner_custom_shape_start_x,"m_Pkg_x",-1.0f,-3.0f,3.0f,0.5f);
	private MyValue_Float m_Pkg_y = new MyValue_Float(R.id.spinner_custom_shape_start_y,"m_Pkg_y",-1.0f,-3.0f,3.0f,0.5f);
	private MyValue_Float m_Pkg_w = new MyValue_Float(R.id.spinner_custom_shape_size_x,"m_Pkg_w",10.0f,3.0f,50.0f,1.0f);
	private MyValue_Float m_Pkg_h = new MyValue_Float(R.id.spinner_custom_shape_size_y,"m_Pkg_h",10.0f,3.0f,50.0f,1.0f);
	
	/**
	 * Entries hold integer grid indices, not millimetres; entries for which HasPointAt is false
	 * are skipped by every loop below.
	 */
	private MyValue_XYlist m_list_xy = new MyValue_XYlist(R.id.listView,"m_list_xy",
							true,10,0.0f,20.0f, 1.0f) ;
	
	//////////////////////////////////
	protected boolean IsBuhin() {return true  ;}
	
	/**
	 * Returns half the package width, e.g. width 10 gives 5; the package x offset is not added.
	 */
	protected float GetHantenCenterX(){
		return m_Pkg_w.getValue() * 0.5f ;
	};

	//コンストラクタ
	public TgbrLayerComp_CustomIC( float size_mm ){
		super( size_mm  ) ;
	};
	//////////////////////////////////
	protected void ValueList_CraeteList(){
		super.ValueList_Add( m_Pkg_x); 
		super.ValueList_Add( m_Pkg_y); 
		super.ValueList_Add( m_Pkg_w); 
		super.ValueList_Add( m_Pkg_h); 
		super.ValueList_Add( m_list_xy) ; 

	} ;
	////////////////////////////////////////////////////////////
	//3D
	protected void DrawOpenGL3D_AtOrigin(GL10 gl, ToglRenderer render)   {
		try{
			Tvec p0 = new Tvec();
			Tvec p1 = new Tvec();
			
			//ピンのホール  ハンダ色でキャップ付
			COLOR_Metal.SetColorToGL( gl, IsSelect() , render);
			// Each entry has its own try, so a bad entry is logged and skipped while the other
			// pins still draw.
			for( int i = 0 ; i < m_list_xy.Size() ; i++){
				try{
					if( m_list_xy.HasPointAt(i) ){
						int xi = m_list_xy.GetXat_Int(i) ;
						int yi = m_list_xy.GetYat_Int(i) ;
						float x = xi * PITCH_mm ;
						float y = yi * PITCH_mm ;
						// Each pin is drawn as a capped cylinder from z 0.6 down to z -0.6 at the
						// pin's millimetre position.
						p0.set( x, y, 0.6f ) ;
						p1.set( x, y, -0.6f ) ;
						TgbrPrimitive.DrawCapedCylinder_Zaxis(
						   gl, p0, p1, 0.7f , 0.7f, true, true);
					}
				}catch( Exception e ){
					Log.d("XXXX", "TgbrLayerComp_CustomIC.DrawOpenGL3D_AtOrigin : 頂点リスト数値エラー : ") ;
					e.printStackTrace();
				}
			}
			
			//外形線
			COLOR_CustomIC.SetColorToGL( gl, IsSelect() , render);
			
			float xl = m_Pkg_x.getValue() ;
			float yl = m_Pkg_y.getValue() ;
			float xr = xl + m_Pkg_w.getValue() ;
			float yr = yl + m_Pkg_h.getValue() ;
			// The outline and the marker share this single height.
			float z = 0.95000005f ;
			p0.set( xl, yl, z ) ;
			p1.set( xr, yl, z ) ;
			// The four edges run bottom, right, top, left, so each edge starts where the previous
			// one ended.
			TgbrPrimitive.DrawLine3D( gl, 0.7f , p0, p1, z, true ) ;

			p0.set( xr, yl, z ) ;
			p1.set( xr, yr, z ) ;
			TgbrPrimitive.DrawLine3D( gl, 0.7f , p0, p1, z, false ) ;

			p0.set( xr, yr, z ) ;
			p1.set( xl, yr, z ) ;
			TgbrPrimitive.DrawLine3D( gl, 0.7f , p0, p1, z, true ) ;
	
			p0.set( xl, yr, z ) ;
			p1.set( xl, yl, z ) ;
			TgbrPrimitive.DrawLine3D( gl, 0.7f , p0, p1, z, false ) ;

			//マーカー
			COLOR_LedRed.SetColorToGL( gl, IsSelect() , render);
			// The marker is a red cross through the origin, with each arm spanning -1.27 to +1.27
			// on its axis.
			float  len = 1.27f ;
			p0.set( -len, 0, z ) ;
			p1.set( len, 0, z ) ;
			TgbrPrimitive.DrawLine3D( gl, 0.35f , p0, p1, z, true ) ;
			p0.set( 0, -len, z ) ;
			p1.set( 0, len, z ) ;
			TgbrPrimitive.DrawLine3D( gl, 0.35f , p0, p1, z, true ) ;

		}catch(Exception e){
			e.printStackTrace();
		}
	};
	/**
	 * Appends to the caller's list without clearing it, so the caller owns resetting it. For
	 * example, grid entry (2,3) becomes (2*PITCH_mm, 3*PITCH_mm).
	 */
	protected void GetPinPosListAtOrigin( ArrayList<Tvec> list ) {
		for( int i = 0 ; i < m_list_xy.Size() ; i++){
			try{
				if( m_list_xy.HasPointAt(i) ){
					int xi = m_list_xy.GetXat_Int(i) ;
					int yi = m_list_xy.GetYat_Int(i) ;
					float x = xi * PITCH_mm ;
					float y = yi * PITCH_mm ;
					list.add( new Tvec(x,y));
					
				}
			}catch( Exception e ){
				Log.d("XXXX", "TgbrLayerComp_CustomIC.GetPinPosListAtOrigin : 頂点リスト数値エラー : ") ;
				e.printStackTrace();
			}
		}
	};
	/**
	 * The exception is thrown and caught in the same block, so the method only prints a stack
	 * trace and then returns false.
	 */
	public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 old){
		try{
			throw new TgbrExeption( 99, "Ver5までにDiodeは存在しないため、このクラスや呼び出されないはずです。" ) ;
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return false ;
	};
	
	@SuppressWarnings("static-access")
	protected void ReCreateShapeADlist() throws TgbrExeption {
		// Every shape built below is added between this call and ReCreateShapeADlist_End.
		ReCreateShapeADlist_Start() ;
		float 	zpad = 0 ;
		zpad = GetZ2_Package();

		TgbrAD_C adc ;
		float dpad = 0.7f ;		// パッドの丸
		
		//パッド
		adc = new TgbrAD_C( dpad );
		adc.SetColor( COLOR_Mekki.GetColorTest()) ;
		m_ADlist.add( adc );
		for( int i = 0 ; i < m_list_xy.Size() ; i++){
			try{
				if( m_list_xy.HasPointAt(i) ){
					int xi = m_list_xy.GetXat_Int(i) ;
					int yi = m_list_xy.GetYat_Int(i) ;
					float x = xi * PITCH_mm ;
					float y = yi * PITCH_mm ;
					adc.AddFlashPoint(x, y, 0 );
				}
			}catch( Exception e ){
				Log.d("XXXX", "TgbrLayerComp_CustomIC.ReCreateShapeADlist : 頂点リスト数値エラー : ") ;
				e.printStackTrace();
			}
		}
		//半田付け
		float dhan = 0.28f ;
		adc = new TgbrAD_C( dhan );
		adc.SetColor( COLOR_CustomIC.GetColorTest()) ;
		m_ADlist.add( adc );
		
		
		//外形ライン
		float xl = m_Pkg_x.getValue() ;
		float yl = m_Pkg_y.getValue() ;
		float xr = xl + m_Pkg_w.getValue() ;
		float yr = yl + m_Pkg_h.getValue() ;
		TgbrShapeLine ln ;
		ln = new TgbrShapeLine(	xl, yl, xr, yl ) ;
		ln.SetColor( COLOR_CustomIC.GetColorTest()) ;
		m_ShapeList.add(ln) ;
		ln = new TgbrShapeLine(	xr, yl, xr, yr ) ;
		ln.SetColor( COLOR_CustomIC.GetColorTest()) ;
		m_ShapeList.add(ln) ;
		ln = new TgbrShapeLine(	xr, yr, xl, yr ) ;
		ln.SetColor( COLOR_CustomIC.GetColorTest()) ;
		m_ShapeList.add(ln) ;
		ln = new TgbrShapeLine(	xl, yr, xl, yl ) ;
		ln.SetColor( COLOR_CustomIC.GetColorTest()) ;
		m_ShapeList.add(ln) ;
		
		//マーカー
		float  lenm = 1.27f ;
		float  wm = 0.35f ;
		// Two rectangles, lenm by wm and wm by lenm, are both flashed at the origin at pad height,
		// forming the cross marker.
		TgbrAD_R adr = new TgbrAD_R( lenm, wm ) ;
		adr.SetColor(COLOR_LedRed.GetColorTest()) ;
		m_ADlist.add( adr ) ;
		adr.AddFlashPoint( 0,0, zpad ) ;
		
		adr = new TgbrAD_R( wm, lenm ) ;
		adr.SetColor(COLOR_LedRed.GetColorTest()) ;
		m_ADlist.add( adr ) ;
		adr.AddFlashPoint( 0,0, zpad ) ;
		
		ReCreateShapeADlist_End() ;
	};
	//////////////////////////////////
	boolean NeedDrawNameString(){return true ;} ;
}
