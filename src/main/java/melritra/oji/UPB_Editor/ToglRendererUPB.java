/*
 * Renders and edits a universal-board layout on top of ToglRenderer. m_LayerList holds the board
 * layer at index 0, a scratch wire layer at index 1, and placed components and wires after them.
 * Touch events go through beginTracking, doTracking and endTracking, which dispatch on the
 * MainActivity.GamenNow screen to wiring clicks, component drags or custom-board picks.
 * DeleteLayer, loading and the board-editing methods rerun CheckWireConnection_All, which drops
 * wires with an end off a hole and gives each connected group one color; changes are recorded as
 * undo steps in MainActivity. onDrawFrame draws the OpenGL view, DrawCanvasAll renders a two-sided
 * bitmap, and write_ver6, read_ver5 and read_ver6 move the layers through streams.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ToglRendererUPB extends ToglRenderer {

    public final static float LONG_DISTANCE = 5.f;
    /**
     * Depth offset given to new layers: GetAddingZ returns +ADDING_Z in the HEIMEN_FORNT view and
     * -ADDING_Z in HEIMEN_BACK.
     */
    public final static float ADDING_Z = 0.5f;
    public final static float MAX_DISTANCE_CLICK = 5.f;
    /**
     * Export scale in pixels per board unit; the caption "1mm = 10pixel" in DrawCanvasAll matches
     * this value, so the two must change together.
     */
    final static float BAI_EXPORT_PNG = 10.0f;
    /**
     * Count of fixed layers at the head of m_LayerList (board at 0, scratch line at 1, as Init_UPB
     * adds them); loops over components start here so they skip both.
     */
    private final int m_NumDefaultLayers = 2;
    /**
     * Working camera copy, refilled with GetCamera before each use so drawing and hit tests see
     * the current view.
     */
    protected ToglCamera m_Camera4Draw = new ToglCamera();
    private TgbrLayer_UPB m_LayUniversalBoard;
    /**
     * Scratch layer holding the first end of a wire in progress; write_ver6 starts at index 2, so
     * it is never saved.
     */
    private TgbrLayerComp_Line m_LayLine;
    /**
     * Wiring click state: POINT1 waits for the first hole, POINT2 for the second, and DELETE turns
     * clicks into wire deletion.
     */
    private WiringProcess m_WiringProcess = WiringProcess.WIRING_POINT1;
    private WireKind m_WireKind = WireKind.WIRE_KIND_COVERD;
    private UPBEditMode m_UPBeditMode = UPBEditMode.UPB_GET_POSITION;
    /**
     * Snapshot of a component taken when a one-finger drag starts in COMPORNENT_MOVING. Non-null
     * means a move is in progress; EndMoveSelectedLayer records it as undo or reverts with it,
     * then clears it.
     */
    private UndoUPB.LayerCompEdit m_TempUndo_LayerMove = null;
    /**
     * Undo recording and the custom-board methods go through this; those custom-board methods
     * throw and log when it is null.
     */
    private MainActivity m_MainAct = null;

    /**
     * Builds the two fixed layers right after the base constructor, so m_LayUniversalBoard and
     * m_LayLine exist before any other call.
     */
    ToglRendererUPB() {
        super();
        Init_UPB();
    }

    public void SetMainActivity(MainActivity Act) {
        m_MainAct = Act;
    }

    /**
     * A view change also drops a half-drawn wire and clears every layer's selection through
     * InitForChangeActivityLayout.
     */
    @Override
    public void SetViewMode() {
        super.SetViewMode();
        InitForChangeActivityLayout();
    }

    /**
     * Resets to an empty layout by clearing all layers and the selected index, then adding the
     * board and the scratch line layer in the order m_NumDefaultLayers assumes. The scratch
     * layer's depth comes from GetAddingZ, so it depends on the side viewed at that moment. Both
     * loaders call this first, so file layers are appended after the fixed two.
     */
    protected void Init_UPB() {
        m_LayerList.clear();
        m_NumSelectedLayer = -1;
        m_LayUniversalBoard = new TgbrLayer_UPB();
        m_LayerList.add(m_LayUniversalBoard);
        m_LayLine = new TgbrLayerComp_Line(GetAddingZ());
        m_LayerList.add(m_LayLine);
        CameraFit();
    }

    /**
     * The add queries hold in both POINT1 and POINT2, so they report the chosen wire type even
     * while a wire is half placed.
     */
    public boolean WiringModeIs_Add_CoverdWire() {
        return (m_WiringProcess != WiringProcess.WIRING_DELETE && m_WireKind == WireKind.WIRE_KIND_COVERD);
    }

    public boolean WiringModeIs_Add_NonCoverdWire() {
        return (m_WiringProcess != WiringProcess.WIRING_DELETE && m_WireKind == WireKind.WIRE_KIND_NON_COVERD);
    }

    public boolean WiringModeIs_Delete() {
        return (m_WiringProcess == WiringProcess.WIRING_DELETE);
    }

    /**
     * Switching wire type restarts at POINT1 and empties the scratch layer, so a first point
     * picked under the old type is dropped.
     */
    public void SetWiringMode_Add_CoveredWire() {
        m_WiringProcess = WiringProcess.WIRING_POINT1;
        m_WireKind = WireKind.WIRE_KIND_COVERD;
        m_LayLine.ClearLayer();
    }

    public void SetWiringMode_Add_NonCoveredWire() {
        m_WiringProcess = WiringProcess.WIRING_POINT1;
        m_WireKind = WireKind.WIRE_KIND_NON_COVERD;
        m_LayLine.ClearLayer();
    }

    /**
     * Delete mode also drops any pending first point; endClick_MainWiring then treats every click
     * as a wire pick.
     */
    public void SetWiringMode_Delete() {
        m_WiringProcess = WiringProcess.WIRING_DELETE;
        m_LayLine.ClearLayer();
    }

    /**
     * Clears only the pending line; m_WiringProcess and m_WireKind keep their values.
     */
    public void EndWiringMode() {
        m_LayLine.ClearLayer();
    }

    public boolean UPBeditModeIs_GetPos() {
        return m_UPBeditMode == UPBEditMode.UPB_GET_POSITION;
    }

    public boolean UPBeditModeIs_SelectDenkyoku() {
        return m_UPBeditMode == UPBEditMode.UPB_SELECT_DENKYOKU;
    }

    public boolean UPBeditModeIs_SelectHole() {
        return m_UPBeditMode == UPBEditMode.UPB_SELECT_HOLE;
    }

    public boolean UPBeditModeIs_SelectCuttedPoint() {
        return m_UPBeditMode == UPBEditMode.UPB_SELECT_CUT_POINT;
    }

    public String GetUPBtype() {
        return m_LayUniversalBoard.GetBoardType();
    }

    /**
     * Changes the custom-board edit mode and sends a target to MainActivity. Entering a selection
     * mode reports that mode's current selection, while returning to UPB_GET_POSITION reports the
     * selection of the mode being left, so the shown target stays on the last picked item. The
     * position passes through Convert_FromMM_ToRC and is truncated to int. Setting the current
     * mode again does nothing.
     */
    public void SetUPBeditMode(UPBEditMode now) {
        try {
            if (now == m_UPBeditMode) return;
            Tvec distance = new Tvec();
            switch (now) {
                case UPB_SELECT_DENKYOKU:
                    m_LayUniversalBoard.GetSelectedCuPosition(distance);
                    break;
                case UPB_SELECT_HOLE:
                    m_LayUniversalBoard.GetSelectedHolePosition(distance);
                    break;
                case UPB_SELECT_CUT_POINT:
                    m_LayUniversalBoard.GetSelectedCutHolePosition(distance);
                    break;
                case UPB_GET_POSITION:
                    // The previous mode is still in m_UPBeditMode here, because the field is
                    // updated only after this switch.
                    switch (m_UPBeditMode) {
                        case UPB_SELECT_DENKYOKU:
                            m_LayUniversalBoard.GetSelectedCuPosition(distance);
                            break;
                        case UPB_SELECT_HOLE:
                            m_LayUniversalBoard.GetSelectedHolePosition(distance);
                            break;
                        case UPB_SELECT_CUT_POINT:
                            m_LayUniversalBoard.GetSelectedCutHolePosition(distance);
                            break;
                    }
                    break;
            }
            m_LayUniversalBoard.Convert_FromMM_ToRC(distance);
            m_UPBeditMode = now;
            m_LayUniversalBoard.SetCustomDenkyokuTargetXY(m_MainAct, null, (int) distance.x(), (int) distance.y());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void InitForChangeActivityLayout() {
        m_LayLine.ClearLayer();
        SelectNon_AllLayers();
    }

    /**
     * Composes the export image: front and back renders side by side with an 80-pixel margin
     * around and between them, plus titles and a scale caption. A bounding box 100 by 80 gives
     * 1000 by 800 pixels per side and a 2240 by 960 image, with the front at x 80–1080, the back
     * at x 1160–2160, and both at y 80–880.
     */
    public Bitmap DrawCanvasAll() {
        Tvec BBmin = new Tvec();
        Tvec BBmax = new Tvec();
        GetBoundingBox_Zettai(BBmin, BBmax);
        int boardSizeXpix = (int) ((BBmax.x() - BBmin.x()) * BAI_EXPORT_PNG);
        int boardSizeYpix = (int) ((BBmax.y() - BBmin.y()) * BAI_EXPORT_PNG);
        // Each side bitmap has the same pixel size computed above, so the destination rectangles
        // place them without scaling.
        Bitmap frontSideBitmap = DrawCanvas_FrontOrBack(true, 20.f);
        Bitmap backSideBitmap = DrawCanvas_FrontOrBack(false, 20.f);
        int imageWidth = boardSizeXpix * 2 + 240;
        int imageHeight = boardSizeYpix + 160;
        Bitmap imageBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBitmap);
        Paint paint = new Paint();
        // Transparent fill, so the margins stay clear and only the board images and text are
        // opaque.
        canvas.drawColor(Color.argb(0, 0, 0, 0));
        paint.setFilterBitmap(true);
        canvas.drawBitmap(frontSideBitmap, null, new Rect(80, 80, boardSizeXpix + 80, boardSizeYpix + 80), paint);
        canvas.drawBitmap(backSideBitmap, null, new Rect(80 + boardSizeXpix + 80, 80, boardSizeXpix * 2 + 80 * 2, boardSizeYpix + 80), paint);
        // Each label is drawn twice, fill then stroke in a second color, for outlined text; titles
        // sit at y 56 (0.7 × 80) and the caption 24 pixels above the bottom edge.
        paint.setTypeface(TgbrLayerComp.SHOW_FONT);
        final float SIZE_FONT = 20.f;
        paint.setTextSize(SIZE_FONT);
        paint.setStrokeWidth(TgbrLayerComp.SHOW_STOROK_WIDTH_KEISU * SIZE_FONT);
        paint.setColor(TgbrLayerComp.SHOW_COLOR_TEXT_FILL);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("Front side", 80, 0.7f * 80, paint);
        canvas.drawText("Back side", 2 * 80 + boardSizeXpix, 0.7f * 80, paint);
        canvas.drawText("Scale : 1mm = 10pixel", 80, imageHeight - 0.3f * 80, paint);
        paint.setColor(TgbrLayerComp.SHOW_COLOR_TEXT_STROKE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawText("Front side", 80, 0.7f * 80, paint);
        canvas.drawText("Back side", 2 * 80 + boardSizeXpix, 0.7f * 80, paint);
        canvas.drawText("Scale : 1mm = 10pixel", 80, imageHeight - 0.3f * 80, paint);
        return imageBitmap;
    }

    /**
     * Renders one side of the board into a white bitmap sized bounding box times BAI_EXPORT_PNG.
     * Layers are painted in depth slabs: ZList holds Z boundaries from the opposite side through
     * the board's middle to the rendered side, and each consecutive pair goes to the board and
     * every component as near and far bounds. Later slabs paint over earlier ones. Name labels and
     * pin circles follow on top in an unflipped 10× scaled space.
     */
    private Bitmap DrawCanvas_FrontOrBack(boolean front, float fontSize) {
        Tvec BBmin = new Tvec();
        Tvec BBmax = new Tvec();
        GetBoundingBox_Zettai(BBmin, BBmax);
        final float ADJUST_MILLIXEL = 0.f;
        int boardSizeXpix = (int) ((BBmax.x() - BBmin.x()) * BAI_EXPORT_PNG + ADJUST_MILLIXEL * 2);
        int boardSizeYpix = (int) ((BBmax.y() - BBmin.y()) * BAI_EXPORT_PNG + ADJUST_MILLIXEL * 2);
        Log.d("XXXX", "DrawCanvas_FrontOrBack, imageW=" + boardSizeXpix + ", imageH=" + boardSizeYpix);
        Bitmap image = Bitmap.createBitmap(boardSizeXpix, boardSizeYpix, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawColor(Color.argb(255, 255, 255, 255));
        ArrayList<Float> ZList = new ArrayList<Float>();
        // The view mode is switched only to get the side-dependent GetAddingZ for the probe holes;
        // vm restores it afterwards.
        ToglCamera.VIEW_MODE vm = GetViewMode();
        if (front == true) {
            SetViewMode(ToglCamera.VIEW_MODE.HEIMEN_BACK);
            // Opposite-side boundaries come from a probe hole built with that side's Z: the five
            // package levels and the under-wire level, each shifted by 0.0001, plus a first entry
            // 0.1 beyond GetZ5_Package.
            TgbrLayerComp_Hole hole = new TgbrLayerComp_Hole(GetAddingZ());
            ZList.add(GetAddingZ() + hole.GetZ5_Package() - 0.1f);
            ZList.add(GetAddingZ() + hole.GetZ5_Package() + 0.0001f);
            ZList.add(GetAddingZ() + hole.GetZ4_Package() + 0.0001f);
            ZList.add(GetAddingZ() + hole.GetZ3_Package() + 0.0001f);
            ZList.add(GetAddingZ() + hole.GetZ2_Package() + 0.0001f);
            ZList.add(GetAddingZ() + hole.GetZ_Package() + 0.0001f);
            ZList.add(GetAddingZ() + hole.GetZ_UnderWireAndBuhin() + 0.0001f);
            // Half of AddingZ plus the under-wire level is taken once per side, so the middle slab
            // lies between these two values.
            ZList.add((GetAddingZ() + hole.GetZ_UnderWireAndBuhin()) * 0.5f);
            SetViewMode(ToglCamera.VIEW_MODE.HEIMEN_FORNT);
            TgbrLayerComp_Hole forntHole = new TgbrLayerComp_Hole(GetAddingZ());
            ZList.add((GetAddingZ() + forntHole.GetZ_UnderWireAndBuhin()) * 0.5f);
            ZList.add(GetAddingZ() + forntHole.GetZ_UnderWireAndBuhin() + 0.0001f);
            ZList.add(GetAddingZ() + forntHole.GetZ_Package() + 0.0001f);
            ZList.add(GetAddingZ() + forntHole.GetZ2_Package() + 0.0001f);
            ZList.add(GetAddingZ() + forntHole.GetZ3_Package() + 0.0001f);
            ZList.add(GetAddingZ() + forntHole.GetZ4_Package() + 0.0001f);
            ZList.add(GetAddingZ() + forntHole.GetZ5_Package() + 0.0001f);
        } else {
            SetViewMode(ToglCamera.VIEW_MODE.HEIMEN_FORNT);
            TgbrLayerComp_Hole hole = new TgbrLayerComp_Hole(GetAddingZ());
            ZList.add(GetAddingZ() + hole.GetZ5_Package() + 0.1f);
            ZList.add(GetAddingZ() + hole.GetZ5_Package() - 0.0001f);
            ZList.add(GetAddingZ() + hole.GetZ4_Package() - 0.0001f);
            ZList.add(GetAddingZ() + hole.GetZ3_Package() - 0.0001f);
            ZList.add(GetAddingZ() + hole.GetZ2_Package() - 0.0001f);
            ZList.add(GetAddingZ() + hole.GetZ_Package() - 0.0001f);
            ZList.add(GetAddingZ() + hole.GetZ_UnderWireAndBuhin() - 0.0001f);
            ZList.add((GetAddingZ() + hole.GetZ_UnderWireAndBuhin()) * 0.5f);
            SetViewMode(ToglCamera.VIEW_MODE.HEIMEN_BACK);
            TgbrLayerComp_Hole backHole = new TgbrLayerComp_Hole(GetAddingZ());
            ZList.add((GetAddingZ() + backHole.GetZ_UnderWireAndBuhin()) * 0.5f);
            ZList.add(GetAddingZ() + backHole.GetZ_UnderWireAndBuhin() - 0.0001f);
            ZList.add(GetAddingZ() + backHole.GetZ_Package() - 0.0001f);
            ZList.add(GetAddingZ() + backHole.GetZ2_Package() - 0.0001f);
            ZList.add(GetAddingZ() + backHole.GetZ3_Package() - 0.0001f);
            ZList.add(GetAddingZ() + backHole.GetZ4_Package() - 0.0001f);
            ZList.add(GetAddingZ() + backHole.GetZ5_Package() - 0.0001f);
        }
        SetViewMode(vm);
        canvas.save();
        // Front: Y is flipped and shifted so the corner (BBmin x, BBmax y) lands on pixel (0, 0)
        // and BBmin y on the bottom row. Back: X is mirrored too and the shift uses BBmax x, so
        // BBmax x lands on column 0 and BBmin x on the right edge, as seen with the board turned
        // over.
        if (front == true) {
            canvas.scale(BAI_EXPORT_PNG, -BAI_EXPORT_PNG);
            canvas.translate(-BBmin.x() + ADJUST_MILLIXEL, -BBmax.y() + ADJUST_MILLIXEL);
        } else {
            canvas.scale(-BAI_EXPORT_PNG, -BAI_EXPORT_PNG);
            canvas.translate(-BBmax.x() + ADJUST_MILLIXEL, -BBmax.y() + ADJUST_MILLIXEL);
        }
        // n entries give n−1 slabs; near and far are ordered by value because consecutive entries
        // may rise or fall. The board draws before the components in each slab.
        for (int index = 0; index < ZList.size() - 1; index++) {
            float nearPos = ZList.get(index) < ZList.get(index + 1) ? ZList.get(index) : ZList.get(index + 1);
            float farPos = ZList.get(index) < ZList.get(index + 1) ? ZList.get(index + 1) : ZList.get(index);
            m_LayUniversalBoard.DrawCanvas(canvas, paint, nearPos, farPos, front);
            for (int i = m_NumDefaultLayers; i < m_LayerList.size(); i++) {
                m_LayerList.get(i).DrawCanvas(canvas, paint, nearPos, farPos, front);
            }
        }
        canvas.restore();
        // Labels and pins use a plain 10× scale, so their positions are mapped by hand to match
        // the slab drawing; the font size is divided by the scale, so fontSize 20 becomes 2 units
        // that render as 20 pixels.
        canvas.save();
        canvas.scale(BAI_EXPORT_PNG, BAI_EXPORT_PNG);
        paint.setTypeface(TgbrLayerComp.SHOW_FONT);
        float fontsize = fontSize / BAI_EXPORT_PNG;
        paint.setStrokeWidth(TgbrLayerComp.SHOW_STOROK_WIDTH_KEISU * fontsize);
        paint.setTextSize(fontsize);
        for (int i = m_NumDefaultLayers; i < m_LayerList.size(); i++) {
            TgbrLayerComp pL = m_LayerList.get(i);
            if (pL.NeedDrawNameString()) {
                for (int j = 0; j < pL.GetNumString(); j++) {
                    String StrString = pL.GetString(j);
                    Tvec distance = pL.Get3DPosString(j);
                    if (front == true) {
                        // Front maps to (x − BBmin x, BBmax y − y) and back to (BBmax x − x, BBmax
                        // y − y), matching the mirrored slab transforms; ADJUST_MILLIXEL is 0.
                        distance.set(distance.x() + -BBmin.x(), (distance.y() - BBmax.y() + ADJUST_MILLIXEL) * -1.f);
                    } else {
                        distance.set(-distance.x() - -BBmax.x(), (distance.y() - BBmax.y()) * -1.f);
                    }
                    // Centers the text: shift left by half its measured width and raise the
                    // baseline by half the average character width; a 3-unit-wide "ABC" moves 1.5
                    // left and 0.5 up.
                    float hankei = paint.measureText(StrString);
                    distance.p[0] += -hankei * 0.5f;
                    distance.p[1] += -hankei / StrString.length() * 0.5f;
                    paint.setColor(TgbrLayerComp.SHOW_COLOR_TEXT_FILL);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawText(StrString, distance.x(), distance.y(), paint);
                    paint.setColor(TgbrLayerComp.SHOW_COLOR_TEXT_STROKE);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawText(StrString, distance.x(), distance.y(), paint);
                }
            }
        }
        // Pins are circles of radius 0.5 units (5 pixels) with a 0.05-unit (0.5-pixel) outline,
        // placed with the same mapping as the labels.
        paint.setStrokeWidth(0.05f);
        for (int i = m_NumDefaultLayers; i < m_LayerList.size(); i++) {
            TgbrLayerComp pL = m_LayerList.get(i);
            ArrayList<Tvec> PinList = new ArrayList<Tvec>();
            pL.GetPinPosListZettai(PinList);
            for (int j = 0; j < PinList.size(); j++) {
                Tvec distance = new Tvec(PinList.get(j));
                if (front == true) {
                    distance.set(distance.x() + -BBmin.x(), (distance.y() - BBmax.y()) * -1.f);
                } else {
                    distance.set(-distance.x() - -BBmax.x(), (distance.y() - BBmax.y()) * -1.f);
                }
                paint.setColor(TgbrLayerComp.SHOW_COLOR_PIN_FILL);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(distance.x(), distance.y(), 0.5f, paint);
                paint.setColor(TgbrLayerComp.SHOW_COLOR_PIN_STROKE);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(distance.x(), distance.y(), 0.5f, paint);
            }
        }
        canvas.restore();
        return image;
    }

    /**
     * Draws one frame in a fixed order: 3D components and wires, then the board, then 2D overlays
     * with depth testing off, then the axis gizmo in its own viewport. Depth testing is turned
     * back on at the end so the next frame's 3D pass starts with it enabled.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        GetCamera(m_Camera4Draw, "onDrawFrame");
        //カメラ外部要因のGLカメラ設定
        m_Camera4Draw.CameraSetting(gl);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        //カメラのGL設定
        m_Camera4Draw.Set3DCameraInModelView(gl);
        //ライティング処理
        boolean SAVE_LIGHT = m_Lighting;
        // m_Lighting is saved just above and written back at the end, so after the frame it holds
        // the value it had on entry.
        if (m_Lighting == true) {
            SetGl_Lighting(gl, m_Camera4Draw);
        } else {
            OnOff_Gl_Lighting(gl, false);
        }
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_BLEND);
        // A true flag draws components with Z ≤ 0 and false those with Z ≥ 0; the camera-side
        // result picks which group goes first, and Z = 0 is drawn in both passes.
        boolean FRONT = m_Camera4Draw.CameraIsFrontOfGaraepo();
        DrawBuhinAndWire3D(gl, FRONT);
        DrawBuhinAndWire3D(gl, !FRONT);
        m_LayUniversalBoard.DrawOpenGL3D(gl, this);
        OnOff_Gl_Lighting(gl, false);
        // Everything after this point draws without depth testing, so the board and components
        // cannot hide it.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_BLEND);
        m_LayUniversalBoard.DrawOpenGL_OnlyUserGuide2D(gl, this);
        gl.glDisable(GL10.GL_BLEND);
        m_LayLine.Draw1stPointAccent_2D(gl, this);
        // The custom-board preview shows only in MainActivity's custom UPB setting mode, and the
        // item shown follows m_UPBeditMode.
        if (m_MainAct != null && m_LayUniversalBoard != null && m_MainAct.NowMode_UPBsetting_CustomUPB()) {
            gl.glDisable(GL10.GL_BLEND);
            if (UPBeditModeIs_GetPos() == true) {
                m_LayUniversalBoard.DrawOpenGL_OnlyPreviewDenkyoku2D(gl, this);
            } else if (UPBeditModeIs_SelectDenkyoku() == true) {
                m_LayUniversalBoard.DrawOpenGL_OnlySelectedCu2D(gl, this);
            } else if (UPBeditModeIs_SelectHole() == true) {
                m_LayUniversalBoard.DrawOpenGL_OnlyCutPosition2D(gl, this);
            } else if (UPBeditModeIs_SelectCuttedPoint() == true) {
                m_LayUniversalBoard.DrawOpenGL_OnlyCutedPoint2D(gl, this);
            }
        }
        // Pads and labels are flat overlays, drawn only in the plan views.
        if (GetViewMode() != ToglCamera.VIEW_MODE.PERSPECTIVE) {
            gl.glEnable(GL10.GL_BLEND);
            DrawPads2D(gl);
        }
        if (GetViewMode() != ToglCamera.VIEW_MODE.PERSPECTIVE) {
            DrawBMPstrings(gl, m_Camera4Draw);
        }
        // The gizmo viewport is 100 by 100, its left edge 150 pixels from the right and its bottom
        // at 75% of the height minus 150; a 1080 by 1920 view puts it at (930, 1290), with
        // glViewport counting Y from the bottom.
        final int SMALL_WIN_WIDTH = 100;
        final int SMALL_WIN_HEIGHT = 100;
        final float GURAPHIC_CENTER_FERSENT = 0.75f;
        final int GURAPHIC_CENTER_ADD_LEFT = -50;
        final int GURAPHIC_CENTER_ADD_UP = -50;
        DrawUserGuideSmallWindow(gl, m_Camera4Draw, m_Camera4Draw.GetViewWidth() - SMALL_WIN_WIDTH + GURAPHIC_CENTER_ADD_LEFT, (int) (m_Camera4Draw.GetViewHeight() * GURAPHIC_CENTER_FERSENT - SMALL_WIN_HEIGHT + GURAPHIC_CENTER_ADD_UP), SMALL_WIN_WIDTH, SMALL_WIN_HEIGHT);
        m_Lighting = SAVE_LIGHT;
        gl.glEnable(GL10.GL_DEPTH_TEST);
    }

    /**
     * Draws three 1-unit bars along X, Y and Z in LedRed, LedGreen and LedBlue inside a small
     * viewport, clearing only depth so the gizmo overlays the frame. In perspective view the
     * camera looks at the origin from the main camera's eye vector with Z up; ViewPort restores
     * the full viewport at the end.
     */
    private void DrawUserGuideSmallWindow(GL10 gl, ToglCamera pCamera, int X, int Y, int Width, int Height) {
        gl.glViewport(X, Y, Width, Height);
        pCamera.CameraSettingForSmallWindow(gl);
        gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        OnOff_Gl_Lighting(gl, false);
        if (m_Camera4Draw.GetViewMode() == ToglCamera.VIEW_MODE.PERSPECTIVE) {
            Tvec pos = m_Camera4Draw.Get3DCamerasEyeVec();
            GLU.gluLookAt(gl, pos.x(), pos.y(), pos.z(), 0, 0, 0, 0, 0, 1);
        }
        Tvec distance = new Tvec();
        TgbrLayerComp.COLOR_LedRed.SetColorToGL(gl, false, this);
        // Each bar is centered 0.5 along its axis with length 1, so it spans 0 to 1 from the
        // origin.
        distance.set(0.5f, 0.f, 0.f);
        TgbrPrimitive.DrawCube3D(gl, distance, 1.f, 0.1f, 0.1f);
        TgbrLayerComp.COLOR_LedGreen.SetColorToGL(gl, false, this);
        distance.set(0.f, 0.5f, 0.f);
        TgbrPrimitive.DrawCube3D(gl, distance, 0.1f, 1.f, 0.1f);
        TgbrLayerComp.COLOR_LedBlue.SetColorToGL(gl, false, this);
        distance.set(0.f, 0.f, 0.5f);
        TgbrPrimitive.DrawCube3D(gl, distance, 0.1f, 0.1f, 1.f);
        m_Camera4Draw.ViewPort(gl);
    }

    /**
     * Draws visible wire layers on one side: isAbove true takes Z ≤ 0, false takes Z ≥ 0. With
     * lighting on a layer draws itself in 3D; otherwise it is translated to its position, with Z
     * negated when front is true.
     */
    private void DrawWire(GL10 gl, boolean front, boolean isAbove) {
        float sign = 1.f;
        if (front == true) sign = -1.f;
        for (int i = m_NumDefaultLayers; i < m_LayerList.size(); i++) {
            TgbrLayerComp pL = m_LayerList.get(i);
            if (pL.IsVisible() == false) continue;
            if (pL.IsLine() == false) continue;
            float distance = pL.GetPos_Z();
            if (isAbove == true) {
                if (distance > 0) continue;
            } else {
                if (distance < 0) continue;
            }
            if (GetLighting() == true) {
                pL.DrawOpenGL3D(gl, this);
            } else {
                gl.glPushMatrix();
                gl.glTranslatef(pL.GetPos_X(), pL.GetPos_Y(), distance * sign);
                pL.DrawOpenGL(gl, this);
                gl.glPopMatrix();
            }
        }
    }

    /**
     * Non-wire counterpart of DrawWire with the same side filter; the unlit path also rotates by
     * m_Rotate around Z, and one push/pop brackets both paths.
     */
    private void DrawBuhin(GL10 gl, boolean front, boolean isAbove) {
        float sign = 1.f;
        if (front == true) sign = -1.f;
        for (int i = m_NumDefaultLayers; i < m_LayerList.size(); i++) {
            TgbrLayerComp pL = m_LayerList.get(i);
            if (pL.IsVisible() == false) continue;
            if (pL.IsLine() == true) continue;
            float distance = pL.GetPos_Z();
            if (isAbove == true) {
                if (distance > 0) continue;
            } else {
                if (distance < 0) continue;
            }
            gl.glPushMatrix();
            if (GetLighting() == true) {
                pL.DrawOpenGL3D(gl, this);
            } else {
                gl.glTranslatef(pL.GetPos_X(), pL.GetPos_Y(), distance * sign);
                gl.glRotatef(pL.m_Rotate, 0, 0, 1);
                pL.DrawOpenGL(gl, this);
            }
            gl.glPopMatrix();
        }
    }

    /**
     * Skips wires or components hidden by the show switches, keeps one side (isAbove true: Z ≤ 0,
     * false: Z ≥ 0) and draws the rest with DrawOpenGL3D.
     */
    private void DrawBuhinAndWire3D(GL10 gl, boolean isAbove) {
        for (int i = m_NumDefaultLayers; i < m_LayerList.size(); i++) {
            TgbrLayerComp pL = m_LayerList.get(i);
            if (GetShowWire() == false && pL.IsLine() == true) continue;
            if (GetShowBuhin() == false && pL.IsBuhin() == true) continue;
            float distance = pL.GetPos_Z();
            if (isAbove == true) {
                if (distance > 0) continue;
            } else {
                if (distance < 0) continue;
            }
            pL.DrawOpenGL3D(gl, this);
        }
    }

    /**
     * Gathers every component's absolute pin positions into one list and draws each as a
     * UPB_Cu_RADIUS circle at Z 0 in UPB_PAD_COL; nothing is drawn when no layer reports a pin.
     */
    private void DrawPads2D(GL10 gl) {
        ArrayList<Tvec> DrawPinList = new ArrayList<Tvec>();
        for (int i = m_NumDefaultLayers; i < m_LayerList.size(); i++) {
            TgbrLayerComp pL = m_LayerList.get(i);
            pL.GetPinPosListZettai(DrawPinList);
        }
        if (DrawPinList.size() <= 0) return;
        TgbrLayerComp.UPB_PAD_COL.SetColorToGL(gl, false, this);
        Tvec distance = new Tvec();
        for (int i = 0; i < DrawPinList.size(); i++) {
            distance.set(DrawPinList.get(i));
            distance.p[2] = 0.f;
            TgbrPrimitive.DrawCircle(gl, distance, TgbrLayerComp.UPB_Cu_RADIUS, TgbrLayerComp.UPB_Cu_RADIUS, false);
        }
    }

    /**
     * Runs the base class first; then, only in plan views, converts the first touch to OpenGL
     * coordinates. A one-finger touch in COMPORNENT_MOVING selects the nearest non-wire component
     * and snapshots it into m_TempUndo_LayerMove, which doTracking needs before moving anything;
     * the toolbar refreshes whether or not something was hit. Any exception, an unknown screen
     * included, sets tracking to TM_NONE so later moves go to the base class.
     */
    @Override
    public void beginTracking(MainActivity.GamenNow now, Tvec c0, Tvec c1, Tvec c2, ETrackingMode eTrackingMode) {
        try {
            super.beginTracking(now, c0, c1, c2, eTrackingMode);
            if (GetViewMode() == ToglCamera.VIEW_MODE.PERSPECTIVE) {
            } else {
                GetCamera(m_Camera4Draw, "beginTracking");
                Tvec ClickPos = m_Camera4Draw.GetOpenGLPositionFromMousePos(c0);
                switch (now) {
                    case MAIN_WIRING:
                        break;
                    case COMPORNENT_CREATING:
                        break;
                    case COMPORNENT_MOVING:
                        if (ToglRenderer.ETrackingMode.TM_1POINT == m_eTrackingMode) {
                            TgbrLayerComp pL = SelectOneLayer(ClickPos, false);
                            if (pL != null) {
                                m_TempUndo_LayerMove = new UndoUPB.LayerCompEdit(pL);
                            }
                            if (m_MainAct != null) {
                                m_MainAct.KousinToolBar_SelectedComponent();
                            }
                        }
                        break;
                    case UPB_CREATOR:
                        break;
                    default:
                        throw new TgbrExeption(1, "ToglRendererUPB.beginTracking　Unknown MainActivity Gamen");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            m_eTrackingMode = ToglRenderer.ETrackingMode.TM_NONE;
        }
    }

    /**
     * Finishes a gesture in plan views. A release within 20 of m_Click0 counts as a click: it
     * places or deletes wires on MAIN_WIRING, picks board items on UPB_CREATOR and ends a
     * one-finger move as unmoved on COMPORNENT_MOVING. A longer gesture only ends the move as
     * moved. The finally block sets TM_NONE on every path.
     */
    @Override
    public void endTracking(MainActivity.GamenNow now, Tvec c0, Tvec c1, Tvec c2, ToglRenderer.ETrackingMode eTrackingMode) {
        try {
            m_eTrackingMode = eTrackingMode;
            if (GetViewMode() == ToglCamera.VIEW_MODE.PERSPECTIVE) {
            } else {
                ToglCamera pC = new ToglCamera();
                GetCamera(pC, "endTracking");
                Tvec EndPos = pC.GetOpenGLPositionFromMousePos(c0);
                float Distance4CheckClick = (float) Tvec.Distance(m_Click0, c0);
                if (Distance4CheckClick < 20.f) {
                    switch (now) {
                        case MAIN_WIRING:
                            endClick_MainWiring(EndPos);
                            break;
                        case COMPORNENT_CREATING:
                            break;
                        case COMPORNENT_MOVING:
                            if (m_eTrackingMode == ToglRenderer.ETrackingMode.TM_1POINT) {
                                EndMoveSelectedLayer(false);
                            }
                            break;
                        case UPB_CREATOR:
                            endClick_UPBediting(EndPos);
                            break;
                        default:
                            throw new TgbrExeption(1, "ToglRendererUPB.endTracking:Unknown MainActivity Gamen");
                    }
                } else {
                    switch (now) {
                        case MAIN_WIRING:
                            break;
                        case COMPORNENT_CREATING:
                            break;
                        case COMPORNENT_MOVING:
                            if (m_eTrackingMode == ToglRenderer.ETrackingMode.TM_1POINT) {
                                EndMoveSelectedLayer(true);
                            }
                            break;
                        case UPB_CREATOR:
                            break;
                        default:
                            throw new TgbrExeption(1, "ToglRendererUPB.endTracking:Unknown MainActivity Gamen");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m_eTrackingMode = ToglRenderer.ETrackingMode.TM_NONE;
        }
    }

    /**
     * Handles a wiring click. Outside delete mode, a click GetPosOnHole accepts within 1.27 of a
     * hole advances the state: the first point moves to POINT2, the second builds a wire with a
     * random HSV color, appends it with undo, clears the scratch layer and recolors its connected
     * group. In delete mode, or when the click misses every hole, the nearest wire within 5 is
     * selected and deleted with undo.
     */
    private void endClick_MainWiring(Tvec OglTouchPos) throws TgbrExeption {
        // GetPosOnHole receives this copy; OglTouchPos itself is what the selection branch uses.
        Tvec ClickPos = new Tvec(OglTouchPos.p);
        if (m_WiringProcess != WiringProcess.WIRING_DELETE &&
                m_LayUniversalBoard.GetPosOnHole(ClickPos, 1.27f, this)) {
            switch (m_WiringProcess) {
                case WIRING_POINT1:
                    if (m_LayLine.SetPoint_1(ClickPos, m_WireKind == WireKind.WIRE_KIND_COVERD)) {
                        m_WiringProcess = WiringProcess.WIRING_POINT2;
                    }
                    break;
                case WIRING_POINT2:
                    if (m_LayLine.SetPoint_2(ClickPos, m_WireKind == WireKind.WIRE_KIND_COVERD)) {
                        m_WiringProcess = WiringProcess.WIRING_POINT1;
                        boolean WireKindCovered = m_WireKind == WireKind.WIRE_KIND_COVERD;
                        Tcolor color = new Tcolor(0, 0, 0);
                        color.SetRandomColor_HSV();
                        Tvec[] PointArray = m_LayLine.GetWire2Points();
                        // Index −1 appends, so the new wire is the last layer, which is why the
                        // connection check below starts from size − 1.
                        AddCompornent(new TgbrLayerComp_Line(GetAddingZ(), PointArray[0], PointArray[1], color, WireKindCovered), -1, true, false);
                        m_LayLine.ClearLayer();
                        Kousin_Cu2Cu_Cu2Line_Relationship();
                        ArrayList<Integer> ConnectedWireList = new ArrayList<Integer>();
                        CheckWireConnection(m_LayerList.size() - 1, ConnectedWireList);
                    }
                    break;
                default:
                    throw new TgbrExeption(1, "ToglRendererUPB.endClick_MainWiring : Unknown Wiring state");
            }
        } else {
            TgbrLayerComp pSelLayer = SelectOneLayer(OglTouchPos, true);
            if (pSelLayer != null) {
                DeleteSelectedLayer(true);
            }
        }
    }

    /**
     * Turns a click into a target for MainActivity. The pick radius r is m_ViewLenPerPix times
     * 100, so 0.05 gives 5. Position mode uses the grid cell under the click; selection modes pick
     * the nearest item within r and report its position through Convert_FromMM_ToRC. If the grid
     * lookup fails, distance keeps its freshly constructed value.
     */
    private void endClick_UPBediting(Tvec OglTouchPos) throws Exception {
        if (m_MainAct == null) {
            throw new TgbrExeption(99, "(m_MainAct != null)");
        }
        Tvec distance = new Tvec();
        GetCamera(m_Camera4Draw, "endClick_UPBediting");
        float r = m_Camera4Draw.m_ViewLenPerPix * 100;
        if (UPBeditModeIs_GetPos() == true) {
            Tvec NumberOfPos = new Tvec(OglTouchPos.p);
            if (m_LayUniversalBoard.GetNumberOfGrid(NumberOfPos) == true) {
                distance.set(NumberOfPos);
            }
        } else if (UPBeditModeIs_SelectDenkyoku() == true) {
            m_LayUniversalBoard.SelectCustomDenkyoku(OglTouchPos, r);
            m_LayUniversalBoard.GetSelectedCuPosition(distance);
            m_LayUniversalBoard.Convert_FromMM_ToRC(distance);
        } else if (UPBeditModeIs_SelectHole() == true) {
            m_LayUniversalBoard.SelectCutHole(OglTouchPos, r);
            m_LayUniversalBoard.GetSelectedHolePosition(distance);
            m_LayUniversalBoard.Convert_FromMM_ToRC(distance);
        } else if (UPBeditModeIs_SelectCuttedPoint() == true) {
            m_LayUniversalBoard.SelectCuttedPoint(OglTouchPos, r);
            m_LayUniversalBoard.GetSelectedCuttedHolePoint(distance);
            m_LayUniversalBoard.Convert_FromMM_ToRC(distance);
        }
        m_LayUniversalBoard.SetCustomDenkyokuTargetXY(m_MainAct, null, (int) distance.x(), (int) distance.y());
    }

    @Override
    public void doTracking(MainActivity.GamenNow now, Tvec c0, Tvec c1, Tvec c2) {
        if (m_eTrackingMode == ToglRenderer.ETrackingMode.TM_NONE) {
            super.doTracking(now, c0, c1, c2);
            return;
        }
        if (GetViewMode() == ToglCamera.VIEW_MODE.PERSPECTIVE) {
            super.doTracking(now, c0, c1, c2);
        } else {
            switch (now) {
                case MAIN_WIRING:
                    super.doTracking(now, c0, c1, c2);
                    break;
                case COMPORNENT_CREATING:
                    super.doTracking(now, c0, c1, c2);
                    break;
                case COMPORNENT_MOVING:
                    if (m_eTrackingMode == ToglRenderer.ETrackingMode.TM_1POINT &&
                            m_TempUndo_LayerMove != null) {
                        doTracking_Compornent_Move(now, c0, c1, c2);
                    } else {
                        super.doTracking(now, c0, c1, c2);
                    }
                    break;
                case UPB_CREATOR:
                    super.doTracking(now, c0, c1, c2);
                    break;
                default:
                    super.doTracking(now, c0, c1, c2);
            }
        }
    }

    /**
     * Moves selected non-wire layers by the change between the previous and current touch in
     * OpenGL coordinates: last (10, 10) and now (12, 9) move by (2, −1). After a move m_Last0 to
     * m_Last2 advance to this touch so the next delta is incremental; with nothing selected the
     * same arguments go to the base class. After an exception they still advance, so the failed
     * step is not added to the next delta.
     */
    void doTracking_Compornent_Move(MainActivity.GamenNow now, Tvec c0, Tvec c1, Tvec c2) {
        try {
            ToglCamera pC = new ToglCamera();
            GetCamera(pC, "doTracking_Compornent_Move");
            Tvec LastPos = pC.GetOpenGLPositionFromMousePos(m_Last0);
            Tvec NowPos = pC.GetOpenGLPositionFromMousePos(c0);
            Tvec distance = new Tvec();
            distance.minus(NowPos, LastPos);
            boolean WIRE_LAYER_Only = false;
            if (!MoveSelectedLayers(distance, WIRE_LAYER_Only)) {
                super.doTracking(now, c0, c1, c2);
            } else {
                m_Last0.set(c0);
                m_Last1.set(c1);
                m_Last2.set(c2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            m_Last0.set(c0);
            m_Last1.set(c1);
            m_Last2.set(c2);
        }
    }

    /**
     * Depth offset by plan side: +0.5 front, −0.5 back. Any other mode, PERSPECTIVE included, logs
     * an exception and falls back to +0.5.
     */
    protected float GetAddingZ() {
        try {
            switch (GetViewMode()) {
                case HEIMEN_FORNT:
                    return ADDING_Z;
                case HEIMEN_BACK:
                    return -ADDING_Z;
            }
            throw new TgbrExeption(99, "GetAddingZ() : 平面図でない");
        } catch (TgbrExeption exeption) {
            exeption.printStackTrace();
        }
        return ADDING_Z;
    }

    /**
     * Adds a component once CreateComponent succeeds. An AddIndex outside 0 to size−1 appends,
     * otherwise it inserts: with 5 layers, 3 inserts before the fourth layer and 5 or −1 appends.
     * Indices 0 and 1 would push the fixed layers out of place, so callers pass −1 or a higher
     * index. Camera fit and undo follow when asked; any failure is logged and returns false.
     */
    public boolean AddCompornent(TgbrLayerComp pNewComp, int AddIndex, boolean Undoさせる, boolean CameraFitさせる) {
        try {
            if (pNewComp.CreateComponent() == false) {
                throw new TgbrExeption(99, "AddCompornent追加時の設定エラー");
            }
            if (AddIndex < 0 || m_LayerList.size() <= AddIndex) {
                m_LayerList.add(pNewComp);
            } else {
                m_LayerList.add(AddIndex, pNewComp);
            }
            if (CameraFitさせる == true) {
                CameraFit(pNewComp);
            }
            if (Undoさせる == true) {
                UndoUPB.LayerCompAdd pA = new UndoUPB.LayerCompAdd(this, pNewComp);
                m_MainAct.AddUndo(pA);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the layer by identity, scanning from the top down and never into the fixed layers,
     * then reruns CheckWireConnection_All, which may drop further wires whose ends are now off
     * holes. The layer's index is stored with it in the undo record and returned, or −1 after
     * logging when it is absent.
     */
    public int DeleteLayer(TgbrLayerComp pLayerClass, boolean Undoさせる) {
        try {
            for (int i = m_LayerList.size() - 1; m_NumDefaultLayers <= i; i--) {
                TgbrLayerComp pL = m_LayerList.get(i);
                if (pL == pLayerClass) {
                    m_LayerList.remove(i);
                    CheckWireConnection_All();
                    if (Undoさせる == true) {
                        UndoUPB.LayerCompDelete pU = new UndoUPB.LayerCompDelete(this, pLayerClass, i);
                        m_MainAct.AddUndo(pU);
                    }
                    return i;
                }
            }
            throw new TgbrExeption(99, "ToglRendererUPB.DeleteLayer 削除対象がなかった");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Deletes only the highest-index selected layer; any others stay selected.
     */
    public void DeleteSelectedLayer(boolean Undoさせる) {
        try {
            for (int i = m_LayerList.size() - 1; m_NumDefaultLayers <= i; i--) {
                TgbrLayerComp pTgbrLayerComp = m_LayerList.get(i);
                if (pTgbrLayerComp.IsSelect() == true) {
                    DeleteLayer(pTgbrLayerComp, Undoさせる);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * The snapshot is taken before GetValueFromView changes the layer and recorded only after it
     * returns, so a failed read leaves no undo step.
     */
    public boolean SetLayerProperty(TgbrLayerComp pTarget, View view, boolean Undoさせる) {
        UndoUPB.LayerCompEdit pUndo = null;
        try {
            if (Undoさせる == true) {
                pUndo = new UndoUPB.LayerCompEdit(pTarget);
            }
            pTarget.GetValueFromView(m_MainAct, view, false);
            if (Undoさせる == true) {
                m_MainAct.AddUndo(pUndo);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rotates the highest-index selected layer by +90 when PositionIsFront and −90 otherwise, and
     * records a snapshot taken before the turn. This scan runs down to index 0, so it includes the
     * fixed layers.
     */
    public void Rotate90SelectedIC() {
        UndoUPB.LayerCompEdit pUndo = null;
        try {
            for (int i = m_LayerList.size() - 1; i >= 0; i--) {
                TgbrLayerComp pSelLayer = m_LayerList.get(i);
                if (pSelLayer.IsSelect() == true) {
                    pUndo = new UndoUPB.LayerCompEdit(pSelLayer);
                    pSelLayer.RotateZaxisXY(pSelLayer.PositionIsFront() ? 90.f : -90.f);
                    break;
                }
            }
            m_MainAct.AddUndo(pUndo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Duplicates every selected layer above the fixed two: a new instance of the same class copies
     * it, is appended with undo and camera fit, shifted 2.54 in X and Y, and takes the selection
     * from the original. The loop starts from the size before copying and copies land above it, so
     * no copy is copied again.
     */
    public void CopySelectedIC() {
        try {
            for (int i = m_LayerList.size() - 1; m_NumDefaultLayers <= i; i--) {
                TgbrLayerComp pSelLayer = m_LayerList.get(i);
                if (pSelLayer.IsSelect() == true) {
                    TgbrLayerComp pNewLayer = CreateNewLayerComp(pSelLayer.getClass().getCanonicalName());
                    pNewLayer.CopyFrom(pSelLayer);
                    AddCompornent(pNewLayer, -1, true, true);
                    pNewLayer.Move2DXY(new Tvec(2.54f, 2.54f, 0));
                    pNewLayer.SetSelect(true);
                    pSelLayer.SetSelect(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a component by class name through its public float constructor, passing GetAddingZ,
     * and centers it on the camera; returns null after logging if the class or constructor is
     * missing or fails.
     */
    public TgbrLayerComp CreateNewLayerComp(String NewCompornentCanonicalName) {
        try {
            TgbrLayerComp pNewComp = (TgbrLayerComp) Class.forName(NewCompornentCanonicalName).getConstructor(float.class).newInstance(GetAddingZ());
            GetCamera(m_Camera4Draw, "CreateNewLayerComp");
            Tvec ScreenCenter_XY = m_Camera4Draw.GetCameraCenter();
            pNewComp.SetPos_XY(ScreenCenter_XY.x(), ScreenCenter_XY.y());
            return pNewComp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when any layer above the fixed two is selected, wires included.
     */
    public boolean HasSelectedIC() {
        for (int i = m_LayerList.size() - 1; m_NumDefaultLayers <= i; i--) {
            TgbrLayerComp pSelLayer = m_LayerList.get(i);
            if (pSelLayer.IsSelect() == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears selection on every layer, the board and scratch layer included.
     */
    void SelectNon_AllLayers() {
        for (int i = 0; i < m_LayerList.size(); i++) {
            TgbrLayerComp pL = m_LayerList.get(i);
            pL.SetSelect(false);
        }
    }

    /**
     * Clears all selection, then selects the closest layer whose SelectByOglPos distance is under
     * 5: wires only when WlnePriority is true, non-wires only when false. The scan runs downward
     * with a strict comparison, so on a tie the higher layer wins: layers 7 and 4 both at 3.0 give
     * layer 7. Returns null when nothing is closer than 5.
     */
    protected TgbrLayerComp SelectOneLayer(Tvec OglPos, boolean WlnePriority) {
        SelectNon_AllLayers();
        int MostNearClickInexBelow = -1;
        float MostNearClickDistance = 5.f;
        for (int i = m_LayerList.size() - 1; m_NumDefaultLayers <= i; i--) {
            TgbrLayerComp pL = m_LayerList.get(i);
            float distance = 0;
            if (WlnePriority == true && (pL.IsCoveredLine() == true || pL.IsNonCoveredLine() == true)) {
                distance = pL.SelectByOglPos(OglPos);
                if (distance < 5.f && distance < MostNearClickDistance) {
                    MostNearClickInexBelow = i;
                    MostNearClickDistance = distance;
                }
            } else if (WlnePriority == false && pL.IsCoveredLine() == false && pL.IsNonCoveredLine() == false) {
                distance = pL.SelectByOglPos(OglPos);
                if (distance < 5.f && distance < MostNearClickDistance) {
                    MostNearClickInexBelow = i;
                    MostNearClickDistance = distance;
                }
            }
        }
        if (m_NumDefaultLayers <= MostNearClickInexBelow) {
            TgbrLayerComp pTgbrLayerComp = m_LayerList.get(MostNearClickInexBelow);
            pTgbrLayerComp.SetSelect(true);
            return pTgbrLayerComp;
        }
        return null;
    }

    /**
     * Highest-index selected non-wire layer, or null.
     */
    public TgbrLayerComp GetSelectedBuhinLayer() {
        for (int i = m_LayerList.size() - 1; m_NumDefaultLayers <= i; i--) {
            TgbrLayerComp pSelLayer = m_LayerList.get(i);
            if (pSelLayer.IsSelect() == true && pSelLayer.IsLine() == false) {
                return pSelLayer;
            }
        }
        return null;
    }

    /**
     * Returns the non-wire layer at list index i, or null for fixed indices and wires; an index
     * past the end throws from ArrayList.get.
     */
    public TgbrLayerComp GetBuhinLayer(int i) {
        if (i < m_NumDefaultLayers) return null;
        TgbrLayerComp pL = m_LayerList.get(i);
        if (pL.IsLine() == false) return pL;
        return null;
    }

    /**
     * Counts non-wire layers; GetBuhinLayer takes raw list indices, so this count is not an index
     * bound for it.
     */
    public int GetNumBuhinLayer() {
        int ret = 0;
        for (int i = m_NumDefaultLayers; i < m_LayerList.size(); i++) {
            TgbrLayerComp pL = m_LayerList.get(i);
            if (pL.IsLine() == false) ret++;
        }
        return ret;
    }

    /**
     * Moves selected wires by MoveVec when WIRE_LAYER_Only is true, otherwise selected non-wire
     * layers; returns true if any layer moved, which decides whether doTracking_Compornent_Move
     * hands the gesture to the base class.
     */
    boolean MoveSelectedLayers(Tvec MoveVec, boolean WIRE_LAYER_Only) {
        boolean ret = false;
        for (int i = m_LayerList.size() - 1; m_NumDefaultLayers <= i; i--) {
            TgbrLayerComp pL = m_LayerList.get(i);
            if (WIRE_LAYER_Only == true) {
                if ((pL.IsCoveredLine() == true || pL.IsNonCoveredLine() == true) && pL.IsSelect() == true) {
                    pL.Move2DXY(MoveVec);
                } else {
                    continue;
                }
            } else {
                if (pL.IsCoveredLine() == true || pL.IsNonCoveredLine() == true) {
                    continue;
                } else if (pL.IsSelect() == true) {
                    pL.Move2DXY(MoveVec);
                } else {
                    continue;
                }
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Ends a drag: the target snaps to the board first, then the net move since the snapshot is
     * checked. Under 2.286 on both axes counts as no move and is undone from the snapshot, so
     * (1.5, 2.0) reverts while (2.54, 0) stays. Only a kept move is recorded as undo; a click
     * keeps the snap and records nothing. Without a snapshot it logs and returns false.
     */
    boolean EndMoveSelectedLayer(boolean 移動した) {
        try {
            if (m_TempUndo_LayerMove == null) {
                throw new TgbrExeption(99, "例外EndMoveSelectedLayer : m_TempUndo_LayerMove == null");
            }
            m_TempUndo_LayerMove.GetTarget().SnapToUniversalBoard();
            if (移動した == true) {
                Tvec ChangeVec = m_TempUndo_LayerMove.GetChange_MoveVec();
                final float CHECK_MOVE_MM = 2.286f;
                float x = Math.abs(ChangeVec.x());
                float y = Math.abs(ChangeVec.y());
                if (x < CHECK_MOVE_MM && y < CHECK_MOVE_MM) {
                    移動した = false;
                    m_TempUndo_LayerMove.Undo();
                    Log.d("XXXX", "EndMoveSelectedLayer m_TempUndo_LayerMoveの移動なし");
                }
            }
            if (移動した == true && m_MainAct != null) {
                m_MainAct.AddUndo(m_TempUndo_LayerMove);
            }
            m_TempUndo_LayerMove = null;
            return 移動した;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Depth-first walk from wire index_Line. InList is the visited set: non-wire layers are added
     * the first time they are met so later scans skip them, and each wire IsConnectedWith the
     * current one goes into both InList and WireRelationList and is walked in turn. A non-wire
     * start is only marked visited; recursion depth can reach the length of the longest chain.
     */
    private void GetConnectedWireList(int index_Line, ArrayList<Integer> InList, ArrayList<Integer> WireRelationList) {
        TgbrLayerComp pLine = m_LayerList.get(index_Line);
        if (pLine.ClassNameIs("TgbrLayerComp_Line") == false) {
            InList.add(index_Line);
            return;
        }
        TgbrLayerComp_Line pL1 = (TgbrLayerComp_Line) pLine;
        for (int i = m_NumDefaultLayers; i < m_LayerList.size(); i++) {
            boolean ランチェックしている = false;
            for (int j = 0; j < InList.size(); j++) {
                if (i == InList.get(j)) {
                    ランチェックしている = true;
                    break;
                }
            }
            if (ランチェックしている == true) continue;
            if (index_Line == i) continue;
            TgbrLayerComp pL2 = m_LayerList.get(i);
            if (pL2.ClassNameIs("TgbrLayerComp_Line") == false) {
                InList.add(i);
                continue;
            }
            TgbrLayerComp_Line pCL2 = (TgbrLayerComp_Line) pL2;
            if (pL1.IsConnectedWith(pCL2, m_LayUniversalBoard) == true) {
                InList.add(i);
                WireRelationList.add(i);
                GetConnectedWireList(i, InList, WireRelationList);
                continue;
            }
        }
    }

    /**
     * Refreshes the board's Cu data, then lets the board fill each Line layer's connected-Denkyoku
     * list; elapsed milliseconds go to standard output.
     */
    public void Kousin_Cu2Cu_Cu2Line_Relationship() {
        try {
            m_LayUniversalBoard.KoushinUPBsCu();
            long START_TIME;
            long END_TIME;
            START_TIME = System.currentTimeMillis();
            for (int i = m_NumDefaultLayers; i < m_LayerList.size(); i++) {
                TgbrLayerComp pL = m_LayerList.get(i);
                if (pL.ClassNameIs("TgbrLayerComp_Line") == true) {
                    TgbrLayerComp_Line pTgbrLayerComp_Line = (TgbrLayerComp_Line) pL;
                    m_LayUniversalBoard.GetDenkyokuListConnectedWithLine(pTgbrLayerComp_Line, pTgbrLayerComp_Line.GetConnectedDenkyokuList());
                }
            }
            END_TIME = System.currentTimeMillis();
            System.out.println("TTTTすべてのラインの m_LayUniversalBoard.GetDenkyokuListConnectedWithLine" + (END_TIME - START_TIME));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Gives one color to the wires connected to StartWireIndex. ConnectedWireList receives every
     * visited index; the group, sorted, takes its lowest-index wire's color when it has two or
     * more members. A group at 5, 9 and 3 sorts to 3, 5, 9, and wires 5 and 9 take wire 3's color.
     * Bad or non-wire start indices are logged and ignored.
     */
    private void CheckWireConnection(int StartWireIndex, ArrayList<Integer> ConnectedWireList) {
        try {
            if (StartWireIndex < m_NumDefaultLayers || m_LayerList.size() <= StartWireIndex) {
                throw new TgbrExeption(99, "void CheckWireConnection(int index) : index" + m_LayerList);
            }
            TgbrLayerComp pLayerComp = m_LayerList.get(StartWireIndex);
            if (pLayerComp.ClassNameIs("TgbrLayerComp_Line") == false) {
                throw new TgbrExeption(99, "void CheckWireConnection(int index) : class is not line: index=" + m_LayerList);
            }
            final int NUM_WIRE_COLOR = 2;
            ArrayList<Integer> SameColorWireList = new ArrayList<Integer>();
            ConnectedWireList.add(StartWireIndex);
            SameColorWireList.add(StartWireIndex);
            GetConnectedWireList(StartWireIndex, ConnectedWireList, SameColorWireList);
            if (NUM_WIRE_COLOR <= SameColorWireList.size()) {
                Collections.sort(SameColorWireList);
                TgbrLayerComp_Line pL = (TgbrLayerComp_Line) m_LayerList.get(SameColorWireList.get(0));
                Tcolor wireColor = new Tcolor(pL.GetWireColor());
                for (int i = 1; i < SameColorWireList.size(); i++) {
                    pL = (TgbrLayerComp_Line) m_LayerList.get(SameColorWireList.get(i));
                    pL.SetWireColor(wireColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First removes every wire whose ends are not both on holes within 0.1, scanning downward so
     * removals do not shift unvisited indices. After refreshing relationships it walks wires
     * upward: a wire sharing a color with an earlier one gets a random color, then its group is
     * recolored from its lowest index.
     */
    public void CheckWireConnection_All() {
        try {
            for (int i = m_LayerList.size() - 1; m_NumDefaultLayers <= i; i--) {
                TgbrLayerComp pL = m_LayerList.get(i);
                if (pL.IsCoveredLine() == true || pL.IsNonCoveredLine() == true) {
                    Tvec[] WirePoints = ((TgbrLayerComp_Line) m_LayerList.get(i)).GetWire2Points();
                    final float HOSEI_HOLE_OKARI = 0.1f;
                    boolean p1 = m_LayUniversalBoard.GetPosOnHole(WirePoints[0], HOSEI_HOLE_OKARI, null);
                    boolean p2 = m_LayUniversalBoard.GetPosOnHole(WirePoints[1], HOSEI_HOLE_OKARI, null);
                    if (p1 == false || p2 == false) {
                        m_LayerList.remove(i);
                    }
                }
            }
            Kousin_Cu2Cu_Cu2Line_Relationship();
            ArrayList<Integer> ConnectedWireList = new ArrayList<Integer>();
            for (int i = m_NumDefaultLayers; i < m_LayerList.size(); i++) {
                if (m_LayerList.get(i).ClassNameIs("TgbrLayerComp_Line")) {
                    TgbrLayerComp_Line pL = (TgbrLayerComp_Line) m_LayerList.get(i);
                    ConnectedWireList.clear();
                    Tcolor wireColor = pL.GetWireColor();
                    // Trace: wires 2 and 3 connected, both red. At 2 nothing is earlier, and the
                    // group pass sets 3 red. At 3, wire 2 is red, so 3 gets a random color, but
                    // the group pass sorts 2, 3 and sets it back to red. An unconnected wire that
                    // shared a color keeps its new one.
                    boolean 同じ色が昔存在した = false;
                    for (int j = m_NumDefaultLayers; j < i; j++) {
                        TgbrLayerComp pBackEx = m_LayerList.get(j);
                        if (pBackEx.ClassNameIs("TgbrLayerComp_Line") == true) {
                            TgbrLayerComp_Line pBackLine = (TgbrLayerComp_Line) pBackEx;
                            if (pBackLine.GetWireColor().IsSameColor(wireColor) == true) {
                                同じ色が昔存在した = true;
                                break;
                            }
                        }
                    }
                    if (同じ色が昔存在した == true) {
                        wireColor.SetRandomColor_HSV();
                        pL.SetWireColor(wireColor);
                    }
                    CheckWireConnection(i, ConnectedWireList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each component and wire from index 2, then the board record, then the END line
     * read_ver6 stops at; the scratch line layer is not written.
     */
    public void write_ver6(FileOutputStream stream) throws Exception {
        for (int i = 2; i < m_LayerList.size(); i++) {
            TgbrLayerComp pL = m_LayerList.get(i);
            pL.write_ver6(stream);
        }
        m_LayUniversalBoard.write_ver6(stream);
        stream.write("END\n".getBytes());
    }

    /**
     * Loads the older format after resetting to the fixed layers. Component records are read by
     * TgbrLayerComp_VerUnder5 and converted with GetNewCompClass, and a null conversion is
     * skipped. Reading stops at END or end of stream; an unknown header or failed record resets
     * renderer and layout and returns false, so no partial layout remains.
     */
    public boolean read_ver5(BufferedReader reader) {
        try {
            Init_UPB();
            String pItem;
            while ((pItem = reader.readLine()) != null) {
                if (pItem.startsWith("END")) break;
                if (pItem.startsWith("TgbrLayer_Component")) {
                    TgbrLayerComp_VerUnder5 pOldPart = new TgbrLayerComp_VerUnder5(0.f);
                    if (pOldPart.read_ver5(reader) == false) {
                        throw new TgbrExeption(99, "Reading TgbrLayer_Component Error1");
                    }
                    TgbrLayerComp pNewPart = pOldPart.GetNewCompClass();
                    if (pNewPart != null) m_LayerList.add(pNewPart);
                } else if (pItem.startsWith("TgbrLayer_UPB")) {
                    if (m_LayUniversalBoard.read_ver5(reader) == false) {
                        throw new TgbrExeption(99, "Reading m_LayUniversalBoard Error");
                    }
                } else {
                    throw new TgbrExeption(99, "不正なレイヤー名" + pItem);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            Init_Renderer();
            Init_UPB();

            return false;
        }
    }

    /**
     * Reads records until END or end of stream, creating a component from the header by prefix and
     * letting it read its own fields; the board record loads into the existing board layer.
     * Matching by startsWith means a header with trailing text still selects its type. After
     * loading the board is flagged for full rebuild and the wire pass runs, which may drop wires
     * with an end off a hole. Failures reset to an empty layout and return false.
     */
    public boolean read_ver6(BufferedReader reader) {
        try {
            Init_UPB();
            String pItem;
            while ((pItem = reader.readLine()) != null) {
                if (pItem.startsWith("END")) break;
                // Stays null only on the board branch, which continues before use, and the
                // unknown-header branch, which throws.
                TgbrLayerComp pNewComp = null;
                if (pItem.startsWith("TgbrLayer_UPB")) {
                    if (m_LayUniversalBoard.read_ver6(reader) == false) {
                        throw new TgbrExeption(99, "Reading m_LayUniversalBoard Error");
                    }
                    continue;
                } else if (pItem.startsWith("TgbrLayerComp_Line")) {
                    pNewComp = new TgbrLayerComp_Line(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_Capacitor")) {
                    pNewComp = new TgbrLayerComp_Capacitor(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_CustomIC")) {
                    pNewComp = new TgbrLayerComp_CustomIC(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_Diode")) {
                    pNewComp = new TgbrLayerComp_Diode(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_Header")) {
                    pNewComp = new TgbrLayerComp_Header(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_Hole")) {
                    pNewComp = new TgbrLayerComp_Hole(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_IC")) {
                    pNewComp = new TgbrLayerComp_IC(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_LED")) {
                    pNewComp = new TgbrLayerComp_LED(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_Register")) {
                    // Older files name resistors "Register"; they are read as resistances
                    pNewComp = new TgbrLayerComp_Resistance(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_Resistance")) {
                    pNewComp = new TgbrLayerComp_Resistance(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_Regulator")) {
                    pNewComp = new TgbrLayerComp_Regulator(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_Transistor")) {
                    pNewComp = new TgbrLayerComp_Transistor(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_VerRegister")) {
                    pNewComp = new TgbrLayerComp_VerRegister(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_Battery")) {
                    pNewComp = new TgbrLayerComp_Battery(0.f);
                } else if (pItem.startsWith("TgbrLayerComp_DenkaiAl")) {
                    pNewComp = new TgbrLayerComp_DenkaiAl(0.f);
                } else {
                    throw new TgbrExeption(99, "不正なレイヤー名" + pItem);
                }
                if (pNewComp.read_ver6(reader) == false) {
                    throw new TgbrExeption(99, "Reading TgbrLayerComp_Line Error");
                } else {
                    m_LayerList.add(pNewComp);
                }
            }
            NeedReCreate_All();
            CheckWireConnection_All();
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            Init_Renderer();
            Init_UPB();

            return false;
        }
    }

    /**
     * These forwarders do nothing while m_LayUniversalBoard is null.
     */
    public void NeedReCreate_ShapeADlist() {
        if (m_LayUniversalBoard != null) {
            m_LayUniversalBoard.NeedReCreate_ShapeADlist();
        }
    }

    public void NeedReCreate_CuCreation() {
        if (m_LayUniversalBoard != null) {
            m_LayUniversalBoard.NeedReCreate_CuCreation();
        }
    }

    public void NeedReCreate_CuRelation() {
        if (m_LayUniversalBoard != null) {
            m_LayUniversalBoard.NeedReCreate_CuRelation();
        }
    }

    public void NeedReCreate_CuBBox() {
        if (m_LayUniversalBoard != null) {
            m_LayUniversalBoard.NeedReCreate_CuBBox();
        }
    }

    public void NeedReCreate_All() {
        if (m_LayUniversalBoard != null) {
            m_LayUniversalBoard.NeedReCreate_All();
        }
    }

    /**
     * Reads board settings from the view, passing Undoさせる through, then reruns the wire pass so
     * any wire whose end is now off a hole is removed and colors are regrouped.
     */
    public void GetUPBValueFromView(View view, boolean Undoさせる) {
        try {
            if (m_MainAct == null) {
                throw new TgbrExeption(99, "(m_MainAct != null)");
            }
            m_LayUniversalBoard.GetValueFromView(m_MainAct, view, Undoさせる);
            CheckWireConnection_All();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SetUPBValueToView(View view) {
        try {
            if (m_MainAct == null) {
                throw new TgbrExeption(99, "(m_MainAct != null)");
            }
            m_LayUniversalBoard.SetValueToView(m_MainAct, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each custom-board action reads the view into the board first, then flags Cu relations for
     * rebuild and reruns the wire pass, in that order.
     */
    public void AddCustomDenkyoku(View view) {
        try {
            if (m_MainAct == null) {
                throw new TgbrExeption(99, "(m_MainAct != null)");
            }
            m_LayUniversalBoard.GetValueFromView(m_MainAct, view, false);
            m_LayUniversalBoard.AddCustomDenkyoku(m_MainAct, -1, true);
            NeedReCreate_CuRelation();
            CheckWireConnection_All();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read, act, rebuild and wire-pass order as AddCustomDenkyoku, with deletion recorded for
     * undo.
     */
    public void DeleteCustomDenkyoku(View view) {
        try {
            if (m_MainAct == null) {
                throw new TgbrExeption(99, "(m_MainAct != null)");
            }
            m_LayUniversalBoard.GetValueFromView(m_MainAct, view, false);
            m_LayUniversalBoard.DeleteCustomDenkyoku(m_MainAct, true);
            NeedReCreate_CuRelation();
            CheckWireConnection_All();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as the other custom-board actions; CutCustomDenkyoku takes no undo flag here.
     */
    public void CutCustomDenkyoku(View view) {
        try {
            if (m_MainAct == null) {
                throw new TgbrExeption(99, "(m_MainAct != null)");
            }
            m_LayUniversalBoard.GetValueFromView(m_MainAct, view, false);
            m_LayUniversalBoard.CutCustomDenkyoku(m_MainAct);
            NeedReCreate_CuRelation();
            CheckWireConnection_All();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence again, removing a cut point from the board.
     */
    public void DeleteCutPointOfCustomDenkyoku(View view) {
        try {
            if (m_MainAct == null) {
                throw new TgbrExeption(99, "(m_MainAct != null)");
            }
            m_LayUniversalBoard.GetValueFromView(m_MainAct, view, false);
            m_LayUniversalBoard.DeleteCutPointOfCustomDenkyoku(m_MainAct);
            NeedReCreate_CuRelation();
            CheckWireConnection_All();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wiring click states for endClick_MainWiring: POINT1 and POINT2 alternate as wire ends are
     * placed, and DELETE makes every click delete the nearest wire.
     */
    public enum WiringProcess {
        WIRING_POINT1,
        WIRING_POINT2,
        WIRING_DELETE
    }

    /**
     * Wire type for new wires; COVERD is passed as true to SetPoint_1, SetPoint_2 and the new
     * TgbrLayerComp_Line.
     */
    public enum WireKind {
        WIRE_KIND_COVERD,
        WIRE_KIND_NON_COVERD
    }

    /**
     * Custom-board edit modes: UPB_GET_POSITION reports the grid cell under a click, the others
     * pick through SelectCustomDenkyoku, SelectCutHole and SelectCuttedPoint; onDrawFrame draws
     * the matching preview.
     */
    public enum UPBEditMode {
        UPB_GET_POSITION,
        UPB_SELECT_DENKYOKU,
        UPB_SELECT_HOLE,
        UPB_SELECT_CUT_POINT
    }

    /**
     * Plan-view labels are drawn into one reused 1024 by 1024 bitmap and uploaded as a texture
     * each frame; text height is 1024 × 0.02, about 20.5 pixels.
     */
    private static final int STRING_BMP_PIC_SIZE = 1024;
    private static final float STRING_FONT_SIZE = 0.02f;
    private Bitmap STRING_bitmap = Bitmap.createBitmap(STRING_BMP_PIC_SIZE, STRING_BMP_PIC_SIZE, Bitmap.Config.ARGB_8888);
    /**
     * These fields draw only into STRING_bitmap; the export methods use locals of the same names.
     */
    private final Canvas canvas = new Canvas(STRING_bitmap);
    private final Paint paint = new Paint();

    /**
     * Creates one texture name and binds it; DrawBMPstrings uploads with texImage2D into whatever
     * texture is bound, and this file binds no other.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        super.onSurfaceCreated(gl, eglConfig);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
    }

    /**
     * Draws all component labels as one textured square over the plan view. The square starts at
     * the view's top-left corner and its side equals the longer of the view's width and height, so
     * the bitmap keeps a 1:1 aspect; PerX converts world units to bitmap pixels.
     */
    private void DrawBMPstrings(GL10 gl, ToglCamera pCamera) {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnable(GL10.GL_BLEND);
        // Additive blending: the black background adds nothing, so only text shows over the scene,
        // and the white vertex color keeps texture colors under the default modulate mode.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        // Coordinates follow the vertex order top-left, bottom-left, top-right, bottom-right, so
        // bitmap row 0 maps to the view's top edge in the triangle strip.
        float[] texture_coordinates = new float[]{
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                1.0f, 1.0f
        };
        FloatBuffer texture_buffer;
        {
            ByteBuffer texture_byteBuf = ByteBuffer.allocateDirect(texture_coordinates.length * 4);
            texture_byteBuf.order(ByteOrder.nativeOrder());
            texture_buffer = texture_byteBuf.asFloatBuffer();
            texture_buffer.put(texture_coordinates);
            texture_buffer.position(0);
        }
        float[] rect = new float[]{
                0.0f, 0.0f, pCamera.GetBitmapZforHeimen(),
                0.0f, 0.0f, pCamera.GetBitmapZforHeimen(),
                0.0f, 0.0f, pCamera.GetBitmapZforHeimen(),
                0.0f, 0.0f, pCamera.GetBitmapZforHeimen(),
        };
        final float dist_h = (pCamera.m_ViewRB.x() - pCamera.m_ViewLT.x()) * 0.5f;
        final float dist_y = (pCamera.m_ViewLT.y() - pCamera.m_ViewRB.y()) * 0.5f;
        float PerX = 0;
        // A view 40 wide and 60 tall gives dist_h 20 and dist_y 30, a 60 by 60 square and PerX =
        // 1024 / 60 ≈ 17.07; a label at (LT x + 10, LT y − 15) lands at bitmap pixel (170.7, 256).
        if (dist_y > dist_h) {
            rect[0] = pCamera.m_ViewLT.x();
            rect[1] = pCamera.m_ViewLT.y();
            rect[3] = pCamera.m_ViewLT.x();
            rect[4] = pCamera.m_ViewRB.y();
            rect[6] = pCamera.m_ViewLT.x() + dist_y * 2;
            rect[7] = pCamera.m_ViewLT.y();
            rect[9] = pCamera.m_ViewLT.x() + dist_y * 2;
            rect[10] = pCamera.m_ViewRB.y();
            PerX = STRING_BMP_PIC_SIZE / (dist_y * 2);
        } else {
            rect[0] = pCamera.m_ViewLT.x();
            rect[1] = pCamera.m_ViewLT.y();
            rect[3] = pCamera.m_ViewLT.x();
            rect[4] = pCamera.m_ViewLT.y() - dist_h * 2;
            rect[6] = pCamera.m_ViewRB.x();
            rect[7] = pCamera.m_ViewLT.y();
            rect[9] = pCamera.m_ViewRB.x();
            rect[10] = pCamera.m_ViewLT.y() - dist_h * 2;
            PerX = STRING_BMP_PIC_SIZE / (dist_h * 2);
        }
        // The whole bitmap is cleared every frame, so moved or removed labels do not linger; only
        // the fill pass is drawn, with no outline.
        canvas.drawColor(Color.argb(255, 0, 0, 0));
        paint.setTypeface(TgbrLayerComp.SHOW_FONT);
        final float SIZE_FONT = STRING_BMP_PIC_SIZE * STRING_FONT_SIZE;
        paint.setTextSize(SIZE_FONT);
        paint.setStrokeWidth(TgbrLayerComp.SHOW_STOROK_WIDTH_KEISU * SIZE_FONT);
        for (int j = m_NumDefaultLayers; j < m_LayerList.size(); j++) {
            TgbrLayerComp pL = m_LayerList.get(j);
            if (pL.NeedDrawNameString()) {
                for (int k = 0; k < pL.GetNumString(); k++) {
                    String StrString = pL.GetString(k);
                    Tvec distance = pL.Get3DPosString(k);
                    // World to bitmap: X from the view's left edge, Y downward from its top edge,
                    // both times PerX; the same centering as the export labels follows.
                    Tvec strPos = new Tvec((distance.x() - pCamera.m_ViewLT.x()) * PerX, (pCamera.m_ViewLT.y() - distance.y()) * PerX);
                    float hankei = paint.measureText(StrString);
                    strPos.p[0] += -hankei * 0.5f;
                    strPos.p[1] += -hankei / StrString.length() * 0.5f;
                    paint.setColor(TgbrLayerComp.SHOW_COLOR_TEXT_FILL);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawText(StrString, strPos.x(), strPos.y(), paint);
                }
            }
        }
        // Minification is set to GL_NEAREST because the default filter needs mipmaps, and none are
        // uploaded.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, STRING_bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        /* Set texture coordinate data */
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture_buffer);
        /* Put vertex array */
        FloatBuffer vertex_buffer;
        {
            ByteBuffer vertex_byteBuf = ByteBuffer.allocateDirect(rect.length * 4);
            vertex_byteBuf.order(ByteOrder.nativeOrder());
            vertex_buffer = vertex_byteBuf.asFloatBuffer();
            vertex_buffer.put(rect);
            vertex_buffer.position(0);
        }
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertex_buffer);
        /* Draw */
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        // Texturing and both client arrays are switched off again so later untextured drawing is
        // not affected.
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_ALPHA_TEST);
    }
}
