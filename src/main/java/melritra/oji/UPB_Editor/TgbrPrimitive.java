/*
 * Builds unit-sized vertex and normal buffers for a set of shapes once, in the static initializer,
 * and draws them through the GL10 fixed-function interface. Each draw pushes the matrix,
 * translates, rotates and scales the shared geometry, then pops. Each Create method fills one or
 * two float arrays and stores them, through makeFloatBuffer, as direct native-order FloatBuffers
 * in static fields. Each Draw method binds those buffers through DrawSetting and calls
 * glDrawArrays with a vertex count of limit()/3. Flat shapes share the two 100-entry ±Z normal
 * buffers, while solid shapes carry their own normals; capsules and thick 3D lines are built by
 * calling the simpler Draw methods in turn. Most methods catch their exceptions and only print
 * them, so a failed build can leave a field null, and a later draw of that shape then prints a
 * message instead of drawing.
 */
package melritra.oji.UPB_Editor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL描画用のプリミティブクラス
 */
public class TgbrPrimitive{
	////////////////////////////////
	//サイズ定数
	private static final int SIZEOF_FLOAT=4;
	/**
	 * Byte widths used to size the direct ByteBuffers in the make*Buffer methods; a float takes 4
	 * bytes, so the 66-float circle needs 264 bytes.
	 */
	private static final int SIZEOF_SHORT=2;
	private static final int SIZEOF_BYTE =1;

	//////////////////////////////////
	//扇型(奥義)定数
	private static final float OUGI_MIN_KAKUDO_deg =10.0f;

	//////////////////////////////////
	//多角形定数
	/**多角形の角数のデフォルト値*/
	private static final int num_takakukei=20;
	
	//////////////////////////////////
	//ポリゴンオフセット用定数
	private static final float POLYGON_OFFSET= 0.01f;

	//////////////////////////////////
	//法線バッファ 2D用
	private static FloatBuffer m_NormalBufferFor2D_plusZ;
	/**
	 * Holds NUM_NORMAL_For2D copies of (0,0,-1); choosing this buffer or the +Z one in DrawSetting
	 * decides which side of a flat shape faces the light.
	 */
	private static FloatBuffer m_NormalBufferFor2D_minusZ;
	/**
	 * Both 2D normal buffers hold 100 normals (300 floats), so a flat shape drawn with them can
	 * use at most 100 vertices; the largest here, the ring, uses 44.
	 */
	private static final int NUM_NORMAL_For2D=100;

	//////////////////////////////////
	//バーテックスバッファ
	private static FloatBuffer m_VB_Cube3D;
	/**
	 * Side wall of a cylinder along X with diameter 1 and length 1, stored as a triangle strip of
	 * 21 vertex pairs, the last pair repeating the first to close the tube.
	 */
	private static FloatBuffer m_VB_Cylinder3D;
	/**中心原点(0,0)、半径0.5の円のデータを持つバッファ*/
	private static FloatBuffer m_VB_Circle;
	/**
	 * One normal per cube vertex, identical for all six vertices of a face.
	 */
	private static FloatBuffer m_NL_Cube3D;
	private static FloatBuffer m_NL_Cylinder3D;
	
	/**円の描画点数*/
	private static final int NUM_POINTS_CIRCLE=22;
	/**
	 * The sphere is drawn as 20 strips of 18 degrees; the cylinder uses 21 rim positions so that
	 * 20 steps of 18 degrees return to the start.
	 */
	private static final int NUM_POINTS_Sphere=num_takakukei;
	private static final int NUM_POINTS_Cylinder=num_takakukei+1;

	/**
	 * One 18-degree longitude strip of a sphere of diameter 1 centred on the origin, running pole
	 * to pole along Z; DrawSphere repeats it twenty times around Z.
	 */
	private static FloatBuffer m_VB_Sphere3D;
	private static FloatBuffer m_NL_Sphere3D;

	//半円
	/**中心原点(0,0)、半径0.5の半円のデータを持つバッファ*/
	private static FloatBuffer m_VB_HalfCircle;
	/**
	 * 22/2+1 = 12 vertices: the centre plus 11 rim points covering half a turn in 10 steps.
	 */
	private static final int NUM_POINTS_HALFCIRCLE=
			(NUM_POINTS_CIRCLE/2)+1;

	/**長方形のデータを持つバッファ。2つ1組で三角形が2つ計4点*/
	private static FloatBuffer m_VB_Rect;
	/**三角形のデータを持つバッファ 点は3つ*/
	private static FloatBuffer m_VB_Ougi;

	/**ドーナツ頂点*/
	private static FloatBuffer m_VB_DounutsCu;

	/**面取り立方体*/
	private static FloatBuffer m_VB_MentoriCube3D;
	/**
	 * Face normals for the six bevel triangles, each repeated for the triangle's three vertices.
	 */
	private static FloatBuffer m_NL_MentoriCube3D;

	/**Z=0.0の面にx座標0～99,y座標0～99の点を100x100ドットで打つ*/
	private static FloatBuffer m_VB_PointGrid;
	
	/**半円柱*/
	private static FloatBuffer m_VB_HalfCylinder3D;
	/**
	 * 21/2+1 = 11 rim positions, i.e. 10 steps over 180 degrees, which gives 22 strip vertices.
	 */
	private static final int NUM_POINTS_HalfCylinder=
			(NUM_POINTS_Cylinder/2)+1;
    private static FloatBuffer m_NL_HalfCylinder3D;

	static{
		// The builders write only their own fields and read constants, so their order here does
		// not affect the results; the block runs once, when the class is initialised, before any
		// of its static Draw methods can run.
		CreateVertexBuffer_Circle();
		CreateVertexBuffer_HalfCircle();
		CreateVertexBuffer_Rect();
		CreateVertexBuffer_Ougi();
		CreateVertexBuffer_PointGrid();
		CreateVertexBuffer_HalfCylinder();
		CreateVertexBuffer_DounutsCu();
		CreateVertexBuffer_Cylinder();
		CreateVertexBuffer_Sphere();
		CreateVertexBuffer_Cube3D();
		CreateVertexBuffer_MentoriCube3D();
		CreateNormalBuffer();
	}
	
	/**
	 * 円のバーテックスバッファを作る
	 */
	private static void CreateVertexBuffer_Circle(){
		try{
		// Guards against a second build; the exception is caught just below and only printed, so a
		// repeat call leaves the existing buffer in place.
		if(m_VB_Circle!=null){
			throw new TgbrExeption(99,"すでにm_VB_Circleが生成されています。");
		}
		// 22 vertices: the centre first, as GL_TRIANGLE_FAN needs, then 21 rim points.
		float[] vertices = new float[NUM_POINTS_CIRCLE*3];// 宣言　頂点の数*3f
		final Tvec CENTER=new Tvec();
		final Tvec R=new Tvec();
		// The step is 360/20 = 18 degrees, so rim points i = 0..20 run a full turn and the last
		// one lands back on the first, which closes the fan.
		final double ROTATE_VALUE_rad=(2.0*Math.PI)/num_takakukei;//回転する値
		Tvec circle_point=new Tvec();

		//中心点設定
		int dataIdx=0;
		vertices[dataIdx++] = CENTER.p[0];
		vertices[dataIdx++] = CENTER.p[1];
		vertices[dataIdx++] = CENTER.p[2];

		// The rim starts at (0, 0.5, 0), directly above the centre, which fixes the radius at 0.5
		// and the diameter at 1.
		R.set(CENTER.p[0], CENTER.p[1]+0.5f, 0.0f);
		//描画ポイント設定。dataIdx=3からの始まり
		for(int i=0;i<NUM_POINTS_CIRCLE-1;i++){
			// Each point is computed from R at angle -i*18 degrees rather than from the previous
			// point, so rounding does not build up around the rim.
			circle_point.RotateZaxis(CENTER, R, -i*ROTATE_VALUE_rad);

			vertices[dataIdx++] = circle_point.p[0];
			vertices[dataIdx++] = circle_point.p[1];
			vertices[dataIdx++] = circle_point.p[2];
		} 
		
		//バーテックスバッファをつくる
		m_VB_Circle = makeFloatBuffer(vertices);
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}
	}
	
	/**
	 * 半円のバーテックスバッファを作る
	 */
	private static void CreateVertexBuffer_HalfCircle(){
		try{
		if(m_VB_HalfCircle!=null){
			throw new TgbrExeption(99,"すでに m_VB_HalfCircle が生成されています。");
		}
		// 12 vertices: the centre plus 11 rim points.
		float[] vertices = new float[NUM_POINTS_HALFCIRCLE*3];// 宣言　頂点の数*3f
		final Tvec CENTER=new Tvec();
		final Tvec R=new Tvec();
		// π/(12-2) = π/10 = 18 degrees, so rim points i = 0..10 span exactly 180 degrees, from (0,
		// 0.5) to (0, -0.5).
		final double ROTATE_VALUE_rad=Math.PI/(NUM_POINTS_HALFCIRCLE-2);
		Tvec circle_point=new Tvec();

		//中心点設定
		int dataIdx=0;
		vertices[dataIdx++] = CENTER.p[0];
		vertices[dataIdx++] = CENTER.p[1];
		vertices[dataIdx++] = CENTER.p[2];

		R.set(CENTER.p[0], CENTER.p[1]+0.5f, 0.0f);
		//描画ポイント設定。
		for(int i=0;i<NUM_POINTS_HALFCIRCLE-1;i++){
			circle_point.RotateZaxis(CENTER, R, -i*ROTATE_VALUE_rad);
			vertices[dataIdx++] = circle_point.p[0];
			vertices[dataIdx++] = circle_point.p[1];
			vertices[dataIdx++] = circle_point.p[2];
		} 
		
		//バーテックスバッファをつくる
		m_VB_HalfCircle = makeFloatBuffer(vertices);
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}
	}
	
	/**
	 * 長方形のバーテックスバッファを作る
	 * 中心原点
	 */
	private static void CreateVertexBuffer_Rect(){
		try{
		if(m_VB_Rect!=null){
			throw new TgbrExeption(99,"すでに m_VB_Rect が生成されています。");
		}
		// The order (-,-), (+,-), (-,+), (+,+) lets GL_TRIANGLE_STRIP form two triangles sharing a
		// diagonal, giving a unit square centred on the origin; a corner-by-corner order around
		// the square would make the strip's triangles cross.
		float[] vertices = {
			 
			    -0.5f, -0.5f, 0.0f,
			     0.5f, -0.5f, 0.0f,
			    -0.5f,  0.5f, 0.0f,
			     0.5f,  0.5f, 0.0f, 
			    };

		//バーテックスバッファをつくる
		m_VB_Rect = makeFloatBuffer(vertices);
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}
	}
	
	/**
	 * 扇型(奥義)のバーテックスバッファを作る
	 * 始点原点、半径0.5、中心角OUGI_MIN_KAKUDO_degの三角形
	 */
	private static void CreateVertexBuffer_Ougi(){
		try{
		if(m_VB_Ougi!=null){
			throw new TgbrExeption(99,"すでにm_VB_Ougi が生成されています。");
		}
		// Three vertices: the apex at the origin, the point (0, 0.5), and that point turned by
		// -OUGI_MIN_KAKUDO_deg about the origin.
		float[] vertices = new float[3*3];// 宣言　頂点の数*3f
		Tvec CENTER=new Tvec();
		final float rad=0.5f;
		Tvec R=new Tvec(0.0f, rad, 0.0f);
		
		Tvec end_point=new Tvec();
		// The triangle spans OUGI_MIN_KAKUDO_deg, the step DrawOugi turns by between copies of it,
		// so the copies neither gap nor overlap.
		end_point.RotateZaxis(CENTER, R,
				(float) (Math.PI/180)*-OUGI_MIN_KAKUDO_deg);
		
		int dataIdx=0;
		vertices[dataIdx++] = 0.0f;
		vertices[dataIdx++] = 0.0f;
		vertices[dataIdx++] = 0.0f;
		vertices[dataIdx++] = 0.0f;
		vertices[dataIdx++] = rad;
		vertices[dataIdx++] = 0.0f;
		vertices[dataIdx++] = end_point.x();
		vertices[dataIdx++] = end_point.y();
		vertices[dataIdx++] = 0.0f;
		
		//バーテックスバッファをつくる
		m_VB_Ougi = makeFloatBuffer(vertices);
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}
	}
	
	/**
	 * Z=0.0の面に(0,0)~(99,99)の点群を100x100ドットで生成する
	 */
	private static void CreateVertexBuffer_PointGrid(){
		try{
		if(m_VB_PointGrid!=null){
			throw new TgbrExeption(99,"すでに m_VB_PointGrid が生成されています。");
		}
		// 100 x 100 points at integer coordinates with x in the outer loop, so vertex k sits at
		// (k/100, k%100, 0); DrawPointGrid scales them to the requested spacing.
		float[] vertices = new float[100*100*3];
		int i=0;
		for(int x=0;x<100;x++){
			for(int y=0;y<100;y++){
				vertices[i++]=x;
				vertices[i++]=y;
				vertices[i++]=0.0f;
			}
		}
		
		//バーテックスバッファをつくる
		m_VB_PointGrid = makeFloatBuffer(vertices);
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}
	}
	
	/**
	 * ドーナツ頂点バッファ 中心(0,0)
	 */
	private static void CreateVertexBuffer_DounutsCu(){
		try{
			if(m_VB_DounutsCu!=null){
				throw new TgbrExeption(99,"すでに m_VB_DounutsCu が生成されています。");
			}
		
		// 22 steps with two vertices each (inner radius, then outer): 44 vertices for a
		// GL_TRIANGLE_STRIP ring.
		float[] vertices=new float[NUM_POINTS_CIRCLE*2*3];
		
		final double ROTATE_VALUE_rad=Math.PI*2.0/num_takakukei;//回転する値
		int idx=0;
		// The angle is i*18 degrees for i = 0..21, so the strip reaches 360 degrees at i = 20 and
		// goes one step further at i = 21, over the first segment again.
		for(int i=0;i<NUM_POINTS_CIRCLE;i++){
			//parameter size
			final float 
				SMALL_R=TgbrLayerComp.UPB_HOLE_RADIUS_mm/2,
				BIG_R=TgbrLayerComp.UPB_Cu_RADIUS/2;
			// Alternating inner and outer points makes each pair of consecutive strip triangles
			// fill one segment of the band between the two radii; the radii are half of the
			// TgbrLayerComp hole and copper values.
			final double rot_rad=i*ROTATE_VALUE_rad;
			//原点基準 内側と外側の点を交互に置く
			vertices[idx++]=(float)Math.cos(rot_rad)*SMALL_R;
			vertices[idx++]=(float)Math.sin(rot_rad)*SMALL_R;
			vertices[idx++]=0.0f;
			vertices[idx++]=(float)Math.cos(rot_rad)*BIG_R;
			vertices[idx++]=(float)Math.sin(rot_rad)*BIG_R;
			vertices[idx++]=0.0f;
			
		}
		
		m_VB_DounutsCu = makeFloatBuffer(vertices);
		}catch(Exception e){
			e.printStackTrace();//printStackTrace
		}
	}
	
	/**
	 * 半円柱のバーテックスバッファを作る
	 */
	private static void CreateVertexBuffer_HalfCylinder(){
		try{
		if(m_VB_HalfCylinder3D!=null){
			throw new TgbrExeption(99,"すでに m_VB_HalfCylinder3D が生成されています。");
		}
		if(m_NL_HalfCylinder3D!=null){
			throw new TgbrExeption(99,"すでに m_NL_HalfCylinder3D が生成されています。");
		}
		// 11 rim positions, with two vertices each at three floats: 66 floats for 22 vertices. The
		// normals use the same layout.
		float[] vertices = new float[(NUM_POINTS_HalfCylinder*6)];// 宣言　頂点の数*3f
		float[] normal_lines =new float[(NUM_POINTS_HalfCylinder*6)];
		// The rim point is turned about the X axis through (0.5,0,0) at radius 0.5, and each pair
		// adds a copy at x-1, which gives a shell running from x = 0.5 to x = -0.5.
		final Tvec CENTER=new Tvec(0.5f,0.0f,0.0f);
		final double ROTATE_VALUE_rad=Math.PI/(NUM_POINTS_HalfCylinder-1);//回転する値
		Tvec circle_point=new Tvec();
		Tvec R=new Tvec(CENTER.x(),CENTER.y()+0.5f, CENTER.z());

		int dataIdx0=0,dataIdx1=0;
		for(int deg=0;deg<NUM_POINTS_HalfCylinder;deg++){
			// Angles of -deg*18 degrees for deg = 0..10 cover half a turn, from the top (y = 0.5)
			// round to the bottom (y = -0.5).
			circle_point.RotateXaxis(CENTER, R, -deg*ROTATE_VALUE_rad);

			vertices[dataIdx0++] = circle_point.p[0];
			vertices[dataIdx0++] = circle_point.p[1];
			vertices[dataIdx0++] = circle_point.p[2];

			vertices[dataIdx0++] = (circle_point.p[0]-1.0f);
			vertices[dataIdx0++] = circle_point.p[1];
			vertices[dataIdx0++] = circle_point.p[2];


			// The normal is the point's offset from the axis; with radius 0.5, doubling y and z
			// makes it unit length, so the top point (0.5, 0.5, 0) gets (0, 1, 0). Both vertices
			// of a pair share it.
			normal_lines[dataIdx1++] = 0.0f;
			normal_lines[dataIdx1++] = (circle_point.p[1]*2.0f);
			normal_lines[dataIdx1++] = (circle_point.p[2]*2.0f);

			normal_lines[dataIdx1++] = 0.0f;
			normal_lines[dataIdx1++] = (circle_point.p[1]*2.0f);
			normal_lines[dataIdx1++] = (circle_point.p[2]*2.0f);
		}


		m_VB_HalfCylinder3D = makeFloatBuffer(vertices);
		m_NL_HalfCylinder3D = makeFloatBuffer(normal_lines);
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}
	}
	
	/**
	 * 円柱のバーテックスバッファを作る
	 */
	private static void CreateVertexBuffer_Cylinder(){
		try{
		if(m_VB_Cylinder3D!=null){
			throw new TgbrExeption(99,"すでに m_VB_Cylinder3D が生成されています。");
		}
		if(m_NL_Cylinder3D!=null){
			throw new TgbrExeption(99,"すでに m_NL_Cylinder3D が生成されています。");
		}
		// 21 positions with two vertices each: 42 strip vertices, or 126 floats.
		float[] vertices = new float[(NUM_POINTS_Cylinder*6)];// 宣言　頂点の数*3f
		float[] normal_lines =new float[(NUM_POINTS_Cylinder*6)];
		final Tvec CENTER=new Tvec(0.5f,0.0f,0.0f);
		// 2π/20 = 18 degrees per step, so deg = 20 completes the full turn and its pair repeats
		// the first pair, closing the tube.
		final double ROTATE_VALUE_rad=(2.0*Math.PI)/(NUM_POINTS_Cylinder-1);//回転する値
		Tvec circle_point=new Tvec();
		Tvec R=new Tvec(CENTER.x(),CENTER.y()+0.5f, CENTER.z());

		int dataIdx0=0,dataIdx1=0;
		for(int deg=0;deg<NUM_POINTS_Cylinder;deg++){
			circle_point.RotateXaxis(CENTER, R, -deg*ROTATE_VALUE_rad);

			vertices[dataIdx0++] = circle_point.p[0];
			vertices[dataIdx0++] = circle_point.p[1];
			vertices[dataIdx0++] = circle_point.p[2];

			// Each ring point is paired with its copy one unit along -X, so the strip zigzags
			// between the two end circles.
			vertices[dataIdx0++] = (circle_point.p[0]-1.0f);
			vertices[dataIdx0++] = circle_point.p[1];
			vertices[dataIdx0++] = circle_point.p[2];


			// Same rule as the half cylinder: the axis offset times 2 is the unit normal for
			// radius 0.5.
			normal_lines[dataIdx1++] = 0.0f;
			normal_lines[dataIdx1++] = (circle_point.p[1]*2.0f);
			normal_lines[dataIdx1++] = (circle_point.p[2]*2.0f);

			normal_lines[dataIdx1++] = 0.0f;
			normal_lines[dataIdx1++] = (circle_point.p[1]*2.0f);
			normal_lines[dataIdx1++] = (circle_point.p[2]*2.0f);
		}


		m_VB_Cylinder3D = makeFloatBuffer(vertices);
		m_NL_Cylinder3D = makeFloatBuffer(normal_lines);
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}
	}
	
	/**
	 * 球体のバーテックスバッファを作る
	 * 原点中心、半径0.5の球を経度方向に1/20だけ切り出した帯
	 */
	private static void CreateVertexBuffer_Sphere(){
		try{
		if(m_VB_Sphere3D!=null){
			throw new TgbrExeption(99,"すでに m_VB_Sphere3D が生成されています。");
		}
		if(m_NL_Sphere3D!=null){
			throw new TgbrExeption(99,"すでに m_NL_Sphere3D が生成されています。");
		}
		// Space for the two poles plus two vertices per interior latitude: (20-1)*2 = 38 vertices.
		// The loop below fills 18 pairs (i = 1..18).
		float[] vertices = new float[((NUM_POINTS_Sphere-1)*2*3)];// 宣言　頂点の数*3f
		float[] normal_lines =new float[((NUM_POINTS_Sphere-1)*2*3)];// 宣言　頂点の数*3f
		// The north pole at (0,0,0.5) fixes the radius at 0.5; every latitude point is derived
		// from it.
		final Tvec TOP=new Tvec(0.0f,0.0f,0.5f);
		final Tvec CENTER=new Tvec();
		// π/19 per latitude step, so i = 1..18 places rings from about 9.5 to 170.5 degrees from
		// the pole, and the south pole completes the 19th step.
		final double ROTATE_VALUE_rad=Math.PI/(NUM_POINTS_Sphere-1);//緯度方向に回転する値
		Tvec base=new Tvec(),
			 side=new Tvec(),
			 normal=new Tvec();
		     
		int idx=0,nidx=0;
		//北極点設定
		vertices[idx++] = TOP.x();
		vertices[idx++] = TOP.y();
		vertices[idx++] = TOP.z();
		
		normal_lines[nidx++] = 0;
		normal_lines[nidx++] = 0;
		normal_lines[nidx++] = 1;
		

		//描画ポイント設定。
		final int split=NUM_POINTS_Sphere;
		// The loop skips i = 0 and i = 19 because the two poles are written separately as single
		// vertices, so the strip begins and ends at a point.
		for(int i=1;i<split-1;i++){
			//x軸回りに緯度方向へ回す
			base.RotateXaxis(CENTER, TOP, i*ROTATE_VALUE_rad);
			//z軸回りに経度方向へ1/split回す
			side.RotateZaxis(CENTER, base, Math.PI*2.0/split);
			
			// Each pair writes side before base, and that order fixes the winding of the strip's
			// triangles; swapping the two would reverse which way every face turns.
			vertices[idx++] = side.p[0];
			vertices[idx++] = side.p[1];
			vertices[idx++] = side.p[2];
			
			// For a sphere centred on the origin the normal is the position itself, normalised, so
			// each vertex of the pair gets its own smooth normal.
			normal.minus(side, CENTER);
			normal.normalize();

			normal_lines[nidx++] =normal.p[0];
			normal_lines[nidx++] =normal.p[1];
			normal_lines[nidx++] =normal.p[2];
			
			vertices[idx++] = base.p[0];
			vertices[idx++] = base.p[1];
			vertices[idx++] = base.p[2];
			
			normal.minus(base, CENTER);
			normal.normalize();
			normal_lines[nidx++] =normal.p[0];
			normal_lines[nidx++] =normal.p[1];
			normal_lines[nidx++] =normal.p[2];
		} 
		//終点処理
		//南極点
		vertices[idx++]=TOP.x();
		vertices[idx++]=TOP.y();
		vertices[idx++]=-TOP.z();
		
		normal_lines[nidx++] = 0;
		normal_lines[nidx++] = 0;
		normal_lines[nidx++] = -1;

		m_VB_Sphere3D = makeFloatBuffer(vertices);
		m_NL_Sphere3D = makeFloatBuffer(normal_lines);
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}
	}
	
	/**
	 * 立方体のバーテックスバッファを作成
	 * 6面それぞれ三角形2つ(6頂点)、法線は面ごとに同じ
	 */
	private static void CreateVertexBuffer_Cube3D(){
		try{
		if(m_VB_Cube3D!=null){
			throw new TgbrExeption(99,"すでに m_VB_Cube3D が生成されています。");
		}
		if(m_NL_Cube3D!=null){
			throw new TgbrExeption(99,"すでに m_NL_Cube3D が生成されています。");
		}

		// Six vertices per face (two triangles) for six faces gives 36 vertices drawn as
		// GL_TRIANGLES. No vertex is shared between faces, so each face keeps a flat normal.
		float[] vertices = new float[6*6*3],//6頂点,6面,3f
		 normal_lines =new float[6*6*3];// 宣言　頂点の数*3f
 		// pointer holds the current face normal; it is set before each face and copied into all
 		// six of that face's vertices.
 		Tvec pointer=new Tvec();
 pointer.set(0f,0f,1f);//z+1
 
 int idx=0,nidx=0;
 //z＋面
 vertices[idx++]=  -0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 //z－面
 pointer.set(0f,0f,-1f);//z-1

 // The -Z face lists its corners in the opposite sense, so seen from outside, from -Z, its
 // triangles also run clockwise.
 vertices[idx++]=  0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 //y+面
 pointer.set(0f,1f,0f);//y+1
 
 // The ±Y and ±X faces follow the same pattern: six corners on the plane where that coordinate is
 // ±0.5, with pointer set to the matching axis.
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 //y-面
 pointer.set(0f,-1,0f);//y-1

 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 //x＋面
 pointer.set(1f,0f,0f);//x+1
 
 vertices[idx++]=  0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 //x-面
 pointer.set(-1f,0f,0f);//x-1

 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= -0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
 vertices[idx++]= -0.5f;
 vertices[idx++]= 0.5f;
 vertices[idx++]= 0.5f;
 
 normal_lines[nidx++]= pointer.x();
 normal_lines[nidx++]= pointer.y();
 normal_lines[nidx++]= pointer.z();
 
		//バーテックスバッファをつくる
		m_VB_Cube3D = makeFloatBuffer(vertices);

		//ノーマルラインバッファを作る
		m_NL_Cube3D = makeFloatBuffer(normal_lines);
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}//catch
	}
	
	/**
	 * 面取り立方体の上面1/4分の三角形6つ
	 */
	private static void CreateVertexBuffer_MentoriCube3D(){
		try{
		if(m_VB_MentoriCube3D!=null){
			throw new TgbrExeption(99,"すでに m_VB_MentoriCube3D が生成されています。");
		}
		if(m_NL_MentoriCube3D!=null){
			throw new TgbrExeption(99,"すでに m_NL_MentoriCube3D が生成されています。");
		}
		// t+1 = 6 triangles of 9 floats each (3 vertices x 3 floats), 54 floats in all; triangle k
		// is written at offset 9k in both arrays.
		final int t=5;
		float[] vertices = new float[(t+1)*9],
		 normal_lines =new float[(t+1)*9];// 宣言　三角形の数*3頂点*3f

		Tvec 
		first=new Tvec(),
		second=new Tvec(), 
		third=new Tvec();
		
 // The triangles use corners at ±0.4 and 0.5 around the +X,+Y,+Z corner: this first one lies on
 // the top face and reaches its centre, and the others span the bevels between the faces and a
 // part of the +Z face.
 first.set(-0.4f, 0.5f, 0.4f);
 second.set(0.4f, 0.5f, 0.4f);
 third.set(0.0f, 0.5f, 0.0f);
 // AddTriangleToArray returns no index, so every call passes its slot explicitly: offsets 0, 9,
 // 18, 27, 36, 45.
 AddTriangleToArray(first,second,third,vertices,normal_lines,0,0);
 
 first.set(-0.4f, 0.5f, 0.4f);
 second.set(0.4f, 0.4f, 0.5f);
 third.set(0.4f, 0.5f, 0.4f);
 AddTriangleToArray(first,second,third,vertices,normal_lines,9,9);
 
 first.set(0.4f, 0.4f, 0.5f);
 second.set(0.5f, 0.4f, 0.4f);
 third.set(0.4f, 0.5f, 0.4f);
 AddTriangleToArray(first,second,third,vertices,normal_lines,18,18);
 
 first.set(0.5f, 0.4f, 0.4f);
 second.set(0.5f, 0.4f, -0.4f);
 third.set(0.4f, 0.5f, 0.4f);
 AddTriangleToArray(first,second,third,vertices,normal_lines,27,27);
 
 first.set(0.5f, -0.4f, 0.4f);
 second.set(0.5f, 0.4f, 0.4f);
 third.set(0.4f, 0.4f, 0.5f);
 AddTriangleToArray(first,second,third,vertices,normal_lines,36,36);

 first.set(-0.4f, 0.4f, 0.5f);
 second.set(0.4f, -0.4f, 0.5f);
 third.set(0.4f, 0.4f, 0.5f);
 AddTriangleToArray(first,second,third,vertices,normal_lines,45,45);
 
 m_VB_MentoriCube3D = makeFloatBuffer(vertices);
	 m_NL_MentoriCube3D = makeFloatBuffer(normal_lines);
	 }catch(Exception e){
		 e.printStackTrace();//printStackTrace
	 }
	}
	/**
	 * 三角形1つの頂点と面法線を配列の指定位置に書き込む
	 */
	private static void AddTriangleToArray(
			final Tvec first,final Tvec second,final Tvec third,
			float[] vertices,float[] normal_lines,
			int vi,int ni){
 // Writes the three corners in the given order at vi..vi+8.
 vertices[vi++]= first.x();
 vertices[vi++]= first.y();
 vertices[vi++]= first.z();
 
 vertices[vi++]= second.x();
 vertices[vi++]= second.y();
 vertices[vi++]= second.z();
 
 vertices[vi++]= third.x();
 vertices[vi++]=third.y();
 vertices[vi++]=third.z();
 
 Tvec
 gaiseki=new Tvec();
 // One normal per triangle, from Gaiseki3D over the three corners, normalised and copied to all
 // three vertices so that the triangle shades flat.
 gaiseki.Gaiseki3D(first, second, third);
 gaiseki.normalize();
 
 normal_lines[ni++]= gaiseki.x();
 normal_lines[ni++]= gaiseki.y();
 normal_lines[ni++]= gaiseki.z();
 	 
 normal_lines[ni++]=gaiseki.x();
 normal_lines[ni++]=gaiseki.y();
 normal_lines[ni++]=gaiseki.z();

 normal_lines[ni++]=gaiseki.x();
 normal_lines[ni++]=gaiseki.y();
 normal_lines[ni++]=gaiseki.z();
	}
	
	/**
	 * 2D用の+Z方向、-Z方向の法線バッファを作る
	 */
	private static void CreateNormalBuffer(){
		try{
		if(m_NormalBufferFor2D_plusZ!=null){
			throw new TgbrExeption(99,"すでに m_NormalBufferFor2D_plusZ が生成されています。");
		}
		if(m_NormalBufferFor2D_minusZ!=null){
			throw new TgbrExeption(99,"すでに m_NormalBufferFor2D_minusZ が生成されています。");
		}
		// 300 floats = NUM_NORMAL_For2D (100) normals of three floats each.
		float[] normal_lines =new float[300];
		int dataIndex=0;
		for(int i=0;i<NUM_NORMAL_For2D;i++){
			normal_lines[dataIndex++] = 0;
			normal_lines[dataIndex++] = 0;
			normal_lines[dataIndex++] = 1.0f;
		}
		
		m_NormalBufferFor2D_plusZ = makeFloatBuffer(normal_lines);
		
		// The -Z set is built the same way in a second array; the +Z buffer already holds its own
		// data, copied in by put inside makeFloatBuffer.
		normal_lines =new float[300];
		dataIndex=0;
		for(int i=0;i<NUM_NORMAL_For2D;i++){
			normal_lines[dataIndex++] = 0;
			normal_lines[dataIndex++] = 0;
			normal_lines[dataIndex++] = -1.0f;
		}
		
		m_NormalBufferFor2D_minusZ = makeFloatBuffer(normal_lines);
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}
	}

	/**
	 * 描画前処理
	 * @param VB バーテックスバッファ。nullなら設定しない
	 * @param NB 法線バッファ。nullなら設定しない
	 * @param gl
	 */
	private static void DrawSetting(final FloatBuffer VB,final FloatBuffer NB,
		 GL10 gl){
		//3f
		if(null!= VB){
		// Vertex array: 3 floats per vertex, tightly packed (stride 0).
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, VB);
		}
		//f
		if(null!= NB){
		// Neither array state is disabled here, so when NB is null, a normal array enabled by an
		// earlier call stays enabled with its earlier pointer.
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glNormalPointer(GL10.GL_FLOAT,  0, NB);
		}
	}
	
	/**
	 * Draws the circle of diameter 1 scaled by sizeX and sizeY, so these are its final diameters;
	 * the caller sets the position.
	 */
	private static void DrawCircle(GL10 gl,final float sizeX,final float sizeY,boolean rev_normal){
		//法線とバーテックスマップをステータスエリアに設定
		try{
		// rev_normal selects the -Z normal set so the disc is lit from the other side; the vertex
		// data is the same either way.
		final FloatBuffer
		 M_VB=m_VB_Circle,
		 M_NB=(!rev_normal)?
				 m_NormalBufferFor2D_plusZ:
				 m_NormalBufferFor2D_minusZ;
		if(null==M_VB)
			throw new TgbrExeption(99,"m_VB_Circle が生成されていません。");
		DrawSetting(M_VB,M_NB,gl);
		
		
		gl.glPushMatrix();
		
		gl.glScalef(sizeX, sizeY, 1.0f);
		// limit()/3 converts the float count into 22 vertices: the centre plus the rim.
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, m_VB_Circle.limit()/3);

		gl.glPopMatrix();
		
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}

	}
	
	/**
	 * 半円の描画 中心原点　半径0.5 基準
	 * @param gl
	 * @param sizeX
	 * @param sizeY
	 */
	private static void DrawHalfCircle(GL10 gl,final float sizeX,final float sizeY,boolean rev_normal){
		//法線とバーテックスマップをステータスエリアに設定
		try{
		// Same steps as DrawCircle, but with the 12-vertex half-disc running from (0, 0.5) round
		// to (0, -0.5).
		final FloatBuffer
		 M_VB=m_VB_HalfCircle,
		 M_NB=(!rev_normal)?
				 m_NormalBufferFor2D_plusZ:
				 m_NormalBufferFor2D_minusZ;
		if(null==M_VB)
			throw new TgbrExeption(99,"m_VB_HalfCircle が生成されていません。");
		DrawSetting(M_VB,M_NB,gl);
		
		
		gl.glPushMatrix();
		
		gl.glScalef(sizeX, sizeY, 1.0f);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, m_VB_HalfCircle.limit()/3);

		gl.glPopMatrix();
		
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}

	} 
	
	/**
	 * ドーナツ描画
	 * @param Offset 中心位置
	 * @param rev_normal 法線の反対
	 */
	public static void DrawDounutsCu(GL10 gl,final Tvec Offset,final boolean rev_normal){
		// Draws the ring at Offset without scaling; its size comes entirely from the TgbrLayerComp
		// radii used when the buffer was built.
		try{
		final FloatBuffer
		  M_VB=m_VB_DounutsCu,
		  M_NB=(!rev_normal)?
				 m_NormalBufferFor2D_plusZ:
				 m_NormalBufferFor2D_minusZ;
	
		if(null==M_VB)
			throw new TgbrExeption(99,"m_VB_DounutsCu が生成されていません。");
		
		// The ring has 44 vertices, under the 100 normals in each 2D normal buffer; this guard
		// throws only if the ring reaches 100 or more vertices.
		if((NUM_NORMAL_For2D)<=M_VB.limit()/3){
			throw new TgbrExeption(99,"法線数が不正");
		}

		//法線とバーテックスマップをステータスエリアに設定
		DrawSetting(m_VB_DounutsCu,M_NB,gl);
		
		gl.glPushMatrix();
		gl.glTranslatef(Offset.x(),Offset.y(),Offset.z());
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, m_VB_DounutsCu.limit()/3);
		gl.glPopMatrix();
		
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}
	}
	
	
	/**
	 * 球を描く
	 */
	public static void DrawSphere(GL10 gl,final Tvec pointA,
			 final float size_x,final float size_y,final float size_z){
		// size_x, size_y and size_z scale a sphere of diameter 1, so they are the diameters along
		// each axis, and pointA is the centre.
		try{
		//宣言部	
		final float 
		STRIP_ROTATE_deg=360/NUM_POINTS_Sphere;
		
		final FloatBuffer
		M_VB=m_VB_Sphere3D,
		M_NB=m_NL_Sphere3D;
				
		if(null==M_VB)
			throw new TgbrExeption(99,"m_VB_Sphere3D が生成されていません。");
		if(null==M_NB)
			throw new TgbrExeption(99,"m_NL_Sphere3D が生成されていません。");
		//法線とバーテックスマップをステータスエリアに設定
		DrawSetting(M_VB,M_NB,gl);
	
		gl.glPushMatrix();
	
		gl.glTranslatef(pointA.x(), pointA.y(), pointA.z());//位置
		gl.glScalef(size_x, size_y, size_z);//大きさ
	
		// 360/NUM_POINTS_Sphere is integer division and gives exactly 18. The turn happens before
		// each strip, so twenty strips cover the full 360 degrees.
		for(int i=0;i<NUM_POINTS_Sphere;i++){
			gl.glRotatef(STRIP_ROTATE_deg,0, 0, 1);//z軸方向に回す
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, m_VB_Sphere3D.limit()/3);
		}
		gl.glPopMatrix();
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}
	}
	
	/**
	 * カプセル描画　X軸伸び
	 */
	public static void DrawCapedCylinder_Xaxis(GL10 gl,final Tvec M_OFSET,final float size_x_rad_include,
			final float size_y,final float size_z,
			final boolean touch_top,final boolean touch_under){
		
		// The caps are whole spheres whose X extent is the smaller of the two cross-section sizes,
		// so the ends stay round even when size_y and size_z differ.
		final float cap_size=Math.min(size_y, size_z);

		try{
		final FloatBuffer
		M_VB=m_VB_Sphere3D,
		M_NB=m_NL_Sphere3D;
				
		if(null==M_VB)
			throw new TgbrExeption(99,"m_VB_Sphere3D が生成されていません。");
		if(null==M_NB)
			throw new TgbrExeption(99,"m_NL_Sphere3D が生成されていません。");
		
		
		//法線とバーテックスマップをステータスエリアに設定
		DrawSetting(M_VB,M_NB,gl);

	// Example: size_x_rad_include 10 and size_y = size_z = 2 give cap_size 2, a tube of length 8
	// centred on M_OFSET, and cap centres at x-4 and x+4. The caps then end at x-5 and x+5, for an
	// overall length of 10.
	final Tvec CAP_OFS_POS=new Tvec();
	
	if(touch_top){
		CAP_OFS_POS.set(
				M_OFSET.x()-(size_x_rad_include-cap_size)*0.5f, 
				M_OFSET.y(), 
				M_OFSET.z());
		gl.glPushMatrix();
		gl.glTranslatef(CAP_OFS_POS.x(), CAP_OFS_POS.y(), CAP_OFS_POS.z());//位置
	
		// After a 90-degree turn about X, the sphere's local Y lies along world Z and its local Z
		// along world -Y, which is why glScalef below takes size_z second and size_y third.
		gl.glRotatef(90, 1, 0, 0);//x軸方向に回す
		// Subtracting POLYGON_OFFSET (0.01) keeps the cap's cross-section just inside the tube
		// wall, so the two surfaces do not coincide where they overlap.
		gl.glScalef(cap_size ,size_z-POLYGON_OFFSET, size_y-POLYGON_OFFSET);//大きさ
		
		// The same 20 strips of 18 degrees as DrawSphere, drawn with the sphere buffers bound by
		// DrawSetting above.
		for(int i=0;i<NUM_POINTS_Sphere;i++){
			gl.glRotatef(360/NUM_POINTS_Sphere,0, 0, 1);//z軸方向に回す
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, m_VB_Sphere3D.limit()/3);
		}
		gl.glPopMatrix();
	}
	if(touch_under){
		CAP_OFS_POS.set(
				M_OFSET.x()+(size_x_rad_include-cap_size)*0.5f, 
				M_OFSET.y(), 
				M_OFSET.z());
		gl.glPushMatrix();
		gl.glTranslatef(CAP_OFS_POS.x(), CAP_OFS_POS.y(), CAP_OFS_POS.z());//位置
	
		gl.glRotatef(90, 1, 0, 0);//x軸方向に回す
		gl.glScalef(cap_size ,size_z-POLYGON_OFFSET, size_y-POLYGON_OFFSET);//大きさ
		
		for(int i=0;i<NUM_POINTS_Sphere;i++){
			gl.glRotatef(360/NUM_POINTS_Sphere,0, 0, 1);//z軸方向に回す
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, m_VB_Sphere3D.limit()/3);
		}
		gl.glPopMatrix();
	}
	// The tube is shortened by one cap_size so that the two half-caps sticking out bring the total
	// back to size_x_rad_include; it is shortened whether or not the caps are drawn, and
	// DrawCylinder_Xaxis binds its own buffers.
	DrawCylinder_Xaxis(gl, M_OFSET, size_x_rad_include-cap_size, size_y, size_z);
	
	}catch(Exception e){
		e.printStackTrace();//printStackTrace
	}
	}
	
	/**カプセル描画 Z軸伸び*/
	public static void DrawCapedCylinder_Zaxis(GL10 gl,final Tvec M_OFSET,
			final float size_x_rad_include,
			final float size_y_rad_include ,
			final float size_z,
			final boolean north,
			final boolean south){
		
		// cap_size, the smaller of the two cross-section sizes, becomes the Z diameter of each cap
		// sphere.
		final float cap_size=Math.min(size_x_rad_include, size_y_rad_include);
		
		final Tvec CAP_OFS_POS=new Tvec();
			// Same layout as the X version but along Z: cap centres at ±(size_z-cap_size)/2 from
			// M_OFSET, so size_z 10 with cap 2 puts them at ±4.
			if(north){
			CAP_OFS_POS.set(
							M_OFSET.x(), 
							M_OFSET.y(), 
							M_OFSET.z()+(size_z-cap_size)*0.5f);
				// This overload has no try block; DrawSphere and DrawCylinder_Zaxis catch and
				// print their own errors.
				DrawSphere(gl,CAP_OFS_POS,	size_x_rad_include-POLYGON_OFFSET,
									size_y_rad_include-POLYGON_OFFSET,
									cap_size);
			}
			if(south){
				CAP_OFS_POS.set(
								M_OFSET.x(), 
								M_OFSET.y(), 
								M_OFSET.z()-(size_z-cap_size)*0.5f);
					DrawSphere(gl,CAP_OFS_POS,				size_x_rad_include-POLYGON_OFFSET,
										size_y_rad_include-POLYGON_OFFSET,
										cap_size);
				}
			// 360 draws the full tube and 0 means no start rotation; the tube's length is
			// size_z-cap_size.
			DrawCylinder_Zaxis(gl, M_OFSET, 360, 0, 
					size_x_rad_include,
					size_y_rad_include,
					size_z-cap_size);
}
	
	/**
	 * Draws a Z-axis capsule from two end points: cap_size is added to their Z distance because
	 * the other overload subtracts it again. With POS halfway between the ends at z=0 and z=10 and
	 * a cap of 2, the length is 12 and the caps sit ±(12-2)/2 = ±5 from POS, which is on the end
	 * points.
	 */
	public static void DrawCapedCylinder_Zaxis(GL10 gl,
			final Tvec StartPoint, final Tvec EndPoint,
			final float size_x_rad_include,
			final float size_y_rad_include ,
			final boolean north,
			final boolean south){
		
		/*短い半径*/
		final float cap_size=Math.min(size_x_rad_include, size_y_rad_include);

		/*軸の長さ 端点間のZ距離に半径分を足す*/
		float axis_line_size=Math.abs(StartPoint.z()-EndPoint.z());
		axis_line_size+=cap_size;
		
		// X or Y differences between the two points do not tilt the capsule; it always runs along
		// Z from POS.
		final Tvec POS=new Tvec();

		{
		//軸の座標、端点と端点の中点
		POS.center(StartPoint, EndPoint);
		}

		DrawCapedCylinder_Zaxis(gl, POS, 
				size_x_rad_include, 
				size_y_rad_include, 
				axis_line_size, 
				north, south);//フタをするかどうか
	}	
	
	/**
	 * Moves to offset, draws the scaled circle, and restores the matrix, so the caller's transform
	 * is unchanged afterwards.
	 */
	public static void DrawCircle(GL10 gl,final Tvec offset,final float size_x,final float size_y,boolean rev_normal){
	 
		gl.glPushMatrix();
		gl.glTranslatef(offset.x(),offset.y(),offset.z());
		DrawCircle(gl,size_x,size_y,rev_normal);
		gl.glPopMatrix();
	}	
	
	/**
	 * 長方形の描画
	 * @param sX ScaleX
	 * @param sY ScaleY
	 */
	private static void DrawRect(GL10 gl,final float sX,final float sY,boolean rev_normal){

		//法線とバーテックスマップをステータスエリアに設定
		try{
		final FloatBuffer
		 M_VB=m_VB_Rect,
		 M_NB=(!rev_normal)?
				 m_NormalBufferFor2D_plusZ:
				 m_NormalBufferFor2D_minusZ;
		if(null==M_VB)
			throw new TgbrExeption(99,"m_VB_Rect が生成されていません。");
		DrawSetting(M_VB,M_NB,gl);
		
		
		gl.glPushMatrix();
		
		gl.glScalef(sX, sY, 1.0f);
		// 4 vertices as a strip: two triangles forming the unit square scaled to sX by sY.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, m_VB_Rect.limit()/3);

		gl.glPopMatrix();
		
		}catch(Exception e){
		e.printStackTrace();//printStackTrace
		}


	}
	/**
	 * 長方形の描画
	 * @param sX ScaleX
	 * @param sY ScaleY
	 */
	public static void DrawRect(GL10 gl,
			final Tvec offset,
			final float sX,final float sY,
			final boolean rev_normal){
		// Wraps the private DrawRect in a translate to offset inside its own push/pop.
		gl.glPushMatrix();
		gl.glTranslatef(offset.x(),offset.y(),offset.z());
		DrawRect(gl,sX,sY,rev_normal);
		gl.glPopMatrix();
	}
	
	/**
	 * 太い線分を描画
	 * 長方形を回転し指定の座標に移動して描画
	 */
	public static void DrawLine(GL10 gl,
			final float line_width,
			final Tvec A,final Tvec B,final float z,
			final boolean rev_normal){
		
		//法線とバーテックスマップをステータスエリアに設定
		try{
		final FloatBuffer
		 M_VB=m_VB_Rect,
		 M_NB=(!rev_normal)?
				 m_NormalBufferFor2D_plusZ:
				 m_NormalBufferFor2D_minusZ;
		if(null==M_VB)
			throw new TgbrExeption(99,"m_VB_Rect が生成されていません。");

		DrawSetting(M_VB,M_NB,gl);
		
		//ドローライン処理
		{
			final Tvec 
				O			=new Tvec(),
				H			=new Tvec(1.0f,0.0f,0.0f),//x軸方向の基準
				line	=new Tvec();//直線
			
			// line = B - A gives both the segment's direction and its length.
			line.minus(B, A);
			
			// deg comes from Tvec.GetAngle_Rad_2D between line and the +X unit vector; for a line
			// with negative y it becomes 360-deg, so an angle of 90 on a downward line becomes
			// 270.
			final float 
				len=(float)line.length(),
				deg =(float)Math.toDegrees(Tvec.GetAngle_Rad_2D(O, line, H)),
				rot_deg = (line.y() < 0.0f) ? 360.0f-deg : deg;
			
			gl.glPushMatrix();
			
			// The calls take effect on the rectangle in reverse order: shift by 0.5, scale to len
			// by line_width, rotate to the segment's angle, then move to A at height z.
			gl.glTranslatef(A.x(),A.y(),z);//位置
			gl.glRotatef(rot_deg, 0,0, 1);
	
			gl.glScalef(len, line_width, 1);
			// This shift comes before the scale, so half a unit moves the rectangle from -0.5..0.5
			// to 0..1, which the scale turns into 0..len starting at A. For example, A=(0,0) and
			// B=(3,4) give len 5 and a bar from A to B.
			gl.glTranslatef(0.5f,0,0);//長方形の左端を始点に合わせる
			
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, m_VB_Rect.limit()/3);
			
			gl.glPopMatrix();
		}
		}catch(Exception e){
			e.printStackTrace();//printStackTrace
		}
		
}	

	/**
	 * 3Dの太い線分を描画
	 * 円柱を回転し指定の座標に移動して描画
	 */
	public static void DrawLine3D(GL10 gl,
			final float line_width,
			final Tvec A,final Tvec B,final float z,
			final boolean touch_under){
		try{
		final Tvec 
		O		=new Tvec(),
		H		=new Tvec(1.0f,0.0f,0.0f),//x軸方向の基準
		line	=new Tvec();//線分
	
		// Same direction and angle setup as DrawLine, but the body is the X-axis cylinder, scaled
		// to line_width in both Y and Z so its cross-section is a circle of that diameter.
		line.minus(B, A);
		
		float 
			len=(float)line.length(),
			deg =(float)Math.toDegrees(Tvec.GetAngle_Rad_2D(O, line, H)),
			rot_deg = (line.y() < 0.0f) ? 360.0f-deg : deg;
		
		gl.glPushMatrix();
		
		gl.glTranslatef(A.x(),A.y(),z);//位置
		gl.glRotatef(rot_deg, 0, 0, 1);
		gl.glScalef(len, line_width,line_width);
		// As in DrawLine, the 0.5 shift before scaling makes the unit cylinder run from 0 to len
		// along the rotated X axis.
		gl.glTranslatef(0.5f,0,0);//円柱の端を始点に合わせる
		
		// All placement comes from the matrix set above, so the cylinder itself is drawn at the
		// origin with size 1.
		DrawCylinder_Xaxis(gl,new Tvec(),1,1,1);//線分の芯線
		
		gl.glPopMatrix();
		
		// The end spheres are drawn after the pop and placed directly at A and B; they use the
		// given z rather than the points' own Z values.
		if(touch_under){
		
		// Making the sphere 0.01 smaller than the line's diameter keeps its surface just inside
		// the cylinder wall.
		final float size=line_width-0.01f;
		final Tvec MYPosition=new Tvec();

		MYPosition.set(A.x(),A.y(), z);
		DrawSphere(gl, MYPosition, size, size, size);
	
		MYPosition.set(B.x(),B.y(), z);
		DrawSphere(gl, MYPosition, size, size, size);
		}
		
		}catch(Exception e){
			e.printStackTrace();//printStackTrace
		}
		
		
}
	
	/**
	 * 直径1,長さ1のX軸方向の円柱を描画
	 */
	public static void DrawCylinder_Xaxis(GL10 gl,
			
			final Tvec M_OFSET,
			final float size_x,
			final float size_y,
			final float size_z){
		
		// The checks cover every buffer this method binds, so a missing buffer prints a message
		// instead of reaching glDrawArrays.
		try{
		if(null==m_VB_Cylinder3D)
			throw new TgbrExeption(99,"m_VB_Cylinder3D が生成されていません。");
		if(null==m_NL_Cylinder3D)
			throw new TgbrExeption(99,"m_VB_Cylinder3D が生成されていません。");
		if(null==m_VB_Circle)
			throw new TgbrExeption(99,"m_VB_Circle が生成されていません。");
		if(null==m_NormalBufferFor2D_plusZ)
			throw new TgbrExeption(99,"m_NormalBufferFor2D_plusZ が生成されていません。");
		if(null==m_NormalBufferFor2D_minusZ)
			throw new TgbrExeption(99,"m_NormalBufferFor2D_minusZ が生成されていません。");
		
		
				gl.glPushMatrix();
				    
					gl.glTranslatef(M_OFSET.x(), M_OFSET.y(), M_OFSET.z());//位置
			        gl.glScalef(size_x,size_y,size_z);//大きさ
	
					// The 42 strip vertices draw the whole tube, size_x long and size_y by size_z
					// across.
					DrawSetting(m_VB_Cylinder3D,m_NL_Cylinder3D,gl);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, m_VB_Cylinder3D.limit()/3);
					
					gl.glPushMatrix();

					// Turning +90 about Y points the local +Z along world +X, so the 0.5 shift
					// places this disc on the +X end; the block below turns -90 to reach the -X
					// end.
					gl.glRotatef(+90,0,1, 0);
					gl.glTranslatef(0,0,0.5f);//回転後の端面へ
					// Both turns point the disc's +Z outward, so both ends take the +Z normal.
					DrawSetting(m_VB_Circle,m_NormalBufferFor2D_plusZ,gl);
					gl.glDrawArrays(GL10.GL_TRIANGLE_FAN,0,m_VB_Circle.limit()/3);
					gl.glPopMatrix();
					
					gl.glPushMatrix();
					gl.glRotatef(-90,0,1, 0);
					gl.glTranslatef(0,0,0.5f);//回転後の端面へ
					DrawSetting(m_VB_Circle,m_NormalBufferFor2D_plusZ,gl);
					gl.glDrawArrays(GL10.GL_TRIANGLE_FAN,0,m_VB_Circle.limit()/3);
			        gl.glPopMatrix();
			        
				gl.glPopMatrix();			
		}catch(Exception e){
			e.printStackTrace();//printStackTrace
		}
		
		
	}
	/**
	 * 半円柱を描画
	 * @param angle_deg 半円柱の回転角度[deg]
	 * @param touch_under 両端の半円を描くかどうか
	 */
	public static void DrawHalfCylinder_Zaxis(GL10 gl,
			
			final Tvec M_OFSET,
			final float angle_deg,
			final float size_x,
			final float size_y,
			final float size_z,
			boolean touch_under){
		
		try{
		if(null==m_VB_HalfCylinder3D)
			throw new TgbrExeption(99,"m_VB_HalfCylinder3D が生成されていません。");
		if(null==m_NL_HalfCylinder3D)
			throw new TgbrExeption(99,"m_VB_HalfCylinder3D が生成されていません。");
		if(null==m_VB_HalfCircle)
			throw new TgbrExeption(99,"m_VB_HalfCircle が生成されていません。");
		if(null==m_NormalBufferFor2D_plusZ)
			throw new TgbrExeption(99,"m_NormalBufferFor2D_plusZ が生成されていません。");
		if(null==m_NormalBufferFor2D_minusZ)
			throw new TgbrExeption(99,"m_NormalBufferFor2D_minusZ が生成されていません。");
		
		//法線とバーテックスマップをステータスエリアに設定
		DrawSetting(m_VB_HalfCylinder3D,m_NL_HalfCylinder3D,gl);		
		
				// The turn about X and then the turn about Y map the half-shell's axis (local X)
				// onto world Z, its local Y onto world X and its local Z onto world -Y; hence
				// glScalef(size_z, size_x, size_y).
				gl.glPushMatrix();
				    
					gl.glTranslatef(M_OFSET.x(), M_OFSET.y(), M_OFSET.z());//位置
					gl.glRotatef(90, 0,1, 0);
					gl.glRotatef(90, 1,0, 0);
					
			        gl.glScalef(size_z,size_x,size_y);//大きさ
			        
			        // angle_deg turns the shell about its own axis before scaling, which chooses
			        // the half of the circle that it covers.
			        gl.glRotatef(angle_deg, 1, 0, 0);
			        
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, m_VB_HalfCylinder3D.limit()/3);
					
	        gl.glPopMatrix();
	        
			// The end caps use their own transform: a -90-degree turn about Z maps local X to
			// world -Y and local Y to world X, hence glScalef(size_y, size_x, size_z).
			if(touch_under){
				gl.glPushMatrix();
				    
				gl.glTranslatef(M_OFSET.x(), M_OFSET.y(), M_OFSET.z());//位置
				gl.glRotatef(-90, 0,0, 1);
				    
			     gl.glScalef(size_y,size_x,size_z);//大きさ
			        
					DrawSetting(m_VB_HalfCircle,m_NormalBufferFor2D_plusZ,gl);

					gl.glPushMatrix();

					// The half-discs sit at z = ±0.5 in the scaled frame, on the tube's two ends;
					// the one at +0.5 gets the +Z normal and the one at -0.5 the -Z normal, so
					// each faces away from the tube.
					gl.glTranslatef(0,0,0.5f);
					gl.glDrawArrays(GL10.GL_TRIANGLE_FAN,0,m_VB_HalfCircle.limit()/3);
					gl.glPopMatrix();
					
					DrawSetting(m_VB_HalfCircle,m_NormalBufferFor2D_minusZ,gl);
					gl.glPushMatrix();
					gl.glTranslatef(0,0,-0.5f);
					gl.glDrawArrays(GL10.GL_TRIANGLE_FAN,0,m_VB_HalfCircle.limit()/3);
			        gl.glPopMatrix();      
					
					gl.glPopMatrix();
			}
		}catch(Exception e){
			e.printStackTrace();//printStackTrace
		}
		
		
	}
	
	/**
	 * Z軸方向の円柱を描画
	 * @param angle_deg 0-360 面の描画領域[deg]
	 * @param rotate_deg 描画開始位置の回転[deg]
	 */
	public static void DrawCylinder_Zaxis(GL10 gl,final Tvec POS_offset,
			final int angle_deg,final int rotate_deg,
			final float size_x,final float size_y,final float size_z){
		
		try{
		//準備計算
		if(angle_deg<=0||360<angle_deg)
			throw new TgbrExeption(99,"角度degが不正");
		if(null==m_VB_Cylinder3D)
			throw new TgbrExeption(99,"m_VB_Cylinder3D が生成されていません。");
		if(null==m_NL_Cylinder3D)
			throw new TgbrExeption(99,"m_VB_Cylinder3D が生成されていません。");
		if(null==m_VB_Circle)
			throw new TgbrExeption(99,"m_VB_Circle が生成されていません。");
		if(null==m_NormalBufferFor2D_plusZ)
			throw new TgbrExeption(99,"m_NormalBufferFor2D_plusZ が生成されていません。");
		if(null==m_NormalBufferFor2D_minusZ)
			throw new TgbrExeption(99,"m_NormalBufferFor2D_minusZ が生成されていません。");
		
				gl.glPushMatrix();
					gl.glTranslatef(POS_offset.x(), POS_offset.y(), POS_offset.z());
					// The 90-degree turn about Y lays the tube's local X axis along world -Z and
					// its local Z along world X, so the scale takes size_z first and size_x last;
					// rotate_deg spins the tube about its own axis to set where a partial wall
					// starts.
					gl.glRotatef(90, 0,1, 0);
					gl.glRotatef(rotate_deg, 1,0, 0);

			        gl.glScalef(size_z,size_y ,size_x);//大きさ
	
					int pointNum=m_VB_Cylinder3D.limit()/3;
				    
					// The full tube has 42 vertices. angle_deg 180 gives 42*0.5 = 21, raised to an
					// even 22, which is 11 pairs or 10 steps of 18 degrees; angle_deg 90 gives
					// 10.5, truncated to 10, which is only 4 steps or 72 degrees.
					if(angle_deg<360){
						pointNum=(int)(pointNum*(angle_deg/360.0f));
						// A strip needs whole pairs to end on a complete quad, so an odd count is
						// raised to the next even number.
						if((pointNum%2)!=0)
							pointNum++;//奇数ならfix
						// Keeps the count within the 42 vertices that the buffer holds.
						if(m_VB_Cylinder3D.limit()/3 < pointNum)
							pointNum=m_VB_Cylinder3D.limit()/3;
					}

					DrawSetting(m_VB_Cylinder3D,m_NL_Cylinder3D,gl);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, pointNum);
			        
				gl.glPopMatrix();
				
			    /**
			     * 側面は2点1組なので、端面の扇はその半分+中心点
			     */
			    final int drawArrayCount=pointNum/2+1;
			    
		    	// pointNum/2+1 is the centre plus one rim point per side pair, since both buffers
		    	// step by 18 degrees: 42 gives 22 (the whole circle buffer) and 22 gives 12 (half
		    	// a disc). limit() counts floats, 66 here, and drawArrayCount is at most 22, so
		    	// this check does not throw with the buffers built in this class.
		    	if(m_VB_Circle.limit()<drawArrayCount)
		    		throw new TgbrExeption(99,"円の描画角度の計算結果が異常です。");

				gl.glPushMatrix();

				gl.glTranslatef(POS_offset.x(), POS_offset.y(), POS_offset.z());
				gl.glScalef(size_x,size_y ,size_z);//大きさ
			    
				// The half turn about Y swaps the ends, so the disc drawn at local +0.5 with the
				// +Z normal lands at the world -Z end, with its normal turned to face -Z, away
				// from the tube; the other disc likewise ends up facing +Z.
				gl.glRotatef(180, 0,1, 0);//y
				// rotate_deg turns the end fans about the tube axis, as it turns the wall above.
				gl.glRotatef(rotate_deg,0,0, 1);//z


				gl.glPushMatrix();
				
					gl.glTranslatef(0,0, +0.5f);
					DrawSetting(m_VB_Circle, m_NormalBufferFor2D_plusZ,gl);
					gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, drawArrayCount);
				gl.glPopMatrix();	
				
				gl.glPushMatrix();
					gl.glTranslatef(0, 0, -0.5f);
					DrawSetting(m_VB_Circle,m_NormalBufferFor2D_minusZ,gl);
					gl.glDrawArrays(GL10.GL_TRIANGLE_FAN,0, drawArrayCount);
				gl.glPopMatrix();
				gl.glPopMatrix();
		}catch(Exception e){
			e.printStackTrace();//printStackTrace
		}
	}//DrawCylinderMain
	
	public static void DrawCube3D(GL10 gl,
			final Tvec CENTER,
			final float M_SIZE_X,final float M_SIZE_Y,final float M_SIZE_Z){
		try{
		final FloatBuffer
		CUC_VB=m_VB_Cube3D,
		CUC_NB=m_NL_Cube3D;
		
		if(null==CUC_VB)
			throw new TgbrExeption(99,"m_VB_Cube3D が生成されていません。");
		if(null==CUC_NB)
			throw new TgbrExeption(99,"m_NL_Cube3D が生成されていません。");
		
		//法線とバーテックスマップをステータスエリアに設定
		DrawSetting(CUC_VB,CUC_NB,gl);
		
		gl.glPushMatrix();
		                                  
		gl.glTranslatef(CENTER.x(), CENTER.y(), CENTER.z());//位置
		
		gl.glScalef(M_SIZE_X, M_SIZE_Y, M_SIZE_Z);//大きさ
		// 36 vertices as separate triangles; the unit cube has edge 1, so M_SIZE_X, M_SIZE_Y and
		// M_SIZE_Z are the final edge lengths around CENTER.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, m_VB_Cube3D.limit()/3);

		gl.glPopMatrix();
		}catch(Exception e){
			e.printStackTrace();//printStackTrace
		}
	} 
	
	/**
	 * Draws the six-triangle piece eight times inside one translate and scale: four quarter turns
	 * about Y for the top half, then the same four after a half turn about X for the bottom half.
	 */
	public static void DrawMentoriCube3D(GL10 gl,
			final Tvec CENTER,
			final float M_SIZE_X,final float M_SIZE_Y,final float M_SIZE_Z){
		try{
		final FloatBuffer
		CUC_VB=m_VB_MentoriCube3D,
		CUC_NB=m_NL_MentoriCube3D;
		
		if(null==CUC_VB)
			throw new TgbrExeption(99,"m_VB_MentoriCube3D が生成されていません。");
		if(null==CUC_NB)
			throw new TgbrExeption(99,"m_VB_MentoriCube3D が生成されていません。");
		
		//法線とバーテックスマップをステータスエリアに設定
		DrawSetting(CUC_VB,CUC_NB,gl);
		
		gl.glPushMatrix();
		                                  
			gl.glTranslatef(CENTER.x(), CENTER.y(), CENTER.z());//位置

			gl.glScalef(M_SIZE_X, M_SIZE_Y, M_SIZE_Z);//大きさ

			//上半分 y軸回りに4回
			gl.glPushMatrix();

			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, m_VB_MentoriCube3D.limit()/3);
			gl.glRotatef(90.0f, 0,1, 0);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, m_VB_MentoriCube3D.limit()/3);
			gl.glRotatef(90.0f, 0,1, 0);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, m_VB_MentoriCube3D.limit()/3);
			gl.glRotatef(90.0f, 0,1, 0);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, m_VB_MentoriCube3D.limit()/3);
			
			gl.glPopMatrix();
			
			//下半分 x軸回りに反転してから4回
			gl.glPushMatrix();
			
			// A half turn about X maps (x, y, z) to (x, -y, -z), which moves the +Y piece to the
			// bottom.
			gl.glRotatef(180.0f, 1, 0, 0);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, m_VB_MentoriCube3D.limit()/3);
			gl.glRotatef(90.0f, 0,1, 0);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, m_VB_MentoriCube3D.limit()/3);
			gl.glRotatef(90.0f, 0,1, 0);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, m_VB_MentoriCube3D.limit()/3);
			gl.glRotatef(90.0f, 0,1, 0);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, m_VB_MentoriCube3D.limit()/3);
			
			gl.glPopMatrix();
		gl.glPopMatrix();
		}catch(Exception e){
			e.printStackTrace();//printStackTrace
			}
	} 
	
	/**
	 * Moves to offset and draws the sector inside its own push/pop.
	 */
	public static void DrawOugi(GL10 gl,final Tvec offset,
			final float rad,
			final float start_deg,final float end_deg,
			boolean time,boolean rev_normal){
		
		gl.glPushMatrix();
		gl.glTranslatef(offset.x(), offset.y(), offset.z());
		DrawOugi(gl,rad,start_deg,end_deg,time,rev_normal);
		gl.glPopMatrix();
		
	}
	/**
	 * 扇型(奥義)描画 OUGI_MIN_KAKUDO_deg刻みで三角形を回して描く
	 * @param rad 大きさ
	 * @param start_deg　0-360度
	 * @param end_deg 0-360度
	 * @param time 順回り、逆回り
	 * @param rev_normal 法線の反対
	 */
	private static void DrawOugi(
			GL10 gl,
			final float rad,
			final float start_deg,final float end_deg,
			boolean time,
			boolean rev_normal){
		try{
			final FloatBuffer
			 M_VB=m_VB_Ougi,
			 M_NB=(!rev_normal)?
					 m_NormalBufferFor2D_plusZ:
					 m_NormalBufferFor2D_minusZ;
			if(null==M_VB)
				throw new TgbrExeption(99,"m_VB_Ougi が生成されていません。");
			// Both angles must lie in 0..360 and differ by at least OUGI_MIN_KAKUDO_deg (10
			// degrees); 355 and 5 differ by 350 on this measure, so they pass.
			if(start_deg<0||360<start_deg||
					end_deg<0||360<end_deg){
				throw new TgbrExeption(99,"引数の角度が範囲外 start,end="+start_deg+","+end_deg);
			}if(Math.abs(end_deg-start_deg)<OUGI_MIN_KAKUDO_deg){
				throw new TgbrExeption(99,"細い扇は描画できません(OUGI_MIN_KAKUDO_deg)"+start_deg+","+end_deg);
			}
			
			//法線とバーテックスマップをステータスエリアに設定
			DrawSetting(M_VB,M_NB,gl);
			
			{
				float rev_deg;
				float last_deg;
				// Turns the request into a sweep from rev_deg up to last_deg, adding 360 when the
				// end is numerically below the start. For example, time true with start 300 and
				// end 30 gives 300..390.
				if(time){//順回り
					if( start_deg < end_deg){
						rev_deg=start_deg;
						last_deg=end_deg;
					}
					else{
						rev_deg=start_deg;
						last_deg=end_deg+360.f;
					}
				}
				else{//逆回り
					// A backward sweep swaps the roles and runs from end_deg to start_deg, adding
					// 360 when needed, so time false with start 30 and end 300 also gives
					// 300..390.
					last_deg=(start_deg < end_deg)?360.0f+start_deg:start_deg;
					rev_deg=end_deg;
				}
				
				// Reached, for example, with start 360, end 0 and time true: last_deg becomes
				// 0+360 = 360, equal to rev_deg.
				if(rev_deg >= last_deg){
					
					throw new TgbrExeption(99,
							"rev_deg >= last_deg, values="
							+start_deg+","+end_deg);
				}
				
				
				gl.glPushMatrix();
				// The triangle's radius is 0.5, so the drawn radius is 0.5*rad; rad 4 gives a
				// sector of radius 2.
				gl.glScalef(rad, rad , 1.0f);
				gl.glRotatef(-rev_deg, 0, 0, 1);//回転 時計周り(0-360deg)

				// stage truncates, so a 95-degree sweep gives 9 triangles covering 90 degrees, and
				// any remainder under 10 degrees is not drawn.
				int stage=(int)Math.abs(
						(last_deg-rev_deg)
						/OUGI_MIN_KAKUDO_deg);

				for(int i=0;i<stage;i++){
					// After each triangle is drawn, the frame turns by -10 degrees so that the
					// next copy starts where this one ended.
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, m_VB_Ougi.limit()/3);
					gl.glRotatef(-(OUGI_MIN_KAKUDO_deg), 0, 0, 1);//回転 時計周り(0-360deg)
				}
				gl.glPopMatrix();
			}
		}catch(Exception e){
			e.printStackTrace();//printStackTrace
		}
	}
	
	/**
	 * 点群描画
	 * @param gl
	 * @param slicing 点の間隔
	 * @param z 描画する面のZ座標
	 * @param ptSize 点の大きさ
	 */
	public static void DrawPointGrid(GL10 gl,
			float slicing,
			float z,
			float ptSize){
		try{
			final FloatBuffer
			 M_VB=m_VB_PointGrid,
			 M_NB=null;
			if(null==M_VB)
				throw new TgbrExeption(99,"m_VB_PointGrid が生成されていません。");
			
			DrawSetting(M_VB,M_NB,gl);
			gl.glPushMatrix();
			
			// The grid is scaled only in X and Y, so points land at multiples of slicing from 0 to
			// 99*slicing; slicing 0.5 gives a grid 49.5 wide.
			gl.glTranslatef(0.0f,0.0f,z);
			gl.glScalef(slicing, slicing , 1.0f);
			// glPointSize sets GL state that this method does not restore, so it stays in effect
			// for later point draws.
			gl.glPointSize(ptSize);
			gl.glDrawArrays(GL10.GL_POINTS, 0, m_VB_PointGrid.limit()/3);

			gl.glPopMatrix();
		}catch(Exception e){
			e.printStackTrace();//printStackTrace
		}
		
	}


	/**
	 * byte配列からjava.nio.ByteBuffer型のバッファを生成して返す。
	 * <p>
	 * byte型はGL関数の配列引数で使うことがないので、現状では使用していない。
	 * </p>
	 *
	 * @param array 元データ
	 * @return バッファ化したデータ
	 */
	@SuppressWarnings("unused")
	private static ByteBuffer makeByteBuffer(byte[] array) {
		// Byte variant of makeFloatBuffer, following the same direct, native-order and
		// reset-position steps.
		ByteBuffer buffer = ByteBuffer.allocateDirect(array.length * SIZEOF_BYTE);
		buffer.order(ByteOrder.nativeOrder());
		buffer.put(array);
		((Buffer) buffer).position(0);
		return buffer;
	}

	/**
	 * short配列からjava.nio.ShortBuffer型のバッファを生成して返す。
	 * <p>
	 * short型は GL_SHORT 値として GL関数の配列引数で使われる。
	 * </p>
	 *
	 * @param array 元データ
	 * @return バッファ化したデータ
	 */
	private static ShortBuffer makeShortBuffer(short[] array) {
		// Short variant of makeFloatBuffer, following the same steps through an asShortBuffer
		// view.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(array.length * SIZEOF_SHORT);
		byteBuffer.order(ByteOrder.nativeOrder());
		ShortBuffer buffer = byteBuffer.asShortBuffer();
		buffer.put(array);
		((Buffer) buffer).position(0);
		return buffer;
	}

	/**
	 * float配列からjava.nio.FloatBuffer型のバッファを生成して返す。
	 * <p>
	 * float型は GL_FLOAT
	 * 値として、頂点などの情報をまとめて配列パラメータとして使う場合に使われる。
	 * </p>
	 *
	 * @param array 元データ
	 * @return バッファ化したデータ
	 */
	private static FloatBuffer makeFloatBuffer(float[] array) {
		// A direct buffer holds the data outside the Java heap, where GL can read it, and
		// nativeOrder makes the byte layout match the platform's own floats.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(array.length * SIZEOF_FLOAT);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = byteBuffer.asFloatBuffer();
		// put copies the whole array and leaves the position at the end, so the position is then
		// reset to 0 through the Buffer type for GL to read from the first float. limit() stays at
		// array.length, and the Draw methods divide it by 3.
		buffer.put(array);
		((Buffer) buffer).position(0);
		return buffer;
	}
}
