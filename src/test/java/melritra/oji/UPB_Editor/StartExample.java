/*
 * Starts MainActivity under Robolectric and takes its renderer through one surface-created,
 * surface-changed and draw cycle with the GL10 from StandInGL10.create(). It then renders the
 * window's decor view into a PNG and prints the help bar text. The renderer calls run in the order
 * a device's GL thread makes them, and the size given to onSurfaceChanged is glview's width and
 * height once setup() has run.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.khronos.opengles.GL10;

import glhost.StandInGL10;

/**
 * The start: Robolectric hosts MainActivity as a device would, this example plays the part of
 * GLSurfaceView's GL thread, writes a screenshot of the window to target/ and prints the help bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View glview = activity.findViewById(R.id.glview);
        GL10 gl = StandInGL10.create();
        activity.m_renderer.onSurfaceCreated(gl, null);
        activity.m_renderer.onSurfaceChanged(gl, glview.getWidth(), glview.getHeight());
        activity.m_renderer.onDrawFrame(gl);

        View window = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size; NATIVE graphics mode lets window.draw paint
        // real pixels into it.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The relative path resolves against the working directory; if target/ does not exist,
        // FileOutputStream throws.
        File png = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Help bar: " + ((TextView) activity.findViewById(R.id.txt_title_top)).getText());
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
