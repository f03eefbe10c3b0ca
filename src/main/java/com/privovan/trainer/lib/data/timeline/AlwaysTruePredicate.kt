/*
 * Function that ignores its PlaybackException argument and always returns true; the companion holds one shared
 * instance.
 */
package com.privovan.trainer.lib.data.timeline

import kotlin.jvm.internal.Lambda
import androidx.media3.common.PlaybackException

class AlwaysTruePredicate: Lambda<Any>(1), Function1<PlaybackException, Any> {
    companion object {
        val instance = AlwaysTruePredicate()
    }

    override fun invoke(p1: PlaybackException): Any {
        return true
    }
}
