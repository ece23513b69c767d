// Stand-in for the GL10 that GLSurfaceView's GL thread hands to the renderer on a device
// (stubs/, see README). Under Robolectric no GL thread draws: this GL10 does nothing and
// returns defaults, so the renderer's own code runs when the start example and the tests
// call onSurfaceCreated, onSurfaceChanged and onDrawFrame themselves.
package glhost;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class StandInGL10 {
    private StandInGL10() {}

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == void.class || !type.isPrimitive()) return null;
                    throw new UnsupportedOperationException(method.getName());
                });
    }
}
