// Replacement for the FFmpegAndroid library, whose ffmpeg programs are Android builds that cannot
// run on this host: it runs the machine's own ffmpeg (Debian's package) instead. Only the members
// that the app calls.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Told when the ffmpeg program is ready; does nothing until overridden.
 */
public class LoadBinaryResponseHandler {
    public void onSuccess() {
    }
}
