package melritra.oji.UPB_Editor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import glhost.StandInGL10;

/**
 * Test helper: MainActivity as Robolectric starts it, with the GL thread's part played as in the
 * start example, and a user's taps, drags and dialog answers.
 */
class AppHost {
    final ActivityController<MainActivity> controller;
    final MainActivity act;
    final GL10 gl = StandInGL10.create();

    AppHost() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
        View glview = view(R.id.glview);
        renderer().onSurfaceCreated(gl, null);
        renderer().onSurfaceChanged(gl, glview.getWidth(), glview.getHeight());
        renderer().onDrawFrame(gl);
    }

    ToglRendererUPB renderer() { return act.m_renderer; }

    <T extends View> T view(int id) { return act.findViewById(id); }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }

    String helpBar() { return ((TextView) view(R.id.txt_title_top)).getText().toString(); }

    String toast() { return ShadowToast.getTextOfLatestToast(); }

    /** The parts and wires (every layer after the board and the wire being placed). */
    List<TgbrLayerComp> parts() {
        return new ArrayList<>(renderer().m_LayerList.subList(2, renderer().m_LayerList.size()));
    }

    TgbrLayerComp last() {
        List<TgbrLayerComp> parts = parts();
        return parts.get(parts.size() - 1);
    }

    ToglCamera camera() {
        ToglCamera cam = new ToglCamera();
        renderer().GetCamera(cam, "test");
        return cam;
    }

    /** The glview pixel that shows the board point (x, y) in mm, in the front or back view. */
    float[] pixel(float x, float y) {
        ToglCamera cam = camera();
        if (cam.GetViewMode() == ToglCamera.VIEW_MODE.HEIMEN_BACK) x = 2 * cam.GetCameraCenter().x() - x;
        return new float[] {(x - cam.m_ViewLT.x()) / cam.m_ViewLenPerPix, (cam.m_ViewLT.y() - y) / cam.m_ViewLenPerPix};
    }

    void tap(float x, float y) {
        float[] p = pixel(x, y);
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);
    }

    /** One finger from board point a to board point b, in ten moves. */
    void drag(float ax, float ay, float bx, float by) {
        float[] a = pixel(ax, ay), b = pixel(bx, by);
        touch(MotionEvent.ACTION_DOWN, a);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, new float[] {a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10});
        }
        touch(MotionEvent.ACTION_UP, b);
    }

    /** Two fingers spread apart in five steps: the camera shows about a quarter of the width. */
    void zoomIn() {
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300, 200, 340);
        for (int k = 1; k <= 5; k++) touch(MotionEvent.ACTION_MOVE, 200, 300 - 50 * k, 200, 340 + 50 * k);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 50, 200, 590);
        touch(MotionEvent.ACTION_UP, 200, 50);
    }

    /** A touch on glview; points holds x0, y0, x1, y1, ... in glview pixels, one pair a finger. */
    void touch(int action, float... points) {
        int n = points.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view(R.id.glview).dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    void drawFrame() { renderer().onDrawFrame(gl); }

    AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest dialog. */
    void answer(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** The text field of the latest dialog (file-name dialogs). */
    EditText field() { return find(dialog().getWindow().getDecorView(), EditText.class); }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks the item with this text in the latest list dialog. */
    void pick(String item) {
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    void menu(int itemId) {
        click(R.id.img_btn_menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** Chooses the entry with this text in a spinner of the activity or of the given view. */
    static void choose(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(text + " is not an entry");
    }
}
