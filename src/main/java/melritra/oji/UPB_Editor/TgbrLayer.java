/*
 * Holds one Gerber layer: a list of aperture descriptions (ADs) and a list of shapes, plus the
 * layer's position, Z-axis rotation in degrees, colour and visible/selected flags. Drawing goes
 * through OpenGL or an Android Canvas, and the layer's offset, rotation and, on the Canvas, a
 * back-side mirror are applied around each child's own drawing. The bounding box, hit-distance and
 * drawing code read the same two lists and m_Pos/m_Rotate. Layer info is saved and loaded as text
 * lines keyed by prefix, ending at an "END" line.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * TgbrLayer: レイヤーで使う事でGerberのイメージが描かれる。
 */
public class TgbrLayer {
	
	protected String		m_LayerName  = "def";	// 表示のレイヤー名
	protected String		m_Comment    = "def";	// コメント

	protected ArrayList <TgbrAD0>	  m_ADlist = new ArrayList<TgbrAD0>();		// Apadture Description(AD)のリスト
	protected ArrayList <TgbrShape0>  m_ShapeList  = new ArrayList<TgbrShape0>();	// 図形データのリスト

	private Tcolor			m_Color		 = new Tcolor(255, 0, 0);	// 表示に使う色
	
	private boolean			m_Visible = true;	// レイヤーが表示されている場合はtrue
	private boolean			m_Select  = false;	// 選択されている場合はtrue
	// XYZ座標上の位置と回転角度degです。回転はZ軸まわりで、回転中心は0,0です
	protected Tvec   		m_Pos      = new Tvec();	 // 位置
	/**
	 * Degrees around Z with the centre at 0,0. RotateZaxisXY keeps it in [0,360), but read_ver5/6
	 * and CopyLayerInfoOnly store whatever value they are given.
	 */
	protected float					 m_Rotate = 0;			 // XY平面上の回転角度D

	// XY方向の二次元外形形状を四角形ボックス座標系で表します
	protected Tvec	 m_BBmin = new Tvec();
	protected Tvec	 m_BBmax = new Tvec();
	

	/**
	 * コンストラクタ
	 */
	public  TgbrLayer() {
		super();
		m_LayerName = "Default Name";
	}

 
	// ApatureListの数を取得します
	public int   GetApatureListSize() { return m_ADlist.size(); }
	// 番号のAD0の参照を取得します
	public TgbrAD0 GetApatureAt(int index) {return m_ADlist.get(index); }
	//　GerberShapeList の数を取得します
	public int   GetShapeListSize() { return m_ShapeList.size(); }
	// 番号の図形の参照を取得します
	public TgbrShape0 GetShapeListAt(int index) {return m_ShapeList.get(index); }

	public  boolean IsVisible() {return m_Visible; }
	public  float GetPos_X() {return m_Pos.p[0];}
	public  float GetPos_Y() {return m_Pos.p[1];}
	public  float GetPos_Z() {return m_Pos.p[2];}
	// 表側のレイヤーの場合はtrue
	public  boolean PositionIsFront() {
		// Z exactly 0 counts as a back layer, so DrawCanvas mirrors it.
		return GetPos_Z()>0.0f;
	}

	public void SetPos_Z(float z) { m_Pos.p[2] = z;}
	public void SetPos_XY(float x,float y) {
		m_Pos.p[0] = x;
		m_Pos.p[1] = y;
	}
	
	public  boolean IsSelect() {return m_Select; }
	public  boolean SetSelect(boolean v) {
		m_Select = v;
		// Returns the value it was given, so a call can set the flag and test it at once.
		return v;
	}

	public String	GetLayerName() {return m_LayerName;}
	public String	GetComment()	 {return m_Comment;}

	public Tcolor	GetColor() {return m_Color;}


	public Tvec		  GetPos() {return new Tvec(this.m_Pos); }
	public float	  GetRotate() {return m_Rotate; }


	/**
	 * このレイヤーに表示可能な図形が含まれている場合trueを返します。
	 * @return
	 */
	public boolean HasBBox() {
		// レイヤーの中にShapeが一つでも含まれていれば有効です
		for (int i=0;i<m_ShapeList.size();i++) {
			// Stops at the first shape or AD that reports a box; an empty layer gives false.
			TgbrShape0 shape = m_ShapeList.get(i);
			if (shape.HasBBox())
				return true;
		}
		for (int i=0;i<m_ADlist.size();i++) {
			TgbrAD0 ad = m_ADlist.get(i);
			if (ad.HasBBox())
				return true;
		}
		return false;
	}

	/**
	 * 直線、円弧、矩形、円、多角形など表示されるすべての図形を含むBboxを算出します。
	 */
	private void GetBoundingBox(Tvec minpos,Tvec maxpos) {
		// mode 0 means no box has been found yet; if nothing has a box, both outputs stay at
		// 0,0,0.
		int mode=0;
		// 最初に見つかった図形のBoudingBoxをそのまま代入します
		minpos.set(0,0,0);
		maxpos.set(0,0,0);
		for (int i=0;i<m_ShapeList.size();i++) {
			TgbrShape0 shape = m_ShapeList.get(i);
			if (!shape.HasBBox())	continue ;
			Tvec mn = shape.GetBbox_Min();
			Tvec mx = shape.GetBbox_Max();
			// The first box seeds min and max, so the layer box is not pulled toward the origin by
			// the 0,0,0 start. The comparison that follows then checks that box against itself and
			// changes nothing.
			if (mode==0) {
				minpos.set(mn);
				maxpos.set(mx);
				mode=1;
			}
			for(int j=0;j<3;j++) {
				if (mn.p[j] < minpos.p[j])	minpos.p[j] = mn.p[j];
				if (maxpos.p[j] < mx.p[j])	maxpos.p[j] = mx.p[j];
			}
		}
		// ADs are merged into the same running min/max after the shapes, using the same mode flag.
		for (int i=0;i<m_ADlist.size();i++) {
			if (!m_ADlist.get(i).HasBBox())	continue;
			Tvec mn = m_ADlist.get(i).GetBbox_Min();
			Tvec mx = m_ADlist.get(i).GetBbox_Max();
			if (mode==0) {
				minpos.set(mn);
				maxpos.set(mx);
				mode=1;
			}
			for(int j=0;j<3;j++) {
				if (mn.p[j] < minpos.p[j])	minpos.p[j] = mn.p[j];
				if (maxpos.p[j] < mx.p[j])	maxpos.p[j] = mx.p[j];
			}
		}
	}

	// レイヤー全体の絶対座標での最小値と最大値を取得します
	public void GetBoundingBox_Zettai(Tvec minpos, Tvec maxpos) {
		Tvec minpos2 = new Tvec();
		Tvec maxpos2 = new Tvec();
		// レイヤー中に含まれる図形を完全に囲む四角を求めます
		GetBoundingBox(minpos2, maxpos2);
		{
			// 四角を回転させてから最小値と最大値を求め直します
			Tvec minpos_R = new Tvec();
			Tvec maxpos_R = new Tvec();
			Tvec center = new Tvec();
			// Both corners turn around the origin, the same centre that DrawCanvas uses for
			// rotate(m_Rotate, 0, 0).
			minpos_R.RotateZaxis(center, minpos2, Math.toRadians(m_Rotate));
			maxpos_R.RotateZaxis(center, maxpos2, Math.toRadians(m_Rotate));
			// Rotation can swap which corner is larger. For example, at 180 degrees, min (1,1) and
			// max (3,2) become (-1,-1) and (-3,-2), so each axis takes max and min again.
			maxpos.set(Math.max(maxpos_R.x(), minpos_R.x()),
					   Math.max(maxpos_R.y(), minpos_R.y()),
					   Math.max(maxpos_R.z(), minpos_R.z()));
			minpos.set(Math.min(maxpos_R.x(), minpos_R.x()),
					   Math.min(maxpos_R.y(), minpos_R.y()),
					   Math.min(maxpos_R.z(), minpos_R.z()));
			// The other two corners count too: at angles other than right ones they reach
			// beyond the box of the first two.
			for (Tvec corner : new Tvec[] {new Tvec(minpos2.x(), maxpos2.y()), new Tvec(maxpos2.x(), minpos2.y())}) {
				corner.RotateZaxis(center, Math.toRadians(m_Rotate));
				// Only X and Y are widened here, because a Z-axis rotation leaves Z unchanged.
				for (int j=0;j<2;j++) {
					minpos.p[j] = Math.min(minpos.p[j], corner.p[j]);
					maxpos.p[j] = Math.max(maxpos.p[j], corner.p[j]);
				}
			}
		}
		{
			// 最後にレイヤのオフセットを加えます
			maxpos.add(m_Pos);
			minpos.add(m_Pos);
		}
	}

	/**
	 * ShapeList と ApatureList　の中の　BoundingBox値を更新します
	 * レイヤーの回転は考慮していません.
	 */
	protected void KoushinBoudingBoxOfShapeAndADList() {
		// Each item's stored box is refreshed without the layer rotation; GetBoundingBox reads
		// these stored boxes.
		for (int i=0;i<m_ShapeList.size();i++) {
			TgbrShape0 shape = m_ShapeList.get(i);
			if (shape.HasBBox()) 
				shape.KousinBoundingBox_NoRotate();
		}
		for (int i=0;i<m_ADlist.size();i++) {
			TgbrAD0 ad = m_ADlist.get(i);
			if (ad.HasBBox())
				ad.KousinBoundingBox_NoRotate();
		}
	}

	/**
	 * レイヤー内の図形をOpenGLのAPIで表示します
	 */
	public void DrawOpenGL(GL10 gl, ToglRendererUPB rendar) {
		// Shapes are drawn first and ADs after them. Each receives the layer position and
		// selection flag, and m_Rotate is not passed.
		for (int i=0;i<m_ShapeList.size();i++) {
			TgbrShape0 shape = m_ShapeList.get(i);
			shape.Draw(gl, rendar, m_Pos, m_Select);
		}
		for (int i=0;i<m_ADlist.size();i++) {
			m_ADlist.get(i).Draw(gl, rendar,m_Pos,m_Select);
		}
	}

	/**
	 * レイヤー内の図形をAndroidのCanvasの2DAPIで表示します
	 *
	 * 引数
	 *  min_z  表示するZ値の下限です
	 *  max_z  表示するZ値の上限です(この値は含みません)
	 */
	public void DrawCanvas(Canvas G, Paint pen,
			float min_z, float max_z, boolean print) {
		// The save here and the restore at the end keep the translate, rotate and mirror from
		// leaking into the next layer drawn on this Canvas.
		G.save();
		// レイヤーの中に含まれる図形はすべてこのpostion(位置)が基準となります
		G.translate(this.m_Pos.p[0], this.m_Pos.p[1]);
		// レイヤーの回転角度で回転させます
		G.rotate(m_Rotate, 0, 0);
		// After scale(-1,1), translate(-2c,0) maps x to 2c minus x, a mirror about c. For example,
		// with c = 5, x = 3 is drawn at 7.
		if ((NeedGLtranslateFor3D()) && (!PositionIsFront())) {
			G.scale(-1.0f, 1.0f);	 // 後ろ面はXを反転させて
			// 反転中心が元の位置に来るようにxを2倍だけ戻します
			G.translate(-2f * GetHantenCenterX(), 0f);
		}
		// ---------------------------------
		// ShapeList をCanvasで描画
		// ---------------------------------
		if (min_z <= GetPos_Z()  && 	GetPos_Z() < max_z) {
			for (int i=0;i<m_ShapeList.size();i++) {
				TgbrShape0 shape = m_ShapeList.get(i);
				shape.DrawCanvas(G, pen,min_z,max_z,print);
			}
		}
		// ---------------------------------
		// AD( Aputure　Description) で使われる図形をCanvasで描画
		// ---------------------------------
		for (int i=0;i<m_ADlist.size();i++) {
			TgbrAD0 apa = m_ADlist.get(i);
			// フラッシュされるポイントを順番に描画します
			for (int j=0;j<apa.GetFlushPointSize();j++) {
				Tvec pos = apa.GetFlushPointAt(j);
				float pos_z = GetPos_Z() + pos.z() ;
				// Each flash point is tested on its own, using layer Z plus the point's Z. Only
				// points in range are drawn.
				if (min_z <= pos_z  &&  pos_z < max_z) {
					// Each flash is drawn in its own save/restore, so the translate to one flash
					// point does not add onto the next.
					G.save();
					G.translate(pos.p[0], pos.p[1]);
					apa.DrawCanvas(G, pen,min_z,max_z,print);
					G.restore();
				}
			}
		}
		G.restore();
	}

	
	/** マウスでクリックされた座標と、このレイヤー内の図形との最小距離を返す
	*/
	public float SelectByOglPos(Tvec oglpos) {
		// 座標をレイヤーの回転の逆方向に回し、レイヤーの位置を差し引いて
		// レイヤー内の座標系に変換します
		float mindistance = 5f; // 図形がないか位置が遠いときの値です
		// 座標の変換
		Tvec oglpos1 = new Tvec();
		// The click point is turned by -m_Rotate around m_Pos, and then m_Pos is subtracted to get
		// coordinates local to the layer.
		oglpos1.RotateZaxis(this.m_Pos, oglpos, Math.toRadians(-m_Rotate));
		oglpos1.decrese(this.m_Pos);
		for (int i=0;i<m_ADlist.size();i++) {
			TgbrAD0 apa = m_ADlist.get(i);
			float distonce = apa.InAllShapes(oglpos1);
			// 複数のApatureDescriptionがある場合は最小値を使います
			if (distonce < mindistance) 	 mindistance = distonce;
		}
		for (int i=0;i<m_ShapeList.size();i++) {
			TgbrShape0 shape = m_ShapeList.get(i);
			// 各図形との距離の最小値を使います
			float distonce = shape.InAllShapes(oglpos1);
			if (distonce < mindistance) 	 mindistance = distonce;
		}
		return mindistance;
	}

	
	// -----------------------------------
	// Debug用
	// -----------------------------------

	/**
	 * テスト用 ログに内容を書き出します
	 * @param tag
	 */
	public void ShowLog(String tag) {
		Log.d(tag,"************** TgbrLayer *******************************************");
		Log.d(tag,"m_LayerName: " + m_LayerName);
		Log.d(tag,"m_Comment: " + m_Comment);
		Log.d(tag,"m_Visible: " + String.valueOf(m_Visible));
		Log.d(tag,"m_Rotate: " + String.valueOf(m_Rotate));
		Log.d(tag,"m_Select: " + (m_Select ? "true ++++++++++++++++++++++" : "false"));
		m_Color.ShowLog(tag+" m_Color: ");
		m_Pos.ShowLog(tag+" m_Pos: ");
		Log.d(tag,"****** m_ADlist.size()=: " + String.valueOf(m_ADlist.size()));
		for (int i=0;i<m_ADlist.size();i++) {
			m_ADlist.get(i).Show(tag);
		}
		Log.d(tag,"****** m_ShapeList.size()=: " + String.valueOf(m_ShapeList.size()));
		for (int i=0;i<m_ShapeList.size();i++) {
			m_ShapeList.get(i).Show(tag);
		}
		Log.d(tag,"********************************************************************");
	}


	// -----------------------------------
	// protected
	// -----------------------------------

	/**
	 * レイヤーのShapeリストとAD(Apature Description)リストをクリアします
	 */
	protected void ClearLayer() {
		// Only the lists, position and flags are reset; the name, comment, colour and m_Rotate
		// keep their values.
		m_ADlist.clear();
		m_ShapeList.clear();
		// 位置データなど
		m_Visible = true;
		m_Select = false;
		m_Pos.set(0,0,0);
	}


    /**
     * レイヤー内の図形は含めず、レイヤーの情報のみをコピーする
     * @param lyr
     */
	protected void CopyLayerInfoOnly(TgbrLayer lyr)  {
		// The shape and AD lists of both layers are left as they are, and the copy always ends up
		// visible and unselected whatever the source's flags.
		m_LayerName =  lyr.GetLayerName();
		m_Comment   =  lyr.GetComment();
		m_Color.setColor(lyr.GetColor());
		// 位置データなど
		m_Visible = true;
		m_Select = false;
		this.m_Pos.set(lyr.GetPos());
		this.m_Rotate=lyr.m_Rotate;
	}

	/**
	 * レイヤー名、コメント、色、位置、回転角度が同じ場合はtrueをかえします
	 * @param lyr
	 * @return
	 */
	protected boolean LayerInfoIsSameWith(TgbrLayer lyr) {
		// Visibility and selection are not compared, and rotations within 0.001 degrees count as
		// equal.
		if (m_LayerName.equals(lyr.GetLayerName()) &&
		m_Comment.equals(lyr.GetComment()) &&
		m_Color.IsSameColor(lyr.m_Color) &&
		m_Pos.Equal(lyr.m_Pos) &&
		(Math.abs(m_Rotate-lyr.m_Rotate) < 0.001f)) {
			return true;
		}
		return false;
	}


	/**
	 * クラスの名前がclassname (例 "TgbrPolarity")の場合はtrueを返します
	 * @param classname 比較するクラス名
	 * @return
	 */
	protected boolean ClassNameIs(String classname) {
		String name = GetClassName();
		return (name.equals(classname)) ;
	}

	/**
	 * クラス名を取得してパッケージ名を取り去ります
	 * 例 "TgbrPolarity" になります
	 * @return
	 */
	protected String GetClassName() {
		// For example, "a.b.TgbrPolarity" becomes "TgbrPolarity". With no dot, lastIndexOf gives
		// -1 and substring(0) keeps the whole name.
		String name = getClass().getName();
		int i = name.lastIndexOf(".");
		name = name.substring(i+1);
		return name;
	}

	public void Move2DXY(Tvec srcmove) {
		// Only X and Y move; Z, which decides front or back, stays the same.
		this.m_Pos.p[0] += srcmove.p[0];
		this.m_Pos.p[1] += srcmove.p[1];
	}

	/**
	 * 回転角度がdegr_addだけ増えるように回転させます
	 * @param degr_add
	 */
	public void RotateZaxisXY( float degr_add) {
		this.m_Rotate += degr_add;
		// Java % keeps the dividend's sign, hence the fix-up. For example, 350 plus 20 gives 370
		// and then 10, while 10 minus 30 gives -20 and then 340.
		this.m_Rotate = this.m_Rotate % 360.0f;
		if (0.0f > this.m_Rotate) 	 this.m_Rotate += 360.0f;
	}

	public void write_ver6( FileOutputStream fsout) throws Exception {
		// The name, colour, position and rotation are written between a "TgbrLayer" header and
		// "END". The comment and the shape and AD lists are not written.
		fsout.write("TgbrLayer\n".getBytes());
		fsout.write(("m_LayerName=" + m_LayerName + "\n").getBytes());
		m_Color.write("m_Color",fsout);
		m_Pos.write("m_Pos",fsout);
		fsout.write(("m_Rotate=" + String.valueOf(m_Rotate) + "\n").getBytes());
		fsout.write("END\n".getBytes());
	}
	
	/**
	 *  read_ver5 互換性のためのバージョン5の読み込み
	 */
	public boolean read_ver5( BufferedReader br) throws Exception {
		String str;
		for (;;) {
			// A null line at end of stream ends the loop and returns true, the same as reading
			// "END".
			str = br.readLine();
			if (str==null) break;
			if (str.startsWith("END")) {
				break;
			} else
			if(str.startsWith("TgbrAD_C")) {
				TgbrAD_C ad = new TgbrAD_C(0);
				if (!ad.read(br)) return false;
				this.m_ADlist.add((TgbrAD0)ad);
			} else
			if (str.startsWith("TgbrAD_R")) {
				TgbrAD_R ad = new TgbrAD_R(0,0);
				if (!ad.read(br)) return false;
				this.m_ADlist.add((TgbrAD0)ad);
			} else
			if (str.startsWith("TgbrShapeLine")) {
				TgbrShapeLine sha = new TgbrShapeLine(0,0,0,0);
				if (!sha.read(br)) return false;
				this.m_ShapeList.add((TgbrShape0)sha);
			} else
			if (str.startsWith("TgbrShapePolygon") ||
				str.startsWith("TgbrShapeEnko")) {
				// 古い保存形式は読み込まずにスキップします
			} else
			if (str.startsWith("m_LayerName")) {
				this.m_LayerName = MyFileIO.readValue_Name(str);
			} else
			if (str.startsWith("m_Color")) {
				if (!this.m_Color.read(br)) return false;
			} else
			if (str.startsWith("m_Pos")) {
				if (!this.m_Pos.read(br)) return false;
			} else
			if (str.startsWith("m_Rotate")) {
				this.m_Rotate = MyFileIO.readValue_Float(str);
			} else {
				// Any prefix not matched above raises TgbrExeption code 99 with the offending
				// line.
				throw new TgbrExeption(99,"不正なADまたは図形名:"+str);
			}
		}
		return true;
	}

	/**
	 *  read_ver6 Ver6の読み込み
	 */
	public boolean read_ver6( BufferedReader br) throws Exception {
		String str;
		for (;;) {
			str = br.readLine();
			// Accepts only the keys that write_ver6 emits, and any other line throws.
			if (str==null) break;
			if (str.startsWith("END")) {
				break;
			} else
			if (str.startsWith("m_LayerName")) {
				this.m_LayerName = MyFileIO.readValue_Name(str);
			} else
			if (str.startsWith("m_Color")) {
				if (!this.m_Color.read(br)) return false;
			} else
			if (str.startsWith("m_Pos")) {
				if (!this.m_Pos.read(br)) return false;
			} else
			if (str.startsWith("m_Rotate")) {
				this.m_Rotate = MyFileIO.readValue_Float(str);
			} else {
				throw new TgbrExeption(99,"不正な保存名:"+str);
			}
		}
		return true;
	}

	protected float GetHantenCenterX() {
		// The base version mirrors about the layer's own origin, so the translate in DrawCanvas
		// moves nothing.
		return 0;
	}
	
	// Canvas描画で後ろ面のX反転が必要な場合はtrue
	protected boolean NeedGLtranslateFor3D() {
		// The base version always asks for the back-side mirror, so in DrawCanvas only
		// PositionIsFront decides whether it happens.
		return true;
	}
	
	
}
