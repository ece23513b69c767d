/*
 * Keeps a universal board layer as a list of UpbCuLines copper groups in m_CuList, plus one
 * rectangle in m_ADlist sized to cover them. ReCreateShapeADlist reads m_Type and fills that list
 * with the Perfboard, Stripboard or Breadboard builder, or keeps it as is for Custom. Each builder
 * ends in ReCreate_Garaepo, which fits the rectangle to the copper bounds. Four staleness flags
 * steer ReCreateShapeADlist and KoushinUPBsCu, which refreshes bounding boxes, child-child lists
 * and shared contact IDs in that order. The rest of the class selects, adds, deletes and cuts
 * groups with undo entries, draws the board in OpenGL or on a Canvas, and reads or writes it.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TgbrLayer_UPB extends TgbrLayerComp {	
	
	private MyValue_String  m_Type;
	public MyValue_Float    m_NX, m_NY;
	public MyValue_Float    m_Strip_nX, m_Strip_nY, m_Strip_nHoles;
	public MyValue_Float    m_Bread_Rows, m_Bread_RepeatX, m_Bread_RepeatY;
	private MyValue_Float   m_Add_TargetX, m_Add_TargetY, m_Add_N_ele, m_Add_X_rep_number, m_Add_Y_rep_number, m_Add_X_rep_pitch, m_Add_Y_rep_pitch;
	private MyValue_String  m_Add_Dir_ele;
	public static final String TYPE_NAME = "UPB";
	public static final String DEF_LAY_NAME = "UPB";
	
	public TgbrLayer_UPB(){
		super(0.0f);
		// Each value is tied to a view id and a save name. The Add_* values only shape the next
		// custom group built by CreateCustomDenkyoku.
		m_Type = new MyValue_String(R.id.spin_board_type, "m_Type", "Perfboard,Dot PCB", R.array.board_type_list);
		m_NX          = new MyValue_Float(R.id.spin_board_normal_nx, "m_NX", 30, 10, 100, 1);
		m_NY          = new MyValue_Float(R.id.spin_board_normal_ny, "m_NY", 40, 10, 100, 1);
		m_Strip_nHoles =new MyValue_Float(R.id.spin_board_strips_h, "m_Strip_nHoles", 3 , 2 , 100 , 1);
		m_Strip_nX     =new MyValue_Float(R.id.spin_board_strips_x, "spin_board_normal_nx", 30, 1, 100, 1);
		m_Strip_nY     =new MyValue_Float(R.id.spin_board_strips_y, "spin_board_normal_ny", 30, 5, 100, 1);
		m_Bread_Rows     =new MyValue_Float(R.id.spin_board_bread_rows,     "m_Bread_Rows",    30, 6, 30, 6);
		m_Bread_RepeatX  =new MyValue_Float(R.id.spin_board_bread_repeat_x, "m_Bread_RepeatX", 1, 1, 3, 1);
		m_Bread_RepeatY  =new MyValue_Float(R.id.spin_board_bread_repeat_y, "m_Bread_RepeatY", 1, 1, 3, 1);
		m_Add_TargetX = new MyValue_Float(R.id.tv_add_den_target_x, "m_Add_TargetX", 0, 0, 100, 1);
		m_Add_TargetY = new MyValue_Float(R.id.tv_add_den_target_y, "m_Add_TargetY", 0, 0, 100, 1);	
		m_Add_N_ele   = new MyValue_Float(R.id.spin_add_den_n, "m_Add_N_ele", 3, 1, 40,  1);
		m_Add_Dir_ele = new MyValue_String(R.id.spin_add_den_direction, "m_Add_Dir_ele", "X", R.array.xy);
		m_Add_X_rep_number = new MyValue_Float(R.id.spin_add_den_x_repeat, "m_Add_X_rep_number", 1, 1, 100,  1);		
		m_Add_Y_rep_number = new MyValue_Float(R.id.spin_add_den_y_repeat, "m_Add_Y_rep_number", 1, 1, 100,  1);
		m_Add_X_rep_pitch = new MyValue_Float(R.id.spin_add_den_x_rep_pitch, "m_Add_X_rep_pitch", 4, 1, 40,  1);		
		m_Add_Y_rep_pitch = new MyValue_Float(R.id.spin_add_den_y_rep_pitch, "m_Add_Y_rep_pitch", 4, 1, 40,  1);
		// The preview group is built again on each GetValueFromView, and the selection is set by
		// SelectCustomDenkyoku.
		m_Cu4Preview  = null;
		m_Cu4Select   = null;
		
		try{
			// The field initializers for m_CuList and the flags have run by this point, so the
			// first build sees an empty list. A failure here is only logged and leaves the layer
			// partly built.
			NeedReCreate_ShapeADlist();
			ReCreateShapeADlist();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Staleness flags. They start true, the NeedReCreate_* setters raise them, and
	 * ReCreateShapeADlist and KoushinUPBsCu lower them once the matching work has run.
	 */
	private boolean m_NeedRecreate_ShapeADlist = true;
	private boolean m_NeedRecreate_CuCreation = true;
	private boolean m_NeedRecreate_CuRelation = true;
	private boolean m_NeedRecreate_CuBBox = true;

	
	public void NeedReCreate_ShapeADlist(){	                 m_NeedRecreate_ShapeADlist = true;	}
	public void NeedReCreate_CuCreation()    {               m_NeedRecreate_CuCreation    = true;  }
	public void NeedReCreate_CuRelation()    {               m_NeedRecreate_CuRelation    = true;  }
	public void NeedReCreate_CuBBox()    {                   m_NeedRecreate_CuBBox        = true;  }
	public void NeedReCreate_All()           { m_NeedRecreate_ShapeADlist = m_NeedRecreate_CuCreation  = m_NeedRecreate_CuRelation  = m_NeedRecreate_CuBBox  = true;}
	
	//===============================================================================================================
	@Override protected boolean IsLine()        {       return false; }	
	@Override boolean         NeedDrawNameString(){     return true;}
	@Override protected boolean IsBuhin()       {       return true;  }	
	@Override protected boolean IsNonCoveredLine(){     return false; }
	@Override protected boolean IsCoveredLine() {       return false;  }
	@Override protected boolean HasURLvalue()   {       return false;  }
	
	/**
	 * Registers every one of the seventeen MyValue fields with the superclass list, so each one
	 * takes part in the superclass's value handling.
	 */
	@Override
	protected void ValueList_CraeteList() {
		super.ValueList_Add(m_Type);
		super.ValueList_Add(m_NX);
		super.ValueList_Add(m_NY);
		super.ValueList_Add(m_Strip_nHoles);
		super.ValueList_Add(m_Strip_nX);
		super.ValueList_Add(m_Strip_nY);
		super.ValueList_Add(m_Bread_Rows);
		super.ValueList_Add(m_Bread_RepeatX);
		super.ValueList_Add(m_Bread_RepeatY);
		super.ValueList_Add(m_Add_TargetX);
		super.ValueList_Add(m_Add_TargetY);
		super.ValueList_Add(m_Add_N_ele);
		super.ValueList_Add(m_Add_Dir_ele);
		super.ValueList_Add(m_Add_X_rep_number);
		super.ValueList_Add(m_Add_Y_rep_number);
		super.ValueList_Add(m_Add_X_rep_pitch);
		super.ValueList_Add(m_Add_Y_rep_pitch);
	}
	//===============================================================================================================
	
	@Override
	public void GetValueFromView(MainActivity act, View v, boolean isMMUnit){
		try{
			super.GetValueFromView(act, v, isMMUnit);			
			// Rebuilds the preview group from the Add_* values just read, so the preview drawn by
			// DrawOpenGL_OnlyPreviewDenkyoku2D follows the inputs.
			m_Cu4Preview = CreateCustomDenkyoku();
		}
		catch(Exception e){	
			e.printStackTrace();	
		}	
	}
	
	/**
	 * Edge, in mm, of the square that InYukoArea, GetNumberOfGrid and the guide lines in
	 * DrawOpenGL_OnlyUserGuide2D all measure against.
	 */
	private float MaxGridXY_mm(){
		return 251.45999f;
	}

	public void SetCustomDenkyokuTargetXY(MainActivity act , View v, int x, int y)throws Exception{
		// Each value is set and then written back to its view, so the add dialog shows the tapped
		// grid cell.
		m_Add_TargetX.setValue(x);
		m_Add_TargetX.SetValue2View(act, v);
		m_Add_TargetY.setValue(y);
		m_Add_TargetY.SetValue2View(act, v);
	}

	void GetSelectedCuPosition(Tvec pos){
		// Gives (0,0,0) when no group is selected, else the selected group's bottom-left hole.
		if(m_Cu4Select == null) pos.set(0, 0, 0);
		else m_Cu4Select.GetBottomLeftHolePositon(pos);
	}
	
	@Override
	public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 ver5){
		// Throws and catches its own exception on every call, so it converts nothing from the old
		// class and always reports false.
		try{
			throw new  TgbrExeption(99, "Ver5までにUPBは存在しているが、NXとNYだけのため特に何もしない。");
		} 
		catch(Exception e){
			e.printStackTrace();
			return false;
		}	
	}

	//===============================================================================================================
	@Override String GetDefaultName(){
		return DEF_LAY_NAME;
	}

	@Override String GetTypeName(){
		return TYPE_NAME;
	}

	//===============================================================================================================
	@Override protected void ReCreateShapeADlist_Start(){
		// A Custom board keeps the groups the user has added, because nothing else rebuilds them.
		// Every other type clears the list, so its builder starts from nothing.
		if(!m_Type.getValue().equals("Custom")) m_CuList.clear();
		super.ReCreateShapeADlist_Start();			
	}

	/**
	 * The -1 ids returned by the two methods below stand in place of a view id for the layer name
	 * and the add button.
	 */
	@Override int GetID_Layout(){
		return R.layout.layout_group_upb;
	}
	@Override int GetID_LayerName(){
		return -1;
	}	
	@Override int GetID_AddorCreateButton(){
		return -1;
	}


	public String  GetBoardType(){
		// A null m_Type gives "" here and false from each BoardTypeIs_* test. The strings must
		// match the ones ReCreateShapeADlist compares.
		if(m_Type==null) return "";
		return m_Type.getValue();
	}
	
	public boolean BoardTypeIs_Normal(){
		if(m_Type==null) return false;
		return m_Type.getValue().equals("Perfboard,Dot PCB");
	}
	
	public boolean BoardTypeIs_Strip(){
		if(m_Type==null) return false;
		return m_Type.getValue().equals("Stripboard,Veroboard");
	}

	public boolean BoardTypeIs_Bread(){
		if(m_Type==null) return false;
		return m_Type.getValue().equals("Breadboard,Plugboard");
	}

	public boolean BoardTypeIs_Custom(){
		if(m_Type==null) return false;
		return m_Type.getValue().equals("Custom");
	}

	@Override protected void ReCreateShapeADlist() throws TgbrExeption{		
		// Returns at once when nothing is stale, so repeated calls cost nothing until a
		// NeedReCreate_* setter runs.
		if(!m_NeedRecreate_ShapeADlist){			Log.d("XXXX", "★★★★　スキップ TgbrLayer_UPB.ReCreateShapeADlist");
			return;
		}
		try{
			Log.d("XXXX", "★★★★　TgbrLayer_UPB.ReCreateShapeADlist");
			ReCreateShapeADlist_Start();
			m_LayerName = "Universal Board";
			m_Comment = "This layer is Universal Board.";
			String type = m_Type.getValue();		
			// An unknown type string throws, and the catch below rebuilds the plain Perfboard
			// layout instead.
			if     (type.equals("Perfboard,Dot PCB"))     ReCreateUPB_Normal();
			else if(type.equals("Stripboard,Veroboard"))  ReCreateUPB_Stripboard();
			else if(type.equals("Breadboard,Plugboard"))  ReCreateUPB_Breadboard();
			else if(type.equals("Custom"))                ReCreate_Garaepo();
			else throw new  TgbrExeption(99, "");	
		}
		catch(Exception e){	
			e.printStackTrace();	
			// Clears again before the fallback, so groups left by a builder that failed halfway
			// don't mix with the Perfboard grid.
			ReCreateShapeADlist_Start();
			ReCreateUPB_Normal();
		}
		finally{
			ReCreateShapeADlist_End();
			// NeedReCreate_All also sets the shape flag, so KoushinUPBsCu redoes every copper
			// stage. The shape flag is lowered only on the last line, after that.
			NeedReCreate_All();
			KoushinUPBsCu();
			m_NeedRecreate_ShapeADlist = false;
		}
	}

	//===============================================================================================================
	private ArrayList<UpbCuLines>  m_CuList    = new ArrayList<UpbCuLines>();
	/**
	 * Preview group built from the Add_* values, and the group picked by SelectCustomDenkyoku.
	 * Either may be null.
	 */
	private UpbCuLines m_Cu4Preview;
	private UpbCuLines m_Cu4Select;
	/**
	 * Each Select* method sets these to (-1,-1) when it finds nothing, and the 2D draw methods
	 * skip any negative coordinate.
	 */
	private final Tvec   m_PosSelectedHole_mm = new Tvec();
	private final Tvec   m_PosSelectedCutPoint_mm = new Tvec();
	
	private void ReCreateUPB_Stripboard() {
		// When the board has fewer columns than nHoles, one strip spans all columns. Otherwise
		// each row is cut into nX/nHoles strips, with the count truncated. For example, nX=30 and
		// nHoles=3 give 10 strips of 3 holes per row, while nX=31 still gives 10 strips covering
		// columns 0 to 29.
		MyValue_Float loop_num = (m_Strip_nX.getValue() < m_Strip_nHoles.getValue()) ? m_Strip_nX : m_Strip_nHoles;		
		float holes_per_pitch  = (m_Strip_nX.getValue() < m_Strip_nHoles.getValue()) ? 1 : m_Strip_nX.getValue() / m_Strip_nHoles.getValue();		
		int innerloop = (int) loop_num.getValue();
		int nPitch    =  (int) holes_per_pitch;
		int nY        =  (int) m_Strip_nY.getValue();

		for(int i=0;i<nPitch;i++){
			for(int j=0;j<nY;j++){
				UpbCuLineChild pakku = new UpbCuLineChild();
				UpbCuLines denkyoku = new UpbCuLines();
				m_CuList.add( denkyoku );
				denkyoku.addCuLineChild(pakku);
				// Strip i of row j starts at column i*innerloop, and each strip becomes its own
				// one-child UpbCuLines.
				float ix = i*innerloop*PITCH_mm;
				float iy = j*PITCH_mm;
				for(int k=0;k<innerloop;k++){
					pakku.addHole(ix+k*PITCH_mm, iy, UPB_HOLE_DIA);
				}
			}
		}
		ReCreate_Garaepo();
	}
	
	
	/**
	 * Breadboard block placement in mm. Block i in X is centred at BREAD_START_X plus i times
	 * BREAD_X_COLUMN_PITCH.
	 */
	private static final float BREAD_START_X = 26.67f;
	private static final float BREAD_START_Y = 0;
	private static final float BREAD_X_COLUMN_PITCH = 44.196f;
	
	private void ReCreateUPB_Breadboard() {
		int nRows      = (int) m_Bread_Rows.getValue();
		int nRepeatX   = (int) m_Bread_RepeatX.getValue();
		int nRepeatY   = (int) m_Bread_RepeatY.getValue();
		float th_mm = UPB_HOLE_DIA;
		
		
		// Blocks in Y stack downward from the top. With nRows=30 and nRepeatY=2, block 0 starts at
		// y=60 pitches and block 1 at 30 pitches. The row offsets below are negative, so every
		// hole stays at or above y=0.
		float y_offset = nRows*-PITCH_mm;
		for(int i=0;i<nRepeatX;i++){
		for(int j=0;j<nRepeatY;j++){	
			float x = BREAD_START_X + i*BREAD_X_COLUMN_PITCH;
			float y = BREAD_START_Y + (nRows*nRepeatY)*PITCH_mm + y_offset*j;//暫定的な位置、後の計算のため
	
			// Only the first X block gets the two extra columns on its left side. Each block gets
			// two columns at +20.828 and +23.368 mm.
			boolean tuna_1 = i==0;
			boolean tuna_2 = i==0;
			UpbCuLineChild x_pakku_tuna_1 = null;
			UpbCuLineChild x_pakku_tuna_2 = null;
			if(tuna_1){
				x_pakku_tuna_1 = new UpbCuLineChild();
				UpbCuLines x_denkyoku = new UpbCuLines();
				m_CuList.add( x_denkyoku );
				x_denkyoku.addCuLineChild(x_pakku_tuna_1);				
			}
			if(tuna_2){
				x_pakku_tuna_2 = new UpbCuLineChild();
				UpbCuLines x_denkyoku = new UpbCuLines();
				m_CuList.add( x_denkyoku );
				x_denkyoku.addCuLineChild(x_pakku_tuna_2);				
			}
			
			UpbCuLineChild x_pakku_1 = new UpbCuLineChild();
			UpbCuLines x_denkyoku_1 = new UpbCuLines();
			m_CuList.add( x_denkyoku_1 );
			x_denkyoku_1.addCuLineChild(x_pakku_1);

			UpbCuLineChild x_pakku_2 = new UpbCuLineChild();
			UpbCuLines x_denkyoku_2 = new UpbCuLines();
			m_CuList.add( x_denkyoku_2 );
			x_denkyoku_2.addCuLineChild(x_pakku_2);
			
			// Every sixth row is left empty in these long columns. With nRows=30, k=5, 11, 17, 23
			// and 29 are skipped, so each column holds 25 holes.
			for(int k=0;k<nRows;k++){				
				if((k+1)%6 == 0) continue;//空列
				
				// Offsets by half a pitch, so the long columns sit between the rows of the short
				// strips placed below.
				float iy = -(k+0.5f)*PITCH_mm;
				if(tuna_1) x_pakku_tuna_1.addHole( x + -23.368f, y + iy, th_mm);
				if(tuna_2) x_pakku_tuna_2.addHole( x + -20.828f, y + iy, th_mm);
				               x_pakku_1.addHole( x +  20.828f, y + iy, th_mm);				
				               x_pakku_2.addHole( x +  23.368f, y + iy, th_mm);
			}
			
			UpbCuLines y_denkyoku  = new UpbCuLines();
			m_CuList.add( y_denkyoku );
			for(int k=0;k<nRows;k++){				
				// A new group opens at each k where (k+1)%6 is 0, and that row joins it. With 30
				// rows the groups start at k = 0, 5, 11, 17, 23 and 29.
				if((k+1)%6 == 0){ //空列					
					y_denkyoku  = new UpbCuLines();
					m_CuList.add( y_denkyoku );
				}
				float iy = -1*k*PITCH_mm;				
				for(int k2=0;k2<2;k2++){
					int inv2 = (k2==0) ? -1 : 1;
					// One strip of five holes a side of each row.
					UpbCuLineChild y_paku = new UpbCuLineChild();
					// inv2 mirrors the strip: k2=0 places five holes at -1.5 to -5.5 pitches from
					// x, and k2=1 places them at +1.5 to +5.5.
					y_denkyoku.addCuLineChild(y_paku);
					for(int k4=0;k4<5;k4++){
						y_paku.addHole( x + inv2*(1.5f+k4)*PITCH_mm,  y+iy, th_mm);
					}
				}
			}
		}
		}
		ReCreate_Garaepo();
	}
	
	private static final float NORMAL_OFFSET_MM = 0;
	/**
	 * Diameter given to every hole this class creates, in all three builders and in
	 * CreateCustomDenkyoku.
	 */
	private static final float UPB_HOLE_DIA     =  0.70000005f;
	private void ReCreateUPB_Normal(){
		int nx = (int) m_NX.getValue();
		int ny = (int) m_NY.getValue();
		
		UpbCuLines denkyoku = new UpbCuLines();
		m_CuList.add( denkyoku );
		for(int i=0;i<ny;i++){
			for(int j=0;j<nx;j++){
				// A new group opens at every tenth column. nx=30 therefore splits each row into
				// three groups of ten, and every hole is its own UpbCuLineChild.
				if(j%10==0){
					denkyoku  = new UpbCuLines();
					m_CuList.add( denkyoku );
				}		
				float x = j * PITCH_mm + NORMAL_OFFSET_MM;
				float y = i * PITCH_mm + NORMAL_OFFSET_MM;
				UpbCuLineChild pakku = new UpbCuLineChild();
				denkyoku.addCuLineChild(pakku);
				pakku.addHole(x,  y, UPB_HOLE_DIA);
			}
		}

		ReCreate_Garaepo();
	}
	
	
	private void ReCreate_Garaepo(){
		try{
			// Rebuilds the shape lists from scratch, so this must run after any change to
			// m_CuList's extent.
			m_ADlist.clear();
			m_ShapeList.clear();
			Tvec tl = new Tvec();
			Tvec br = new Tvec();
			// GetBoundingBoxOfCu also runs KoushinUPBsCu, so any pending copper stage is done here
			// as well.
			GetBoundingBoxOfCu(tl, br);
			// The rectangle is 10 larger than the copper bounds in each axis and centred on them.
			// Bounds from (0,0) to (20,30) give a 30 by 40 rectangle at (10,15).
			float sx = br.x() - tl.x() + 10;
			float sy = br.y() - tl.y() + 10;
			TgbrAD_R r = new TgbrAD_R(sx, sy);
			r.SetColor(UPB_RESIST_COL.GetColorTest());
			float cx = (br.x()+tl.x())/2;
			float cy = (br.y()+tl.y())/2;
			r.AddFlashPoint(cx, cy, 0);
			m_ADlist.add(r);
			this.KoushinBoudingBoxOfShapeAndADList();
		} 
		catch(Exception e){
			e.printStackTrace();	
		}	
	}
	//===============================================================================================================
	
	@Override public void DrawOpenGL(GL10 gl, ToglRendererUPB r){	
		// The superclass draws first, and then each copper group draws over it.
		super.DrawOpenGL(gl,r);		
		long st = System.currentTimeMillis();
		for(int i=0;i<m_CuList.size();i++){
			UpbCuLines cu = m_CuList.get(i);
			cu.draw3D(gl, r);
		}
		long ed = System.currentTimeMillis();
		System.out.println("TTTT TgbrLayer_UPB.DrawOpenGL, 電極を描画 ms="+(ed-st));
	}
	
	/**
	 * Leaves tl and br as they were passed in when the list is empty. It also forces a
	 * bounding-box refresh, so the result follows any change since the last one.
	 */
	void GetBoundingBoxOfCu(Tvec tl, Tvec br){
		if(m_CuList.size() > 0){
			NeedReCreate_CuBBox();
			this.KoushinUPBsCu();
			// GetBoundingBox takes br first and tl second. The first group seeds the box, and the
			// loop widens it with min and max on each axis.
			m_CuList.get(0).GetBoundingBox(br, tl);
			Tvec m_temp_br = new Tvec();
			Tvec m_temp_tl = new Tvec();
			for(int i=1;i<m_CuList.size();i++){
				UpbCuLines l = m_CuList.get(i);
				l.GetBoundingBox(m_temp_br, m_temp_tl);	
				br.set( Math.max(br.x(), m_temp_br.x() ),
						Math.max(br.y(), m_temp_br.y() ),
						Math.max(br.z(), m_temp_br.z() ));
				tl.set( Math.min(tl.x(), m_temp_tl.x() ),
						Math.min(tl.y(), m_temp_tl.y() ),
						Math.min(tl.z(), m_temp_tl.z() ));
			}
		}
	}
	
	/**
	 * Checks that the group's padded box overlaps the square from 0 to MaxGridXY_mm. A group lying
	 * partly outside still passes.
	 */
	private boolean InYukoArea(UpbCuLines cu) {
		float maxXY_mm = this.MaxGridXY_mm();
		Tvec tl = new Tvec();
		Tvec br = new Tvec();
		cu.KousinBoundingBox();
		cu.GetBoundingBox(br, tl);
		tl.add(-0.7905f, -0.7905f, 0);
		br.add( 0.7905f, 0.7905f, 0);
		return (0         <= br.x()) && (tl.x() <= maxXY_mm)
			&& (0         <= br.y()) && (tl.y() <= maxXY_mm);
	}

	/**
	 * The first group that reports a hit wins, so list order decides overlaps. The timing line
	 * prints only when no group is hit.
	 */
	public boolean GetPosOnHole(Tvec out_rc, float mouseX_mm, ToglRendererUPB out_r) {
		long st = System.currentTimeMillis();
		for(int i=0;i<m_CuList.size();i++){
			if(m_CuList.get(i).GetPosOnHole(out_rc, mouseX_mm, out_r)){
				return true;
			}
		}
		long ed = System.currentTimeMillis();
		System.out.println("TTTT TgbrLayer_UPB.GetPosOnHole"+ (ed-st));
		return false;
	}

	/**
	 * trueなら、OK: 指が置かれている位置の扇形から、マスの座標を作成する<br>
	 * falseなら似ない: 　　　　　　 → マス以外、または、盤の外を指している<br>
	 */
	public boolean GetNumberOfGrid(Tvec pos_mm) {	
		// Rejects points more than 1.27 mm outside the square on any side.
		float maxXY_mm = this.MaxGridXY_mm();
		if(pos_mm.x()      < -1.27f)  return false;
		if(pos_mm.y()      < -1.27f)  return false;
		if(maxXY_mm + 1.27f < pos_mm.x() )  return false;
		if(maxXY_mm + 1.27f < pos_mm.y() )  return false;
		
		// Rounds to the nearest grid index. A remainder under 1.27 mm keeps the lower index, and
		// anything else moves up one. Values between -1.27 and 0 truncate toward zero and give
		// index 0. The result replaces pos_mm.
		int x = pos_mm.x()-(int)(pos_mm.x()/PITCH_mm)*PITCH_mm < 
				1.27f 
				? (int)(pos_mm.x()/PITCH_mm)
				: (int)(pos_mm.x()/PITCH_mm)+1;
				
		int y = pos_mm.y()-(int)(pos_mm.y()/PITCH_mm)*PITCH_mm < 
				1.27f 
				? (int)(pos_mm.y()/PITCH_mm)
				: (int)(pos_mm.y()/PITCH_mm)+1;
		pos_mm.set(x, y);		
		return true;
	}

	public void AddCustomDenkyoku(MainActivity act, int insert_pos, boolean add_undo) throws Exception{
		// Builds the group from the current Add_* values, so Tekiseika_Parameters runs first.
		UpbCuLines cu = CreateCustomDenkyoku();
		Undo_AddCustomDenkyoku(act, cu, insert_pos, add_undo);
	}

	//============================================================================	
	public void  Undo_AddCustomDenkyoku(MainActivity act, UpbCuLines cu, int insert_pos, boolean add_undo){
		// Out-of-area groups are refused with a toast when act is given, with no undo entry and no
		// rebuild.
		if( InYukoArea(cu) == false){	
			if(act != null) act.toastMake(act.getString(R.string.add_cu_err_outof_range));
			return;
		}
		
		// Duplicates are found by Equals, so a group with the same content is refused even when it
		// is a different object.
		boolean m_already_added = false;
		if( m_CuList.size() != 0 ){
			for(int i=0;i<m_CuList.size();i++){
				if(m_CuList.get(i).Equals(cu)){
					m_already_added = true;
					break;
				}
			}
			if( m_already_added && act != null ){
				act.toastMake(act.getString(R.string.den_isnt_added));			
			}
		}
		
		if( m_already_added == false ){
			// A valid index inserts there, so an undo can put a deleted group back at its old
			// place. -1 or any index at or past the size appends.
			if( 0<=insert_pos && m_CuList.size() > insert_pos){
				m_CuList.add(insert_pos, cu);
			}
			else{
				m_CuList.add(cu);
			}
		}
		
		// act must be non-null when add_undo is true. A refused duplicate records no undo entry.
		if(add_undo && m_already_added == false){
			act.AddUndo( new UndoUPB.CuAdd(this, cu) );		
		}
		
		ReCreate_Garaepo();
	}
	
	//============================================================================
	private UpbCuLines CreateCustomDenkyoku() {
		// Runs before the reads below, so they see whatever Tekiseika_Parameters leaves in the
		// values.
		Tekiseika_Parameters();
		int nx    = (int) m_Add_TargetX.getValue();
		int ny    = (int) m_Add_TargetY.getValue();
		int nele  = (int) m_Add_N_ele.getValue();
		// Direction is X for "X" or "x", and Y for any other string.
		boolean dir_is_x = !(m_Add_Dir_ele.getValue().equals("X") == false 
			             &&  m_Add_Dir_ele.getValue().equals("x") == false ) ;
		int repx  = (int) m_Add_X_rep_number.getValue();
		int repy  = (int) m_Add_Y_rep_number.getValue();
		int px    = (int) m_Add_X_rep_pitch.getValue();
		int py    = (int) m_Add_Y_rep_pitch.getValue();
		// For example, target (2,3), three elements, X direction, repx=2 and px=4 give two
		// children in one group: holes at columns 2-4 and 6-8, both on row 3, scaled by PITCH_mm.
		int dx = dir_is_x ?  1  : 0;
		int dy = dir_is_x ?  0  : 1;
		
		UpbCuLines den = new UpbCuLines();
		for(int i=0;i<repx;i++){
			for(int j=0;j<repy;j++){
				UpbCuLineChild paku = new UpbCuLineChild();
				int rc_offset_x = nx + px*i;
				int rc_offset_y = ny + py*j;
				for(int k=0;k<nele;k++){
					float fx = dx*k + rc_offset_x;
					float fy = dy*k + rc_offset_y;
					paku.addHole(fx*PITCH_mm, 
							     fy*PITCH_mm, UPB_HOLE_DIA);
				}
				den.addCuLineChild(paku);			
			}
		}
		den.KoushinChildChildList();
		return den;
	}
	
	//======================================================
	public void DeleteCustomDenkyoku(MainActivity act, boolean add_undo) throws Exception{
		// With nothing selected, m_Cu4Select is null and the call below throws.
		Undo_DeleteCustomDenkyoku(act, m_Cu4Select, add_undo);
	}

	/**
	 * @return  戻り値：削除したindex
	 */
	public int Undo_DeleteCustomDenkyoku(MainActivity act, UpbCuLines cu , boolean add_undo) throws Exception {
		// Checks the arguments before touching the list, so a bad call changes nothing.
		if(act==null && add_undo) throw new TgbrExeption(99, "TgbrLayer_UPB.Undo_DeleteCustomDenkyoku : 引数が不正");
		if(cu==null) throw new TgbrExeption(99, "TgbrLayer_UPB.Undo_DeleteCustomDenkyoku : cu == null");
		
		// Matches by identity, not Equals. The undo entry keeps index i so the group can be put
		// back at the same place. Selection is cleared whether or not the group is found.
		for(int i=m_CuList.size()-1;0<=i;i--){
			if(m_CuList.get(i) != cu) continue;		
			if(add_undo) act.AddUndo(new UndoUPB.CuDelete(this, m_CuList.get(i), i) ) ;
			m_CuList.remove(i);
			ReCreate_Garaepo();
			m_Cu4Select = null;
			return i;
		}			
		m_Cu4Select = null;
		throw new TgbrExeption(99, "TgbrLayer_UPB.Undo_DeleteCustomDenkyoku : リストになかった");
	}

	
	public void CutCustomDenkyoku(MainActivity act) {
		UndoUPB.Fukusu fukusu = new UndoUPB.Fukusu();
		
		// Every group is offered the selected hole with a 0.01 mm tolerance. All resulting undo
		// steps go into one Fukusu, so a single undo reverts them together.
		for(int i=0;i<m_CuList.size();i++){
			m_CuList.get(i).SetCutHolePosition(m_PosSelectedHole_mm, 0.01f, fukusu);		
		}
		
		// Nothing is recorded when no group was cut. When something was, act must be non-null.
		if(fukusu.GetCount()>0){
			act.AddUndo(fukusu);		
		}
	}
	
	
	public void DeleteCutPointOfCustomDenkyoku(MainActivity act) {
		// Mirrors CutCustomDenkyoku, but removes cuts at the selected cut point instead of adding
		// them.
		UndoUPB.Fukusu fukusu = new UndoUPB.Fukusu();		
		for(int i=0;i<m_CuList.size();i++){
			m_CuList.get(i).DeleteCutHolePosition(m_PosSelectedCutPoint_mm, 0.01f, fukusu);		
		}
		if(fukusu.GetCount()>0){
			act.AddUndo(fukusu);		
		}
	}

	public void GetDenkyokuListConnectedWithLine(TgbrLayerComp_Line line, ArrayList<Integer> GrayDenkyokuID) {
		GrayDenkyokuID.clear();	
		// offset adds up each group's child-child count, so the IDs written into GrayDenkyokuID
		// run on across groups in list order.
		int offset = 0;
		for(int i=0;i<m_CuList.size();i++){
			UpbCuLines cu = m_CuList.get(i);
			cu.GetDenkyokuListConnectedWithLine(line, offset, GrayDenkyokuID);
			offset += cu.GetChildChildCount();
		}
	}


	public void KoushinUPBsCu(){	
		try{
			// The three stages run in this order because contact relations are built from the
			// child-child lists the second stage refreshes. A stage that throws keeps its flag set
			// and is retried on the next call.
			if( m_NeedRecreate_CuBBox){
				long st = System.currentTimeMillis();
				for(int i=0;i<m_CuList.size();i++){
					m_CuList.get(i).KousinBoundingBox();
				}
				m_NeedRecreate_CuBBox = false;
				long ed = System.currentTimeMillis();
				System.out.println("TTTT TgbrLayer_UPB.KoushinUPB, m_NeedRecreate_CuBBox, time="+(ed-st));
			}
			if(m_NeedRecreate_CuCreation){
				long st = System.currentTimeMillis();
				for(int i=0;i<m_CuList.size();i++){
					m_CuList.get(i).KoushinChildChildList();
				}	
				m_NeedRecreate_CuCreation = false;
				long ed = System.currentTimeMillis();
				System.out.println("TTTT TgbrLayer_UPB.KoushinUPB, m_NeedRecreate_CuCreation, time="+(ed-st));														
			}
			if(m_NeedRecreate_CuRelation){
				long st = System.currentTimeMillis();
				// Flattens every group's child-children into one list and gives each its own index
				// as its initial contact ID.
				m_ChiChiTempList.clear();
				for(int i=0;i<m_CuList.size();i++){
					m_CuList.get(i).GetChildChildList(m_ChiChiTempList);
				}
				for(int i=0;i<m_ChiChiTempList.size();i++){
					m_ChiChiTempList.get(i).InitContactedCuChiChiID(i);
				}
				// Only Custom boards merge IDs across shorted child-children. Other board types
				// keep one ID for each entry.
				if(BoardTypeIs_Custom()){
					for(int i=0;i<m_ChiChiTempList.size();i++){
						m_ChiChiTempList.get(i).Set_True_ContactedCuChiChiID();
						SearchContactedCuChildID(i);
					}
				}				
				m_NeedRecreate_CuRelation = false;
				long ed = System.currentTimeMillis();
				System.out.println("TTTT TgbrLayer_UPB.KoushinUPB, m_NeedRecreate_CuRelation, time="+(ed-st));
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	// Recursively propagates the contact ID to every child-child shorted with the given one
	private void SearchContactedCuChildID(int idx) throws Exception {
		// Depth-first walk. Entries already marked by ContactedCuChiChiID_is_ChousaZumi are
		// skipped, and that check is what stops two shorted entries from recursing into each
		// other. Recursion depth can reach the length of one connected chain.
		UpbCuLineChildChild a_paku = m_ChiChiTempList.get(idx);	
		for(int i=0;i<m_ChiChiTempList.size();i++){
			if(idx==i) continue;
			UpbCuLineChildChild b_paku = m_ChiChiTempList.get(i);
			if(b_paku.ContactedCuChiChiID_is_ChousaZumi()) continue;
			if(!a_paku.IsShorted(b_paku)) continue;
			b_paku.SetContactedCuChiChiID( a_paku.GetContactedCuChiChiID() );
			SearchContactedCuChildID(i);
		}
	}

	/**
	 * Scratch list rebuilt by KoushinUPBsCu. Its indices are the contact IDs handed to each
	 * child-child.
	 */
	private final ArrayList<UpbCuLineChildChild> m_ChiChiTempList = new ArrayList<UpbCuLineChildChild>();

	public void  SelectCustomDenkyoku(Tvec pos, float hole_wid_mm){		
		m_Cu4Select = null;
		float min_length = 1000000f;
		// Scans from the end with a strict <, so on a tie the group later in the list wins. A
		// group is selected only if the nearest distance is within hole_wid_mm. Otherwise the
		// selection stays null.
		for(int i=m_CuList.size()-1;i>=0;i--){
			float length = m_CuList.get(i).GetDistance(pos);
			if(length < min_length){
				if(length <= hole_wid_mm) m_Cu4Select = m_CuList.get(i);
				min_length = length;
			}
		}		
	}	
	
	public void  SelectCutHole(Tvec pos_mm, float hole_wid_mm){		
		// Same nearest-group search as SelectCustomDenkyoku. The chosen group then maps the touch
		// to its cut-hole position, and (-1,-1) remains when none is within range.
		m_PosSelectedHole_mm.set(-1, -1, 0);
		UpbCuLines selected = null;
		float min_length = 1000000f;
		for(int i=m_CuList.size()-1;i>=0;i--){
			float length = m_CuList.get(i).GetDistance(pos_mm);
			if(length < min_length){
				if(length <= hole_wid_mm) selected = m_CuList.get(i);
				min_length = length;
			}
		}
		if(selected != null){
			selected.GetCutHolePosition(pos_mm, m_PosSelectedHole_mm);
		}
	}
	
	
	public void GetSelectedHolePosition(Tvec pos){
		pos.set( m_PosSelectedHole_mm );
	}
	
	public void GetSelectedCutHolePosition(Tvec pos){
		pos.set( m_PosSelectedCutPoint_mm );
	}

	public void SelectCuttedPoint(Tvec pos_mm, float hole_wid_mm) {
		// No distance limit here, so the nearest cut point of any group is taken. temp is copied
		// only when a group comes closer, and an empty list leaves (-1,-1).
		m_PosSelectedCutPoint_mm.set(-1, -1, 0);
		Tvec temp = new Tvec();

		float min_length = 1000000f;
		for(int i=m_CuList.size()-1;i>=0;i--){
			float length = m_CuList.get(i).GetDistanceFromCuttedPoint(pos_mm, temp);
			if(length < min_length){
				m_PosSelectedCutPoint_mm.set(temp);
				min_length = length;
			}
		}
	}
	
	public void GetSelectedCuttedHolePoint(Tvec pos){
		pos.set(m_PosSelectedCutPoint_mm);
	}
	
	public void Convert_FromMM_ToRC(Tvec rc_pos_mm){
		// Truncates rather than rounds, unlike GetNumberOfGrid: 3.9 mm gives 1 here but 2 there.
		// A hole's own position (7 * 2.54f gives 6.9999995 pitches) is lifted past float error.
		int x = (int) (rc_pos_mm.x()/PITCH_mm + 0.001f);
		int y = (int) (rc_pos_mm.y()/PITCH_mm + 0.001f);
		rc_pos_mm.set(x, y);
	}
	
	@Override
	public void DrawOpenGL3D(GL10 gl,ToglRendererUPB r){
		
		// The board body is the copper box grown by 5 in X and Y, centred on it at z=0.
		Tvec tl = new Tvec();
		Tvec br = new Tvec();
		this.GetBoundingBoxOfCu(tl, br);
		Tvec sz = new Tvec();
		sz.minus(br, tl);	
		// Front and back views draw a flat rectangle, with the last argument true for the back.
		// Perspective draws a block UPB_THICK_GARAEPO_mm thick.
		sz.add(5, 5, 0);

		Tvec center = new Tvec();
		center.center(tl, br);
		center.p[2] = 0;
		UPB_RESIST_COL.SetColorToGL(gl,false, r);
		switch(r.GetViewMode()){
		case HEIMEN_FORNT: TgbrPrimitive.DrawRect( gl, center, sz.x(), sz.y(), false ); break;
		case HEIMEN_BACK:  TgbrPrimitive.DrawRect( gl, center, sz.x(), sz.y(), true  );     break;
		case PERSPECTIVE:  TgbrPrimitive.DrawCube3D(gl,center, sz.x(), sz.y(), UPB_THICK_GARAEPO_mm);       break;
		default: break;
		} 	
		for(int i=0;i<m_CuList.size();i++){
			UpbCuLines cu = m_CuList.get(i);
			cu.draw3D(gl, r);
		}
	}
	
	
	//m_Cu4Previewを表示する	
	public void  DrawOpenGL_OnlyPreviewDenkyoku2D(GL10 gl,ToglRenderer r){
		try{		
			// A missing preview is logged and nothing is drawn. The preview exists only after
			// GetValueFromView has run.
			if(m_Cu4Preview == null ) throw new TgbrExeption(99, "TgbrLayer_UPB.DrawOpenGL_OnlyPreviewDenkyoku (m_Cu4Preview == null)");		
			m_Cu4Preview.draw_add_preview(gl,r);
		}
		catch(Exception e){
			e.printStackTrace();		
		}		
	}


	public void  DrawOpenGL_OnlyCutPosition2D(GL10 gl, ToglRenderer r){
		try{		
			// Skips drawing while no hole is selected, which the (-1,-1) sentinel marks.
			if( m_PosSelectedHole_mm.x() < 0
			 || m_PosSelectedHole_mm.y() < 0) return;
			COL_WIRE_ADDING.SetColorToGL(gl, false, r);

			float th = WIDTH_WIRE_ADDING;
			Tvec p1 = new Tvec();
			Tvec p2 = new Tvec();
			// Draws an X of two diagonals reaching 1.27 mm each way from the hole. Each diagonal
			// is drawn at +z and -z so it shows from both faces.
			p1.set(m_PosSelectedHole_mm.x() - 1.27f, m_PosSelectedHole_mm.y() + 1.27f);
			p2.set(m_PosSelectedHole_mm.x() + 1.27f, m_PosSelectedHole_mm.y() - 1.27f);
			TgbrPrimitive.DrawLine(gl, th, p1, p2,  UPB_ACCENT_LAND_Z, false);
			TgbrPrimitive.DrawLine(gl, th, p1, p2, -UPB_ACCENT_LAND_Z, false);
			p1.set(m_PosSelectedHole_mm.x() - 1.27f, m_PosSelectedHole_mm.y() - 1.27f);
			p2.set(m_PosSelectedHole_mm.x() + 1.27f, m_PosSelectedHole_mm.y() + 1.27f);
			TgbrPrimitive.DrawLine(gl, th, p1, p2,  UPB_ACCENT_LAND_Z, false);
			TgbrPrimitive.DrawLine(gl, th, p1, p2, -UPB_ACCENT_LAND_Z, false);		
		}
		catch(Exception e){
			e.printStackTrace();
		}		
	}

	public void DrawOpenGL_OnlyCutedPoint2D(GL10 gl, ToglRenderer r) {
		try{		
			// Same X mark as DrawOpenGL_OnlyCutPosition2D, drawn around the selected cut point
			// instead.
			if( m_PosSelectedCutPoint_mm.x() < 0 
			 || m_PosSelectedCutPoint_mm.y() < 0 ) return;
			COL_WIRE_ADDING.SetColorToGL(gl, false, r);

			float th = WIDTH_WIRE_ADDING;
			Tvec p1 = new Tvec();
			Tvec p2 = new Tvec();
			p1.set(m_PosSelectedCutPoint_mm.x() - 1.27f, m_PosSelectedCutPoint_mm.y() + 1.27f);
			p2.set(m_PosSelectedCutPoint_mm.x() + 1.27f, m_PosSelectedCutPoint_mm.y() - 1.27f);
			TgbrPrimitive.DrawLine(gl, th, p1, p2,  UPB_ACCENT_LAND_Z, false);
			TgbrPrimitive.DrawLine(gl, th, p1, p2, -UPB_ACCENT_LAND_Z, false);
			p1.set(m_PosSelectedCutPoint_mm.x() - 1.27f, m_PosSelectedCutPoint_mm.y() - 1.27f);
			p2.set(m_PosSelectedCutPoint_mm.x() + 1.27f, m_PosSelectedCutPoint_mm.y() + 1.27f);
			TgbrPrimitive.DrawLine(gl, th, p1, p2,  UPB_ACCENT_LAND_Z, false);
			TgbrPrimitive.DrawLine(gl, th, p1, p2, -UPB_ACCENT_LAND_Z, false);		
		}
		catch(Exception e){
			e.printStackTrace();
		}			
	}

	//m_Cu4Selectを表示する
	public void DrawOpenGL_OnlySelectedCu2D(GL10 gl, ToglRenderer r) {
		// Does nothing when no group is selected.
		if(m_Cu4Select != null) m_Cu4Select.draw_select(gl,r);
	}
	
	
	public void  DrawOpenGL_OnlyUserGuide2D(GL10 gl, ToglRendererUPB r){
		float z = 0;
		// Picks the face toward the viewer. In perspective the camera decides, and the default is
		// the back face.
		switch(r.GetViewMode()){
		case HEIMEN_FORNT: z =  0.8000001f; break;
		case HEIMEN_BACK:  z = -0.8000001f; break;
		case PERSPECTIVE: 
			z = -0.8000001f; 
			if(r.m_Camera4Draw.CameraIsFrontOfGaraepo()) z = 0.8000001f;
			break;
		default: break;
		}
				
		UPB_SILK_COL.SetColorToGL(gl, false, r);			
		// The point grid is drawn only when one pixel covers less than 0.08 units, so it is left
		// out when zoomed far out.
		if(r.m_Camera4Draw.GeLenPerPix() < 0.08f){
			float length = 5f;
			TgbrPrimitive.DrawPointGrid(gl, PITCH_mm, z, length);
		}
		// Lines fall every 12.7 mm from -1.27 up to about 252.73. The 0.001 slack lets that last
		// position pass the < test even when summed rounding puts it slightly above. The width w
		// equals one pixel's length, so lines stay about a pixel thick at any zoom.
		float length_mm = this.MaxGridXY_mm() + 1.27f + 0.001f;
	
		float w = r.m_Camera4Draw.GeLenPerPix();	
		Tvec p1 = new Tvec();
		Tvec p2 = new Tvec();
		for(float pos=-1.27f;pos<length_mm;pos+=12.7f){
			p1.set(pos, -1.27f, 0);
			p2.set(pos,  length_mm, 0);
			TgbrPrimitive.DrawLine(gl, w, p1,p2,z, false);
			p1.set(-1.27f ,       pos, 0);
			p2.set( length_mm ,       pos, 0);
			TgbrPrimitive.DrawLine(gl, w, p1,p2,z, false);
		}
	}

	@Override
	public void DrawCanvas(Canvas cv, Paint p, float output_left, float output_right, boolean IsLandscape) {
		//出力開始位置に到達していない or 出力終了する = 描写しない
		if( output_left  < 0 && output_right > 0 ){
			// Draws only when output_left is below 0 and output_right above it. save and restore
			// keep the translation and the rotation in degrees from leaking into later drawing.
			cv.save();
			cv.translate(m_Pos.p[0], m_Pos.p[1]);
			cv.rotate(m_Rotate, 0, 0);
			p.setStyle(Paint.Style.FILL);
			for(int i=0;i<m_CuList.size();i++){
				UpbCuLines cu = m_CuList.get(i);
				cu.DrawCanvas(cv, p);
			}
			cv.restore();
		}	
	}	
	
	@Override
	public boolean read_ver5(BufferedReader reader) throws Exception {
		 // Older files carry only m_NX and m_NY. Any other key throws out of this method
		 // unhandled.
		 ClearLayer();
		 ReCreate_ViewList();
		 for(;;){
			 String buf = reader.readLine();
			 // End of stream is treated like END, so a cut-off file still loads.
			 if(buf==null) break;     
			 if(buf.startsWith("END")) break;   
			 else if(buf.startsWith("TgbrLayer")){ if( super.read_ver5(reader) ==false) return false; }
			 else if(buf.startsWith("m_NX"))     this.m_NX.setValue(MyFileIO.readValue_Integer(buf));
			 else if(buf.startsWith("m_NY"))     this.m_NY.setValue(MyFileIO.readValue_Integer(buf));
			 else throw new  TgbrExeption(99, "不明な項目 in TgbrLayer_UPB");
		 }
		 // Forces a full rebuild, so the grid follows the NX and NY just read.
		 NeedReCreate_All();
		 ReCreateShapeADlist();
		 return true;
	}
	
	@Override
	public void write_ver6(FileOutputStream writer) throws Exception{
		// The class name comes first, then the superclass section under the TgbrLayerComp header,
		// then each group, then END. read_ver6 expects sections in this shape.
		writer.write((GetClassName() + "\n").getBytes());
		super.write_ver6_(writer, "TgbrLayerComp");
		for(int i=0;i<m_CuList.size();i++){
			UpbCuLines cu = m_CuList.get(i);
			cu.write(writer);
		}
		writer.write(("END" + "\n").getBytes());
	}
	

	
	@Override
	public boolean read_ver6(BufferedReader reader) throws Exception{
		ReCreate_ViewList();
		// The list is emptied before reading, so loaded groups replace the current ones instead of
		// adding to them.
		m_CuList.clear();
			
		 for(;;){
			 String buf = reader.readLine();
			 if(buf==null) break;

			 boolean found = false;
			 try{
				 // A failing section or an unknown line is logged and skipped, and reading goes
				 // on. A group whose read fails is not added, and the method still returns true.
				 if(buf.startsWith("END")) break;
				 
				 if( buf.startsWith("TgbrLayerComp")  ){
					 found = true;
					 if(super.read_ver6(reader) == false) throw new TgbrExeption(99, "TgbrLayerComp 部分の読み込み失敗");					
				 }
				 
				 if( buf.startsWith("UpbCuLines")){
					 found = true;
					 UpbCuLines cu = new UpbCuLines();
					 if(cu.read(reader) == false) throw new TgbrExeption(99, "UpbCuLineChild 部分の読み込み失敗");
					 m_CuList.add(cu);
				 }
				 
				 if(found == false) throw new TgbrExeption(99, "TgbrLayer_UPB.read : 不正な保存名:"+buf);	
			 	}
			 catch(TgbrExeption x){			 
				x.printStackTrace();
			 }
		 }
		 
		 // Unless m_Type reads Custom, the rebuild's start step clears the groups just loaded and
		 // the board is regenerated from its parameters.
		 NeedReCreate_All();
		 ReCreateShapeADlist();
		 return true;
	}	
}
