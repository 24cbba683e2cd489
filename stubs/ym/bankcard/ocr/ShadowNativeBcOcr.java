// Stand-in for the Yunmai bank-card engine libBcEngine (native, not on this host): a Robolectric shadow of NativeBcOcr's native methods whose licence check refuses.
package ym.bankcard.ocr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine starts, but no licence is accepted; a recognition then reports the refusal through
 * NativeBcOcr.GetState as the native engine reports its states, and returns it.
 */
@Implements(NativeBcOcr.class)
public class ShadowNativeBcOcr {
    static final int OK = 0;
    static final int NOT_LICENSED = -1;

    @Implementation
    protected static void __staticInitializer__() {
        // no libBcEngine.so to load
    }

    @Implementation
    protected int Initialize() {
        return OK;
    }

    @Implementation
    protected int LicenseStr(byte[] license) {
        return NOT_LICENSED;
    }

    @Implementation
    protected int RecognizeFile(byte[] workDir, byte[] fileName, int nCheckCard, byte[] bankInfo) {
        // The licence is checked before the picture is read, and none was accepted.
        reportState(NOT_LICENSED);
        return NOT_LICENSED;
    }

    private static void reportState(int state) {
        try {
            Method getState = NativeBcOcr.class.getDeclaredMethod("GetState", int.class);
            getState.setAccessible(true);
            getState.invoke(null, state);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
