/*
 * Function that ignores its f0_2 argument and always returns true; the companion holds one shared
 * instance.
 */
package com.privovan.trainer.lib.data.timeline

import kotlin.jvm.internal.Lambda
import androidx.media3.common.PlaybackException as f0_2

class AlwaysTruePredicate: Lambda<Any>(1), Function1<f0_2, Any> {
    companion object {
        val instance = AlwaysTruePredicate()
    }

    override fun invoke(p1: f0_2): Any {
        return true
    }
}
