/*
 * Builds a TonalDataSource per call, and all of them share the two injected factories. Each
 * source's first-cache-error callback clears isFirstSwitchCallback, which nothing sets back, so it
 * shows whether any source from this factory has switched.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network

import androidx.media3.datasource.DataSource

/**
 * Factory for [TonalDataSource].
 *
 */
class TonalDataSourceFactory(
    private val cacheDataSourceFactory: DataSource.Factory,
    private val fallbackDataSourceFactory: DataSource.Factory,
) : DataSource.Factory {
    var isFirstSwitchCallback = true

    override fun createDataSource(): DataSource {
        return TonalDataSource(
            cacheDataSourceFactory = cacheDataSourceFactory,
            fallbackDataSourceFactory = fallbackDataSourceFactory,
            onSwitchToFallback = {
                if (isFirstSwitchCallback) {
                    isFirstSwitchCallback = false
                }
            }
        )
    }
}
