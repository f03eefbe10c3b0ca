/*
 * Builds one shared Moshi instance with TimelineModelsJsonAdapter added, and parses a JSON string
 * into the reified type T through it.
 */
package com.privovan.timelineplayer.deserializers

import com.squareup.moshi.Moshi
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineModelsJsonAdapter

object MoshiDeserializer {
    val moshi: Moshi = Moshi.Builder()
        .add(TimelineModelsJsonAdapter)
        .build()

    inline fun <reified T> fromJson(json: String): T? = moshi.adapter(T::class.java).fromJson(json)
}
