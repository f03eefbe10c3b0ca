/*
 * Customises retries for manifest loads and leaves every other data type to the default policy.
 * expectNotFoundError, set by callers, decides whether a manifest 404 counts as a normal state
 * worth polling or as a failure.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import android.annotation.SuppressLint

import androidx.media3.common.C
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * Custom LoadErrorHandlingPolicy to manage different kinds of 404 responses.
 */
@SuppressLint("UnsafeOptInUsageError")
class TonalLoadErrorHandlingPolicy(
    private val minimumLoadableRetryCount: Int,
) : DefaultLoadErrorHandlingPolicy(minimumLoadableRetryCount) {


    /**
     * When true, a manifest 404 is polled every 2 s, and any other manifest error stops retrying.
     */
    var expectNotFoundError: Boolean = false

    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        // Manifest loads report Integer.MAX_VALUE, so a retry count never marks them failed.
        // Retrying stops only when getRetryDelayMsFor returns C.TIME_UNSET.
        if (dataType == C.DATA_TYPE_MANIFEST) return Integer.MAX_VALUE
        return super.getMinimumLoadableRetryCount(dataType)
    }

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val exception = loadErrorInfo.exception
        val dataType: Int = loadErrorInfo.mediaLoadData.dataType
        if (dataType == C.DATA_TYPE_MANIFEST) {
            // An unexpected 404 is not retried.
            if (exception.is404() && !expectNotFoundError) return C.TIME_UNSET
            // An expected 404 is retried after a fixed delay.
            if (exception.is404()) return 2_000L
        }
        // Non-404 manifest errors stop when a 404 is expected or once errorCount passes the
        // minimum. With a minimum of 3, the fourth error returns C.TIME_UNSET. All other loads use
        // the default delay.
        return if (dataType == C.DATA_TYPE_MANIFEST &&
            (expectNotFoundError || (loadErrorInfo.errorCount > minimumLoadableRetryCount))
        ) {
            C.TIME_UNSET
        } else super.getRetryDelayMsFor(loadErrorInfo)
    }

    override fun onLoadTaskConcluded(loadTaskId: Long) {
        // No-op.
    }
}
