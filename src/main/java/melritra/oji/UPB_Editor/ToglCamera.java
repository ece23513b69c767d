/*
 * Keeps the editor's view camera: a center and width in world units for the two orthographic
 * modes, plus a vertical angle, a horizontal angle and a field of view for the perspective mode,
 * which orbits the same center at distance 100. ViewPort stores the screen size in pixels.
 * CameraSetting then loads the projection matrix, and Set3DCameraInModelView adds the perspective
 * look-at. MoveCenter, Zoom, ZoomPan, MovePerspectiveAngle and CameraFit turn pixel deltas into
 * world units through m_ViewLenPerPix. Each of them that changes state ends in CameraCheckRange,
 * which clamps the state and rebuilds the visible rectangle m_ViewLT to m_ViewRB used by
 * InCameraView and GetOpenGLPositionFromMousePos.
 */
package melritra.oji.UPB_Editor;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

// カメラ係
public class ToglCamera {
    /**
     * Reset value of m_CamWidth; CameraCheckRange also falls back to it when the width is within
     * 0.0001 of zero.
     */
    public static final float CAMERA_WIDTH_INI = 20.f; // カメラ幅初期値
    public static final float CAMERA_CENTER_X_INI = 40.f; // カメラ中心座標初期値
    public static final float CAMERA_CENTER_Y_INI = -40.f; // カメラ中心座標初期値
    /**
     * CameraCheckRange clamps both x and y of the center to plus or minus this value.
     */
    public static final float CAMERA_CENTER_XY_MAX = 1000.f; // カメラ中心座標最大値
    public static final float CAMERA_WIDTH_MAX = 1000.1F; // カメラ幅最大値
    public static final float CAMERA_WIDTH_MIN = 0.1F; // カメラ幅最小値
    /**
     * Half-depth of the orthographic view volumes, which span z from -50 to 50;
     * GetBitmapZforHeimen places bitmaps 0.01 inside that range.
     */
    public static final float CAMERA_NEAR_FAR_Z = 50.f; // Z位置カメラNear_far値

    /**
     * The two HEIMEN modes are orthographic projections of the xy plane, HEIMEN_BACK mirrored in x
     * and depth; PERSPECTIVE is a gluPerspective view orbiting m_CamCenter.
     */
    public enum VIEW_MODE { // 表示モード
        HEIMEN_FORNT,
        HEIMEN_BACK,
        PERSPECTIVE
    }

    private VIEW_MODE m_ViewMode; // 表示モード

    /**
     * Derived as m_CamWidth divided by the view width in pixels, e.g. 20 / 1000 = 0.02 units per
     * pixel; drag and zoom deltas in pixels are scaled by it.
     */
    protected float m_ViewLenPerPix; // 1ピクセル辺りの幅
    private int m_ViewWidth; // 表示画面の横サイズ。

    private int m_ViewHeight; // 表示画面の縦サイズ

    /**
     * m_ViewLT and m_ViewRB are derived from m_CamCenter, m_CamWidth and the view size only in
     * CameraCheckRange, so they hold old values until a call that ends in it.
     */
    protected Tvec m_ViewLT; // 画面左上座標。　平面投影の場合。
    protected Tvec m_ViewRB; // 画面右下座標。　平面投影の場合用。

    /**
     * Declared final, so Copy, Init and the move methods change its components in place;
     * GetCameraCenter returns a new Tvec built from it.
     */
    private final Tvec m_CamCenter; // カメラ（視野範囲）中心座標
    private float m_CamWidth; // カメラ（視野範囲）幅

    private float m_3DCamAngle_deg; // 透視投影視野角

    /**
     * Clamped to -85..85 by CameraCheckRange; a positive angle puts the eye above the xy plane.
     */
    private float m_3DCamVecAngle_Vert_deg; // 3Dカメラの見ている向きの縦方向角度

    /**
     * Kept in 0..360 by CameraCheckRange; 0 puts the eye on the +x side of the center.
     */
    private float m_3DCamVecAngle_Horz_deg; // 3Dカメラの見ている向きの水平方向角度

    /**
     * Length of the eye vector; it lies between the perspective near plane 30 and far plane 250
     * used in CameraSetting.
     */
    private static final float DISTANCE_3D_CAMERA = 100.f; // 3Dカメラと視野中心の距離
    private static final float MIN_3DCamAngle = 10.f; // 透視投影視野角の最小値
    private static final float MAX_3DCamAngle = 60.f; // 透視投影視野角の最大値

    public VIEW_MODE GetViewMode() { // 表示モード取得
        return m_ViewMode;
    }

    public void SetViewMode(VIEW_MODE mode) { // 表示モード設定
        m_ViewMode = mode;
    }

    /**
     * Cycles HEIMEN_FORNT to HEIMEN_BACK to PERSPECTIVE and back to HEIMEN_FORNT.
     */
    public void SetViewMode() { // 表示モード設定。ボタン用
        switch (m_ViewMode) {
        case HEIMEN_FORNT:
            m_ViewMode = VIEW_MODE.HEIMEN_BACK;
            break;
        case HEIMEN_BACK:
            m_ViewMode = VIEW_MODE.PERSPECTIVE;
            break;
        case PERSPECTIVE:
            m_ViewMode = VIEW_MODE.HEIMEN_FORNT;
            break;
        }
    }

    /**
     * Sets every field, then Init repeats the camera part; the view size stays 0 until
     * ViewPort(gl, width, height) is called.
     */
    ToglCamera() {
        m_ViewMode = VIEW_MODE.HEIMEN_FORNT; // 表示モード
        m_ViewLenPerPix = 0.f; // 1ピクセル辺りの幅
        m_ViewWidth = 0; // 表示画面の横サイズ。
        m_ViewHeight = 0; // 表示画面の縦サイズ
        m_ViewLT = new Tvec(); // 画面左上座標
        m_ViewRB = new Tvec(); // 画面右下座標。　平面投影の場合用。
        m_CamCenter = new Tvec(CAMERA_CENTER_X_INI, CAMERA_CENTER_Y_INI); // カメラの場所
        m_CamWidth = CAMERA_WIDTH_INI; // カメラの幅
        m_3DCamAngle_deg = 45.F;
        m_3DCamVecAngle_Vert_deg = 45.f; // 3Dカメラの見ている向きの縦方向角度 +:俯瞰
                                         // -;振り上げ
        m_3DCamVecAngle_Horz_deg = 11.f; // 3Dカメラの見ている向きの水平方向角度
        // 0~360。

        Init();
    }

    /**
     * Resets the center, width and perspective angles, but leaves the view mode, the view size,
     * m_ViewLT and m_ViewRB as they are.
     */
    public void Init() { // カメラ初期化
        m_CamCenter.set(CAMERA_CENTER_X_INI, CAMERA_CENTER_Y_INI);
        m_CamWidth = CAMERA_WIDTH_INI;
        m_3DCamAngle_deg = 45.F;
        m_3DCamVecAngle_Vert_deg = 45.f; // 3Dカメラの見ている向きの縦方向角度 +:俯瞰
                                         // -;振り上げ
        m_3DCamVecAngle_Horz_deg = 11.f; // 3Dカメラの見ている向きの水平方向角度
        // 0~360
    }

    public int GetViewWidth() { // 表示画面の横サイズ取得
        return m_ViewWidth;
    }

    public int GetViewHeight() { // 表示画面の縦サイズ取得
        return m_ViewHeight;
    }

    /**
     * The eye is m_CamCenter plus Get3DCamerasEyeVec and looks at m_CamCenter with +z as up; the
     * ±85 degree clamp keeps the view direction from lining up with that up vector.
     */
    protected void Set3DCameraInModelView(GL10 gl) {
        if (GetViewMode() != VIEW_MODE.PERSPECTIVE) {
            return;
        }

        // モデルビュー行列に切り替えていなければならない。
        Tvec cameravec = new Tvec();
        cameravec.plus(Get3DCamerasEyeVec(), m_CamCenter);
        GLU.gluLookAt(gl, cameravec.x(), cameravec.y(), cameravec.z(), m_CamCenter.x(), m_CamCenter.y(), m_CamCenter.z(), 0.f, 0.f, 1.f);
    }

    /**
     * Spherical to Cartesian with z up: vertical 45 and horizontal 0 give (cos 45, 0, sin 45) ×
     * 100 ≈ (70.7, 0, 70.7).
     */
    Tvec Get3DCamerasEyeVec() { // 3Dカメラのアイベクトルを計算。センターからアイに向かう向き
        Tvec vec = new Tvec();
        float vertCos = (float) Math.cos(Math.toRadians(m_3DCamVecAngle_Vert_deg));
        vec.set_x((float) (vertCos * Math.cos(Math.toRadians(m_3DCamVecAngle_Horz_deg))));
        vec.set_y((float) (vertCos * Math.sin(Math.toRadians(m_3DCamVecAngle_Horz_deg))));
        vec.setZ((float) Math.sin(Math.toRadians(m_3DCamVecAngle_Vert_deg)));
        vec.bai(DISTANCE_3D_CAMERA);
        return vec;
    }

    /**
     * Stores the size used for the aspect ratio, the pixel conversions and CameraCheckRange;
     * m_ViewLT and m_ViewRB are not rebuilt here, and a width of 0 makes the float division yield
     * Infinity.
     */
    public void ViewPort(GL10 gl, int width, int height) { // ビューポート設定
        m_ViewLenPerPix = m_CamWidth / width;// 1ピクセル辺りの幅
        m_ViewWidth = width; // 表示画面の横サイズを保存
        m_ViewHeight = height; // 表示画面の縦サイズを保存
        gl.glViewport(0, 0, width, height);
    }

    /**
     * Reapplies the last size stored by the other overload without changing any camera state.
     */
    public void ViewPort(GL10 gl) { // ビューポート設定
        gl.glViewport(0, 0, m_ViewWidth, m_ViewHeight);
    }

    protected void CameraSetting(GL10 gl) { // ビューポートに対するカメラ設定
        gl.glMatrixMode(gl.GL_PROJECTION); // プロジェクション行列に切り替える
        gl.glLoadIdentity(); // 現在の行列を単位行列に初期化

        switch (m_ViewMode) {
        case HEIMEN_FORNT:
            // Left, right, bottom and top come straight from the extents, so world x grows to the
            // right and y grows upward.
            gl.glOrthof(m_ViewLT.p[0], m_ViewRB.p[0], m_ViewRB.p[1], m_ViewLT.p[1], -CAMERA_NEAR_FAR_Z,
                    CAMERA_NEAR_FAR_Z); // ビューボリュームを設定 右手直行座標系の手前が+のため、azがマイナス。
            break;
        case HEIMEN_BACK:
            // Left and right are swapped, mirroring x as seen from behind the plane, and near and
            // far are swapped to flip the depth direction.
            gl.glOrthof(m_ViewRB.p[0], m_ViewLT.p[0], m_ViewRB.p[1], m_ViewLT.p[1], CAMERA_NEAR_FAR_Z,
                    -CAMERA_NEAR_FAR_Z); // ビューボリュームを設定 右手直行座標系の手前が+のため、azがマイナス。
            break;
        case PERSPECTIVE:
            float dNear = 30.f;// クリップする最短距離
            float dFar = 250.f; // クリップする最長距離
            // The aspect ratio is width over height of the stored view size; the eye sits 100
            // units from the center, inside the 30 to 250 clip range.
            GLU.gluPerspective(gl, m_3DCamAngle_deg, (float) m_ViewWidth / (float) (m_ViewHeight), dNear, dFar);
            break;
        }
    }

    /** 小窓表示用 */
    protected void CameraSettingForSmallWindow(GL10 gl) { // ビューポートに対するカメラ設定
        gl.glMatrixMode(gl.GL_PROJECTION); // プロジェクション行列に切り替える
        gl.glLoadIdentity(); // 現在の行列を単位行列に初期化

        switch (m_ViewMode) {
        case HEIMEN_FORNT:
            // Fixed box of -1..1 in x, y and z, independent of m_CamCenter and m_CamWidth.
            gl.glOrthof(-1.f, 1.f,
                -1.f, 1.f,
                -1.f, +1.f); // ビューボリュームを設定 右手直行座標系の手前が+のため、azがマイナス。
            break;
        case HEIMEN_BACK:
            gl.glOrthof(1.f, -1.f,
                -1.f, 1.f,
                 1.f, -1.f); // ビューボリュームを設定 右手直行座標系の手前が+のため、azがマイナス。
            break;
        case PERSPECTIVE:
            float dNear = 30.f;// クリップする最短距離
            float dFar = 250.f; // クリップする最長距離
            // The field of view is 2·atan(0.01), about 1.15 degrees, so at the eye distance of 100
            // the view spans about ±1, matching the ±1 orthographic boxes; the aspect ratio is
            // fixed at 1.
            GLU.gluPerspective(gl, (float)(Math.toDegrees(Math.atan(0.01f)))*2.0f, 1f, dNear, dFar);
            break;
        }
    }



    protected Tvec GetCameraCenter() { // カメラの視野中心のxy座標を取得
        return new Tvec(m_CamCenter);
    }

    public float GeLenPerPix() { return m_ViewLenPerPix; } // 1ピクセルあたりの実際の長さを取得

    /**
     * True in HEIMEN_FORNT, or in PERSPECTIVE when the vertical angle is above 0; HEIMEN_BACK and
     * perspective angles of 0 or less give false. MovePerspectiveCamera uses it to pick the sign
     * of forward motion.
     */
    public boolean CameraIsFrontOfGaraepo() { // カメラがガラエポの表か裏か
        if (  (GetViewMode() == VIEW_MODE.PERSPECTIVE && m_3DCamVecAngle_Vert_deg > 0)
            || GetViewMode() == VIEW_MODE.HEIMEN_FORNT){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns 49.99 in HEIMEN_FORNT and -49.99 in the other modes, 0.01 inside the ±50
     * orthographic depth range.
     */
    public float GetBitmapZforHeimen() { // ビットマップのZ値　１面投影用
        if ( m_ViewMode == VIEW_MODE.HEIMEN_FORNT) {
            return CAMERA_NEAR_FAR_Z-0.01F;
        } else {
            return -CAMERA_NEAR_FAR_Z+0.01F;
        }
    }

    /**
     * Overlap test of the box min..max against the visible rectangle; a box that only touches an
     * edge counts as outside, and PERSPECTIVE always returns true.
     */
    protected boolean InCameraView(Tvec min, Tvec max) {
        if (m_ViewMode == VIEW_MODE.PERSPECTIVE) {
            return true; // 透視投影の場合は、カメラビューの範囲を計算するのがめんどい。
        } else {
            if (max.x() <= m_ViewLT.x()) { // 右端が左限よりも左
                return false;
            }
            if (min.x() >= m_ViewRB.x()) { // 左端が右限よりも右
                return false;
            }
            if (max.y() <= m_ViewRB.y()) { // 上端が下限よりも下
                return false;
            }
            if (min.y() >= m_ViewLT.y()) { // 下端が上限よりも上
                return false;
            }
            return true;
        }
    }

    protected Tvec GetOpenGLPositionFromMousePos(Tvec Pos) throws TgbrExeption { // マウスの位置をOpenGLの座標に変換
        if (m_ViewMode == VIEW_MODE.PERSPECTIVE) {
            throw new TgbrExeption(99, "透視投影なのに２D座標取得関数GetOpenGLPositionFromMousePosの呼び出し");
        }

        // Pixel y grows downward, so it is subtracted from the top edge. With LT (30, -35) and
        // 0.02 units per pixel, pixel (500, 250) maps to (40, -40).
        Tvec TempPos = new Tvec(m_ViewLT.p[0] + m_ViewLenPerPix * Pos.x(), m_ViewLT.p[1] - m_ViewLenPerPix * Pos.y());
        if (GetViewMode() == VIEW_MODE.HEIMEN_BACK) {
            // Mirrors x about the center as x' = 2·cx − x, so 45 becomes 35 when cx is 40.
            TempPos.p[0] = m_CamCenter.p[0] - (TempPos.p[0] - m_CamCenter.p[0]); // 表示が裏なので、カメラは右側→左側と座標が反転。
        }
        return TempPos;
    }

    public void Copy(ToglCamera orgCamera) {
        m_ViewMode = orgCamera.m_ViewMode; // 表示モード
        m_ViewLenPerPix = orgCamera.m_ViewLenPerPix; // 1ピクセル辺りの幅
        m_ViewWidth = orgCamera.m_ViewWidth; // 表示画面の横サイズ。
        m_ViewHeight = orgCamera.m_ViewHeight; // 表示画面の縦サイズ
        m_ViewLT.set(orgCamera.m_ViewLT); // 画面左上座標
        m_ViewRB.set(orgCamera.m_ViewRB); // 画面右下座標。　平面投影の場合用。
        m_CamCenter.set(orgCamera.m_CamCenter); // カメラの場所
        m_CamWidth = orgCamera.m_CamWidth; // カメラの幅
        m_3DCamAngle_deg = orgCamera.m_3DCamAngle_deg;
        m_3DCamVecAngle_Vert_deg = orgCamera.m_3DCamVecAngle_Vert_deg; // 3Dカメラの見ている向きの縦方向角度 +:俯瞰 -;振り上げ
        m_3DCamVecAngle_Horz_deg = orgCamera.m_3DCamVecAngle_Horz_deg; // 3Dカメラの見ている向きの水平方向角度。
        // Rebuilds m_ViewLT and m_ViewRB from the copied center, width and size, and reapplies the
        // clamps.
        CameraCheckRange();
    }

    public void CameraFit(Tvec Min, Tvec Max) {

        if (m_ViewMode == VIEW_MODE.PERSPECTIVE) {
            return;// パース表示の場合は、カメラ範囲指定がめんどすぎるので、特になにもやらない
        }
        // Centers on the box midpoint. The width is the larger box side, widened to side / height
        // × width when that is larger; a 10 × 4 box on a 1000 × 500 view gives 10 / 500 × 1000 =
        // 20.
        m_CamCenter.p[0] = (Max.p[0] + Min.p[0]) * 0.5f;
        m_CamCenter.p[1] = (Max.p[1] + Min.p[1]) * 0.5f;

        float TempCamera_width = Math.max(Max.p[0] - Min.p[0], Max.p[1] - Min.p[1]);
        if ((m_ViewHeight > 0) && (m_ViewWidth > 0)) {
            float TmpWidth = (TempCamera_width / (float) m_ViewHeight) * (float) m_ViewWidth;
            if (TempCamera_width < TmpWidth) {
                TempCamera_width = TmpWidth;
            }
        }
        m_CamWidth = TempCamera_width;
        // CameraCheckRange takes the pixel length again from the clamped width.
        m_ViewLenPerPix = m_CamWidth / m_ViewWidth;// 1ピクセル辺りの幅

        CameraCheckRange();
    }

    /**
     * Clamps the center to ±1000 and the width to 0.1..1000.1. A width within 0.0001 of zero
     * resets to 20. It then clamps the vertical angle, wraps the horizontal one and rebuilds the
     * visible rectangle.
     */
    private void CameraCheckRange() { // カメラの範囲が許可範囲内かチェック
        for (int i = 0; i < 2; i++) {
            if (m_CamCenter.p[i] < -CAMERA_CENTER_XY_MAX) {
                m_CamCenter.p[i] = -CAMERA_CENTER_XY_MAX;
            } else if (CAMERA_CENTER_XY_MAX < m_CamCenter.p[i]) {
                m_CamCenter.p[i] = CAMERA_CENTER_XY_MAX;
            }
        }

        if ((-0.0001 < m_CamWidth) && (m_CamWidth < 0.0001)) {
            m_CamWidth = CAMERA_WIDTH_INI;
        } else if (m_CamWidth < CAMERA_WIDTH_MIN) {
            m_CamWidth = CAMERA_WIDTH_MIN;
        } else if (CAMERA_WIDTH_MAX < m_CamWidth) {
            m_CamWidth = CAMERA_WIDTH_MAX;
        }
        // The pixel length follows the width as clamped, once the view has a size.
        if (m_ViewWidth > 0) m_ViewLenPerPix = m_CamWidth / m_ViewWidth;


        // Keeps cos of the vertical angle away from 0, so the eye vector never lines up with the
        // +z up vector passed to gluLookAt.
        if (m_3DCamVecAngle_Vert_deg > 85.f) {
            m_3DCamVecAngle_Vert_deg = 85.f;
        }
        if (m_3DCamVecAngle_Vert_deg < -85.f) {
            m_3DCamVecAngle_Vert_deg = -85.f;
        }

        // Wraps by one step only: 370 becomes 0 and -5 becomes 355.
        if (m_3DCamVecAngle_Horz_deg >= 360.f) {
            m_3DCamVecAngle_Horz_deg = 0.f;
        }else if (m_3DCamVecAngle_Horz_deg < 0.f) {
            m_3DCamVecAngle_Horz_deg += 360.f;
        }

        // アス比
        float CamHeith = m_CamWidth * 0.5F;
        // CamHeith is half the camera width in x, and CamWidth is the matching half extent in y,
        // scaled by height over width. Width 20 on a 1000 × 500 view around (40, -40) gives LT
        // (30, -35) and RB (50, -45).
        float CamWidth = CamHeith * m_ViewHeight / m_ViewWidth;

        // 左上座標
        m_ViewLT.p[0] = m_CamCenter.p[0] - CamHeith;
        m_ViewLT.p[1] = m_CamCenter.p[1] + CamWidth;
        // 右下座標
        m_ViewRB.p[0] = m_CamCenter.p[0] + CamHeith;
        m_ViewRB.p[1] = m_CamCenter.p[1] - CamWidth;
    }

    /**
     * Rotates the perspective eye with pixel drags scaled by m_ViewLenPerPix; at 0.02 units per
     * pixel, a 100-pixel vertical drag raises the vertical angle by 2 degrees.
     */
    public void MovePerspectiveAngle(float x, float y) {
        if (m_ViewMode != VIEW_MODE.PERSPECTIVE) {
            return;
        }

        m_3DCamVecAngle_Vert_deg += y * m_ViewLenPerPix;
        m_3DCamVecAngle_Horz_deg -= x * m_ViewLenPerPix;

        CameraCheckRange();
    }

    public void MoveCenter(float x, float y) { // カメラ中心位置移動
        if (m_ViewMode == VIEW_MODE.PERSPECTIVE) {
            MovePerspectiveCamera(x, y);
        } else {
            // x is negated only in HEIMEN_FORNT; HEIMEN_BACK mirrors x in its projection, so the
            // same drag needs the opposite sign there.
            m_CamCenter.p[0] += (m_ViewMode == VIEW_MODE.HEIMEN_FORNT ?  -x :  x) * m_ViewLenPerPix;
            m_CamCenter.p[1] += y * m_ViewLenPerPix;
        }
        CameraCheckRange();
    }

    public void Zoom(float x, float d) { // ズーム
        if (m_ViewMode != VIEW_MODE.PERSPECTIVE) {
            // d is truncated to an int before scaling: d = 50 at 0.02 units per pixel widens the
            // view by 1 unit, and CameraCheckRange then clamps the width.
            m_CamWidth += (int) d * m_ViewLenPerPix;
            m_ViewLenPerPix = m_CamWidth / m_ViewWidth;// 1ピクセル辺りの幅
        } else {
            // In perspective the field of view changes instead, by 0.1 degree per unit of d,
            // clamped to 10..60.
            m_3DCamAngle_deg += d * 0.1f;
            if (m_3DCamAngle_deg > MAX_3DCamAngle) { m_3DCamAngle_deg = MAX_3DCamAngle;}
            if (m_3DCamAngle_deg < MIN_3DCamAngle) { m_3DCamAngle_deg = MIN_3DCamAngle;}
        }

        CameraCheckRange();
    }

    public void ZoomPan(Tvec DownVecR, Tvec DownVecL, Tvec CurVecR, Tvec CurVecL) { // ズームとパンをまとめて処理

        // Change in distance between the two touches. More than 10 pixels either way counts as a
        // pinch zoom; otherwise the midpoint shift, Down minus Cur, pans. Touches 200 apart at
        // down and 260 apart now give D = 60, a zoom.
        float D = (float) Tvec.Distance(CurVecR, CurVecL) - (float) Tvec.Distance(DownVecR, DownVecL);

        Tvec DownMiddle = new Tvec(); // Down の中間位置
        DownMiddle.center(DownVecR, DownVecL);

        Tvec CurMiddle = new Tvec(); // Cur の中間位置
        CurMiddle.center(CurVecR, CurVecL);

        Tvec Temp = new Tvec(); // 差分をTempに。
        Temp.minus(DownMiddle, CurMiddle);

        if (m_ViewMode != VIEW_MODE.PERSPECTIVE) {
            if (Math.abs(D) > 10) { // ズーム
                m_CamWidth += (int) D * m_ViewLenPerPix;
                m_ViewLenPerPix = m_CamWidth / m_ViewWidth;// 1ピクセル辺りの幅
            } else { // 移動
                m_CamCenter.p[0] += (m_ViewMode == VIEW_MODE.HEIMEN_FORNT ? -Temp.x() : Temp.x()) * m_ViewLenPerPix;
                m_CamCenter.p[1] += Temp.y() * m_ViewLenPerPix;
            }
        } else {
            if (Math.abs(D) > 10) {
                m_3DCamAngle_deg += D * 0.1f;
                if (m_3DCamAngle_deg > MAX_3DCamAngle) { m_3DCamAngle_deg = MAX_3DCamAngle;}
                if (m_3DCamAngle_deg < MIN_3DCamAngle) { m_3DCamAngle_deg = MIN_3DCamAngle;}
            } else {
                MovePerspectiveCamera(Temp.x(), Temp.y());
            }
        }

        CameraCheckRange();
    }

    /**
     * Pans the perspective center in the xy plane; len = 100·tan(field of view) converts pixels to
     * units, so at 45 degrees len is 100 and y = 50 on a 500-pixel-high view moves 10 units.
     */
    private void MovePerspectiveCamera(float x, float y) { // 透視投影のカメラ移動
        boolean frontflg = CameraIsFrontOfGaraepo();

        // ムーブベクとドラッグX・Y座標の値とから実際の移動量(長さ）を計算
        float len = DISTANCE_3D_CAMERA * (float) Math.tan(Math.toRadians(m_3DCamAngle_deg));
        float y_kyouri = y * len / (float) m_ViewHeight; // カメラの中心の奥行き距離の位置での移動量。

        // Yの移動量をアイベクトルの向きに反映
        Tvec vec = Get3DCamerasEyeVec(); // アイベクトル計算
        vec.normalize(); // 単位ベクトル化
        // Forward motion uses only x and y of the unit eye vector, so it shrinks by cos of the
        // vertical angle (0.71 at 45 degrees); its sign flips when the eye is below the plane.
        if (frontflg == true) {
            m_CamCenter.p[0] -= y_kyouri * vec.x();
            m_CamCenter.p[1] -= y_kyouri * vec.y();
        } else {
            m_CamCenter.p[0] += y_kyouri * vec.x();
            m_CamCenter.p[1] += y_kyouri * vec.y();
        }

        // カメラの 画面横向きの実際の移動した距離をXの値から計算
        float x_kyouri = len * x / (float) m_ViewWidth;

        // 画面横方向のベクトルを計算
        Tvec vec_horz = new Tvec(vec); // アイベクトル

        // Dropping z before turning 90 degrees about z gives a horizontal sideways direction,
        // normalized so the center moves the full x_kyouri.
        vec_horz.p[2] = 0.0F; // Z方向を0に
        Tvec zparavec = new Tvec();
        zparavec.RotateZaxis(new Tvec(), vec_horz, Math.toRadians(90)); // Z軸回りに90度回転した水平ベクトルを作成
        zparavec.normalize(); // 単位ベクトル化

        if (frontflg == true) {
            m_CamCenter.p[0] -= x_kyouri * zparavec.x();
            m_CamCenter.p[1] -= x_kyouri * zparavec.y();
        } else {
            m_CamCenter.p[0] -= x_kyouri * zparavec.x();
            m_CamCenter.p[1] -= x_kyouri * zparavec.y();
        }
    }
}
