// Replacement for the FFmpegAndroid library, whose ffmpeg programs are Android builds that cannot
// run on this host: it runs the machine's own ffmpeg (Debian's package) instead. Only the members
// that the app calls.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
