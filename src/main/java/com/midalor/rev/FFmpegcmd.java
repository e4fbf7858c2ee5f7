/*
 * Loads the vsplitterf native library and exposes its ffmpeg function.
 */
package com.midalor.rev;

public class FFmpegcmd {
    static {
        System.loadLibrary("vsplitterf");
    }

    public static native int ffmpeg(String[] args);
}
