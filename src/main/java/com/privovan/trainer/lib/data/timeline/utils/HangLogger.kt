/*
 * A Timber tree that posts each log call to a main-looper Handler and, after delayMs, logs it
 * again through Timber under a fixed tag.
 */
package com.privovan.trainer.lib.data.timeline.utils

import android.os.Handler
import android.os.Looper
import timber.log.Timber

internal class HangLogger(private val delayMs: Long) : Timber.Tree() {

    private val handler = Handler(Looper.getMainLooper())

    fun clear() {
        // A null token removes every pending callback, so nothing already queued gets logged.
        handler.removeCallbacksAndMessages(null)
    }

    // Only the latest message is kept; it is logged once no newer message arrives within delayMs.
    public override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (tag == "HangLogger") return
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            Timber
                .tag("HangLogger")
                .log(priority, t, message)
        }, delayMs)
    }
}
