/*
 * Base class for components placed on a board layer. Each subclass fills a list of named parameter
 * values through ReCreate_ViewList, and the base appends the URL value last. That list then drives
 * copying, comparison, moving values to and from the editor views, BOM text, and the version-6
 * save and load format. Callers must rebuild the list before reading or writing values, and must
 * call ReCreateShapeADlist afterward so the geometry matches the new values. The class also places
 * the part in 3D, mirrors it for the back side, gives pin positions in board coordinates and snaps
 * to the 2.54 mm grid.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class TgbrLayerComp extends TgbrLayer {
	private static final String DEF_URL="No URL";
	/**
	 * Saved under the name "m_URL" with "No URL" as its default; it stays outside the list until
	 * ReCreate_ViewList adds it.
	 */
	public MyValue_String m_URL=new MyValue_String( 0,"m_URL",DEF_URL );
	/**
	 * Stays empty until ReCreate_ViewList runs. CopyFrom and SameWith pair entries by index, so
	 * two layers of the same class must build this list in the same order.
	 */
	private ArrayList<MyValue> m_List_Value=new ArrayList<>();
	
	public TgbrLayerComp(float z){
		SetPos_Z(z);
	}

	protected void ReCreate_ViewList(){
		// Clearing first lets this run many times without duplicate entries; the URL is added
		// after the subclass values, so it is always the last entry when present.
		this.m_List_Value.clear();
		ValueList_CraeteList();
		if( HasURLvalue() ){
			ValueList_Add(m_URL);
		}
	};
	abstract String GetDefaultName();
	abstract String GetTypeName();
	/**
	 * Appends the number of existing layers of this class to the default name; for example, a
	 * default name of R with 3 such layers gives R3.
	 */
	public String GetNextDefaultLayerName(MainActivity activity){
		int num=activity.m_renderer.GetLayerCount( this.GetClassName() );
		return GetDefaultName()+String.valueOf(num);
	}
	public void SetNextDefaultLayerName(MainActivity activity){
		m_LayerName=GetNextDefaultLayerName(activity);
	};
	public void ClearURL(){ m_URL.setValue(DEF_URL); }
	public String GetURL(){ return m_URL.getValue(); }	
	public void SetURL(String url){
		m_URL.setValue(url);
	}

	
	/**
	 * Output is the layer name, then "Type = ..." on its own line, then every value except the URL
	 * as name=value pairs joined by ", ". Every occurrence of "m_" is removed from each name. The
	 * separator depends on the list index, so only index 0 is written without a leading comma.
	 */
	public String GetNameForBom(){
		String ret= GetLayerName()+"\n";
		ret+="Type = "+GetTypeName()+"\n";
        for( int i=0; i<m_List_Value.size(); i++ ){
        	MyValue eachval=m_List_Value.get(i);
        	String Valname=eachval.GetSaveName();
        	if( Valname.equals("m_URL") )continue;
        	
        	String spacer=(i==0)?"":", ";
        	Valname=Valname.replace("m_", "");
        	String str= spacer+Valname+"="+eachval.GetValueString();
        	ret+= str;
        }
		return ret;
	}

	protected void ValueList_Add( MyValue value ){ this.m_List_Value.add(value); }
	protected abstract void ValueList_CraeteList();
	/**
	 * An empty list is only logged, as a hint that the value list was never built; the method
	 * still returns 0.
	 */
	public int ValueList_GetSize(){
        if( this.m_List_Value.size()==0 ){
        	Log.d("XXXX", "TgbrLayerComp 値リストm_List_Valueが空です。ValueList_CraeteList()を実行していますか？");
        }
		return this.m_List_Value.size();
	}
	
	/**
	 * Clears both geometry lists and clamps the parameters before a rebuild. The matching _End
	 * method then runs KoushinBoudingBoxOfShapeAndADList over the rebuilt lists so the bounding
	 * box follows the new shapes.
	 */
	protected void ReCreateShapeADlist_Start(){
		m_ADlist.clear();
		m_ShapeList.clear();		
		Tekiseika_Parameters();		
	}
	protected void ReCreateShapeADlist_End() throws TgbrExeption{
		KoushinBoudingBoxOfShapeAndADList();
	}	
	abstract void ReCreateShapeADlist() throws TgbrExeption;
	
	
	
	/**
	 * Dimensions shared by the subclasses, in mm where the comments say so, and the ToglMat
	 * materials used to draw them.
	 */
	public static final float WIDTH_WIRE_ADDING=0.70f;
	public static final int UPB_MAX_GRID_NUM=100;
	public static final float UPB_GAKUBUCHI_GARAEPO_mm=5.00f;
	public static final float HOLE_H	=	0.85f;
	public static final float SHOW_STOROK_WIDTH_KEISU=	0.06f;	
	public static final float AL_LEN_MINUS=5.0f;
    public static final float UPB_Cu_Z=0.70000005F;				//mm
  
	public static final float UPB_CutCu_Z=1.1f;				//mm
	public static final float UPB_HOLE_Z=0.90000004F;				//mm
	
	public static final float UPB_ACCENT_LAND_Z=		0.95000005F;				//mm
	public  static final float SIZE_ZERO=0.1f;
	public static final float UPB_Cu_RADIUS	=1.55f;
	public static final float UPB_THICK_GARAEPO_mm=1.20f;
	public static final float WIRE_WIDTH_mm=0.70f;
	public static final float COVERED_WIRE_WIDTH_mm=1.60f;
	public static final float PIN_WIDTH_mm=0.75f;
	public static final float PITCH_mm	=2.54f;		//1/10inch
	public static final float UPB_HOLE_RADIUS_mm=0.95f;
	public static final float UPB_ACCENT_LAND_WIDTH_mm=0.7f,UPB_ACCENT_LAND_RADIUS_mm=1.7f;
	public static final float LED_PIN_SIZE=1.0f;
	public static final float LED_LEN_PIN_MINUS	=2.2f;
	public static final float LED_LEN_PIN_PLUS	=3.2f;
	public static final int SHOW_COLOR_PIN_FILL=Color.argb(255, 150, 150, 150 );
	public static final int SHOW_COLOR_PIN_STROKE=Color.argb(255, 0, 0, 0 );
	public static final int SHOW_COLOR_TEXT_STROKE=Color.argb(255, 0, 0, 0 );
	public static final int SHOW_COLOR_TEXT_FILL=Color.argb(255, 255, 255, 255 );
	public static final Typeface SHOW_FONT=Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
	public static final ToglMat UPB_LAND_COL=new ToglMat(155,155,0, ToglMat.MatTYpe.Matto );
	public static final ToglMat UPB_RESIST_COL=new ToglMat(0,150,0,30, ToglMat.MatTYpe.Matto );
	public static final ToglMat UPB_SILK_COL=new ToglMat(255,255,255, ToglMat.MatTYpe.Matto );
	public static final ToglMat UPB_CutCu_COL=new ToglMat(0,0,155, ToglMat.MatTYpe.Accent );
	public static final ToglMat UPB_ADDING_LAND_COL=new ToglMat(255,0,0, ToglMat.MatTYpe.Accent );
	public static final ToglMat UPB_ADDING_SILK_COL=new ToglMat(255,0,0,ToglMat.MatTYpe.Accent);
	public static final ToglMat UPB_SELECT_LAND_COL=new ToglMat(0,255,255, ToglMat.MatTYpe.Accent );
	public static final ToglMat UPB_SELECT_SILK_COL=new ToglMat(0,255,255, ToglMat.MatTYpe.Accent );
	public static final ToglMat UPB_PAD_COL			=new ToglMat(0,0,255,100, ToglMat.MatTYpe.Accent );
	
	public static final ToglMat COLOR_Metal				=new ToglMat(	150, 150, 150, ToglMat.MatTYpe.Metal );
	public static final ToglMat COLOR_White					=new ToglMat( 250, 250, 250, ToglMat.MatTYpe.Matto );
	public static final ToglMat COLOR_LedRed			=new ToglMat( 255,0,0, ToglMat.MatTYpe.Matto );
	public static final ToglMat COLOR_LedGreen			=new ToglMat( 0,255,0, ToglMat.MatTYpe.Matto );
	public static final ToglMat COLOR_LedBlue			=new ToglMat( 0,0,255, ToglMat.MatTYpe.Matto );
	public static final ToglMat COLOR_Register			=new ToglMat( 255,155,0, ToglMat.MatTYpe.Tekari );
	public static final ToglMat COLOR_Register_Line			=new ToglMat( 255,255,0, ToglMat.MatTYpe.Tekari );
	
	public static final ToglMat COLOR_Capacitor				=new ToglMat( 0,255,255, ToglMat.MatTYpe.Tekari );
	public static final ToglMat COLOR_Diode				=new ToglMat(0,255,0, ToglMat.MatTYpe.Tekari );
	public static final ToglMat COLOR_Diode_Line				=new ToglMat(0,0,255, ToglMat.MatTYpe.Tekari );	
	public static final ToglMat COLOR_Black_poly			=new ToglMat(0,0,20, ToglMat.MatTYpe.Matto );
 	public static final ToglMat COLOR_CustomIC				=new ToglMat(0,0,255, ToglMat.MatTYpe.Matto );
 	public static final float 	IC_W_METAL_BOLD					=1.40F;	//IC Y(幅)
 	public static final float	IC_W_METAL						=0.50f;	//IC Y(幅)
 	public static final float	IC_LEN_METAL					=3.30f; //IC X(長さ)
 	public static final float	IC_T_METAL						=0.20f;	//IC 厚み
 	public static final float	IC_T_PACKAGE					=3.5f;
 	public static final ToglMat COLOR_Mekki				=new ToglMat(255,255,0, ToglMat.MatTYpe.Metal );
	public static final float   IC_Z_BOTTOM					=1.25f;

	public static final float	REGULATOR_T_PACKAGE				=3.5f;
	public static final float	REGULATOR_Z_BOTTOM				=0.95000005F;
	public static final float	REGULATOR_Z_METAL				=2.7f;

	
	//ヘッダーピン用
	public static final float 	K_HEADER_METAL		=0.40F;	
	public static final float 	K_HEADER_D1		=0.90F;	//ピンの直径		
	public static final float 	K_HEADER_D2		=0.50F;	//ピンの穴の直径		


	//可変抵抗用
	public static final float 	VERRES_h		=4.70F;
	public static final float 	VERRES_w		=6.60F;
	public static final float 	VERRES_l		=6.99F;
	public static final ToglMat COLOR_Hole					=new ToglMat(0,0,0, ToglMat.MatTYpe.Matto );
	public static final ToglMat COLOR_VerR_Body					=new ToglMat(0,128,255, ToglMat.MatTYpe.Matto );
	public static final ToglMat COLOR_VerR_Dial				=new ToglMat(200,200,200, ToglMat.MatTYpe.Matto );	
	
	//バッテリー
	public static final ToglMat COLOR_Battery					=new ToglMat(10, 100, 100, ToglMat.MatTYpe.Tekari );
	public static final ToglMat COLOR_Battery_case				=new ToglMat(50,50,50, ToglMat.MatTYpe.Matto );
	public static final ToglMat COLOR_Al_Cap					=new ToglMat(0, 0, 150, ToglMat.MatTYpe.Tekari );
	public static final ToglMat COLOR_Al_Cap2					=new ToglMat(200, 200, 200, ToglMat.MatTYpe.Tekari );
	
	//架橋用
	public static final ToglMat COL_WIRE_ADDING=new ToglMat(255,0,0, ToglMat.MatTYpe.Accent );
	
	public void DrawOpenGL3D( GL10 gl, ToglRendererUPB upb ){
		
		// Fills m_BBmin/m_BBmax with the absolute bounding box and skips all GL work when that box
		// lies outside the camera view.
		GetBoundingBox_Zettai( m_BBmin, m_BBmax );
		if( upb.m_Camera4Draw.InCameraView( m_BBmin, m_BBmax ) ==false ) return;
		
		// The push/pop pair keeps this part's translate and rotate from affecting later layers.
		gl.glPushMatrix();		
		if( NeedGLtranslateFor3D() )  	GLtranslateFor3D( gl );
		DrawOpenGL3D_AtOrigin( gl, upb );gl.glPopMatrix();
	}
	/**
	 * The default only logs a notice; subclasses draw here in local coordinates, since the caller
	 * has already applied position and rotation.
	 */
	protected void DrawOpenGL3D_AtOrigin( GL10 gl, ToglRenderer renderer ){
		Log.d( "XXXX", "★★　未完成　DrawOpenGL3D_AtOrigin : "+GetClassName() );
	}
	@Override
	protected boolean NeedGLtranslateFor3D(){ return true; }
	private void GLtranslateFor3D( GL10 gl ){
		// On the back side, rotating 180 degrees about Y mirrors X and Z, and the last translate
		// by -2 times the mirror center undoes the X shift. Here GetHantenCenterX is 0, so that
		// last translate does nothing unless a subclass overrides it.
		if( PositionIsFront()==false  ){
			gl.glTranslatef( m_Pos.x(), m_Pos.y(), 0  );
			gl.glRotatef( m_Rotate, 0, 0, 1 );	
			gl.glRotatef( 180, 0, 1, 0 );			
			gl.glTranslatef( GetHantenCenterX()*-2.0f, 0, 0 ); //裏にするとX軸が逆転するのを直す
		}else{
			gl.glTranslatef( m_Pos.x(), m_Pos.y(), 0  );
			gl.glRotatef( m_Rotate, 0, 0, 1 );			
		}
	}
	@Override
	protected float GetHantenCenterX(){ return 0; }
	public float GetZ_Package(){ 
		 // Offsets grow by 0.02 per level (0.20 up to 0.28), and their sign follows the side, so
		 // they always point away from the board.
		 return ( PositionIsFront()==true )? 0.20F : -0.20F ;
	}
	public float GetZ2_Package(){ 
		 return ( PositionIsFront()==true )? 0.22F : -0.22F ;
	}
	public float GetZ3_Package(){
		 return ( PositionIsFront()==true )? 0.24F : -0.24F ;
	}
	public float GetZ4_Package(){
		 return ( PositionIsFront()==true )? 0.26F : -0.26F ;
	}
	public float GetZ5_Package(){
		 return ( PositionIsFront()==true )? 0.28F : -0.28F ;
	}
	public float GetZ_UnderWireAndBuhin(){ 
		 // Uses the opposite sign from the package offsets, pushing wires and parts slightly
		 // toward the board on either side.
		 return ( PositionIsFront()==true )? -0.05F : 0.05F ;
	}	
	public void GetPinPosListZettai( ArrayList<Tvec> poslist ){
		// Only the entries added by GetPinPosListAtOrigin (from index defnum on) are moved: they
		// are rotated about the origin by m_Rotate degrees and then shifted by m_Pos. No back-side
		// mirroring is applied here.
		int defnum=poslist.size();
		GetPinPosListAtOrigin( poslist );
		if( NeedGLtranslateFor3D()==true ){
			Tvec zero=new Tvec();
			for (int i = defnum; i < poslist.size(); i++) {
				poslist.get(i).RotateZaxis( zero, Math.toRadians( m_Rotate )  );
				poslist.get(i).add( m_Pos );			
			}
		}
		// drop newly added positions that duplicate ones already in the list
		for (int i = poslist.size()-1; defnum<=i ; i--) {
			for (int j = 0; j < defnum; j++) {
				if( poslist.get(j).Equal(poslist.get(i), 0.1f) ){
					poslist.remove(i);
					break;
				}
			}
		}	
	}
	protected void GetPinPosListAtOrigin( ArrayList<Tvec> poslist ){}
	/**
	 * Snaps x and y (p[0], p[1]) to the nearest multiple of PITCH_mm; z is left unchanged. Java's
	 * % keeps the sign of the dividend, hence the two branches. Examples: x=3.0 gives a=0.46 and
	 * moves to 2.54; x=4.0 gives a=1.46 and moves to 5.08; x=-4.0 gives a=-1.46 and moves to
	 * -5.08.
	 */
	void SnapToUniversalBoard(){
		for(int i=0; i<2;i++){
			float a=m_Pos.p[i] % PITCH_mm;
			if( a >0 ){
				if( a < PITCH_mm/2.0f ){
					m_Pos.p[i]-=a;
				}else{
					m_Pos.p[i]+=PITCH_mm-a;
				}
			}
			else{
				if( a > -PITCH_mm/2.0f ){
					m_Pos.p[i]-=a;
				}else{
					m_Pos.p[i]+=-PITCH_mm-a;
				}
			}
		}		
	}

	protected boolean HasURLvalue(){
		return true;
	}
	abstract boolean NeedDrawNameString();
	/**
	 * Copies the layer info first, then rebuilds this layer's own list so the entries line up with
	 * the source by index. Throws TgbrExeption 99 if the classes or list sizes differ. After the
	 * copy, the geometry is rebuilt from the copied values.
	 */
	public void CopyFrom( TgbrLayer origin ) throws TgbrExeption {
		if( origin.ClassNameIs( GetClassName() )==false )
			throw new TgbrExeption( 99, "コピー先と元のクラス不一致 to="+GetClassName()+", origin="+origin.GetClassName() );
		TgbrLayerComp orig=(TgbrLayerComp)origin;
		CopyLayerInfoOnly( orig );//データなしでコピーし
		ReCreate_ViewList();
		
        if( ValueList_GetSize() != orig.ValueList_GetSize() )throw new TgbrExeption( 99, "TgbrLayerComp.CopyLayer 値の数の不一致3" );
        for( int i=0; i<m_List_Value.size(); i++ ){
        	MyValue value=m_List_Value.get(i);
        	MyValue origin_value=orig.m_List_Value.get(i);
        	value.setValue2( origin_value );	
        }
		
        ReCreateShapeADlist();
	}
	public TgbrLayerComp CreateCopy(){
		TgbrLayerComp copy =null;
		try {
			// Needs a public constructor taking a float in the concrete subclass; any reflection
			// or copy failure prints a stack trace and returns null.
			Constructor<?> c = getClass().getConstructor(float.class);
			copy=(TgbrLayerComp) c.newInstance( this.GetPos_Z() );
			copy.CopyFrom( this );
		} catch (Exception e) {
			e.printStackTrace();
			copy=null;
		}
		return copy;
	}
	/**
	 * Any mismatch in class or list size is thrown and then caught, so this returns false rather
	 * than propagating. The result is true only when the layer info and every value compare equal
	 * pair by pair.
	 */
	public boolean SameWith( TgbrLayer other ){
		
		try {
			if( other.ClassNameIs( GetClassName() )==false ){
				throw new TgbrExeption( 99, "コピー先と元のクラス不一致 to="+GetClassName()+", origin="+other.GetClassName() );
			}
			TgbrLayerComp other_compo=(TgbrLayerComp)other;
			if( LayerInfoIsSameWith(other_compo) ==false  ){ return false; }
			if( this.m_List_Value.size() != other_compo.m_List_Value.size() )throw new TgbrExeption( 99, "m_List_Value.size() ERROR" );
			for (int i = 0; i < m_List_Value.size(); i++) {
				MyValue me=m_List_Value.get(i);
				MyValue you=other_compo.m_List_Value.get(i);
				if( me.SameWith( you )==false  ){
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public boolean Tekiseika_Parameters(){
		boolean Has_Probrem=false;
		try {
			// Runs Tekiseika_Parameters on every value without stopping early; a value returning
			// true marks a problem.
			for (int i = 0; i < m_List_Value.size(); i++) {
				if(m_List_Value.get(i).Tekiseika_Parameters()){
					Has_Probrem=true;
				}
			}
			// The exception is caught just below, so its only effect is a printed stack trace
			// before this returns false.
			if( Has_Probrem ) throw new TgbrExeption( 99, "TgbrLayerComp.Tekiseika_Parameters" );
			return true;
		} catch (TgbrExeption e) {
			e.printStackTrace();
			return false;
		} 
     }
	public void GetValueFromView( MainActivity mainactivity, View view, boolean IsCreateProcess  ){
		try {
			// Rebuilds the list first so it matches the fields in the view. Each value reads on
			// its own, and a failing value is logged while the rest continue. Z comes from the
			// renderer's adding Z only when creating; on edit the position is kept.
			ReCreate_ViewList();
			
			try {
				EditText LayerText=(EditText) mainactivity.GetView(view,GetID_LayerName() );
				if(LayerText==null){
					Log.d("XXXX", "警告 TgbrLayerComp.GetValueFromView _LayerNameに対応するViewの取得に失敗しました");
				}else{
					m_LayerName=String.valueOf( LayerText.getText() );
				}
			} catch (Exception e) {  e.printStackTrace(); }
			
			if( IsCreateProcess ){
				SetPos_Z( mainactivity.m_renderer.GetAddingZ() );
			}else{
				//座標は変更しない
			}
			for (int i = 0; i < m_List_Value.size(); i++) {
				try {
					m_List_Value.get(i).GetValueFromView(mainactivity,view);
				} catch (TgbrExeption e) {
					Log.d("XXXX", "TgbrLayerComp.GetValueFromView : "+m_List_Value.get(i).GetSaveName() );
					e.printStackTrace();
				}
			}			
			// Clamping before the rebuild keeps out-of-range input from reaching the geometry.
			Tekiseika_Parameters();
			ReCreateShapeADlist();
			
		} catch (Exception e) {  e.printStackTrace(); }
	}
	public void SetValueToView( MainActivity mainactivity, View view ){
		try {
			ReCreate_ViewList();
			// The layer name is written only when the subclass supplies a positive view ID.
			if( GetID_LayerName() > 0   ){ mainactivity.SetEditText( view, GetID_LayerName(), GetLayerName() );	}
			for (int i = 0; i < m_List_Value.size(); i++) {
				m_List_Value.get(i).SetValue2View(mainactivity,view);
			}
		} catch (Exception e) {  e.printStackTrace(); }
	}
	
	protected void	SetComponent( final String LayerName, final String Comment ){
		// Resets rotation to 0 and replaces the comment, keeping the current layer name.
		m_Rotate=0;
		m_LayerName=LayerName;
		m_Comment  =Comment;
	}
	public boolean CreateComponent(){
		try {
			Tekiseika_Parameters();
			SetComponent( GetLayerName(), "no comments"  );
			ReCreateShapeADlist();
			return true;
		} catch (TgbrExeption e) {
			e.printStackTrace();
		}
		return false;		
		
	}

	//抽象クラス
	public int GetNumString(){ return 1; }
	abstract int GetID_AddorCreateButton();
	abstract int GetID_Layout();
	abstract int GetID_LayerName();
	protected abstract boolean IsBuhin();
	protected abstract boolean IsLine();
	protected abstract boolean IsCoveredLine();
	protected abstract boolean IsNonCoveredLine();
	abstract boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 oldversion_obj );	//古いVERのファイルの変換
	@Override
	public void ShowLog(String id){
		Log.d(id,"*");
		Log.d(id,"*");
		Log.d(id,"*");
		Log.d(id,"*******"+GetClassName()+"****************************************");
		for (int i = 0; i < m_List_Value.size(); i++) {
			m_List_Value.get(i).ShowLog(id);	
		}
		Log.d(id,"********************************************************************");
		super.ShowLog(id);
	}
	protected Tvec Get3DPosString(int PinIndex){
		// On the back side, x is mirrored about m_Pos.x plus GetHantenCenterX; with pos x 10 and
		// center offset 0, x=12 becomes 8.
		Tvec ret=Get3DPosStringFront( PinIndex );
		if( NeedGLtranslateFor3D()==false ) return ret;
		if( PositionIsFront() ) return ret;

		float x=ret.x();
		float center=m_Pos.x()+ GetHantenCenterX();
		
		ret.p[0] = center-(x-center);
		return ret;
	}
	protected Tvec Get3DPosStringFront(int PinIndex){
		// Returns the midpoint of the bounding box's top edge: x halfway between min and max, y at
		// the max.
		Tvec ret=new Tvec( m_BBmin.x(), m_BBmax.y() );
		Tvec center=new Tvec(); center.CenterOf( ret, m_BBmax );
		return center;
	}
	/**
	 * Returns the layer name for any index, matching GetNumString's count of 1.
	 */
	public String  GetString( int index ){
		return m_LayerName;
	}
	/**
	 * Counts one pitch per character; "R10" gives 3 × 2.54 = 7.62.
	 */
	protected float GetLayerNameLength_mm(){	return m_LayerName.length() * PITCH_mm;}
	
	@Override
	public void write_ver6(FileOutputStream out) throws Exception {
		write_ver6_(out, GetClassName());
	}
	protected void write_ver6_(FileOutputStream out, String Classname) throws Exception {
		// Layout: a class-name line, the base layer fields, one entry per value in list order,
		// then a line "END".
		String str=Classname+"\n";
		out.write( str.getBytes() );
		super.write_ver6( out );
		for (int i = 0; i < m_List_Value.size(); i++) {
			m_List_Value.get(i).Write_1Value(out);
		}
		out.write( "END\n".getBytes() );
	}
	@Override
	public boolean read_ver6(BufferedReader in) throws Exception{
		// Builds the value list before reading so each value can match its own saved line.
		ReCreate_ViewList();
		
		String line;
		// Reads until a line starting with "END" or end of input. Lines starting with "TgbrLayer"
		// go to the base reader, and other lines go to the first value whose Read_1Value accepts
		// them. An unknown line is logged and skipped, and the method returns true even then.
		while ( ( (line=in.readLine() ) !=null) && line.startsWith("END")==false ) {
			try{
				boolean option_read=false;
				if( line.startsWith("TgbrLayer" )  ){
					if(super.read_ver6(in) ==false ){
						throw new TgbrExeption( 99,"TgbrLayer部分の読み込み失敗" );
					}else{
						option_read=true;
					}	
				}
		        for (int i = 0; i < m_List_Value.size(); i++) {
		        	MyValue value=m_List_Value.get(i);
		        	if( value.Read_1Value(line) ){
		        		option_read=true;
		        		break;
		        	}
				}
				if( option_read==false ) throw new TgbrExeption( 99, "TgbrLayerComp.read : 不正な保存名:"+line );
			} catch (TgbrExeption e) {
				e.printStackTrace();
			}
		}
		ReCreateShapeADlist();
		return true;
	}

	

	
	
}
