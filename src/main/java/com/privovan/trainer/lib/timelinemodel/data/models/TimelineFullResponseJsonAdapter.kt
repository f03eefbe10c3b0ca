/*
 * Reads and writes a TimelineFullResponse as a JSON object with ten named properties, using one
 * delegate adapter per property type taken from the Moshi instance at construction. fromJson walks
 * the object once and matches each name against a fixed option table. It stores each value in a
 * local and clears that property's bit in an int mask; names it does not know are skipped. When
 * the object ends, it throws if any required value was null, then builds the result directly when
 * every property was present, or through the constructor that takes the mask when some were
 * absent. toJson writes all ten properties in option-table order.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.internal.Util
import com.privovan.trainer.lib.timelinemodel.JsonErrors
import kotlin.jvm.internal.DefaultConstructorMarker

class TimelineFullResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TimelineFullResponse>() {
    /**
     * The index of each name here is what selectName returns and what the when branches in
     * fromJson match on, so reordering this list means renumbering those branches and their mask
     * bits.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "workoutId",
            "infoVidId",
            "approximateDuration",
            "userId",
            "audioTimings",
            "videoTimings",
            "mediaIds",
            "sections",
            "masterPlaylistUrl"
        )

    /**
     * The name argument is only used by Moshi to describe the property in messages; the adapter
     * itself is a plain non-null String adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * Shared by workoutId, infoVidId, userId and masterPlaylistUrl, even though it is named after
     * workoutId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "workoutId",
        )

    /**
     * Primitive long adapter for approximateDuration; a JSON null read through it is reported as
     * an error rather than stored.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "approximateDuration",
        )

    /**
     * One list adapter serves both audioTimings and videoTimings.
     */
    private val nullableListOfTimingAdapter: JsonAdapter<List<Timing>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Timing::class.java),
            emptySet(),
            "audioTimings",
        )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "mediaIds",
        )

    private val nullableListOfSectionAdapter: JsonAdapter<List<Section>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Section::class.java),
            emptySet(),
            "sections",
        )

    override fun fromJson(reader: JsonReader): TimelineFullResponse {
        var _id: String? = null
        var _workoutId: String? = null
        var _infoVidId: String? = null
        // Starts at 0 rather than null, so only the mask tells whether approximateDuration was
        // actually read.
        var _approximateDuration: Long = 0
        var _userId: String? = null
        var _audioTimings: List<Timing>? = null
        var _videoTimings: List<Timing>? = null
        var _mediaIds: List<String>? = null
        var _sections: List<Section>? = null
        var _masterPlaylistUrl: String? = null

        // Bit i stands for the property at option index i; all bits start set, and a bit is
        // cleared when its property appears, even with a JSON null value. Example: if only id and
        // sections appear, bits 0 and 8 are cleared and mask0 ends as 0xfffffefe.
        var mask0: Int = -1
        // Required values that came back null are collected and reported together after the object is read
        var errors: Set<Throwable> = emptySet()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value must be skipped to stay aligned with the next property.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val parsedValue = stringAdapter.fromJson(reader)
                    if (parsedValue == null) {
                        // Reading continues after the error is recorded, so every unexpected null
                        // in the object ends up in one exception.
                        errors = JsonErrors.unexpectedNull("id", "id", reader, errors)
                    } else {
                        _id = parsedValue
                    }
                    // Bit 0 is cleared even when the value was null; the pending error still stops
                    // construction.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // A JSON null here is stored as null and still clears the bit, so an explicit
                    // null replaces any constructor default, while a missing key keeps it.
                    _workoutId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    _infoVidId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    val parsedValue = longAdapter.fromJson(reader)
                    if (parsedValue == null) {
                        errors = JsonErrors.unexpectedNull("approximateDuration", "approximateDuration", reader, errors)
                    } else {
                        _approximateDuration = parsedValue
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    _userId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    _audioTimings = nullableListOfTimingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    _videoTimings = nullableListOfTimingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    _mediaIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    _sections = nullableListOfSectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    _masterPlaylistUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        if (errors.isNotEmpty()) {
            // The collected errors are joined one per line into a single message.
            throw JsonDataException(errors.joinToString("\n"))
        }
        // 0xfffffc00 has exactly the low ten bits clear, meaning all ten properties were present.
        // The cast of _id cannot fail here, because a null id would already have thrown above.
        if (mask0 == 0xfffffc00.toInt()) {
            return TimelineFullResponse(
                id = _id as String,
                workoutId = _workoutId,
                infoVidId = _infoVidId,
                approximateDuration = _approximateDuration,
                userId = _userId,
                audioTimings = _audioTimings,
                videoTimings = _videoTimings,
                mediaIds = _mediaIds,
                sections = _sections,
                masterPlaylistUrl = _masterPlaylistUrl
            )
        } else {
            // Properties still flagged in the mask take the constructor's default values
            val constructor = TimelineFullResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            )
            // Arguments follow the parameter types listed above. Absent properties are passed as
            // their initial null or 0, and the trailing null fills the DefaultConstructorMarker
            // slot. The constructor is looked up again on every call that takes this path.
            return constructor.newInstance(
                _id,
                _workoutId,
                _infoVidId,
                _approximateDuration,
                _userId,
                _audioTimings,
                _videoTimings,
                _mediaIds,
                _sections,
                _masterPlaylistUrl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TimelineFullResponse?) {
        // Only non-null values can be written; callers needing null output wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, nullable ones included; how a null value is emitted is left
        // to the writer and the delegate adapters.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("workoutId")
        nullableStringAdapter.toJson(writer, value.workoutId)
        writer.name("infoVidId")
        nullableStringAdapter.toJson(writer, value.infoVidId)
        writer.name("approximateDuration")
        longAdapter.toJson(writer, value.approximateDuration)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("audioTimings")
        nullableListOfTimingAdapter.toJson(writer, value.audioTimings)
        writer.name("videoTimings")
        nullableListOfTimingAdapter.toJson(writer, value.videoTimings)
        writer.name("mediaIds")
        nullableListOfStringAdapter.toJson(writer, value.mediaIds)
        writer.name("sections")
        nullableListOfSectionAdapter.toJson(writer, value.sections)
        writer.name("masterPlaylistUrl")
        nullableStringAdapter.toJson(writer, value.masterPlaylistUrl)
        writer.endObject()
    }

    /**
     * 39 is only the builder's initial capacity hint and does not limit the text.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TimelineFullResponse").append(')')
    }
}
