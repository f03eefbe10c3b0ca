package com.privovan.logging.offline

/** A {@link Function} which extracts the sequence number from an index. */
internal object SequenceNumberSelector : (RollingFile.Index) -> Int {
    override fun invoke(index: RollingFile.Index): Int {
        return index.sequenceNumber
    }
}
