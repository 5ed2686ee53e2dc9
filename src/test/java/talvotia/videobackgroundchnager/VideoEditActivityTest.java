/*
 * Drives VideoEditActivity under Robolectric through its editing actions: copying the bundled
 * clips to storage, picking a background clip, the opacity bar, adding and handling stickers,
 * dragging and pinching the photo, and going back. Each test gets a fresh activity from open,
 * after a small bitmap is put in Glob.bitmap for the activity to show as the photo. tapInList lays
 * out a list by hand so that its view holders exist before an item is clicked. Touches go through
 * dispatchTouchEvent, so the views' own touch handling runs.
 */
package talvotia.videobackgroundchnager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talvotia.videobackgroundchnager.DemoStickerTExt.StickerImageView;
import talvotia.videobackgroundchnager.SplashExit27.TokanData.Glob;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    /**
     * Entry i is compared with v<i>.mp4, so the order matters: 11 clips, v0 to v10, and position 2
     * is video09.
     */
    private static final String[] CLIPS = {"video02", "video04", "video09", "video11", "video12", "video13",
            "video15", "video16", "video20", "video32", "video33"};
    private VideoEditActivity activity;

    @Before
    public void open() {
        // Set before the activity is built, so the bitmap is already there when the activity sets
        // up its photo view.
        Glob.bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(VideoEditActivity.class).setup().get();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the last argument, meta state 0, means no
        // modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private View tapInList(int listId, int position) {
        // A list is only shown after its button is pressed: videoFrame opens the background list,
        // and any other id is treated as the sticker list.
        activity.findViewById(listId == R.id.framerecyclerView ? R.id.videoFrame : R.id.btnSticker).performClick();
        RecyclerView list = activity.findViewById(listId);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Measuring and laying out at 2000x200 makes the list bind its holders; an unbound
        // position gives null from findViewHolderForAdapterPosition, and the next line would
        // throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        return item;
    }

    @Test
    public void openingCopiesTheClipsAndShowsThePhoto() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "BackGroundVideo");
        // Copying runs in the background, so the main looper is run until the last copy, v10.mp4,
        // has any bytes.
        TestSupport.waitUntil(() -> new File(folder, "v10.mp4").length() > 0);
        for (int i = 0; i < CLIPS.length; i++) {
            int id = activity.getResources().getIdentifier(CLIPS[i], "raw", activity.getPackageName());
            InputStream in = activity.getResources().openRawResource(id);
            // Each copy must match its raw resource byte for byte; the clip name is the failure
            // message.
            assertArrayEquals(CLIPS[i], in.readAllBytes(), Files.readAllBytes(new File(folder, "v" + i + ".mp4").toPath()));
        }
        ImageView myImage = activity.findViewById(R.id.myImage);
        // assertSame: the photo shows the very Bitmap object held in Glob.bitmap.
        assertSame(Glob.bitmap, ((BitmapDrawable) myImage.getDrawable()).getBitmap());
    }

    @Test
    public void choosingABackgroundPlaysThatClip() {
        View thumbnail = tapInList(R.id.framerecyclerView, 2);
        RecyclerView list = activity.findViewById(R.id.framerecyclerView);
        // One thumbnail per clip, matching the 11 entries of CLIPS.
        assertEquals(11, list.getAdapter().getItemCount());
        Bitmap shown = ((BitmapDrawable) ((ImageView) thumbnail).getDrawable()).getBitmap();
        assertEquals(Color.rgb(0xFD, 0xD8, 0x35), shown.getPixel(10, 10));
        VideoView video = activity.findViewById(R.id.myVideo);
        // Position 2 plays CLIPS[2], video09, from the app's raw resources.
        assertEquals("android.resource://talvotia.videobackgroundchnager/raw/video09", shadowOf(video).getVideoURIString());
    }

    @Test
    public void opacityFollowsTheSeekBar() {
        activity.findViewById(R.id.btnBrightness).performClick();
        SeekBar bar = activity.findViewById(R.id.sb_value);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress 125 must set the photo's alpha to 0.5, within 0.001.
        bar.setProgress(125);
        assertEquals(0.5f, activity.findViewById(R.id.myImage).getAlpha(), 0.001f);
        // Pressing the same button again hides the bar, so the button toggles it.
        activity.findViewById(R.id.btnBrightness).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void stickerIsAddedHiddenAndDeleted() {
        tapInList(R.id.stickerrecyclerView, 0);
        // Together with the list tap, this gives the frame 3 children: the first sticker added at
        // index 1 and the newest at index 2.
        activity.setOnClickSticker(1);
        FrameLayout frame = activity.findViewById(R.id.mainframforsave);
        assertEquals(3, frame.getChildCount());
        StickerImageView first = (StickerImageView) frame.getChildAt(1);
        // Child 2 of a sticker is its delete control and child 3 its resize corner; a newly added
        // sticker shows its controls.
        View delete = first.getChildAt(2);
        assertEquals(View.VISIBLE, delete.getVisibility());

        // A touch down on the frame outside any sticker hides the first sticker's controls.
        touch(frame, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.INVISIBLE, delete.getVisibility());

        // A tap shows the controls of the sticker tapped, not of the newest one.
        touch(first, MotionEvent.ACTION_DOWN, 100, 100);
        touch(first, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The newer sticker at index 2 keeps its delete control hidden.
        assertEquals(View.INVISIBLE, ((ViewGroup) frame.getChildAt(2)).getChildAt(2).getVisibility());

        // A drag moves the sticker and does not count as a tap; the corner control resizes it.
        touch(first, MotionEvent.ACTION_DOWN, 100, 100);
        // The move from (100,100) to (130,90) is a shift of (+30,-10), which becomes the sticker's
        // translation.
        touch(first, MotionEvent.ACTION_MOVE, 130, 90);
        touch(first, MotionEvent.ACTION_UP, 130, 90);
        assertEquals(30f, first.getTranslationX(), 0.001f);
        assertEquals(-10f, first.getTranslationY(), 0.001f);
        // Because the sticker moved, the up does not count as a tap, so its controls stay hidden.
        assertEquals(View.INVISIBLE, delete.getVisibility());
        int width = first.getLayoutParams().width;
        touch(first.getChildAt(3), MotionEvent.ACTION_DOWN, 0, 0);
        // Dragging the corner 40 along x widens the layout width by exactly 40; the 20 along y is
        // not checked.
        touch(first.getChildAt(3), MotionEvent.ACTION_MOVE, 40, 20);
        assertEquals(width + 40, first.getLayoutParams().width);

        delete.performClick();
        // Delete removes that sticker view, leaving 2 children.
        assertEquals(2, frame.getChildCount());
    }

    @Test
    public void draggingMovesThePhoto() {
        View photo = activity.findViewById(R.id.myImage);
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 60, 40);
        touch(photo, MotionEvent.ACTION_UP, 60, 40);
        // Moving from (10,10) to (60,40) is a shift of (50,30), taken as the photo's translation.
        assertEquals(50f, photo.getTranslationX(), 0.001f);
        assertEquals(30f, photo.getTranslationY(), 0.001f);
    }

    @Test
    public void twoFingersScaleAndTurnThePhoto() {
        View photo = activity.findViewById(R.id.myImage);
        // Pointer ids 0 and 1; the first pointer stays at (0,0) in both events.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        touch(photo, MotionEvent.ACTION_DOWN, 0, 0);
        // The second pointer's spot at each step: (10,0) on pointer down, then (0,20) on move.
        float[][] apart = {{0, 0, 10, 0}, {0, 0, 0, 20}};
        // Pointer down for index 1 means the second pointer goes down.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 2; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[1].x = apart[i][2];
            at[1].y = apart[i][3];
            // The arguments after the coordinates are meta state, button state, x and y precision,
            // device id, edge flags, source and flags.
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The gap between the fingers grows from 10 to 20, giving scale 2, and the line between
        // them turns from along x to along y, giving 90 degrees.
        assertEquals(2f, photo.getScaleX(), 0.001f);
        assertEquals(90f, photo.getRotation(), 0.001f);
    }

    @Test
    public void backOpensTheStartScreen() {
        activity.findViewById(R.id.btnBack).performClick();
        // Back starts MainActivity and finishes this activity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
