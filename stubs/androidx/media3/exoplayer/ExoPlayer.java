/*
 * Stand-in for Media3's androidx.media3.exoplayer.ExoPlayer (Media3 is not served on Maven
 * Central): the player the project builds and drives.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Player;

public interface ExoPlayer extends Player {
}
