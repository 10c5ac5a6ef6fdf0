/*
 * Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk.media.player; ijkplayer-java is not served
 * by Maven Central): loads one native library by name. The Polyv SDK passes one to
 * IjkMediaPlayer.loadLibrariesOnce.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
