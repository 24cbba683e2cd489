// Stand-in for the system's screen capture (MediaProjection, a system service the host lacks): a Robolectric shadow of MediaProjectionManager whose granted consent gives a projection.
package standin.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

@Implements(MediaProjectionManager.class)
public class ShadowMediaProjectionManager {
    @RealObject
    private MediaProjectionManager realManager;

    /** A projection for a granted consent (RESULT_OK), none otherwise, as the system answers. */
    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) throws ReflectiveOperationException {
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return null;
        }
        Class<?> session = Class.forName("android.media.projection.IMediaProjection");
        Binder binder = new Binder();
        Object impl = Proxy.newProxyInstance(session.getClassLoader(), new Class<?>[]{session}, (proxy, method, args) -> {
            if (method.getName().equals("asBinder")) {
                return binder;
            }
            Class<?> type = method.getReturnType();
            return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
        });
        Field context = MediaProjectionManager.class.getDeclaredField("mContext");
        context.setAccessible(true);
        return MediaProjection.class.getConstructor(Context.class, session)
                .newInstance(context.get(realManager), impl);
    }
}
