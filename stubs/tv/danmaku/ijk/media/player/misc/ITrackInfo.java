/*
 * Stand-in for ijkplayer's ITrackInfo (tv.danmaku.ijk.media.player.misc; ijkplayer-java is not
 * served by Maven Central): the element type of the track list the Polyv SDK's video view
 * returns. Nothing reads its members, so it declares none.
 */
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
}
