/*
 * Converts TimelineFull to and from a JSON object with six keys. fromJson matches each key by its
 * position in options, hands the value to a typed adapter, and records problems in fail while it
 * keeps reading. Only after the object ends does it either throw or build the result, with
 * defaults for absent keys. toJson always writes all six keys in the same fixed order.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.privovan.trainer.lib.timelinemodel.JsonErrors
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TimelineFullJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TimelineFull>() {
    /**
     * selectName returns an index into this list, and the when branches in fromJson are numbered
     * to match, so reordering the names means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeline", "audioTimings",
        "videoTimings", "sections", "mediaIds", "medias")

    private val timelineAdapter: JsonAdapter<Timeline> = moshi.adapter(Timeline::class.java,
        emptySet(), "timeline")

    /**
     * Shared by audioTimings and videoTimings; the name given here is only the label passed to
     * moshi.adapter.
     */
    private val timingListAdapter: JsonAdapter<TimingList> = moshi.adapter(TimingList::class.java,
        emptySet(), "audioTimings")

    private val sectionsListAdapter: JsonAdapter<List<Section>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Section::class.java), emptySet(), "sections")

    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "mediaIds")

    private val mediasListAdapter: JsonAdapter<List<Media>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Media::class.java), emptySet(), "medias")

    override fun fromJson(reader: JsonReader): TimelineFull {
        var timeline: Timeline? = null
        var audioTimings: TimingList? = null
        var videoTimings: TimingList? = null
        var sections: List<Section>? = null
        var mediaIds: List<String>? = null
        var medias: List<Media>? = null

        reader.beginObject()
        // Problems are gathered rather than thrown at once, so a single read reports every bad
        // key.
        var fail: Set<String?> = emptySet()
        // Turned off when timeline appeared but read as null, so the check after the loop does not
        // add a second message for that key.
        var missingProperty = true
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not in options gives -1; its name and value are both skipped so the
                    // reader moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val t = timelineAdapter.fromJson(reader)
                    if (t == null)  {
                        fail = JsonErrors.unexpectedNull("timeline", "timeline", reader, fail)
                        missingProperty = false
                    } else {
                        timeline = t
                    }
                }
                1 -> {
                    val t = timingListAdapter.fromJson(reader)
                    if (t == null) {
                        // A key present with a null value has its result passed through JsonErrors.unexpectedNull
                        // into fail, whereas an absent key simply takes its default when the
                        // object is built.
                        fail = JsonErrors.unexpectedNull("audioTimings", "audioTimings", reader, fail)
                    } else {
                        audioTimings = t
                    }
                }
                2 -> {
                    val t = timingListAdapter.fromJson(reader)
                    if (t == null) {
                        fail = JsonErrors.unexpectedNull("videoTimings", "videoTimings", reader, fail)
                    } else {
                        videoTimings = t
                    }
                }
                3 -> {
                    val t = sectionsListAdapter.fromJson(reader)
                    if (t == null) {
                        fail = JsonErrors.unexpectedNull("sections", "sections", reader, fail)
                    } else {
                        sections = t
                    }
                }
                4 -> {
                    val t = stringListAdapter.fromJson(reader)
                    if (t == null) {
                        fail = JsonErrors.unexpectedNull("mediaIds", "mediaIds", reader, fail)
                    } else {
                        mediaIds = t
                    }
                }
                5 -> {
                    val t = mediasListAdapter.fromJson(reader)
                    if (t == null) {
                        fail = JsonErrors.unexpectedNull("medias", "medias", reader, fail)
                    } else {
                        medias = t
                    }
                }
            }
        }
        reader.endObject()
        // Only timeline is required: a timeline key that never appeared at all adds a message
        // here.
        if (missingProperty && timeline == null) {
            fail = fail + com.squareup.moshi.internal.Util.missingProperty("timeline", "timeline", reader).message
        }
        if (fail.isNotEmpty()) {
            // All collected messages are joined with newlines into the single value thrown.
            throw com.squareup.moshi.JsonDataException(fail.joinToString("\n"))
        }

        // Absent keys get the same empty values as the constructor defaults.
        return TimelineFull(
            timeline = timeline!!,
            audioTimings = audioTimings ?: TimingList(),
            videoTimings = videoTimings ?: TimingList(),
            sections = sections ?: emptyList(),
            mediaIds = mediaIds ?: emptyList(),
            medias = medias ?: emptyList()
        )
    }

    override fun toJson(writer: JsonWriter, value: TimelineFull?) {
        // Null cannot be written directly; callers that need nulls wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, empty lists included, so the output always has all six keys.
        writer.beginObject()
        writer.name("timeline")
        timelineAdapter.toJson(writer, value.timeline)
        writer.name("audioTimings")
        timingListAdapter.toJson(writer, value.audioTimings)
        writer.name("videoTimings")
        timingListAdapter.toJson(writer, value.videoTimings)
        writer.name("sections")
        sectionsListAdapter.toJson(writer, value.sections)
        writer.name("mediaIds")
        stringListAdapter.toJson(writer, value.mediaIds)
        writer.name("medias")
        mediasListAdapter.toJson(writer, value.medias)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TimelineFull)"
}
