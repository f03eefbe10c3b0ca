/*
 * Gives the player a new SegmentContentDataSource per request, all sharing one
 * SegmentedContentProvider.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment

import androidx.media3.datasource.DataSource.Factory as g_2
import androidx.media3.datasource.DataSource as h_2

class SegmentedContentDataSourceFactory(private val provider: SegmentedContentProvider) : g_2 {

    override fun createDataSource(): h_2 =
        SegmentContentDataSource(provider)

}
