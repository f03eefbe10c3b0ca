/*
 * Converts Section objects to and from JSON objects by hand with Moshi. Reading walks the object's
 * names once and matches each against a fixed name table. It decodes each value through an adapter
 * taken from the Moshi instance and clears a bit in an int mask for each constructor parameter it
 * finds. It then builds the Section through a reflected default-argument constructor, cached after
 * first use. The workoutSet value is not a constructor argument and is assigned to tracker
 * afterwards. Writing emits every property under its JSON name in one fixed order.
 */
package com.privovan.trainer.lib.data.models

import app.playback.analytics.time.model.TimeFraction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SectionJsonAdapter(moshi: Moshi) : JsonAdapter<Section>() {
    /**
     * The index of a name in this table is what selectName returns, so the order here must match
     * the numbered branches in fromJson; reordering or inserting a name shifts every branch after
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "timelineId",
        "id",
        "name",
        "start",
        "end",
        "position",
        "title",
        "subtitle",
        "intValue",
        "trigger",
        "clientTriggerId",
        "audioTiming",
        "priority",
        "workoutSetId",
        "workoutSet",
    )

    /**
     * Each delegate comes from the Moshi instance given to the constructor, and the last argument
     * is the property name Moshi reports in errors. The plain String and Int adapters serve fields
     * whose JSON null is rejected in fromJson, while the optional adapters pass null through.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "timelineId")
    private val timeFractionAdapter: JsonAdapter<TimeFraction> = moshi.adapter(TimeFraction::class.java, emptySet(), "start")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "position")
    private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Boxed Int, so a JSON null can be stored in intValue; the primitive adapter above serves
     * position and priority.
     */
    private val optionalIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "intValue")
    private val timingAdapter: JsonAdapter<Timing?> = moshi.adapter(Timing::class.java, emptySet(), "audioTiming")
    /**
     * The decoded WorkoutSetFull is written to Section.tracker after construction rather than
     * passed to the constructor.
     */
    private val workoutSetFullAdapter: JsonAdapter<WorkoutSetFull?> = moshi.adapter(WorkoutSetFull::class.java, emptySet(), "workoutSet")

    @Volatile
    private var constructorRef: Constructor<Section>? = null

    /**
     * Reads one JSON object. Keys absent from the JSON leave their mask bits set, so the Section's
     * declared defaults apply. Required fields that arrive as JSON null throw through
     * Util.unexpectedNull, which names both the property and the JSON key.
     */
    override fun fromJson(reader: JsonReader): Section {
        var timelineId: String? = null
        var sectionId: String? = null
        var serverName: String? = null
        var start: TimeFraction? = null
        var end: TimeFraction? = null
        var position = 0
        var title: String? = null
        var subtitle: String? = null
        var intValue: Int? = null
        var trigger: String? = null
        var clientTriggerId: String? = null
        var audioTiming: Timing? = null
        var priority = 0
        var workoutSetId: String? = null
        var trackerValue: WorkoutSetFull? = null
        // A separate flag is needed because null is a valid decoded workoutSet and cannot tell an
        // absent key from an explicit null.
        var trackerSet = false
        // A cleared bit marks a constructor parameter read from JSON; set bits fall back to defaults.
        var mask = -1
        // Worked example: {"timelineId":"a","position":3} clears bit 0 (0xfffffffe) and bit 5
        // (0xffffffdf), leaving mask 0xffffffde, so only timelineId and position override the
        // constructor defaults.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a name not in options without consuming it, so
                    // both the name and its value must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    timelineId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timelineId", "timelineId", reader)
                    // Bit n of the mask corresponds to constructor parameter n, here bit 0 for
                    // timelineId.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    sectionId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sectionId", "id", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    serverName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("serverName", "name", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    start = timeFractionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("start", "start", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    end = timeFractionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("end", "end", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    position = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("position", "position", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    title = optionalStringAdapter.fromJson(reader)
                    // A JSON null still clears the bit, so an explicit null replaces the default
                    // rather than falling back to it.
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    subtitle = optionalStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    intValue = optionalIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    trigger = optionalStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    clientTriggerId = optionalStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    audioTiming = timingAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    priority = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("priority", "priority", reader)
                    // priority is parameter 12, so bit 12 is cleared; workoutSet has no bit
                    // because it is not a constructor parameter.
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    workoutSetId = optionalStringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    trackerValue = workoutSetFullAdapter.fromJson(reader)
                    trackerSet = true
                }
            }
        }
        reader.endObject()
        // This parameter list mirrors Section's constructor, followed by the int mask and the
        // DEFAULT_CONSTRUCTOR_MARKER type, which select the synthetic constructor Kotlin generates
        // for default arguments. The types must match exactly or getDeclaredConstructor throws.
        val constructor = constructorRef ?: Section::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            TimeFraction::class.java,
            TimeFraction::class.java,
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            Timing::class.java,
            Int::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // Arguments follow the same order, and null fills the marker slot. Values for parameters
        // whose mask bit is still set are ignored in favour of their defaults.
        val section = constructor.newInstance(
            timelineId,
            sectionId,
            serverName,
            start,
            end,
            position,
            title,
            subtitle,
            intValue,
            trigger,
            clientTriggerId,
            audioTiming,
            priority,
            workoutSetId,
            mask,
            null,
        )
        // Keeps whatever tracker the constructor set unless the key was present; in that case the
        // decoded value, possibly null, overwrites it.
        section.tracker = if (!trackerSet) section.tracker else trackerValue
        return section
    }

    /**
     * A non-null value is required; callers that need null use nullSafe(). Every property is
     * written in fixed order, with tracker under workoutSet, and the writer's serializeNulls
     * setting decides whether null ones appear.
     */
    override fun toJson(writer: JsonWriter, value: Section?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timelineId")
        stringAdapter.toJson(writer, value.timelineId)
        writer.name("id")
        stringAdapter.toJson(writer, value.sectionId)
        writer.name("name")
        stringAdapter.toJson(writer, value.serverName)
        writer.name("start")
        timeFractionAdapter.toJson(writer, value.start)
        writer.name("end")
        timeFractionAdapter.toJson(writer, value.end)
        writer.name("position")
        intAdapter.toJson(writer, value.position)
        writer.name("title")
        optionalStringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        optionalStringAdapter.toJson(writer, value.subtitle)
        writer.name("intValue")
        optionalIntAdapter.toJson(writer, value.intValue)
        writer.name("trigger")
        optionalStringAdapter.toJson(writer, value.trigger)
        writer.name("clientTriggerId")
        optionalStringAdapter.toJson(writer, value.clientTriggerId)
        writer.name("audioTiming")
        timingAdapter.toJson(writer, value.audioTiming)
        writer.name("priority")
        intAdapter.toJson(writer, value.priority)
        writer.name("workoutSetId")
        optionalStringAdapter.toJson(writer, value.workoutSetId)
        writer.name("workoutSet")
        workoutSetFullAdapter.toJson(writer, value.tracker)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 29 is the exact length of GeneratedJsonAdapter(Section).
        val sb = StringBuilder(29)
        sb.append("GeneratedJsonAdapter(").append("Section").append(')')
        return sb.toString()
    }
}
