/*
 * Function object that returns a rolling-file index's byte count as a Long.
 */
package com.privovan.logging.offline

internal object ByteCountSelector : (RollingFile.Index) -> Long {
    override fun invoke(index: RollingFile.Index): Long {
        return index.byteCount
    }
}
