/*
 * Holds the editor's layer list, camera and display flags, sets fixed OpenGL ES 1.x state when the
 * surface is created, and turns touch drags into camera moves. Touch handling runs as
 * beginTracking, then any number of doTracking calls, then endTracking. beginTracking stores the
 * mode and start points, doTracking compares each new first-pointer position with the stored last
 * one, and endTracking returns the mode to TM_NONE. CameraFit builds a bounding box from all
 * layers or from one layer and hands it to the camera. SetGl_Lighting and OnOff_Gl_Lighting keep
 * the m_Lighting flag in step with the GL lighting switches.
 */
package melritra.oji.UPB_Editor;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ToglRenderer implements GLSurfaceView.Renderer {

  enum ETrackingMode { TM_NONE, TM_ROTATE, TM_ZOOM, TM_ZOOM_PAN, TM_1POINT };

	protected ArrayList<TgbrLayerComp> m_LayerList;

	//選択したレイヤー
	protected int m_NumSelectedLayer;

  private final Tcolor	  COL_BK = new Tcolor(50, 50, 50, 255);

  private ToglCamera	m_Camera;

	protected boolean m_Lighting;

	private boolean m_ShowWire;
  private boolean m_ShowBuhin;

  protected ETrackingMode	m_eTrackingMode;
	/**
	 * Start points of the current gesture, one per pointer; m_Last0..2 hold the positions seen at
	 * the previous touch event and are what doTracking measures movement against.
	 */
	protected Tvec	m_Click0;
	protected Tvec	m_Click1;
	protected Tvec	m_Click2;
	protected Tvec	m_Last0;
	protected Tvec	m_Last1;
	protected Tvec	m_Last2;


  /**
   * Copies the renderer's camera into the caller's object, so the caller gets its own copy and not
   * a shared reference; lSpec is not read.
   */
  protected void GetCamera(ToglCamera cam, String lSpec) {
		cam.Copy( m_Camera);
  }
	
	public boolean GetLighting() {return m_Lighting;}
	public void SetLighting(boolean lighting) {this.m_Lighting=lighting;}
	public boolean GetShowWire() {return m_ShowWire;}
	public void SetShowWire(boolean showWire) {this.m_ShowWire=showWire;}
	public boolean GetShowBuhin() {return m_ShowBuhin;}
	public void SetShowBuhin(boolean showBuhin) {this.m_ShowBuhin=showBuhin;}


	public ToglRenderer() {
		m_LayerList = new ArrayList<TgbrLayerComp>();    //リストを生成
    m_NumSelectedLayer = 0;
    
    m_Camera = new ToglCamera();

		m_Lighting=true;
		m_ShowWire=true;
    m_ShowBuhin=true;

    m_eTrackingMode = ETrackingMode.TM_NONE;
		m_Click0 = new Tvec();
		m_Click1 = new Tvec();
		m_Click2 = new Tvec();
		m_Last0 = new Tvec();
		m_Last1 = new Tvec();
		m_Last2 = new Tvec();

    // Runs after m_LayerList and m_Camera are created, since Init_Renderer clears the one and
    // calls Init on the other.
    Init_Renderer();    
  }

	
	//レイヤーとカメラを一新する
	protected void Init_Renderer() {
		//レイヤーを全部削除する
		if (m_LayerList != null) m_LayerList.clear();
    m_Camera.Init();
  }

	 //GLの初期状態を設定する
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				gl.glClearColor(
					COL_BK.getR_Float(),
					COL_BK.getG_Float(),
					COL_BK.getB_Float(),
					COL_BK.getA_Float());

				// With a clear depth of 1.0 and GL_LEQUAL, any fragment at or nearer than the far
				// plane passes on an empty buffer, and a later fragment at exactly the same depth
				// still overwrites.
				gl.glClearDepthf(1.0f);					//0は近くて、1は、かなたをあらわす
				gl.glEnable(GL10.GL_DEPTH_TEST);   //深度テスト
				gl.glDepthFunc(GL10.GL_LEQUAL);    //以下であれば書き込みを行う（同値もOK・上限端もOK・排他ならば使い道はない）
				gl.glDepthMask(true);			//DEPTHバッファへの書き込み許可


    gl.glDisable(GL10.GL_CULL_FACE);

///////////////////////////////

				//法線の正規化
				gl.glEnable(GL10.GL_NORMALIZE);

        //Ｚファイティングに対して有効
        gl.glEnable(GL10.GL_POLYGON_OFFSET_FILL);
        // Pushes filled polygons slightly back in depth so lines drawn at the same depth pass the
        // LEQUAL test and stay visible on top of the faces.
        gl.glPolygonOffset(1.0f, 1.0f);

        //ライティング
        gl.glDisable( GL10.GL_LIGHTING);
        // Lighting starts off here even though m_Lighting starts true; the GL switches only follow
        // the flag once OnOff_Gl_Lighting is called.
        gl.glDisable( GL10.GL_COLOR_MATERIAL);

///////////////////////////////

        //ブレンド
				gl.glEnable( GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        //アンチエイリアスは使わない
        gl.glDisable( GL10.GL_POINT_SMOOTH);
        gl.glDisable( GL10.GL_LINE_SMOOTH);

        //スムースシェーディング
        gl.glShadeModel(GL10.GL_SMOOTH);
  }


  public void onSurfaceChanged(GL10 gl, int width, int height) {
    m_Camera.ViewPort( gl, width, height);

  }

  public void	onDrawFrame(GL10 gl) {
  }


  public ToglCamera.VIEW_MODE GetViewMode() {return m_Camera.GetViewMode();}
  public void SetViewMode() {m_Camera.SetViewMode();}
  public void SetViewMode(ToglCamera.VIEW_MODE viewMode) {m_Camera.SetViewMode( viewMode);}

  /** 全レイヤーが収まるようにカメラを合わせる*/
  public void CameraFit() {
    Tvec min = new Tvec();
    Tvec max = new Tvec();

  	GetBoundingBox_Zettai(min, max);

    m_Camera.CameraFit( min, max);
  }

	/** 指定レイヤーが余白付きで収まるようにカメラを合わせる*/
	public void CameraFit(TgbrLayer layer) {
    Tvec min = new Tvec();
    Tvec max = new Tvec();
  	layer.GetBoundingBox_Zettai(min, max);

		// Margin of 5 in x and y and none in z. decrese is applied to min and add to max, so the
		// fitted box is padded beyond the layer's own box.
		Tvec marg = new Tvec(5.0f, 5.0f, 0.0f);

    min.decrese(marg);
    max.add(marg);

    m_Camera.CameraFit( min, max);
  }

	  
	public ETrackingMode getTrackingMode() { return m_eTrackingMode;}
    
  /** 押したとき */
  public void beginTracking(MainActivity.GamenNow gn, Tvec click0, Tvec click1, Tvec click2, ETrackingMode eTrackingMode) {
      // Click and Last are both set to the press points, so the first doTracking delta is measured
      // from where the finger went down.
      m_eTrackingMode = eTrackingMode;
	  m_Click0.set( click0);
	  m_Click1.set( click1);
	  m_Click2.set( click2);
      
	  m_Last0.set( click0);
	  m_Last1.set( click1);
	  m_Last2.set( click2);
  }

  /** 離したとき */
  public void endTracking(MainActivity.GamenNow gn, Tvec click0, Tvec click1, Tvec click2, ETrackingMode eTrackingMode) {
	  // Only the mode is reset; the stored points stay until the next beginTracking or doTracking
	  // overwrites them.
	  m_eTrackingMode = ETrackingMode.TM_NONE;
  }
  
  /** (移動　回転など)　　移動中に呼び出される */
  public void doTracking(MainActivity.GamenNow gn, Tvec curr0, Tvec curr1, Tvec curr2) {
      if (m_eTrackingMode != ETrackingMode.TM_NONE) {
          //何かが選択されている（変更可能状態なら）

          float dx = curr0.x() - m_Last0.x();
          float dy = curr0.y() - m_Last0.y();

          // A move event with no change in the first pointer makes no camera call.
          if (0.0f != dx  ||  0.0f != dy) {

						switch (m_eTrackingMode) {
							case TM_NONE:
							case TM_ROTATE:
								m_Camera.MovePerspectiveAngle( dx, dy);
							break;
							case TM_1POINT:
								m_Camera.MoveCenter( dx, dy);
								break;
							case TM_ZOOM_PAN:
								// Pinch and two-finger pan use both pointers' current and previous
								// positions, not just dx and dy.
								m_Camera.ZoomPan( curr0, curr1, m_Last0, m_Last1);
								break;
							default:
								Log.d("XXXX", "ToglRenderer.doTracking error");
								break;
						}
          }
      }
    
	  // Last points are updated on every call, even with no active mode or zero movement, so the
	  // next delta always starts from the latest event.
	  m_Last0.set(curr0);
	  m_Last1.set(curr1);
	  m_Last2.set(curr2);
  }




	public int GetLayerCount(String ClassName) {
    int count = 0;
		for (int i=0;  i<m_LayerList.size();  i++) {
			if (m_LayerList.get(i).ClassNameIs( ClassName)) {
        count++;
			}
		}
    
    return count;
	}

  public int GetLayerCount() {
    return m_LayerList.size();
  }

	//全レイヤーのなかで一番外っ側の枠を返す
	protected void GetBoundingBox_Zettai(Tvec min, Tvec max) {
		Log.d("XXXX", "ToglRenderer.GetBoundingBox_Zettai");

		Tvec mn = new Tvec();
		Tvec mx = new Tvec();
		
		int f = 0;
		for (int i=0;  i<m_LayerList.size();  i++) {
			if (m_LayerList.get(i).HasBBox()) {
				// mn and mx are reused for each layer; the first layer that has a box seeds min
				// and max through the f flag.
				m_LayerList.get(i).GetBoundingBox_Zettai( mn, mx);
                if (f == 0) {
					min.set( mn);
					max.set( mx);
					f = 1;
                }
				// Only indices 0 and 1 (x and y) are merged. Boxes (0,0)-(10,5) and (-2,3)-(4,8)
				// give min (-2,0) and max (10,8). If no layer has a box, min and max are left as
				// the caller passed them.
				for (int j=0;  j<2;  j++) {
					if (min.p[j] > mn.p[j]) min.p[j] = mn.p[j];
					if (max.p[j] < mx.p[j]) max.p[j] = mx.p[j];
				}
			}
		}
	}



	public void ShowLog() {
    for (int j=0; j<m_LayerList.size(); j++) m_LayerList.get(j).ShowLog("xxxx");
	}


  protected void SetGl_Lighting(GL10 gl, ToglCamera cam) {
		OnOff_Gl_Lighting(gl, true);

		// The fourth value 0 makes LIGHT0 a directional light coming from this vector, not a point
		// light at this position.
		float lightPos[] = { +10.0f, +10.0f, +20.0f, 0.0f };

        ToglCamera.VIEW_MODE viewMode = cam.GetViewMode();
        switch (viewMode) {
            case HEIMEN_BACK:
                // Viewing from the back flips the light to (-10,-10,-20), so it still falls on the
                // faces seen from that side.
                for (int i=0;  i<3;  i++) lightPos[i] *= -1.0f;
                break;
            case PERSPECTIVE:
                //その位置からみて
                Tvec eye = cam.Get3DCamerasEyeVec();
                // In perspective view the light direction follows the camera's eye vector, so lit
                // faces are the ones facing the viewer.
                lightPos[0] = eye.x();
                lightPos[1] = eye.y();
                lightPos[2] = eye.z();
                break;
            default:
                break;
        }

		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPos, 0);

		//環境光線　拡散光線　かぶり光線
		float ambientLight[] = { 1.0f, 1.0f, 1.0f, 1.0f };
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambientLight, 0);
		float diffuseLight[] = { 1.0f, 1.0f, 1.0f, 1.0f };
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuseLight, 0);
		float specularLight[] = { 1.0f, 1.0f, 1.0f, 1.0f };
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, specularLight, 0);
  }

	protected void OnOff_Gl_Lighting(GL10 gl, boolean fOn) {
		if (fOn) {
			m_Lighting = true;

			gl.glEnable( GL10.GL_LIGHTING);
			gl.glEnable( GL10.GL_LIGHT0);
      gl.glEnable( GL10.GL_NORMALIZE);
		}
		else {
			m_Lighting = false;

			// GL_LIGHT0 stays enabled when lighting is switched off, so turning lighting back on
			// restores the same light. GL_NORMALIZE is switched off here even though
			// onSurfaceCreated turns it on.
			gl.glDisable( GL10.GL_LIGHTING);
      gl.glDisable( GL10.GL_NORMALIZE);
		}
	}

}
