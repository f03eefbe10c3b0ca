/*
 * Builds a TonalDataSource per call, and all of them share the two injected factories. Each
 * source's first-cache-error callback clears isFirstSwitchCallback, which nothing sets back, so it
 * shows whether any source from this factory has switched.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network

import androidx.media3.datasource.DataSource.Factory as g_2
import androidx.media3.datasource.DataSource as h_2

/**
 * Factory for [TonalDataSource].
 *
 */
class TonalDataSourceFactory(
    private val cacheDataSourceFactory: g_2,
    private val fallbackDataSourceFactory: g_2,
) : g_2 {
    var isFirstSwitchCallback = true

    override fun createDataSource(): h_2 {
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
