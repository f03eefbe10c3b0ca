/*
 * Converts WorkoutSetVideoMetadata to and from JSON with Moshi's streaming reader and writer. Each
 * scalar or list type has a delegate adapter, looked up from Moshi once at construction and reused
 * on every call. Reading matches each key against a fixed option table and collects values into
 * local nullable slots. The object is built only after the whole JSON object is consumed, so a
 * missing or null field fails the read. Writing emits all twelve keys in one fixed order.
 */
package com.privovan.camera.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi is used only during construction to look up the delegate adapters; no reference to it is
 * kept.
 */
class WorkoutSetVideoMetadataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WorkoutSetVideoMetadata>() {

    /**
     * selectName returns the index of the matched key in this list, so this order must stay in
     * step with the numbered branches in fromJson; for example durationMs is index 7 and fills the
     * durationMs slot.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "blockNumber",
        "setNumber",
        "movementName",
        "movementId",
        "volume",
        "beginTimestampMs",
        "endTimestampTimeMs",
        "durationMs",
        "timeSyncOffsetMs",
        "videoRecordingStartTimeMs",
        "reps",
        "formFeedbacks"
    )

    /**
     * One primitive int adapter serves both blockNumber and setNumber; the name argument only
     * labels the lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "blockNumber")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "movementName")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "volume")

    /**
     * Shared by all five Long timing fields, even though it is looked up under beginTimestampMs.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "beginTimestampMs")

    /**
     * Built from a parameterized List type so Moshi resolves the element adapter for each entry.
     */
    private val listOfWorkoutSetRepMetadataAdapter: JsonAdapter<List<WorkoutSetRepMetadata>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, WorkoutSetRepMetadata::class.java),
            emptySet(),
            "reps"
        )

    private val listOfWorkoutSetFormFeedbackMetadataAdapter: JsonAdapter<List<WorkoutSetFormFeedbackMetadata>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, WorkoutSetFormFeedbackMetadata::class.java),
            emptySet(),
            "formFeedbacks"
        )

    /**
     * Unknown keys are skipped and a repeated key keeps its last value; all twelve known keys must
     * appear with non-null values, or an exception is thrown.
     */
    override fun fromJson(reader: JsonReader): WorkoutSetVideoMetadata {
        // Null here means the key has not been seen yet; the slots are checked after the loop to
        // detect missing keys.
        var blockNumber: Int? = null
        var setNumber: Int? = null
        var movementName: String? = null
        var movementId: String? = null
        var volume: Float? = null
        var beginTimestampMs: Long? = null
        var endTimestampTimeMs: Long? = null
        var durationMs: Long? = null
        var timeSyncOffsetMs: Long? = null
        var videoRecordingStartTimeMs: Long? = null
        var reps: List<WorkoutSetRepMetadata>? = null
        var formFeedbacks: List<WorkoutSetFormFeedbackMetadata>? = null

        // The reader must be positioned at the start of an object, or beginObject throws.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once, so it reports as an unexpected null
                // rather than a missing property.
                0 -> blockNumber = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("blockNumber", "blockNumber", reader)
                1 -> setNumber = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("setNumber", "setNumber", reader)
                2 -> movementName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("movementName", "movementName", reader)
                3 -> movementId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("movementId", "movementId", reader)
                4 -> volume = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("volume", "volume", reader)
                5 -> beginTimestampMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("beginTimestampMs", "beginTimestampMs", reader)
                // The first name is the Kotlin property and the second the JSON key; only this
                // field has two different names.
                6 -> endTimestampTimeMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("endTimestampMs", "endTimestampTimeMs", reader)
                7 -> durationMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("durationMs", "durationMs", reader)
                8 -> timeSyncOffsetMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timeSyncOffsetMs", "timeSyncOffsetMs", reader)
                9 -> videoRecordingStartTimeMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "videoRecordingStartTimeMs",
                        "videoRecordingStartTimeMs",
                        reader
                    )
                10 -> reps = listOfWorkoutSetRepMetadataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reps", "reps", reader)
                11 -> formFeedbacks = listOfWorkoutSetFormFeedbackMetadataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("formFeedbacks", "formFeedbacks", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value pending, so skipValue consumes it,
                    // nested objects and arrays included, before the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so an enclosing parse continues after this object.
        reader.endObject()
        // Slots are checked in declaration order, so with several keys absent the error names the
        // first; a body lacking both setNumber and reps fails on setNumber.
        return WorkoutSetVideoMetadata(
            blockNumber = blockNumber ?: throw Util.missingProperty(
                "blockNumber",
                "blockNumber",
                reader
            ),
            setNumber = setNumber ?: throw Util.missingProperty("setNumber", "setNumber", reader),
            movementName = movementName ?: throw Util.missingProperty(
                "movementName",
                "movementName",
                reader
            ),
            movementId = movementId ?: throw Util.missingProperty(
                "movementId",
                "movementId",
                reader
            ),
            volume = volume ?: throw Util.missingProperty(
                "volume",
                "volume",
                reader
            ),
            beginTimestampMs = beginTimestampMs ?: throw Util.missingProperty(
                "beginTimestampMs",
                "beginTimestampMs",
                reader
            ),
            endTimestampMs = endTimestampTimeMs ?: throw Util.missingProperty(
                "endTimestampMs",
                "endTimestampTimeMs",
                reader
            ),
            durationMs = durationMs ?: throw Util.missingProperty(
                "durationMs",
                "durationMs",
                reader
            ),
            timeSyncOffsetMs = timeSyncOffsetMs ?: throw Util.missingProperty(
                "timeSyncOffsetMs",
                "timeSyncOffsetMs",
                reader
            ),
            videoRecordingStartTimeMs = videoRecordingStartTimeMs ?: throw Util.missingProperty(
                "videoRecordingStartTimeMs",
                "videoRecordingStartTimeMs",
                reader
            ),
            reps = reps ?: throw Util.missingProperty("reps", "reps", reader),
            formFeedbacks = formFeedbacks ?: throw Util.missingProperty(
                "formFeedbacks",
                "formFeedbacks",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: WorkoutSetVideoMetadata?) {
        // A null value is refused rather than written as JSON null; wrapping with nullSafe()
        // covers that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("blockNumber")
        intAdapter.toJson(writer, value_.blockNumber)
        writer.name("setNumber")
        intAdapter.toJson(writer, value_.setNumber)
        writer.name("movementName")
        stringAdapter.toJson(writer, value_.movementName)
        writer.name("movementId")
        stringAdapter.toJson(writer, value_.movementId)
        writer.name("volume")
        floatAdapter.toJson(writer, value_.volume)
        writer.name("beginTimestampMs")
        longAdapter.toJson(writer, value_.beginTimestampMs)
        // Written under endTimestampTimeMs, the key fromJson expects, so output reads back through
        // this adapter.
        writer.name("endTimestampTimeMs")
        longAdapter.toJson(writer, value_.endTimestampMs)
        writer.name("durationMs")
        longAdapter.toJson(writer, value_.durationMs)
        writer.name("timeSyncOffsetMs")
        longAdapter.toJson(writer, value_.timeSyncOffsetMs)
        writer.name("videoRecordingStartTimeMs")
        longAdapter.toJson(writer, value_.videoRecordingStartTimeMs)
        writer.name("reps")
        listOfWorkoutSetRepMetadataAdapter.toJson(writer, value_.reps)
        writer.name("formFeedbacks")
        listOfWorkoutSetFormFeedbackMetadataAdapter.toJson(writer, value_.formFeedbacks)
        writer.endObject()
    }

    /**
     * The 45 only presizes the builder; the result is always
     * GeneratedJsonAdapter(WorkoutSetVideoMetadata).
     */
    override fun toString(): String = StringBuilder(45).apply {
        append("GeneratedJsonAdapter(").append("WorkoutSetVideoMetadata").append(')')
    }.toString()
}
