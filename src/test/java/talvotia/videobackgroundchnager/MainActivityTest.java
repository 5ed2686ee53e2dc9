/*
 * Runs MainActivity under Robolectric. Each test presses the pick button, checks that it asked for
 * ACTION_PICK, and feeds a result straight back through receiveResult as the picker would.
 * Glob.bitmap is cleared before each test because it is static and would otherwise carry a photo
 * from an earlier test into these checks.
 */
package talvotia.videobackgroundchnager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import talvotia.videobackgroundchnager.Album.My_Creation;
import talvotia.videobackgroundchnager.SplashExit27.TokanData.Glob;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void launch() {
        Glob.bitmap = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Every pick goes through the real button, so the result comes back under the same request
     * code the activity itself used.
     */
    private void pick(int resultCode, Intent data) {
        activity.findViewById(R.id.btnPickPhoto).performClick();
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadow.receiveResult(picker, resultCode, data);
    }

    @Test
    public void pickedPhotoOpensTheEditor() throws Exception {
        // A real 40x30 red PNG in the shadow storage; a file uri to it is opened by the content
        // resolver like any picked image.
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(VideoEditActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Width 40 and a red centre pixel show that the picked image itself was decoded, unscaled.
        assertEquals(40, Glob.bitmap.getWidth());
        assertEquals(Color.RED, Glob.bitmap.getPixel(20, 15));
    }

    @Test
    public void cancelledPickStaysHere() {
        // A cancel with no data must start nothing and must not crash.
        pick(Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void undecodableImageStaysHereAndSaysSo() throws Exception {
        File notAnImage = new File(Environment.getExternalStorageDirectory(), "note.png");
        FileOutputStream out = new FileOutputStream(notAnImage);
        // Bytes that are not an image make the decode return null, which takes the toast path.
        out.write("not an image".getBytes());
        out.close();

        pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));

        assertNull(shadow.getNextStartedActivity());
        // Stays null because the static is set only after a decode succeeds.
        assertNull(Glob.bitmap);
        assertEquals("This image can't be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCreationButtonOpensTheList() {
        activity.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(My_Creation.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
