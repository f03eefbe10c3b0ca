/*
 * Classifies player failures by exception type, numeric codes and cause chains, so callers can
 * pick a recovery for each case. Each predicate is independent: most inspect only the top
 * exception and its direct cause, while isPlaylistStuck and isPossibleDiskCorruption walk the
 * whole chain.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import android.annotation.SuppressLint
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker.PlaylistStuckException
import java.io.EOFException
import java.io.IOException
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoTimeoutException

fun Throwable.is404() = this is InvalidResponseCodeException && this.responseCode == 404

/**
 * True only when type is 2, the cause is an IllegalArgumentException, and that cause's top stack
 * frame is native_setSurface; the frame check runs only after the type check passes.
 */
fun PlaybackException.isDummySurfaceError(): Boolean {
    if (this is ExoPlaybackException) {
        val playerException = this as ExoPlaybackException
        if (playerException.type == 2) {
            val rendererException = this as ExoPlaybackException
            androidx.media3.common.util.Assertions.checkState(rendererException.type == 2)
            var causeStartsWithSetSurface = (rendererException.cause as RuntimeException) is IllegalArgumentException
            if (causeStartsWithSetSurface) {
                val rendererException = this as ExoPlaybackException
                androidx.media3.common.util.Assertions.checkState(rendererException.type == 2)
                causeStartsWithSetSurface = (rendererException.cause as RuntimeException).stackTrace.firstOrNull()?.methodName == "native_setSurface"
            }

            if (causeStartsWithSetSurface) {
                return true
            }
        }
    }

    return false
}

@SuppressLint("UnsafeOptInUsageError")
fun PlaybackException.isPlaylistNotFound(): Boolean {
    if (this is ExoPlaybackException) {
        val rendererException = this as ExoPlaybackException
        if (rendererException.type == 0) {
            val sourceException = this as ExoPlaybackException
            androidx.media3.common.util.Assertions.checkState(sourceException.type == 0)
            val sourceException2 = this as ExoPlaybackException
            return (sourceException2.cause as IOException).is404()
        }
    }
    return false
}

@SuppressLint("UnsafeOptInUsageError")
fun PlaybackException.isPlaylistStuck(): Boolean {
    val causes = generateSequence<Throwable>(this) { it.cause }
    return causes.any { it is PlaylistStuckException }
}

@SuppressLint("UnsafeOptInUsageError")
fun Throwable.isPossibleDiskCorruption(): Boolean {
    // One matching link anywhere in the chain is enough, for example an InvalidResponseCodeException with responseCode 416 nested two
    // causes deep.
    return generateSequence(this) { it.cause }.any {
        it is ParserException || it is EOFException || (it is InvalidResponseCodeException &&  it.responseCode == 416) || (it is IllegalStateException && (it.message ?: "").startsWith("Top bit not zero:", false)) || it is MissingFormatException
    }
}

@SuppressLint("UnsafeOptInUsageError")
fun PlaybackException.isReleaseTimeout(): Boolean {
    // Both levels must match: errorCode 1003 here and a cause whose timeoutOperation is 1; a cause of another
    // type gives false.
    if (this.errorCode == 1003) {
        val error = this.cause as? ExoTimeoutException
        return error?.timeoutOperation == 1
    }
    return false
}
