package talvotia.videobackgroundchnager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import talvotia.videobackgroundchnager.Album.ShareActivity;
import talvotia.videobackgroundchnager.SplashExit27.TokanData.Glob;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.thepark.video.FFMPEG;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /** The colour of the export's first frame at x, y, as ffmpeg reads it back. */
    private static int[] pixel(String video, int x, int y) throws Exception {
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video, "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = ffmpeg.getInputStream().readAllBytes();
        assertEquals(0, ffmpeg.waitFor());
        return new int[]{rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

    private static void assertNear(int color, int[] rgb) {
        int[] expected = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            assertTrue(Color.valueOf(color) + " but was " + rgb[0] + "," + rgb[1] + "," + rgb[2], Math.abs(expected[i] - rgb[i]) < 24);
        }
    }

    @Test
    public void savedEditIsExportedOverTheChosenClip() throws Exception {
        Glob.bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Glob.bitmap.eraseColor(Color.BLUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class).setup().get();
        File clips = new File(Environment.getExternalStorageDirectory(), "BackGroundVideo");
        TestSupport.waitUntil(() -> new File(clips, "v10.mp4").length() > 0);
        activity.setOnClickFrame(3);

        activity.findViewById(R.id.btnSave).performClick();
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String video = share.getStringExtra("link_photo_es");
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoBackgroundChanger");
        assertEquals(folder, new File(video).getParentFile());
        assertTrue(new File(video).getName().matches("Video_\\d+\\.mp4"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temporary_new_cut_out_tai.png").length() > 0);
        // The photo stands in the middle; around it the chosen clip (v3, green) shows through.
        assertNear(Color.BLUE, pixel(video, 320, 240));
        assertNear(Color.rgb(0x43, 0xA0, 0x47), pixel(video, 4, 4));
    }

    @Test
    @Config(shadows = TestSupport.ScanningMediaScanner.class)
    public void shareScreenPlaysAndSharesTheVideo() {
        String video = new File(Environment.getExternalStorageDirectory(), "VideoBackgroundChanger/Video_1.mp4").getPath();
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("link_photo_es", video)).setup().get();
        assertEquals(video, shadowOf((android.widget.VideoView) activity.findViewById(R.id.videoShare)).getVideoPath());

        activity.findViewById(R.id.btnShareVideo).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(video)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rejectedCommandFailsAndThenFinishes() throws Exception {
        final List<String> heard = new ArrayList<>();
        FFMPEG.getInstance(Robolectric.buildActivity(MainActivity.class).get()).execute(
                new String[]{"-i", "/no/such/clip.mp4", "/no/such/out.mp4"}, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String s) {
                        heard.add("success");
                    }

                    @Override
                    public void onFailure(String s) {
                        heard.add("failure");
                    }

                    @Override
                    public void onFinish() {
                        heard.add("finish");
                    }
                });
        TestSupport.waitUntil(() -> heard.contains("finish"));
        assertArrayEquals(new String[]{"failure", "finish"}, heard.toArray());
    }
}
