package com.thepark.video;

import android.content.Context;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

/**
 * Holds the one FFmpeg that the app runs its commands through, with its binary loaded.
 */
public class FFMPEG {
    public static FFmpeg ffmpeg;

    /**
     * Creates and loads only on the first call. Later calls return that same instance even if
     * loading threw, so the device check never runs twice.
     */
    public static FFmpeg getInstance(Context context) {
        if (ffmpeg == null) {
            ffmpeg = FFmpeg.getInstance(context);
            try {
                // The binary must be loaded before execute can run a command.
                ffmpeg.loadBinary(new LoadBinaryResponseHandler());
            } catch (FFmpegNotSupportedException e) {
                Log.e("FFMPEG", "ffmpeg is not supported on this device", e);
            }
        }
        return ffmpeg;
    }
}
