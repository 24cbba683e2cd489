// Stand-in for the device's media recorder (its encoders are the device's): Robolectric's recorder, which on stop also
// leaves the file that it was to record into, as a device's recorder does: an MP4 without frames (its type box only),
// since the host encodes none.
package standin.device;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class ShadowMediaRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
    private static final byte[] MP4_WITHOUT_FRAMES = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(MP4_WITHOUT_FRAMES);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
