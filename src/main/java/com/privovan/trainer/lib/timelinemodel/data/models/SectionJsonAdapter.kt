/*
 * Converts Section objects to and from JSON objects, passing each property to a Moshi adapter
 * picked by its type and nullability. Reading matches key names against a fixed option list and
 * stores each value in a local. A bitmask records which of the sixteen properties appeared.
 * Required strings, the start and end fractions and priority that read as null are collected as
 * errors and thrown together once the object closes. The mask then decides whether Section's
 * constructor is called directly or through its synthetic defaults constructor, so absent
 * properties take their declared defaults. Writing emits every property under the same key names.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.JsonDataException
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import java.lang.NullPointerException
import com.privovan.trainer.lib.timelinemodel.JsonErrors
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * One instance gets all its delegate adapters from the given Moshi at construction and reuses them
 * for every read and write.
 */
public class SectionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Section>() {
  /**
   * Each name's position is the index that selectName returns, so this order must match the when
   * branches in fromJson. The keys "id" and "name" fill sectionId and serverName.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timelineId", "id", "name", "start", "end", "title",
      "subtitle", "intValue", "trigger", "clientTriggerId", "clientTriggerGroupId", "audioTiming",
      "priority", "fractionValue", "workoutSet", "workoutSetId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "timelineId")

  private val timeFractionAdapter: JsonAdapter<TimeFraction> = moshi.adapter(TimeFraction::class.java,
      emptySet(), "start")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Int::class.javaObjectType requests the boxed type so that a JSON null can be held; priority
   * below uses the primitive Int adapter instead.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "intValue")

  private val nullableTimingAdapter: JsonAdapter<Timing?> = moshi.adapter(Timing::class.java,
      emptySet(), "audioTiming")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "priority")

  private val nullableTimeFractionAdapter: JsonAdapter<TimeFraction?> =
      moshi.adapter(TimeFraction::class.java, emptySet(), "fractionValue")

  private val nullableWorkoutSetFullAdapter: JsonAdapter<WorkoutSetFull?> =
      moshi.adapter(WorkoutSetFull::class.java, emptySet(), "workoutSet")

  public override fun toString(): String = "GeneratedJsonAdapter(Section)"

  public override fun fromJson(reader: JsonReader): Section {
    // Required properties read as null are collected here and reported together after the object.
    var errors: Set<Throwable> = emptySet()
    var timelineId: String? = null
    var sectionId: String? = null
    var serverName: String? = null
    var start: TimeFraction? = null
    var end: TimeFraction? = null
    var title: String? = null
    var subtitle: String? = null
    var intValue: Int? = null
    var trigger: String? = null
    var clientTriggerId: String? = null
    var clientTriggerGroupId: String? = null
    var audioTiming: Timing? = null
    // The 0 is only a placeholder: if the key is absent, its mask bit stays set and the defaults
    // constructor replaces it.
    var priority = 0
    var fractionValue: TimeFraction? = null
    var workoutSet: WorkoutSetFull? = null
    var workoutSetId: String? = null
    // The mask starts with every bit set, and each key read clears its own bit, from bit 0 for
    // timelineId to bit 15 for workoutSetId. A set bit among the low sixteen therefore means that
    // property never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key outside options. A key repeated in the object is read
      // again, and its later value overwrites the earlier local.
      when (reader.selectName(options)) {
        0 -> {
          val value = stringAdapter.fromJson(reader)
          // A null for a required property is recorded instead of thrown at once, and its bit is
          // still cleared, so parsing continues through the rest of the object.
          if (value == null) {
            errors = JsonErrors.unexpectedNull("timelineId", "timelineId", reader, errors)
          } else {
            timelineId = value
          }
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          val value = stringAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("sectionId", "id", reader, errors)
          } else {
            sectionId = value
          }
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          val value = stringAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("serverName", "name", reader, errors)
          } else {
            serverName = value
          }
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          val value = timeFractionAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("start", "start", reader, errors)
          } else {
            start = value
          }
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          val value = timeFractionAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("end", "end", reader, errors)
          } else {
            end = value
          }
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          // An explicit JSON null clears the bit and passes null to Section. That differs from an
          // absent key, which takes the constructor default.
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          subtitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          intValue = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          trigger = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          clientTriggerId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          clientTriggerGroupId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          audioTiming = nullableTimingAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          val value = intAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("priority", "priority", reader, errors)
          } else {
            priority = value
          }
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          fractionValue = nullableTimeFractionAdapter.fromJson(reader)
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          workoutSet = nullableWorkoutSetFullAdapter.fromJson(reader)
          mask0 = mask0 and 0x00004000.inv()
        }
        15 -> {
          workoutSetId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00008000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Errors are checked only after endObject, so a single exception lists every bad required
    // property, joined by newlines.
    if (errors.isNotEmpty()) {
      throw JsonDataException(errors.joinToString("\n"))
    }
    // Clearing all sixteen low bits leaves exactly 0xffff0000. For example, an object missing only
    // "title" ends at 0xffff0020 and takes the other branch, where bit 5 tells the defaults
    // constructor to use title's default.
    return if (mask0 == 0xffff0000.toInt()) {
      // All properties were present, invoke the constructor directly
      Section(
          timelineId = timelineId as String,
          sectionId = sectionId as String,
          serverName = serverName as String,
          start = start as TimeFraction,
          end = end as TimeFraction,
          title = title,
          subtitle = subtitle,
          intValue = intValue,
          trigger = trigger,
          clientTriggerId = clientTriggerId,
          clientTriggerGroupId = clientTriggerGroupId,
          audioTiming = audioTiming,
          priority = priority,
          fractionValue = fractionValue,
          workoutSet = workoutSet,
          workoutSetId = workoutSetId
      )
    } else {
      // Some properties were absent: invoke the synthetic defaults constructor with the mask
      val localConstructor: Constructor<Section> =
          Section::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, TimeFraction::class.java, TimeFraction::class.java, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Timing::class.java, Int::class.javaPrimitiveType, TimeFraction::class.java, WorkoutSetFull::class.java, String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
      // Arguments follow Section's parameter order, then the mask, then a null
      // DefaultConstructorMarker. The type list above must change in step with Section's
      // constructor.
      localConstructor.newInstance(
          timelineId,
          sectionId,
          serverName,
          start,
          end,
          title,
          subtitle,
          intValue,
          trigger,
          clientTriggerId,
          clientTriggerGroupId,
          audioTiming,
          priority,
          fractionValue,
          workoutSet,
          workoutSetId,
          mask0,
          null
      )
    }
  }

  /**
   * Property names are written in options order, with the same keys that fromJson accepts.
   */
  public override fun toJson(writer: JsonWriter, value_: Section?) {
    // A null Section throws instead of producing JSON null.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timelineId")
    stringAdapter.toJson(writer, value_.timelineId)
    writer.name("id")
    stringAdapter.toJson(writer, value_.sectionId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.serverName)
    writer.name("start")
    timeFractionAdapter.toJson(writer, value_.start)
    writer.name("end")
    timeFractionAdapter.toJson(writer, value_.end)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("intValue")
    nullableIntAdapter.toJson(writer, value_.intValue)
    writer.name("trigger")
    nullableStringAdapter.toJson(writer, value_.trigger)
    writer.name("clientTriggerId")
    nullableStringAdapter.toJson(writer, value_.clientTriggerId)
    writer.name("clientTriggerGroupId")
    nullableStringAdapter.toJson(writer, value_.clientTriggerGroupId)
    writer.name("audioTiming")
    nullableTimingAdapter.toJson(writer, value_.audioTiming)
    writer.name("priority")
    intAdapter.toJson(writer, value_.priority)
    writer.name("fractionValue")
    nullableTimeFractionAdapter.toJson(writer, value_.fractionValue)
    writer.name("workoutSet")
    nullableWorkoutSetFullAdapter.toJson(writer, value_.workoutSet)
    writer.name("workoutSetId")
    nullableStringAdapter.toJson(writer, value_.workoutSetId)
    writer.endObject()
  }
}
