/*
 * Checks the wiring screen through AppHost's taps, drags, pinches and button clicks: the starting
 * layout, placing covered and bare wires, deleting a wire, moving and zooming the camera, turning
 * the 3D view, the view bar, and undo and redo. Button states are read back as the drawable
 * resource ids Robolectric records for each image or background, so each assertion names the icon
 * expected. The helpers image, background and wire are static so that BoardTest and MenuTest can
 * reuse them with their own AppHost.
 */
package melritra.oji.UPB_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wiring screen: start, wires, camera, view bar, undo and redo. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Hole pitch in mm; taps at whole multiples of it land exactly on holes.
     */
    static final float P = 2.54f;

    static int image(AppHost host, int id) {
        // Robolectric's shadow reports which resource the button's current image was built from,
        // which is how icon swaps are checked.
        return shadowOf(((ImageButton) host.view(id)).getDrawable()).getCreatedFromResId();
    }

    static int background(AppHost host, int id) {
        // Same as image, but for the view's background, which marks the active tool as bk_accent
        // or bk_non_accent.
        return shadowOf(host.view(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Selects a wire tool, then taps its two ends; the wire joins the layer list after the second
     * tap, so last returns it, and the cast fails if the last layer is not a line.
     */
    static TgbrLayerComp_Line wire(AppHost host, int button, float x1, float y1, float x2, float y2) {
        host.click(button);
        host.tap(x1, y1);
        host.tap(x2, y2);
        return (TgbrLayerComp_Line) host.last();
    }

    @Test
    public void startsOnTheWiringScreen() {
        AppHost host = new AppHost();
        // The app opens in covered-wire mode: only the main panels are visible, the help bar shows
        // that mode's text, and only its button is accented.
        assertEquals(MainActivity.GamenNow.MAIN_WIRING, host.act.GetGamenNow());
        for (int id : new int[] {R.id.glview, R.id.lay_gr_command, R.id.lay_gr_view, R.id.lay_gr_edit, R.id.lay_adview}) {
            assertEquals(View.VISIBLE, host.view(id).getVisibility());
        }
        for (int id : new int[] {R.id.lay_gr_parts_create, R.id.lay_gr_upb, R.id.lay_gr_buhin_list, R.id.lay_gr_selected_ic}) {
            assertEquals(View.GONE, host.view(id).getVisibility());
        }
        assertEquals(host.act.getString(R.string.help_add_covered_wire), host.helpBar());
        assertEquals(R.drawable.bk_accent, background(host, R.id.img_btn_add_covered_wire));
        assertEquals(R.drawable.bk_non_accent, background(host, R.id.img_btn_add_noncovered_wire));
    }

    @Test
    public void coveredWireJoinsTwoHolesAndTakesTheColourOfItsNet() throws Exception {
        AppHost host = new AppHost();
        TgbrLayerComp_Line first = wire(host, R.id.img_btn_add_covered_wire, 2 * P, 2 * P, 6 * P, 2 * P);
        assertEquals(1, host.parts().size());
        assertTrue(first.IsCoveredLine());
        // GetWire2Points returns both ends in mm; they equal the taps because each tap lands
        // exactly on a hole.
        Tvec[] ends = first.GetWire2Points();
        assertEquals(2 * P, ends[0].x(), 0.01f);
        assertEquals(6 * P, ends[1].x(), 0.01f);

        // x = -4 mm lies left of column 0, so these taps in wire mode hit no hole and add no wire.
        host.tap(-4, 30 * P); // beside the holes, far from the wire
        host.tap(-4, 34 * P);
        assertEquals(1, host.parts().size());

        TgbrLayerComp_Line second = wire(host, R.id.img_btn_add_covered_wire, 6 * P, 2 * P, 6 * P, 8 * P);
        assertEquals(2, host.parts().size());
        // The second wire starts on the first one's end hole (6, 2), so both share a net and must
        // be drawn in the same colour.
        assertTrue(second.GetWireColor().IsSameColor(first.GetWireColor()));
    }

    @Test
    public void bareWireButtonPlacesANonCoveredWire() {
        AppHost host = new AppHost();
        TgbrLayerComp_Line line = wire(host, R.id.img_btn_add_noncovered_wire, 3 * P, 3 * P, 3 * P, 9 * P);
        assertEquals(host.act.getString(R.string.help_add_non_covered_wire), host.helpBar());
        assertTrue(line.IsNonCoveredLine());
        assertFalse(line.IsCoveredLine());
    }

    @Test
    public void deleteButtonRemovesTheTappedWireAndUndoBringsItBack() {
        AppHost host = new AppHost();
        TgbrLayerComp_Line line = wire(host, R.id.img_btn_add_covered_wire, 2 * P, 2 * P, 8 * P, 2 * P);
        host.click(R.id.img_btn_del_wire);
        assertEquals(host.act.getString(R.string.help_delete_wire), host.helpBar());
        // (5, 2) is the midpoint of the wire from column 2 to 8, so the delete tool finds a wire
        // by a point along it, not only at its ends.
        host.tap(5 * P, 2 * P);
        assertTrue(host.parts().isEmpty());
        host.click(R.id.btm_undo);
        assertEquals(1, host.parts().size());
        // Undo must restore the very same object, hence the reference comparison.
        assertTrue(host.parts().get(0) == line);
    }

    @Test
    public void dragMovesPinchZoomsAndThreeFingersTurnThe3DView() {
        AppHost host = new AppHost();
        Tvec centre = host.camera().GetCameraCenter();
        // The finger moves 4 pitches right and the camera centre moves 4 pitches left, so the
        // board follows the finger.
        host.drag(10 * P, 10 * P, 14 * P, 10 * P);
        assertEquals(centre.x() - 4 * P, host.camera().GetCameraCenter().x(), 0.1f);

        // GeLenPerPix is the mm shown per screen pixel; a smaller value after the pinch means
        // zoomed in.
        float perPixel = host.camera().GeLenPerPix();
        host.touch(MotionEvent.ACTION_DOWN, 200, 300);
        // The second finger goes down at pointer index 1, 20 px from the first, then both spread
        // to 120 px apart.
        host.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300, 220, 300);
        host.touch(MotionEvent.ACTION_MOVE, 150, 300, 270, 300);
        host.touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 300, 270, 300);
        assertTrue(host.camera().GeLenPerPix() < perPixel);

        // Spread far past the narrowest view: the touch scale follows the width shown.
        host.touch(MotionEvent.ACTION_DOWN, 200, 300);
        host.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300, 220, 300);
        // Spreading to 2000 px asks for far more zoom than the camera allows; the check is that
        // the width shown, m_ViewRB.x minus m_ViewLT.x, still equals mm per pixel times the view's
        // pixel width.
        host.touch(MotionEvent.ACTION_MOVE, 0, 300, 2000, 300);
        host.touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 300, 2000, 300);
        ToglCamera cam = host.camera();
        assertEquals(cam.m_ViewRB.x() - cam.m_ViewLT.x(), cam.GeLenPerPix() * cam.GetViewWidth(), 1e-4f);

        // Two clicks go from the front view through the back view to perspective, as the next
        // test's cycle shows.
        host.click(R.id.btm_viewmode);
        host.click(R.id.btm_viewmode);
        Tvec eye = host.camera().Get3DCamerasEyeVec();
        float[] three = {100, 300, 150, 300, 200, 300};
        // A third pointer goes down at index 2 with all three on one line, then all move by (40,
        // 40) px; the eye vector is compared through its getInfo text.
        host.touch(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), three);
        host.touch(MotionEvent.ACTION_MOVE, 140, 340, 190, 340, 240, 340);
        assertNotEquals(eye.getInfo(), host.camera().Get3DCamerasEyeVec().getInfo());
    }

    @Test
    public void viewBarCyclesModesAndTogglesLightingAndParts() throws Exception {
        AppHost host = new AppHost();
        wire(host, R.id.img_btn_add_covered_wire, 2 * P, 2 * P, 6 * P, 2 * P);
        // An IC is added straight through the renderer so that the parts toggle has a part to
        // hide.
        host.renderer().AddCompornent(host.renderer().CreateNewLayerComp(TgbrLayerComp_IC.class.getName()), -1, false, false);
        String wiringHelp = host.helpBar();
        int[] images = {R.drawable.imgbtn_view_back, R.drawable.imgbtn_view_3d, R.drawable.imgbtn_view_front};
        ToglCamera.VIEW_MODE[] modes = {ToglCamera.VIEW_MODE.HEIMEN_BACK, ToglCamera.VIEW_MODE.PERSPECTIVE, ToglCamera.VIEW_MODE.HEIMEN_FORNT};
        // Each click moves front to back to perspective and back to front; only perspective swaps
        // the help text for its operating hint, the others keep the wiring text.
        for (int i = 0; i < 3; i++) {
            host.click(R.id.btm_viewmode);
            assertEquals(modes[i], host.renderer().GetViewMode());
            assertEquals(images[i], image(host, R.id.btm_viewmode));
            assertEquals(i == 1 ? host.act.getString(R.string.help_ope_perspective) : wiringHelp, host.helpBar());
            // A frame is drawn in each mode so that mode's drawing runs once.
            host.drawFrame();
        }

        host.click(R.id.btm_lighting);
        // Each toggle is clicked twice, so the renderer flag and the icon are checked in both
        // states and the test ends with the defaults back.
        assertFalse(host.renderer().GetLighting());
        assertEquals(R.drawable.imgbtn_view_no_lighting, image(host, R.id.btm_lighting));
        host.drawFrame();
        host.click(R.id.btm_lighting);
        assertEquals(R.drawable.imgbtn_view_lighting, image(host, R.id.btm_lighting));

        host.click(R.id.btm_show_buhin);
        assertFalse(host.renderer().GetShowBuhin());
        assertEquals(R.drawable.imgbtn_view_noshow_buhin, image(host, R.id.btm_show_buhin));
        host.drawFrame();
        host.click(R.id.btm_show_buhin);
        assertEquals(R.drawable.imgbtn_view_show_buhin, image(host, R.id.btm_show_buhin));
    }

    @Test
    public void undoAndRedoAWireAndANewEditDropsTheRedoStep() throws Exception {
        AppHost host = new AppHost();
        // imgbtn_undo2 and imgbtn_redo2 are the icons shown while nothing can be undone or redone;
        // the plain icons appear once there is a step.
        assertEquals(R.drawable.imgbtn_undo2, image(host, R.id.btm_undo));
        wire(host, R.id.img_btn_add_covered_wire, 2 * P, 2 * P, 6 * P, 2 * P);
        assertEquals(R.drawable.imgbtn_undo, image(host, R.id.btm_undo));
        assertEquals(R.drawable.imgbtn_redo2, image(host, R.id.btm_redo));

        host.click(R.id.btm_undo);
        assertTrue(host.parts().isEmpty());
        assertEquals(R.drawable.imgbtn_undo2, image(host, R.id.btm_undo));
        assertEquals(R.drawable.imgbtn_redo, image(host, R.id.btm_redo));
        host.click(R.id.btm_redo);
        assertEquals(1, host.parts().size());

        // Undoing and then placing a new wire must discard the redo step: redo returns to
        // imgbtn_redo2, and clicking it leaves the new wire at x = 3 pitches as the only part.
        host.click(R.id.btm_undo);
        wire(host, R.id.img_btn_add_covered_wire, 3 * P, 3 * P, 3 * P, 6 * P);
        assertEquals(R.drawable.imgbtn_redo2, image(host, R.id.btm_redo));
        host.click(R.id.btm_redo);
        assertEquals(1, host.parts().size());
        assertEquals(3 * P, ((TgbrLayerComp_Line) host.last()).GetWire2Points()[0].x(), 0.01f);
    }
}
