/*
 * Gives the player a new SegmentContentDataSource per request, all sharing one
 * SegmentedContentProvider.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment

import androidx.media3.datasource.DataSource

class SegmentedContentDataSourceFactory(private val provider: SegmentedContentProvider) : DataSource.Factory {

    override fun createDataSource(): DataSource =
        SegmentContentDataSource(provider)

}
