/*
 * Stand-in for ijkplayer's IjkMediaPlayer (not served by any registry): the app only loads the
 * native libraries and brackets playback with profiling calls. IjkVideoView plays through
 * android.media.MediaPlayer, so there is nothing native to load or profile.
 */
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {

    /** The loader ijkplayer would use; the app passes null for the default one. */
    public interface IjkLibLoader {
        void loadLibrary(String libName);
    }

    private IjkMediaPlayer() {
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
