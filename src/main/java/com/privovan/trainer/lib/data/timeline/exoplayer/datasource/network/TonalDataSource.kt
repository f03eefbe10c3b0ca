/*
 * Picks one of two data sources on each open and sends later reads and close to that choice. A
 * failure of type Cache.CacheException from open or read sets a flag that is never cleared, so every later open
 * goes to the fallback. The callback fires only for the first such failure, and every error is
 * rethrown unchanged.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network

import android.net.Uri

import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec

import androidx.media3.datasource.cache.Cache

/**
 * Reads through the cache data source until a cache error is seen,
 * then switches to the fallback data source for all later opens.
 */
class TonalDataSource(
    val cacheDataSourceFactory: DataSource.Factory,
    val fallbackDataSourceFactory: DataSource.Factory,
    private val onSwitchToFallback: (Throwable) -> Unit,
) : DataSource {
    /**
     * Both sources are built lazily, so the fallback is only created after a cache error.
     */
    private val cacheDataSource by lazy {
        cacheDataSourceFactory.createDataSource()
    }

    private val transferListeners = mutableListOf<TransferListener>()

    private val fallback = lazy {
        fallbackDataSourceFactory.createDataSource().also { source ->
            transferListeners.forEach { source.addTransferListener(it) }
        }
    }

    private val fallbackDataSource by fallback

    /**
     * Set by each open and cleared by close; read needs it non-null.
     */
    private var dataSource: DataSource? = null

    private var seenCacheError = false

    override fun addTransferListener(transferListener: TransferListener) {
        // The fallback receives stored listeners when it is created.
        cacheDataSource.addTransferListener(transferListener)
        transferListeners.add(transferListener)
        if (fallback.isInitialized()) {
            fallbackDataSource.addTransferListener(transferListener)
        }
    }

    override fun open(dataSpec: DataSpec): Long {
        val currentSource = if (seenCacheError) {
            fallbackDataSource
        } else {
            cacheDataSource
        }
        dataSource = currentSource
        return try {
            currentSource.open(dataSpec)
        } catch (error: Throwable) {
            handleBeforeThrow(error)
            throw error
        }
    }

    private fun handleBeforeThrow(error: Throwable) {
        when (error) {
            is Cache.CacheException -> {
                // notify only on the first cache error
                if (!seenCacheError) {
                    onSwitchToFallback.invoke(error)
                }
                seenCacheError = true
            }
        }
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        // Zero-length reads return 0 at once, even before open.
        if (readLength == 0) {
            return 0
        }

        requireNotNull(dataSource) {
            "DataSource.open must be called before DataSource.read"
        }

        try {
            return dataSource!!.read(buffer, offset, readLength)
        } catch (error: Throwable) {
            handleBeforeThrow(error)

            throw error
        }
    }

    override fun getUri(): Uri? {
        return null
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return emptyMap()
    }

    override fun close() {
        try {
            dataSource?.close()
        } finally {
            // Clearing in finally means a failing close still leaves no selection, so read fails
            // until the next open.
            dataSource = null
        }
    }
}
