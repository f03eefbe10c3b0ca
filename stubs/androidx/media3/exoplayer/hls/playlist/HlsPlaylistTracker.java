/*
 * Stand-in for Media3's androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker (Media3 is not served on Maven Central): only the error of a live playlist that stopped being updated.
 */
package androidx.media3.exoplayer.hls.playlist;

import android.net.Uri;
import java.io.IOException;

public interface HlsPlaylistTracker {
    final class PlaylistStuckException extends IOException {
        public final Uri url;

        public PlaylistStuckException(Uri url) {
            super("Playlist stuck: " + url);
            this.url = url;
        }
    }
}
