/*
 * Lets callers recognise one specific player error code without repeating the constant.
 */
package com.privovan.trainer.lib.data.timeline

import androidx.media3.common.PlaybackException

/**
 * A [PlaybackException] extension returning whether the error code is the behind-live-window one (1002).
 */
val PlaybackException.isBehindLiveWindow: Boolean
    get() {
        return errorCode == 1002
    }
