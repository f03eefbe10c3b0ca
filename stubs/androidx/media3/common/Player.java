/*
 * Stand-in for Media3's androidx.media3.common.Player (Media3 is not served on Maven Central): the
 * playback states and the calls the project makes on a player.
 */
package androidx.media3.common;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
}
