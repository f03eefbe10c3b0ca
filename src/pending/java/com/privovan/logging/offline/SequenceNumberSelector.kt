package com.privovan.logging.offline

/** A {@link Function} which extracts the sequence number from an index. */
internal object SequenceNumberSelector : (RollingFile.Index) -> Long {
    override fun invoke(index: RollingFile.Index): Long {
        return index.sequenceNumber
    }
}
