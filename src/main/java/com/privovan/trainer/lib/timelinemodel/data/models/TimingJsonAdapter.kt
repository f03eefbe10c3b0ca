/*
 * Converts Timing objects to and from JSON objects for Moshi, reading nine named keys in any order
 * and writing them back in a fixed order. fromJson keeps each value in a local and records every
 * non-nullable key that arrived as JSON null in missingProperty. It also tracks which keys
 * appeared at all in a bit mask. Once the object ends, it throws if anything was null, calls the
 * primary constructor when every key was present, and otherwise calls Kotlin's synthetic defaults
 * constructor so absent keys take Timing's defaults. The JSON key "id" maps to the timingId
 * property in both directions.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

import com.privovan.trainer.lib.timelinemodel.JsonErrors

import kotlin.jvm.internal.DefaultConstructorMarker

/** Moshi generated JSON adapter for [Timing]. */
internal class TimingJsonAdapter(moshi: Moshi) : JsonAdapter<Timing>() {
  /**
   * selectName returns a key's position in this list, so this order must match the when branches
   * and the mask bits in fromJson; a key not listed yields -1.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("timelineId", "id", "mediaId", "mediaTimingId", "start", "end", "insertion", "subtitle", "position")
  /**
   * One String adapter serves all four required string keys, while subtitle gets a nullable
   * adapter of its own so that an explicit JSON null is accepted there.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "timelineId")
  private val timeFractionAdapter: JsonAdapter<TimeFraction> = moshi.adapter(TimeFraction::class.java, emptySet(), "start")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "subtitle")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "position")

  override fun fromJson(reader: JsonReader): Timing {
    var timelineId: String? = null
    var id: String? = null
    var mediaId: String? = null
    var mediaTimingId: String? = null
    var start: TimeFraction? = null
    var end: TimeFraction? = null
    var insertion: TimeFraction? = null
    var subtitle: String? = null
    var position = 0

    var missingProperty: Set<String> = emptySet()
    // One bit per property; a bit is cleared once the property was found in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val value = stringAdapter.fromJson(reader)
          if (value == null) {
            missingProperty = JsonErrors.unexpectedNull("timelineId", "timelineId", reader, missingProperty)
          } else {
            timelineId = value
          }
          // The bit is cleared even when the value was null; that case is already recorded in
          // missingProperty and ends in an exception, so the mask only distinguishes keys that
          // were absent.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          val value = stringAdapter.fromJson(reader)
          if (value == null) {
            // Both the property name timingId and the JSON key id are passed, because they differ
            // for this field.
            missingProperty = JsonErrors.unexpectedNull("timingId", "id", reader, missingProperty)
          } else {
            id = value
          }
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          val value = stringAdapter.fromJson(reader)
          if (value == null) {
            missingProperty = JsonErrors.unexpectedNull("mediaId", "mediaId", reader, missingProperty)
          } else {
            mediaId = value
          }
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          val value = stringAdapter.fromJson(reader)
          if (value == null) {
            missingProperty = JsonErrors.unexpectedNull("mediaTimingId", "mediaTimingId", reader, missingProperty)
          } else {
            mediaTimingId = value
          }
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          val value = timeFractionAdapter.fromJson(reader)
          if (value == null) {
            missingProperty = JsonErrors.unexpectedNull("start", "start", reader, missingProperty)
          } else {
            start = value
          }
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          val value = timeFractionAdapter.fromJson(reader)
          if (value == null) {
            missingProperty = JsonErrors.unexpectedNull("end", "end", reader, missingProperty)
          } else {
            end = value
          }
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          val value = timeFractionAdapter.fromJson(reader)
          if (value == null) {
            missingProperty = JsonErrors.unexpectedNull("insertion", "insertion", reader, missingProperty)
          } else {
            insertion = value
          }
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          // There is no null check here: a JSON null for subtitle is simply stored.
          subtitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          val value = intAdapter.fromJson(reader)
          if (value == null) {
            missingProperty = JsonErrors.unexpectedNull("position", "position", reader, missingProperty)
          } else {
            position = value
          }
          mask0 = mask0 and 0x100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the unmatched key and skipValue consumes its
          // whole value, including nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (missingProperty.size != 0) {
      // Every key that arrived as null is reported together, one per line, rather than failing on
      // the first.
      throw JsonDataException(missingProperty.joinToString("\n"))
    }
    // All nine low bits are cleared only when every key was seen: -1 with 0x1FF removed is -512.
    // The !! casts hold because any nulls have already thrown.
    if (mask0 == -512) {
      return Timing(
        timelineId = timelineId!!,
        timingId = id!!,
        mediaId = mediaId!!,
        mediaTimingId = mediaTimingId!!,
        start = start!!,
        end = end!!,
        insertion = insertion!!,
        subtitle = subtitle,
        position = position,
      )
    }
    // Properties absent from the JSON take the constructor's defaults; the mask marks which ones.
    val defaultsConstructor = Timing::class.java.getDeclaredConstructor(
      String::class.java,
      String::class.java,
      String::class.java,
      String::class.java,
      TimeFraction::class.java,
      TimeFraction::class.java,
      TimeFraction::class.java,
      String::class.java,
      Int::class.javaPrimitiveType,
      Int::class.javaPrimitiveType,
      DefaultConstructorMarker::class.java,
    )
    // Bits still set in mask0 tell the synthetic constructor which arguments to replace with
    // defaults. For example, JSON without position leaves only 0x100 set among the low bits (mask0
    // is -256), so position takes its default and the local 0 is ignored. The trailing null fills
    // the DefaultConstructorMarker parameter.
    return defaultsConstructor.newInstance(
      timelineId,
      id,
      mediaId,
      mediaTimingId,
      start,
      end,
      insertion,
      subtitle,
      position,
      mask0,
      null,
    )
  }

  override fun toJson(writer: JsonWriter, value: Timing?) {
    if (value == null) {
      // Callers that need null output must wrap this adapter with nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values."
      )
    }

    writer.beginObject()
    writer.name("timelineId")
    stringAdapter.toJson(writer, value.timelineId)
    writer.name("id")
    // timingId is written under the key id, matching what fromJson reads.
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

  override fun toString(): String = "GeneratedJsonAdapter(Timing)"
}
