/*
 * Passes touch events to the renderer and asks for a redraw after each press, move and release.
 * Each event's first three pointer positions are read, and the touch count picks the tracking
 * mode: one finger moves the centre, two zoom or pan, three rotate.
 */
package melritra.oji.UPB_Editor;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**タッチ操作をレンダラーに渡すGLSurfaceView*/
public class ToglView2 extends GLSurfaceView {
	private MainActivity m_ParentActivity;

	public ToglView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMainActivity(MainActivity parentActivity) {
		m_ParentActivity = parentActivity;
	}


	@Override
	public boolean onTouchEvent( MotionEvent m) {
		int iAction = m.getAction();
		int iPointerCount = m.getPointerCount();
    

		// Points are read before the null check. getX() with no index reads pointer 0, and
		// pointers that are absent stay as a default Tvec.
		Tvec curr0 = new Tvec(m.getX(), m.getY());
    Tvec curr1 = new Tvec();
    if (iPointerCount >= 2) curr1.set( m.getX(1), m.getY(1));
    Tvec curr2 = new Tvec();
    if (iPointerCount >= 3) curr2.set( m.getX(2), m.getY(2));
		
		//不正な操作
		if (m_ParentActivity == null) return true;
    ToglRendererUPB renderer = m_ParentActivity.m_renderer;

		MainActivity.GamenNow gn = m_ParentActivity.GetGamenNow();
		// Masking strips the pointer index bits so that ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// match their cases for any finger.
		int iAct = (iAction & MotionEvent.ACTION_MASK);

		switch (iAct) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// On ACTION_POINTER_DOWN the count already includes the new finger, so adding a
				// second finger restarts tracking as TM_ZOOM_PAN from the current points.
				renderer.beginTracking(gn, curr0, curr1, curr2, GetTrackingMode(iPointerCount));
				requestRender();
				break;

			case MotionEvent.ACTION_MOVE:
				renderer.doTracking( gn, curr0, curr1, curr2);
				requestRender();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// A finger lifting while others remain also sets TM_NONE, so the remaining fingers
				// move nothing until another press starts tracking again.
				renderer.endTracking(gn, curr0, curr1, curr2, GetTrackingMode(iPointerCount));
				requestRender();
				break;
		}

		return true;
	}
  
	/** タッチ本数から操作の種類を選ぶ */
	public ToglRenderer.ETrackingMode GetTrackingMode(int iPointerCount) {
    ToglRenderer.ETrackingMode ret = ToglRenderer.ETrackingMode.TM_NONE;

			switch (iPointerCount) {
				case 1:
           ret = ToglRenderer.ETrackingMode.TM_1POINT;
				break;

				case 2:
					ret = ToglRenderer.ETrackingMode.TM_ZOOM_PAN;
				break;

				case 3:
					ret =ToglRenderer.ETrackingMode.TM_ROTATE;
				break;
        
        default:
				//不正
        break;
      }

    // Four or more pointers give TM_NONE, which doTracking ignores.
    return ret;
	}
}
