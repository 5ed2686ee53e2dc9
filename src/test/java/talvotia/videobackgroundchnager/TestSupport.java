package talvotia.videobackgroundchnager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.concurrent.Callable;

public class TestSupport {

    /** Runs the main thread's work until done holds, while background tasks and ffmpeg go on. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        // Gives up after 60 s, so a condition that never holds fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs what background threads posted to the main looper, such as ffmpeg results,
            // which done may need.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The system's media scanner, which answers each scanned file with a Uri for it. */
    @Implements(MediaScannerConnection.class)
    public static class ScanningMediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                // Answers at once, on the calling thread, with a file Uri for each path; mimeTypes
                // are ignored.
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }
}
