package com.lorletro.ffmpeg;

public class FFmpegUtils {

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public static native int canOpenUrl(String url);

    // Used to load the 'native-lib' library when the class is loaded.
    static {
        // Runs once when the class is first used; every native call depends on it.
        System.loadLibrary("native-lib");
    }
}
