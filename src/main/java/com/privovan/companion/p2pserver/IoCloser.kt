/*
 * Closes a Closeable and ignores any IOException it throws during cleanup.
 */
package com.privovan.companion.p2pserver

import java.io.Closeable
import java.io.IOException

fun closeQuietly(closeable: Closeable) = closeSilently(closeable)

private fun closeSilently(closeable: Closeable) {
    try { closeable.close() } catch (ignore: IOException) { }
}
