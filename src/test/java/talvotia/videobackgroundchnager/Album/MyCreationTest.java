/*
 * Drives My_Creation under Robolectric against real files in Glob.strAppFolder. Before each test
 * the folder is emptied and refilled with two .mp4 files and one .txt file. Rows are found by the
 * file name in their title rather than by index, since the listing order is not fixed. The tests
 * check the row count and size labels, the empty-folder toast, play opening Videoview, share
 * wrapping the file in a chooser, and delete asking through a dialog before it removes both the
 * file and its row.
 */
package talvotia.videobackgroundchnager.Album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talvotia.videobackgroundchnager.R;
import talvotia.videobackgroundchnager.SplashExit27.TokanData.Glob;
import talvotia.videobackgroundchnager.TestSupport;

import java.io.File;
import java.io.RandomAccessFile;

// Glide decodes the rows' thumbnails on its own threads, which can deadlock Robolectric's native
// graphics; the list needs no real pixels.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * The two videos made before each test; the .txt file gets no field because the list skips it.
     */
    private File big, small;

    /**
     * setLength gives the file its size without writing content, and the size is all the list
     * shows about it.
     */
    private static File video(String name, long size) throws Exception {
        File file = new File(Glob.strAppFolder, name);
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(size);
        out.close();
        return file;
    }

    @Before
    public void makeVideos() throws Exception {
        File folder = new File(Glob.strAppFolder);
        folder.mkdirs();
        // Files left behind by an earlier test would change the counts, so the folder is emptied
        // each time.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        // 3,500,000 bytes is about 3.34 MB and is expected to show as 3MB; 2,048 bytes shows as
        // 2KB.
        big = video("Video_big.mp4", 3500000);
        small = video("Video_small.mp4", 2048);
        video("notes.txt", 10);
    }

    private ListAdapter list(My_Creation activity) {
        return ((ListView) activity.findViewById(R.id.listVideo)).getAdapter();
    }

    private View row(My_Creation activity, File file) {
        ListAdapter adapter = list(activity);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing no convertView and no parent inflates a fresh row on each call, so every
            // click lands on a newly built row.
            View row = adapter.getView(i, null, null);
            if (((TextView) row.findViewById(R.id.txttitle)).getText().toString().equals(file.getName())) {
                return row;
            }
        }
        throw new AssertionError(file + " is not listed");
    }

    @Test
    public void listShowsEachVideoWithItsSize() {
        My_Creation activity = Robolectric.buildActivity(My_Creation.class).setup().get();
        // Two rows, not three: notes.txt is filtered out by its extension.
        assertEquals(2, list(activity).getCount());
        assertEquals("3MB", ((TextView) row(activity, big).findViewById(R.id.txtSize)).getText().toString());
        assertEquals("2KB", ((TextView) row(activity, small).findViewById(R.id.txtSize)).getText().toString());
    }

    @Test
    public void emptyListSaysSo() {
        big.delete();
        small.delete();
        // Only the toast is checked, so the activity itself is not kept.
        Robolectric.buildActivity(My_Creation.class).setup();
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playOpensThePlayerAndBackReturnsToTheList() {
        My_Creation activity = Robolectric.buildActivity(My_Creation.class).setup().get();
        row(activity, small).findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Videoview.class.getName(), play.getComponent().getClassName());

        Videoview player = Robolectric.buildActivity(Videoview.class, play).setup().get();
        // The player is given the plain path as its URI string, with no scheme added.
        assertEquals(small.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoplays)).getVideoURIString());
        // Back from the player starts My_Creation.
        player.onBackPressed();
        assertEquals(My_Creation.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = TestSupport.ScanningMediaScanner.class)
    public void shareOffersTheFileInAChooser() {
        My_Creation activity = Robolectric.buildActivity(My_Creation.class).setup().get();
        row(activity, big).findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a file uri for the video itself.
        assertEquals(Uri.fromFile(big), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRow() {
        My_Creation activity = Robolectric.buildActivity(My_Creation.class).setup().get();
        row(activity, big).findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answering no leaves both the file and its row.
        dialog.findViewById(R.id.delete_no).performClick();
        assertEquals(2, list(activity).getCount());

        row(activity, big).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        assertFalse(big.exists());
        // The row disappears without the activity restarting, so the list updates its own data
        // after a delete.
        assertEquals(1, list(activity).getCount());

        row(activity, small).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        assertEquals(0, list(activity).getCount());
        // Removing the last video also shows the empty-folder toast, not just an empty list.
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
