/*
 * Pins down TonalLoadErrorHandlingPolicy through getRetryDelayMsFor and
 * getMinimumLoadableRetryCount. Manifest loads get an unlimited minimum retry count. Whether a 404
 * on a manifest is retried depends on the mutable expectNotFoundError flag. Other manifest errors
 * are retried until the count given to the constructor is passed, and media loads keep the default
 * behaviour.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.LoadErrorInfo
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TonalLoadErrorHandlingPolicyTest {

    private val spec = DataSpec(Uri.parse("http://localhost/master.m3u8"))

    /**
     * Only the data type, exception and errorCount vary; the load id, spec and timing are fixed.
     */
    private fun error(dataType: Int, exception: IOException, errorCount: Int = 1) = LoadErrorInfo(
        LoadEventInfo(0, spec, 0), MediaLoadData(dataType), exception, errorCount)

    /**
     * A 404 with no headers or body.
     */
    private val notFound = InvalidResponseCodeException(404, null, null, emptyMap(), spec, ByteArray(0))

    @Test
    fun `a manifest that is expected to be missing is polled every 2 s, otherwise a 404 fails it`() {
        val policy = TonalLoadErrorHandlingPolicy(3)
        // The loader may keep retrying manifests, yet an unexpected 404 gets TIME_UNSET, so it
        // fails at once.
        assertEquals(Int.MAX_VALUE, policy.getMinimumLoadableRetryCount(C.DATA_TYPE_MANIFEST))
        assertEquals(C.TIME_UNSET, policy.getRetryDelayMsFor(error(C.DATA_TYPE_MANIFEST, notFound)))

        // With the flag set, a 404 is polled every 2 s even at errorCount 10, well past 3. A plain
        // IOException on a manifest is not retried, even at its first error.
        policy.expectNotFoundError = true
        assertEquals(2_000L, policy.getRetryDelayMsFor(error(C.DATA_TYPE_MANIFEST, notFound, errorCount = 10)))
        assertEquals(C.TIME_UNSET, policy.getRetryDelayMsFor(error(C.DATA_TYPE_MANIFEST, IOException())))
    }

    @Test
    fun `other manifest errors are retried up to the minimum count, media loads as by default`() {
        val policy = TonalLoadErrorHandlingPolicy(3)
        // With the flag unset, an IOException at errorCount 2 waits 1 s. At errorCount 4, past the
        // constructor's 3, it is given up.
        assertEquals(1_000L, policy.getRetryDelayMsFor(error(C.DATA_TYPE_MANIFEST, IOException(), errorCount = 2)))
        assertEquals(C.TIME_UNSET, policy.getRetryDelayMsFor(error(C.DATA_TYPE_MANIFEST, IOException(), errorCount = 4)))
        // Media keeps 3 as its minimum and the default delay of (errorCount − 1) s: errorCount 3
        // gives 2 s.
        assertEquals(3, policy.getMinimumLoadableRetryCount(C.DATA_TYPE_MEDIA))
        assertEquals(2_000L, policy.getRetryDelayMsFor(error(C.DATA_TYPE_MEDIA, IOException(), errorCount = 3)))
    }
}
