/*
 * Reads and writes TimelineFullResponse objects as JSON using the same scheme as the Section
 * adapter. Names are matched by index in a fixed table, and values are decoded through adapters
 * from the Moshi instance. A bitmask records which of the nine constructor parameters appeared, so
 * the data class defaults fill the rest. Objects are built through a cached reflected
 * default-argument constructor, and writing emits all nine keys in table order. Section lists are
 * decoded through whatever Section adapter the Moshi instance supplies.
 */
package com.privovan.trainer.lib.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimelineFullResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TimelineFullResponse>() {
    /**
     * The position of each name in this table is the selectName index used by the branches in
     * fromJson, so the order must stay aligned with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "workoutId",
        "infoVidId",
        "approximateDuration",
        "userId",
        "audioTimings",
        "videoTimings",
        "mediaIds",
        "sections",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "workoutId")
    /**
     * Primitive long adapter; a JSON null for approximateDuration is rejected in fromJson rather
     * than defaulting to 0.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "approximateDuration")
    /**
     * Element types are passed as parameterized types so Moshi picks an element adapter for
     * Timing; audio and video timings share this one adapter.
     */
    private val timingListAdapter: JsonAdapter<List<Timing>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Timing::class.java),
        emptySet(),
        "audioTimings",
    )
    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, java.lang.String::class.java),
        emptySet(),
        "mediaIds",
    )
    private val sectionListAdapter: JsonAdapter<List<Section>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Section::class.java),
        emptySet(),
        "sections",
    )

    @Volatile
    private var constructorRef: Constructor<TimelineFullResponse>? = null

    /**
     * Example: {"id":"t1","sections":[]} clears bits 0 and 8, giving mask 0xfffffefe. The result
     * has id t1 and an empty sections list, while approximateDuration takes its default 0 and the
     * other fields are null. A missing id is not an error; it falls back to the empty-string
     * default.
     */
    override fun fromJson(reader: JsonReader): TimelineFullResponse {
        var id: String? = null
        var workoutId: String? = null
        var infoVidId: String? = null
        var approximateDuration = 0L
        var userId: String? = null
        var audioTimings: List<Timing>? = null
        var videoTimings: List<Timing>? = null
        var mediaIds: List<String>? = null
        var sections: List<Section>? = null
        // A cleared bit marks a constructor parameter read from JSON; set bits fall back to defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unknown name unread, so both the name and its value are
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    workoutId = optionalStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    infoVidId = optionalStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    approximateDuration = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("approximateDuration", "approximateDuration", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    userId = optionalStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    // Each nullable field clears its bit even on JSON null, so an explicit null
                    // and the default null give the same result here.
                    audioTimings = timingListAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    videoTimings = timingListAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    mediaIds = stringListAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    sections = sectionListAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // List parameters appear as raw List because generic types are erased at runtime; the
        // trailing Int and marker types select the synthetic defaults constructor.
        val constructor = constructorRef ?: TimelineFullResponse::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaPrimitiveType,
            String::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // null fills the marker parameter, and the mask tells the constructor which arguments to
        // replace with defaults.
        return constructor.newInstance(
            id,
            workoutId,
            infoVidId,
            approximateDuration,
            userId,
            audioTimings,
            videoTimings,
            mediaIds,
            sections,
            mask,
            null,
        )
    }

    /**
     * Throws on a null value, so wrap the adapter in nullSafe() for nullable use. Null fields are
     * passed to the delegates, and the writer's serializeNulls setting decides whether they are
     * emitted.
     */
    override fun toJson(writer: JsonWriter, value: TimelineFullResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("workoutId")
        optionalStringAdapter.toJson(writer, value.workoutId)
        writer.name("infoVidId")
        optionalStringAdapter.toJson(writer, value.infoVidId)
        writer.name("approximateDuration")
        longAdapter.toJson(writer, value.approximateDuration)
        writer.name("userId")
        optionalStringAdapter.toJson(writer, value.userId)
        writer.name("audioTimings")
        timingListAdapter.toJson(writer, value.audioTimings)
        writer.name("videoTimings")
        timingListAdapter.toJson(writer, value.videoTimings)
        writer.name("mediaIds")
        stringListAdapter.toJson(writer, value.mediaIds)
        writer.name("sections")
        sectionListAdapter.toJson(writer, value.sections)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 42 is the exact length of GeneratedJsonAdapter(TimelineFullResponse).
        val sb = StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("TimelineFullResponse").append(')')
        return sb.toString()
    }
}
