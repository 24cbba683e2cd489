// Host fix (a Robolectric shadow of android.net.InetAddresses): on a device only an IP literal is a numeric address; Robolectric's own
// check resolves host names, so "localhost" would count as one (the OSS SDK then sends an IP endpoint's empty Host header).
package standin.device;

import android.net.InetAddresses;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = InetAddresses.class, minSdk = Build.VERSION_CODES.Q)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address != null && (address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("[0-9a-fA-F.]*:[0-9a-fA-F:.]*"));
    }
}
