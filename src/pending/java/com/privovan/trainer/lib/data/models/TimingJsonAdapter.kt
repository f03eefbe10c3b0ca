/*
 * Reads and writes Timing as a JSON object whose keys match the property names, except timingId,
 * which uses "id". Reading stores each known key in a local and records in a bitmask which fields
 * were present. It then builds the object through the constructor that fills absent fields with
 * their declared defaults. Writing emits all nine keys in a fixed order. The reflective
 * constructor is looked up once and cached.
 */
package com.privovan.trainer.lib.data.models

import app.playback.analytics.media.time.StreamPosition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [Timing].
 */
internal class TimingJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Timing>() {
    /**
     * The order of these names fixes the indexes that selectName returns in fromJson, so adding or
     * reordering keys must keep the when branches in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timelineId", "id", "mediaId",
            "mediaTimingId", "start", "end", "insertion", "subtitle", "position")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "timelineId")
    private val timeFractionAdapter: JsonAdapter<StreamPosition> = moshi.adapter(StreamPosition::class.java, emptySet(), "start")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "subtitle")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "position")

    /**
     * Volatile so a constructor cached by one thread is seen by others; if two threads race, the
     * lookup only runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<Timing>? = null
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Timing").append(')')
    }

    override fun fromJson(reader: JsonReader): Timing {
        var timelineId: String? = null
        var timingId: String? = null
        var mediaId: String? = null
        var mediaTimingId: String? = null
        var tex: StreamPosition? = null
        var tex2: StreamPosition? = null
        var tex3: StreamPosition? = null
        var subtitle: String? = null
        // A placeholder 0 is needed because the type is primitive; when "position" is absent its
        // mask bit stays set and the declared default is used instead.
        var position: Int = 0
        // All bits set means every field takes its default; each matched key clears its own bit,
        // from bit 0 for timelineId to bit 8 for position.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for any non-null field throws through
                    // Util.unexpectedNull, naming both the property and the JSON key; only
                    // subtitle accepts null.
                    timelineId =
                            stringAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("timelineId", "timelineId", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    timingId =
                            stringAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("timingId", "id", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    mediaId =
                            stringAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("mediaId", "mediaId", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    mediaTimingId =
                            stringAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("mediaTimingId", "mediaTimingId",
                                            reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    tex =
                            timeFractionAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("start", "start", reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    tex2 =
                            timeFractionAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("end", "end", reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    tex3 =
                            timeFractionAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("insertion", "insertion", reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    // A null still clears the bit, so an explicit null is kept instead of being
                    // replaced by the default.
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    position = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("position", "position", reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
            }
        }
        reader.endObject()
        // The parameters are the nine fields, then the int mask and the marker; a set mask bit
        // makes the constructor ignore that argument and use the default, so null locals for
        // absent keys are never used.
        val localConstructor = this.constructorRef ?: Timing::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                StreamPosition::class.java,
                StreamPosition::class.java,
                StreamPosition::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // For input with only "id" and "start", mask0 ends as 0xFFFFFFED: bits 1 and 4 are clear,
        // so timingId and start come from the JSON and the other seven fields take their defaults.
        return localConstructor.newInstance(
                timelineId,
                timingId,
                mediaId,
                mediaTimingId,
                tex,
                tex2,
                tex3,
                subtitle,
                position,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Timing?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and the derived lazy values such as
        // duration are not written.
        writer.beginObject()
        writer.name("timelineId")
        stringAdapter.toJson(writer, value.timelineId)
        writer.name("id")
        stringAdapter.toJson(writer, value.timingId)
        writer.name("mediaId")
        stringAdapter.toJson(writer, value.mediaId)
        writer.name("mediaTimingId")
        stringAdapter.toJson(writer, value.mediaTimingId)
        writer.name("start")
        timeFractionAdapter.toJson(writer, value.start)
        writer.name("end")
        timeFractionAdapter.toJson(writer, value.end)
        writer.name("insertion")
        timeFractionAdapter.toJson(writer, value.insertion)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("position")
        intAdapter.toJson(writer, value.position)
        writer.endObject()
    }
}
