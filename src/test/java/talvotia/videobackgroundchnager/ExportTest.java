/*
 * Runs the editor's real export on the JVM and checks the output with a host ffmpeg binary, so
 * these tests need ffmpeg on the PATH. Each export test grants storage, waits until the editor has
 * copied its background clips, presses save, then polls with TestSupport.waitUntil for the
 * outcome. A success starts ShareActivity and a failure shows a toast. A separate test points
 * external storage below a plain file so that the first copy fails, then checks that a later grant
 * copies all eleven clips.
 */
package talvotia.videobackgroundchnager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import talvotia.videobackgroundchnager.Album.ShareActivity;
import talvotia.videobackgroundchnager.SplashExit27.TokanData.Glob;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /** The colour of the export's first frame at x, y, as ffmpeg reads it back. */
    private static int[] pixel(String video, int x, int y) throws Exception {
        // The filter keeps only the first frame, converts it to rgb24, crops it to the one pixel
        // at x, y, and writes those three bytes to stdout.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video, "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        // All of stdout is read before waitFor; an exit code other than zero fails the test.
        byte[] rgb = ffmpeg.getInputStream().readAllBytes();
        assertEquals(0, ffmpeg.waitFor());
        // & 255 turns Java's signed bytes back into the range 0 to 255; byte -128 becomes 128.
        return new int[]{rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

    private static void assertNear(int color, int[] rgb) {
        int[] expected = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            // Each channel may be off by at most 23 to allow for encoding loss: blue 0,0,255 still
            // passes when read back as 10,5,240.
            assertTrue(Color.valueOf(color) + " but was " + rgb[0] + "," + rgb[1] + "," + rgb[2], Math.abs(expected[i] - rgb[i]) < 24);
        }
    }

    /** The editor, with storage granted, once it has copied the background clips. */
    private static VideoEditActivity editorWithClips() throws Exception {
        // The grant is given before the activity is built, so the clips are copied as soon as it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class).setup().get();
        File clips = new File(Environment.getExternalStorageDirectory(), "BackGroundVideo");
        // The wait ends as soon as v10.mp4 has any bytes, which the test takes to mean the copy is
        // done.
        TestSupport.waitUntil(() -> new File(clips, "v10.mp4").length() > 0);
        return activity;
    }

    @Test
    public void savedEditIsExportedOverTheChosenClip() throws Exception {
        // A solid blue photo, so any pixel that lands on it can be checked against one colour.
        Glob.bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Glob.bitmap.eraseColor(Color.BLUE);
        VideoEditActivity activity = editorWithClips();
        // Chooses clip 3 by calling the frame callback directly, as if the list had reported a tap
        // at position 3.
        activity.setOnClickFrame(3);

        activity.findViewById(R.id.btnSave).performClick();
        // The export finishes asynchronously, so the test polls until the next activity has been
        // started.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // After a success the window accepts touches again and the progress overlay is gone.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progressLayout).getVisibility());
        String video = share.getStringExtra("link_photo_es");
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoBackgroundChanger");
        assertEquals(folder, new File(video).getParentFile());
        // The name is Video_ followed by digits, inside the folder that My_Creation lists.
        assertTrue(new File(video).getName().matches("Video_\\d+\\.mp4"));
        // The export also leaves the cut-out photo as a PNG at the storage root.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temporary_new_cut_out_tai.png").length() > 0);
        // The photo stands in the middle; around it the chosen clip (v3, green) shows through.
        assertNear(Color.BLUE, pixel(video, 320, 240));
        // Pixel 4,4 lies near the corner, outside the photo.
        assertNear(Color.rgb(0x43, 0xA0, 0x47), pixel(video, 4, 4));
    }

    @Test
    @Config(shadows = TestSupport.ScanningMediaScanner.class)
    public void shareScreenPlaysAndSharesTheVideo() {
        // The file is never created: only the path handed to the player and to the share intent is
        // checked.
        String video = new File(Environment.getExternalStorageDirectory(), "VideoBackgroundChanger/Video_1.mp4").getPath();
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("link_photo_es", video)).setup().get();
        assertEquals(video, shadowOf((android.widget.VideoView) activity.findViewById(R.id.videoShare)).getVideoPath());

        activity.findViewById(R.id.btnShareVideo).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The same ACTION_SEND with a file uri that the creations list produces.
        assertEquals(Uri.fromFile(new File(video)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingClipIsAFailedExport() throws Exception {
        Glob.bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        VideoEditActivity activity = editorWithClips();
        // Deleting v0 after the copy makes the export fail, since no frame has been chosen in this
        // test.
        new File(Environment.getExternalStorageDirectory(), "BackGroundVideo/v0.mp4").delete();

        activity.findViewById(R.id.btnSave).performClick();
        TestSupport.waitUntil(() -> "Export Video Failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed export starts no share screen and still makes the window touchable again.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void clipsAreCopiedOnceStorageIsGranted() throws Exception {
        // Before the grant, storage can't be written: here its folder sits under a plain file.
        File blocker = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blocker");
        // Because blocker is a plain file, no folder can be created below it, so the first copy of
        // the clips fails.
        blocker.createNewFile();
        File storage = new File(blocker, "storage");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Glob.bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class).setup().get();
        // The failure shows only as a toast, so the test waits for any toast and then checks its
        // text.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Background videos could not be copied", ShadowToast.getTextOfLatestToast());

        blocker.delete();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the permission callback directly with request code 1 and result 0, which is
        // PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        TestSupport.waitUntil(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        // Eleven clips, named v0 through v10, plus the export folder that is created alongside
        // them.
        assertEquals(11, new File(storage, "BackGroundVideo").list().length);
        assertTrue(new File(storage, "VideoBackgroundChanger").isDirectory());
    }
}
