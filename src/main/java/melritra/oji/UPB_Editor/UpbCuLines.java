/*
 * Holds one group of copper lines: a list of UpbCuLineChild items, an X-Y bounding box built from
 * them, and a flat list of their child-child segments. Edits such as setting or deleting cut holes
 * test the point against the bounding box, pass it to every child, rebuild the flat list and
 * register an undo entry. Drawing and hole hit tests skip the whole group when the box is outside
 * the camera view. The box and the flat list change only in KousinBoundingBox and
 * KoushinChildChildList, so these must run after the child list changes. A static block builds the
 * shared land and cut-mark bitmaps once.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

//===================
//隣接関係の情報あり
//===================
public class UpbCuLines {
	// 銅箔ラインの配列
	private ArrayList<UpbCuLineChild> m_CuLineList = new ArrayList<>();
	/**
	 * Set only by KousinBoundingBox and zero until then; InBBox and camera culling read these, and
	 * only x and y are merged across children.
	 */
	private Tvec m_BBmax = new Tvec();
	private Tvec m_BBmin = new Tvec();

	// ---------------------
	// UPB判定時に使う変数のみ
	// ---------------------
	// 隣接判定後の結果のみ使う変数(計算前は無効なデータが入っている)
	private ArrayList<UpbCuLineChildChild> m_ChildChildList = new ArrayList<>();

	/**
	 * Static, so one 25x25 bitmap is shared by every instance; it holds the X mark drawn at a cut
	 * position.
	 */
	public static Bitmap m_bmp_cut_cu = null;
	
	/**
	 * Land shapes with the centre circle punched out: yoko is a full-width band, left is a band
	 * from the centre rightwards with a rounded end, single is a plain ring.
	 */
	public static Bitmap m_bmp_cu_yoko = null;
	public static Bitmap m_bmp_cu_single = null;
	public static Bitmap m_bmp_cu_left = null;

	
	
	// ***************************
	// constructor
	// ***************************
	//-------------------
	static {
		// bmpを一度だけ作成する。
		float size = 25;
		// r is 12.5, the centre of the 25-pixel square.
		float r = size * 0.5F;
		Paint paint = new Paint();
		paint.setAntiAlias(true); // ギザギザを消す。
		paint.setStyle(Paint.Style.FILL);


		// Only the alpha of this circle matters, because GetAminusB uses it purely as a mask to
		// subtract.
		Bitmap bmp_circle = Bitmap.createBitmap((int)size, (int)size, Bitmap.Config.ARGB_8888);
		Canvas canvas_c = new Canvas(bmp_circle);
		paint.setColor(Color.argb(255, 255, 0, 0)); // 透過率 0:透明
		// Clearing to alpha 0 leaves everything outside the drawn shape transparent, which the
		// SRC_OUT subtraction depends on.
		canvas_c.drawColor(Color.argb(0,0,0,0)); // 0-255
		canvas_c.drawCircle(r, r, 4.75F, paint);
		// 円作成終了

		Bitmap bmp_yoko = Bitmap.createBitmap((int)size, (int)size, Bitmap.Config.ARGB_8888);
		Canvas canvas_yoko = new Canvas(bmp_yoko);
		paint.setColor(TgbrLayerComp.UPB_LAND_COL.GetCanvasColor()); // 透過率 0:透明
		canvas_yoko.drawColor(Color.argb(0,0,0,0)); // 0-255
		// Band across the full width, from y = 12.5 - 7.75 = 4.75 to 12.5 + 7.75 = 20.25.
		canvas_yoko.drawRect(0, r - 7.75F, size, r + 7.75F, paint);

		Bitmap bmp_half = Bitmap.createBitmap((int)size, (int)size, Bitmap.Config.ARGB_8888);
		Canvas canvas_half = new Canvas(bmp_half);
		paint.setColor(TgbrLayerComp.UPB_LAND_COL.GetCanvasColor()); // 透過率 0:透明
		canvas_half.drawColor(Color.argb(0, 0, 0, 0)); // 0-255
		// The rectangle runs from the centre x = 12.5 to the right edge, and the circle of the
		// same radius rounds its left end.
		canvas_half.drawRect(r, r - 7.75F, size, r + 7.75F, paint);
		canvas_half.drawCircle(r, r, 7.75F, paint);

		Bitmap bmp_all = Bitmap.createBitmap((int)size, (int)size, Bitmap.Config.ARGB_8888);
		Canvas canvas_all = new Canvas(bmp_all);
		paint.setColor(TgbrLayerComp.UPB_LAND_COL.GetCanvasColor()); // 透過率 0:透明
		canvas_all.drawColor(Color.argb(0, 0, 0, 0)); // 0-255
		canvas_all.drawCircle(r, r, 7.75F, paint);

		// 切断箇所の×印
		m_bmp_cut_cu = Bitmap.createBitmap((int)size, (int)size, Bitmap.Config.ARGB_8888);
		Canvas canvas_cut = new Canvas(m_bmp_cut_cu);
		paint.setColor( TgbrLayerComp.UPB_CutCu_COL.GetCanvasColor());
		paint.setStrokeWidth(5.0F);
		canvas_cut.drawColor(Color.argb(0, 0, 0, 0)); // 0-255
		// Each stroke runs from 12.5 - 8.75 = 3.75 to 12.5 + 8.75 = 21.25 on both axes, giving an
		// X inside the square.
		canvas_cut.drawLine(r - r * 0.70F, r - r * 0.70F, r + r * 0.70F, r + r * 0.70F, paint);
		canvas_cut.drawLine(r - r * 0.70F, r + r * 0.70F, r + r * 0.70F, r - r * 0.70F, paint);

		// 銅箔形状から中央の円を抜く
		m_bmp_cu_yoko = GetAminusB(bmp_yoko, bmp_circle);
		m_bmp_cu_left = GetAminusB(bmp_half, bmp_circle);
		m_bmp_cu_single = GetAminusB(bmp_all, bmp_circle);



	}
	//-------------------
	public void addCuLineChild(UpbCuLineChild newline) {
		// Neither the bounding box nor the child-child list is refreshed here.
		m_CuLineList.add(newline);
	}
	//--------------------------------------------
	public UpbCuLineChild GetChildAt(int i) {
		// Throws IndexOutOfBoundsException when i is outside 0 to size-1.
		return m_CuLineList.get(i);
	}
	public void ShowLog(String tag){
		Log.d("XXXX", tag + "Cu:size=" + m_CuLineList.size());
		for (int i = 0; i < m_CuLineList.size(); i++) {
			m_CuLineList.get(i).ShowLog("child" + i);

		}
	}

	public int GetChildChildCount()
	{
		// Reflects the list as built by the last KoushinChildChildList call, not the current
		// children.
		return m_ChildChildList.size();
	}


	public UpbCuLines CreateCopy()
	{
		// Only the child list is filled on the copy; its bounding box and child-child list keep
		// their defaults until refreshed.
		UpbCuLines CuLines = new UpbCuLines();
		for(int i=0; i<m_CuLineList.size(); i++ ) {
			UpbCuLineChild newline = m_CuLineList.get(i).CreateCopy();
			CuLines.m_CuLineList.add(newline);
		}
		CuLines.ShowLog("UpbCuLines CreateCopy()");

		return CuLines;
	}
	public void CopyFrom(UpbCuLines mLine)
	{
		// Clearing first makes the copied children replace the current ones instead of being
		// appended.
		m_CuLineList.clear();
		for(int i=0; i<mLine.m_CuLineList.size(); i++ ) {
			UpbCuLineChild newline = mLine.m_CuLineList.get(i).CreateCopy();
			m_CuLineList.add(newline);
		}
	}

	//-------------------------------------------
	// ChildChildを弄ったときにコールする
	//-------------------------------------------
	public void KoushinChildChildList() {

		// Clearing first stops repeated calls from duplicating entries; children append in list
		// order, so an index here matches the denkyokuID_bias + i numbering.
		m_ChildChildList.clear();

		int N = m_CuLineList.size();
		for (int i = 0; i < N; i++) {
			m_CuLineList.get(i).GetChildChildList(m_ChildChildList);
		}
	}

	public void GetChildChildList( ArrayList<UpbCuLineChildChild> dlist) {


		// Appends to dlist without clearing it, so callers can gather several groups into one
		// list.
		for (int i = 0; i < m_ChildChildList.size(); i++) {
			dlist.add(m_ChildChildList.get(i));
		}
	}
	//-----------------
	// ***************************
	// UPB
	// ***************************
	//-----------------
	public boolean GetPosOnHole(Tvec pos, float R, ToglRendererUPB renderer) {

		// With a null renderer the camera test is skipped and every child is checked.
		if(renderer != null)if(!renderer.m_Camera4Draw.InCameraView(m_BBmin, m_BBmax)) {
			return false;
		}

		// Stops at the first child that reports a hit.
		for (int i = 0; i < m_CuLineList.size(); i++) {
			if (m_CuLineList.get(i).GetPosOnHole(pos, R)) {
				return true;
			}
		}
		return false;
	}
	//-----------------
	public void GetBottomLeftHolePositon(Tvec pos ) {
		// An empty list yields the origin; otherwise only the first child is asked.
		if (m_CuLineList.size() == 0) {
			pos.set(0,0,0);

		}
		else
		{
			m_CuLineList.get(0).GetBottomLeftHolePositon(pos);

		}


	}
	//-----------------
	// --------------------------
	// 最も近い四角穴の位置を求める
	// --------------------------
	public void GetCutHolePosition(Tvec pos, Tvec P) {

		// The far-away value lets the first real candidate from any child replace it; an empty
		// list reports (-1, -1) instead.
		P.set(-1000000.0F,-1000000.0F,0.0F); // 無効なデータを入れておく
		if (m_CuLineList.size() == 0) {
			P.set(-1.0F,-1.0F,0.0F); // 無効なデータを入れておく
		}
		else
		{
			for (int i = 0; i < m_CuLineList.size(); i++) {
				m_CuLineList.get(i).GetCutHolePosition(pos, P);
			}
		}

	}
	//-----------------
	public void SetCutHolePosition(Tvec pos, float releaseR, UndoUPB.Fukusu UndoList)
	{
		try
		{
			// Relies on the box from KousinBoundingBox; edges count as inside.
			if (!InBBox(pos)) // X-Y のみの判定
			{
				return; // ぜったい含まれない
			}
			// アンドゥ空間確保
			UndoUPB.CuEdit undo = new UndoUPB.CuEdit(this);


			// アンドゥ
			boolean isChanged = false;
			// Every child is visited with no early exit, so all children near pos are edited in
			// one call.
			for (int i = 0; i < m_CuLineList.size(); i++) {
				if (m_CuLineList.get(i).SetCutHolePosition( pos, releaseR)) {
					isChanged = true;
				}
			}
			// Rebuilt only on a change, because child edits alter the segment split used for
			// drawing and connection tests.
			if (isChanged) {
				KoushinChildChildList();
			}
			// アンドゥ登録
			if (isChanged) {
				// アンドゥ登録
				UndoList.Add(undo);
			}

		}
		catch (Exception e) {
			// Exceptions are printed and swallowed; if one is thrown before the Add call, no undo
			// entry is registered.
			e.printStackTrace();
		}
	}
	//-----------------
	public void DeleteCutHolePosition(Tvec pos, float releaseR, UndoUPB.Fukusu UndoList)
	{
		try {
			if( !InBBox(pos) ) { // X-Y のみの判定
				return;
			}
			// アンドゥ空間確保
			UndoUPB.CuEdit undo = new UndoUPB.CuEdit(this);


			// アンドゥ
			boolean isChanged = false;
			for (int i = 0; i < m_CuLineList.size(); i++) {
				// As in SetCutHolePosition, any child hit marks a change, and the flat list and
				// undo are updated once afterwards.
				if (m_CuLineList.get(i).DeleteCutHolePosition( pos, releaseR)) {
					isChanged = true; // true = hit
				}
			}

			if (isChanged) {
				KoushinChildChildList();
			}
			// アンドゥ登録
			if (isChanged) {
				// アンドゥ登録
				UndoList.Add(undo);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	//-----------------
	private boolean InBBox(TgbrLayerComp_Line line)
	{
		try {
			Tvec p1;
			Tvec p2;
			// A 0.42 margin widens the test; the line is rejected only when both endpoints lie
			// past the same side. Example: BBmin x = 10, endpoints at 9.5 and 9.0 give 9.92 and
			// 9.42, both below 10, so false; at 9.7, 10.12 is not below 10, so testing continues.
			Tvec [] points = line.GetWire2Points();
			p1 = points[0];
			p2 = points[1];
			if (p1.p[0] + 0.42000002F <m_BBmin.p[0]
					&&p2.p[0] +  0.42000002F <m_BBmin.p[0])
			{
				return false;
			}
			if (m_BBmax.p[0] <  p1.p[0] - 0.42000002F
					&&m_BBmax.p[0]<p2.p[0] -  0.42000002F)
			{
				return false;
			}
			if (p1.p[1] + 0.42000002F <m_BBmin.p[1]
					&&p2.p[1] +  0.42000002F <m_BBmin.p[1])
			{
				return false;
			}
			if (m_BBmax.p[1] <  p1.p[1] -  0.42000002F
					&&m_BBmax.p[1] <  p2.p[1] -  0.42000002F)
			{
				return false;
			}
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	private boolean InBBox(Tvec p1)
	{
		try {

			// Points exactly on the box edge count as inside.
			if (p1.p[0]  <m_BBmin.p[0]	)
			{
				return false;
			}
			if (m_BBmax.p[0] <  p1.p[0])
			{
				return false;
			}
			if (p1.p[1]  <m_BBmin.p[1] )
			{
				return false;
			}
			if (m_BBmax.p[1] <  p1.p[1] )
			{
				return false;
			}
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//-----------------
	//-----------------
	//-----------------
	public void GetDenkyokuListConnectedWithLine( TgbrLayerComp_Line pLine, int denkyokuID_bias, ArrayList<Integer> DenkyokuIDList)
	{
		if( !InBBox(pLine) ) { // X-Y のみの判定
			return;
		}
		// The index i doubles as a local copper ID, offset by denkyokuID_bias.
		int BigChiChiN = m_ChildChildList.size();
		for (int i = 0; i < BigChiChiN; i++) {
			UpbCuLineChildChild childchild = m_ChildChildList.get(i);
			// すでに当たり判定リストに入っているCuIDは除外してよい
			if(DenkyokuIDList.contains(childchild.GetContactedCuChiChiID())){
				continue; // すでに当たり判定リストに入っている場合は次へ
			}
			if (childchild.ContactWithLine(pLine)) {
				// A non-negative ID means the segment already belongs to a joined copper area, and
				// that ID is reused; otherwise the local ID is used, e.g. bias 100 and i = 3 give
				// 103.
				if (childchild.GetContactedCuChiChiID() >= 0) {
					// すでに当たっている銅箔があった場合は、 当たっている銅箔IDを登録
					DenkyokuIDList.add(childchild.GetContactedCuChiChiID());
				} else {
					DenkyokuIDList.add(denkyokuID_bias + i);
				}
			} // endif
		}
	}

	// *******************************
	// 3D
	// *******************************
	public void draw3D(  GL10 gl , ToglRendererUPB renderer) {// 線の表示

		// Culls the whole group at once using the cached box.
		if(!renderer.m_Camera4Draw.InCameraView(m_BBmin,m_BBmax)) {
			return;
		}



		// 四角穴だけ描きたいときに使う
		TgbrLayer_UPB.UPB_CutCu_COL.SetColorToGL(gl, false, renderer);
		// Cut holes are drawn in the cut colour first, then the land segments in the land colour.
		for (int i = 0; i < m_CuLineList.size(); i++) {
			m_CuLineList.get(i).draw_cut_hole3D(gl);
		}



		// 通常時　銅箔　ライン表示
		TgbrLayer_UPB.UPB_LAND_COL.SetColorToGL(gl, false, renderer);
		// Draws the flat list, so the picture reflects the last KoushinChildChildList call.
		int childchildN = m_ChildChildList.size();
		for (int i = 0; i < childchildN; i++) {
			m_ChildChildList.get(i).draw_1line3D(gl);
		}



	}

	// *******************
	// add preview
	// *******************
	public void draw_add_preview(GL10 gl, ToglRenderer renderer) {
		for (int i = 0; i < m_CuLineList.size(); i++) {
			m_CuLineList.get(i).draw_add_preview(gl, renderer);
		}
	}
	// *******************
	// select
	// *******************
	public void draw_select(GL10 gl, ToglRenderer renderer)
	{
		for( int i=0; i<m_CuLineList.size(); i++ ) {
			m_CuLineList.get(i).draw_select(gl, renderer);
		}
	}

	// *******************
	// A-B は同じサイズを保証
	// Aはターゲット用
	// ************************
	private static Bitmap GetAminusB(Bitmap bmpTarget, Bitmap bmpAg) {
		// B is drawn first as the destination, then A with SRC_OUT keeps A only where B is
		// transparent, giving A minus B. Both are drawn at 0,0, so equal sizes are assumed.
		Paint paint = new Paint();
		paint.setAntiAlias(true); // ギザギザを消す。
		paint.setStyle(Paint.Style.FILL);
		int w = bmpTarget.getWidth();
		int h = bmpTarget.getHeight();
		// 描写先
		Bitmap overlayImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlayImage);
		int saved =  canvas.saveLayer(0, 0, w, h, paint, Canvas.ALL_SAVE_FLAG);
		canvas.drawBitmap(bmpAg, 0, 0, paint); // B


		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)); // 重なった部分を抜く
		canvas.drawBitmap(bmpTarget, 0, 0, paint); // A
		// Clearing the mode keeps later draws with this paint normal.
		paint.setXfermode(null); // 設定クリア
		canvas.restoreToCount(saved); // 描き込み終了

		return overlayImage;
	}



	// ****************************
	// 四角穴部分を描く関数 半面、半分[無い側]だけ 用
	// ****************************
	public void DrawCanvas(Canvas canvas, Paint paint) {


		for (int i = 0; i < m_CuLineList.size(); i++) {
			m_CuLineList.get(i).draw_holes_canvas(canvas, paint);
		}


	}
	//=====================================
	// Boundingボックス更新
	//=====================================
	public void KousinBoundingBox() {
		// Reset to zero so an empty list leaves a degenerate box at the origin.
		m_BBmax.set(0.0F, 0.0F, 0.0F);
		m_BBmin.set(0.0F, 0.0F, 0.0F);
		Tvec BBmax = new Tvec();
		Tvec BBmin = new Tvec();
		int N = m_CuLineList.size();
		if (N <= 0) {
			return;
		}
		// The first child writes the box directly; later children are merged on x and y only.
		m_CuLineList.get(0).KousinBoundingBox(m_BBmax, m_BBmin);

		for (int i = 1; i < N; i++) {
			m_CuLineList.get(i).KousinBoundingBox(BBmax, BBmin);
			// 大小考慮
			for( int j=0; j<2; j++ ) {
				if( m_BBmax.p[j] < BBmax.p[j])m_BBmax.p[j] = BBmax.p[j];
				if( m_BBmin.p[j] > BBmin.p[j])m_BBmin.p[j] = BBmin.p[j];
			}
		}
	}
	
	public void GetBoundingBox(Tvec bb_max, Tvec bb_min) {
		bb_max.set( m_BBmax );
		bb_min.set( m_BBmin );
	}
	public boolean Equals(UpbCuLines Cu)
	{
		// Order-sensitive: the same children in another order are not equal.
		if(Cu.m_CuLineList.size() != m_CuLineList.size()){
			return false;
		}
		int N = m_CuLineList.size();
		for( int i=0; i<N ; i++) {
			if ( !m_CuLineList.get(i).Equals(Cu.m_CuLineList.get(i))){
				return false;
			}
		}
		return true;
	}
	
	// A銅箔がBの上にある時　A銅箔側の座標を保証
	public boolean IsTouchedWith(Tvec p)
	{	
		int N = m_CuLineList.size();
		for( int i=0; i<N ; i++) {
			// Returns true as soon as any child touches p.
			if ( m_CuLineList.get(i).IsTouchedWith(p)){
				return true;
			}
		}
		return false;
	}
	public float GetDistance(Tvec p)
	{
		// Returned unchanged when the list is empty.
		float mindis = 1000000.0F;
		int N = m_CuLineList.size();
		for( int i=0; i<N ; i++) {
			float dis = m_CuLineList.get(i).GetDistance(p);
			if ( dis < mindis){
				mindis = dis;
			}
		}
		return mindis;
	}
	public float GetDistanceFromCuttedPoint(Tvec p, Tvec dist_pos)
	{
		Tvec np = new Tvec();
		float mindis = 1000000.0F;
		int N = m_CuLineList.size();
		for( int i=0; i<N ; i++) {
			// np is reused; dist_pos changes only on a strictly smaller distance, so an empty list
			// leaves it untouched.
			float dis = m_CuLineList.get(i).GetDistanceFromCuttedPoint(p, np);
			if ( dis < mindis){
				mindis = dis;
				dist_pos.set( np ); // 位置更新
			}
		}
		return mindis;
	}

	//*********************************
	// save & load
	//*********************************
	public void write(FileOutputStream out) throws Exception {
		// Layout: a header line, each child's own block, then END, which read uses to stop.
		String str = "UpbCuLines\n";
		out.write(str.getBytes());
		for(int i=0; i<m_CuLineList.size(); i++) {
			m_CuLineList.get(i).write(out);
		}
		str = "END\n";
		out.write(str.getBytes());
	}
	public boolean read(BufferedReader reader) throws Exception{

		while(true) {
			// Expects the header already consumed; children are appended without clearing or
			// refreshing the box, and end of input ends the loop like END.
			String tag = reader.readLine();
			if (tag == null) {
				break;
			}
			if (tag.startsWith("END")) {
				break;
			}
			if (!tag.startsWith("UpbCuLineChild")) {
				throw new TgbrExeption(99, "読み込みエラー UpbCuLines.read : " + tag);
			}
			UpbCuLineChild newLine = new UpbCuLineChild();
			if (!newLine.read(reader)) {
				throw new TgbrExeption(99, "UpbCuLineChild 部分の読み込み失敗");
			}
			m_CuLineList.add(newLine);
		}

		return true;
	}

}
