/*
 * Checks two Glob helpers under Robolectric: cutting text from a path between two markers, and
 * formatting milliseconds as a clock.
 */
package talvotia.videobackgroundchnager.SplashExit27.TokanData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobTest {

    @Test
    public void substringBetweenTakesTheTextUpToTheNextClose() {
        assertEquals("Video_1", Glob.substringBetween("/s/App/Video_1.mp4", "/s/App/", ".mp4"));
        // The close is only looked for after the open, so the first ".mp4" before "/" is skipped
        // and the result is "a".
        assertEquals("a", Glob.substringBetween("x.mp4/a.mp4", "/", ".mp4"));
        assertNull(Glob.substringBetween("/s/Other/Video_1.mp4", "/s/App/", ".mp4"));
        assertNull(Glob.substringBetween("/s/App/Video_1.avi", "/s/App/", ".mp4"));
    }

    @Test
    public void milliSecondsToTimerShowsHoursFromOneHourUp() {
        // 5999 ms truncates to 5 s, not 6.
        assertEquals("0:05", Glob.milliSecondsToTimer(5999));
        assertEquals("59:59", Glob.milliSecondsToTimer(3599000));
        assertEquals("1:00:00", Glob.milliSecondsToTimer(3600000));
        // 7384000 ms is 2 h (7200000), 3 min (180000) and 4 s.
        assertEquals("2:03:04", Glob.milliSecondsToTimer(7384000));
    }
}
