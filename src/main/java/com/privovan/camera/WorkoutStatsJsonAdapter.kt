/*
 * Converts WorkoutStats to and from a JSON object with Moshi. As fromJson reads keys, it clears
 * one bit of mask0 per property it finds. If every key was present, it calls the constructor
 * directly. Otherwise it passes the mask to Kotlin's defaults-handling constructor, reached by
 * reflection, so that missing properties take their declared defaults. toJson always writes all
 * five keys.
 */
package com.privovan.camera

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WorkoutStatsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WorkoutStats>() {
  private val options: JsonReader.Options = JsonReader.Options.of("movement", "volume",
      "timeUnderTensionS", "totalTimeS", "calories")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "movement")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "volume")

  @Volatile
  private var constructorRef: Constructor<WorkoutStats>? = null

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("WorkoutStats").append(')')
  }

  public override fun fromJson(reader: JsonReader): WorkoutStats {
    var movement: String? = null
    // The Int locals start at 0 only so that they are not null; when a key is missing, the real
    // value comes from the constructor's default. movement starts as null, which the defaults path
    // replaces.
    var volume: Int? = 0
    var timeUnderTensionS: Int? = 0
    var totalTimeS: Int? = 0
    var calories: Int? = 0
    // Bit i stays 1 while the i-th key has not been read, so -1, with all 32 bits set, means no
    // key has been seen yet.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          movement = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("movement",
              "movement", reader)
          // Clearing bit 0 records that movement came from JSON. Keys 1 to 4 clear bits 1 to 4 in
          // the same way.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          volume = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume", "volume",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          timeUnderTensionS = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("timeUnderTensionS", "timeUnderTensionS", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          totalTimeS = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("totalTimeS", "totalTimeS", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          calories = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("calories", "calories", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the low five bits are tracked, so 0xffffffe0 means all five keys were read. For
    // example, JSON holding only volume leaves mask0 at 0xfffffffd, with bits 0, 2, 3 and 4 still
    // set, so this check fails and the reflective path runs.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WorkoutStats(
          movement = movement as String,
          volume = volume!!,
          timeUnderTensionS = timeUnderTensionS!!,
          totalTimeS = totalTimeS!!,
          calories = calories!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<WorkoutStats> = this.constructorRef ?:
        WorkoutStats::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
        Int::class.java, Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments are the five values, then mask0, then a null marker. For each property whose
    // mask bit is still set, the constructor uses the declared default instead of the value
    // passed. In the volume-only example, movement becomes an empty string and the other three
    // ints become 0.
    return localConstructor.newInstance(
        movement,
        volume,
        timeUnderTensionS,
        totalTimeS,
        calories,
        mask0,
        null
    )
  }

  /**
   * Null input is rejected, so callers must wrap this adapter with nullSafe() to write nulls. All
   * five keys are written in a fixed order, including those that hold default values.
   */
  public override fun toJson(writer: JsonWriter, value_: WorkoutStats?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("movement")
    stringAdapter.toJson(writer, value_.movement)
    writer.name("volume")
    intAdapter.toJson(writer, value_.volume)
    writer.name("timeUnderTensionS")
    intAdapter.toJson(writer, value_.timeUnderTensionS)
    writer.name("totalTimeS")
    intAdapter.toJson(writer, value_.totalTimeS)
    writer.name("calories")
    intAdapter.toJson(writer, value_.calories)
    writer.endObject()
  }
}
