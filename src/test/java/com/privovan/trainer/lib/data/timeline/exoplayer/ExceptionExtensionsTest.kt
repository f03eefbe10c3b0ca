/*
 * Tests the extension predicates that classify playback and IO exceptions: missing playlists,
 * possible disk corruption, stuck playlists, release timeouts and dummy surface errors. Inputs are
 * built directly from Media3 exception types, with httpError supplying an
 * InvalidResponseCodeException for a given HTTP status.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import android.net.Uri
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoTimeoutException
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker.PlaylistStuckException
import java.io.EOFException
import java.io.IOException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExceptionExtensionsTest {

    /**
     * No message, no cause, no headers and an empty body; only the status code varies.
     */
    private fun httpError(code: Int) = InvalidResponseCodeException(
        code, null, null, emptyMap(), DataSpec(Uri.parse("http://localhost/x")), ByteArray(0))

    @Test
    fun `a missing playlist is a source error caused by a 404`() {
        // Only a source error caused by a 404 counts: the same wrapper around a 500, or an
        // unexpected error, does not.
        assertTrue(ExoPlaybackException.createForSource(httpError(404), 2004).isPlaylistNotFound())
        assertFalse(ExoPlaybackException.createForSource(httpError(500), 2004).isPlaylistNotFound())
        assertFalse(ExoPlaybackException.createForUnexpected(IllegalStateException(), 1000).isPlaylistNotFound())
    }

    @Test
    fun `disk corruption is recognised anywhere in the cause chain`() {
        // The 416 sits two causes deep and is still found, so the whole cause chain is searched.
        assertTrue(IOException(RuntimeException(httpError(416))).isPossibleDiskCorruption())
        assertTrue(IOException(EOFException()).isPossibleDiskCorruption())
        assertTrue(IllegalStateException("Top bit not zero: 1").isPossibleDiskCorruption())
        assertTrue(MissingFormatException("no format").isPossibleDiskCorruption())
        // A 404 in the chain does not count as corruption.
        assertFalse(IOException(httpError(404)).isPossibleDiskCorruption())
    }

    @Test
    fun `stuck playlists, release timeouts and dummy surfaces`() {
        assertTrue(PlaybackException("", IOException(PlaylistStuckException(Uri.EMPTY)), 2000).isPlaylistStuck())
        // Both the timeout operation passed to ExoTimeoutException and the playback error code
        // must match; the next two lines change one each and get false.
        assertTrue(PlaybackException("", ExoTimeoutException(1), 1003).isReleaseTimeout())
        assertFalse(PlaybackException("", ExoTimeoutException(2), 1003).isReleaseTimeout())
        assertFalse(PlaybackException("", ExoTimeoutException(1), 1000).isReleaseTimeout())

        val surfaceError = IllegalArgumentException("bad surface")
        // A line number of -2 marks a native frame, so the exception looks thrown from
        // Surface.native_setSurface.
        surfaceError.stackTrace = arrayOf(StackTraceElement("android.view.Surface", "native_setSurface", null, -2))
        assertTrue(ExoPlaybackException.createForUnexpected(surfaceError, 1000).isDummySurfaceError())
        // The same exception type without that stack frame does not count.
        assertFalse(ExoPlaybackException.createForUnexpected(IllegalArgumentException("other"), 1000).isDummySurfaceError())
    }
}
