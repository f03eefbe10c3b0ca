/*
 * Contract for testing an optional StreamPosition and converting a present one, possibly to null.
 */
package com.privovan.trainer.lib.data.models

import app.playback.analytics.core.model.StreamPosition

interface MediaFilter {
    fun matches(streamPosition: StreamPosition?): Boolean

    fun convert(streamPosition: StreamPosition): StreamPosition?
}
