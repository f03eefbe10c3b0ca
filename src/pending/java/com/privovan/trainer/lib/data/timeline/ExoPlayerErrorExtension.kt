/*
 * Lets callers recognise one specific player error code without repeating the constant.
 */
package com.privovan.trainer.lib.data.timeline

import U0.G_2

/**
 * A [G_2] extension returning whether the error code is the behind-live-window one (1002).
 */
val G_2.isBehindLiveWindow: Boolean
    get() {
        return a == 1002
    }
