/*
 * Hands out segmented content per key and drops all of it.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment

interface SegmentedContentProvider {
    fun clear()
    fun find(key: String): SegmentedContent
}
