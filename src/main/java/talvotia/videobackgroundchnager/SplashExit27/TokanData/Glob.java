package talvotia.videobackgroundchnager.SplashExit27.TokanData;

import android.graphics.Bitmap;
import android.os.Environment;

import talvotia.videobackgroundchnager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Values and helpers shared by the screens: the photo being edited, the folder of exported videos
 * and the text used when a video is shared.
 */
public class Glob {
    /** The photo picked on the start screen and shown by the editor. */
    public static Bitmap bitmap;
    /** The folder that the editor exports into and My Creation lists. */
    public static String strAppFolder = Environment.getExternalStorageDirectory() + "/VideoBackgroundChanger";
    public static String app_name = "Video Background Changer";
    /**
     * The store id is taken from the package of the R class.
     */
    public static String app_link = "https://play.google.com/store/apps/details?id=" + R.class.getPackage().getName();

    /**
     * The paths of the .mp4 files in folder, empty when there are none or no folder.
     */
    public static ArrayList<String> listAllVideo(String folder) {
        ArrayList<String> videos = new ArrayList<String>();
        // listFiles gives null for a missing or unreadable folder, which yields an empty list.
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                // The match is case-sensitive, so ".MP4" is left out. Order follows listFiles,
                // which is unspecified.
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file.getPath());
                }
            }
        }
        return videos;
    }

    /**
     * The text between open and the next close after it, or null when either is missing.
     */
    public static String substringBetween(String str, String open, String close) {
        // Only the first open counts, and close is searched after it. With "[" and "]", "a[b]c]"
        // gives "b".
        int start = str.indexOf(open);
        if (start == -1) {
            return null;
        }
        start += open.length();
        int end = str.indexOf(close, start);
        if (end == -1) {
            return null;
        }
        return str.substring(start, end);
    }

    /**
     * A duration as m:ss, or h:mm:ss from one hour up.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // Truncated to whole seconds. 3,725,900 ms gives 1:02:05, and 65,000 ms gives 1:05.
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
