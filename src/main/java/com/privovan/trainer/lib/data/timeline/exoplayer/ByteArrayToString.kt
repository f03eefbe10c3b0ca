/*
 * Formats a byte array as bracketed, comma-separated decimals using Arrays.toString.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import java.util.Arrays

object ByteArrayToString : Function1<ByteArray, String> {
    override fun invoke(bytes: ByteArray): String {
        return Arrays.toString(bytes)
    }
}
