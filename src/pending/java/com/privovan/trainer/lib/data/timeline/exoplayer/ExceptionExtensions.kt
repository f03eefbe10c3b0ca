/*
 * Classifies player failures by exception type, numeric codes and cause chains, so callers can
 * pick a recovery for each case. Each predicate is independent: most inspect only the top
 * exception and its direct cause, while isPlaylistStuck and isPossibleDiskCorruption walk the
 * whole chain.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import android.annotation.SuppressLint
import e5.r_2
import java.io.EOFException
import java.io.IOException
import n4.e0_2
import n4.f0_2
import t4.y_2
import x4.k_2
import x4.f0_2 as ExoFlagError

fun Throwable.is404() = this is y_2 && this.d == 404

/**
 * True only when c is 2, the cause is an IllegalArgumentException, and that cause's top stack
 * frame is native_setSurface; the frame check runs only after the type check passes.
 */
fun f0_2.isDummySurfaceError(): Boolean {
    if (this is k_2) {
        val playerException = this as k_2
        if (playerException.c == 2) {
            val rendererException = this as k_2
            q4.c_2.i(rendererException.c == 2)
            var causeStartsWithSetSurface = (rendererException.cause as RuntimeException) is IllegalArgumentException
            if (causeStartsWithSetSurface) {
                val rendererException = this as k_2
                q4.c_2.i(rendererException.c == 2)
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
fun f0_2.isPlaylistNotFound(): Boolean {
    if (this is k_2) {
        val rendererException = this as k_2
        if (rendererException.c == 0) {
            val sourceException = this as k_2
            q4.c_2.i(sourceException.c == 0)
            val sourceException2 = this as k_2
            return (sourceException2.cause as IOException).is404()
        }
    }
    return false
}

@SuppressLint("UnsafeOptInUsageError")
fun f0_2.isPlaylistStuck(): Boolean {
    val causes = generateSequence<Throwable>(this) { it.cause }
    return causes.any { it is r_2 }
}

@SuppressLint("UnsafeOptInUsageError")
fun Throwable.isPossibleDiskCorruption(): Boolean {
    // One matching link anywhere in the chain is enough, for example a y_2 with d 416 nested two
    // causes deep.
    return generateSequence(this) { it.cause }.any {
        it is e0_2 || it is EOFException || (it is y_2 &&  it.d == 416) || (it is IllegalStateException && (it.message ?: "").startsWith("Top bit not zero:", false)) || it is MissingFormatException
    }
}

@SuppressLint("UnsafeOptInUsageError")
fun f0_2.isReleaseTimeout(): Boolean {
    // Both levels must match: a equal to 1003 here and a cause whose a is 1; a cause of another
    // type gives false.
    if (this.a == 1003) {
        val error = this.cause as? ExoFlagError
        return error?.a == 1
    }
    return false
}
