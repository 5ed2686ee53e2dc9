// Replacement for the FFmpegAndroid library, whose ffmpeg programs are Android builds that cannot
// run on this host: it runs the machine's own ffmpeg (Debian's package) instead. Only the members
// that the app calls.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Told how a command goes, on the main thread; each callback does nothing until overridden.
 */
public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
