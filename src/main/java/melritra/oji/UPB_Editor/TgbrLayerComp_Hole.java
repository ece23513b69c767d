/*
 * Models a plain drilled hole whose only parameter is a diameter (2 to 10, default 3). The 3D view
 * draws a capped cylinder centred on the origin, and the aperture list holds one circular aperture
 * flashed at two mirrored depths. It adds no pins, and its property overrides return fixed
 * resource IDs and flags.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TgbrLayerComp_Hole
	extends TgbrLayerComp
{
	public static final String	TYPE_NAME     = "Hole";
	public static final String	DEF_LAY_NAME = "M";
	//--------------------------------------------------------------
	// parameter
	public MyValue_Float	m_Diameter 	= new MyValue_Float(R.id.spinner_hole_size,"m_Diameter",3.0f, 2.0f , 10.0f, 1.0f);

	//--------------------------------------------------------------
	// constructor
	//--------------------------------------------------------------
	public TgbrLayerComp_Hole(float zIndex) {
		super(zIndex);
	}

	// implementation
	@Override
	protected 	void	ValueList_CraeteList() {
		super.ValueList_Add( m_Diameter );
	}
	
	//-----------------------------------------------------------------------

	@Override
	protected
	void DrawOpenGL3D_AtOrigin(GL10 gl,ToglRenderer render ) {
		// 3D表示を行う  現在地を中心に描画する
		try{
			// The diameter value goes unchanged into both size arguments of the cylinder and
			// circle calls below.
			float r = m_Diameter.getValue();
			// 穴の高さの半分
			float h2= HOLE_H;
			Tvec posC = new Tvec();
			COLOR_Hole.SetColorToGL(gl, IsSelect() , render);
			// The cylinder is centred on the origin and is h2*2 tall, so the two caps that follow
			// sit at its ends, +h2 and -h2; only the bottom cap passes true as its last flag.
			TgbrPrimitive.DrawCylinder_Zaxis(gl, posC, 360, 0, r, r, h2*2);
			posC.set(0,0,h2);	TgbrPrimitive.DrawCircle(gl, posC, r,r,false);
			posC.set(0,0,-h2);	TgbrPrimitive.DrawCircle(gl, posC, r,r,true);
		}catch(Exception e){ e.printStackTrace();	}
	}

	//-----------------------------------------------------------------------
	// for Editor

	@Override
	protected
	void GetPinPosListAtOrigin(ArrayList<Tvec> pin_list) {
		// A hole has no connection points, so the caller's list is left unchanged.
		return;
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
	protected
	float GetHantenCenterX(){ return 0f;	}

	@Override
	int 	GetID_Layout() {
		return R.layout.layout_set_hole;
	}

	@Override
	int GetID_AddorCreateButton() {
		return R.id.button_hole_add;
	}

	@Override
	int GetID_LayerName(){		return R.id.edit_hole_name;}
	
	@Override
	boolean NeedDrawNameString() {		return true;	}

	@Override
	protected
	boolean HasURLvalue() { return false;	}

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
		float z = GetZ_UnderWireAndBuhin();
		// One aperture sized by the diameter is flashed twice at the same x,y, at +z and -z.
		TgbrAD_C ap_hole = new TgbrAD_C( m_Diameter.getValue() );
		ap_hole.SetColor( COLOR_Hole.GetColorTest() );
		ap_hole.AddFlashPoint(0,0,z );
		ap_hole.AddFlashPoint(0,0,-z );
		m_ADlist.add(ap_hole);
		ReCreateShapeADlist_End();
	}

	@Override
	public
	boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 old) {
		try{
			// Old-format data never holds a Hole, so conversion always fails: the exception is
			// caught at once, which prints a stack trace and returns false.
			throw	new TgbrExeption(99, "Ver5までに Hole は存在しないため、このクラスや呼び出されないはずです。");
		}catch(Exception e){ e.printStackTrace(); return false; }
	}


}
