/*
 * Converts WorkoutSetRepStats to and from a JSON object with Moshi. fromJson gathers each of the
 * five keys into a nullable local as it reads the object, and only builds the object once all five
 * are present. toJson writes the same five keys in a fixed order. The Int, Long and Float delegate
 * adapters are all taken from the Moshi instance passed in.
 */
package com.privovan.camera

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class WorkoutSetRepStatsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WorkoutSetRepStats>() {
  /**
   * The order of these names fixes the indexes 0 to 4 that selectName returns in fromJson, so
   * reordering them means changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("number", "beginTimestampMs",
      "midTimestampMs", "endTimestampMs", "volume")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "number")

  /**
   * This one Long adapter serves all three timestamp keys.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "beginTimestampMs")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "volume")

  /**
   * The capacity of 40 is exactly the length of the built text: 21 characters of prefix, 18 of
   * class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("WorkoutSetRepStats").append(')')
  }

  public override fun fromJson(reader: JsonReader): WorkoutSetRepStats {
    // Each local stays null until its key is read, which is how a missing key is told apart from
    // one that is present.
    var number: Int? = null
    var beginTimestampMs: Long? = null
    var midTimestampMs: Long? = null
    var endTimestampMs: Long? = null
    var volume: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any key fails at once instead of being stored. If a key
        // appears twice, the later value overwrites the earlier one.
        0 -> number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
            reader)
        1 -> beginTimestampMs = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("beginTimestampMs", "beginTimestampMs", reader)
        2 -> midTimestampMs = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("midTimestampMs", "midTimestampMs", reader)
        3 -> endTimestampMs = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("endTimestampMs", "endTimestampMs", reader)
        4 -> volume = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume", "volume",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is required, because the constructor has no defaults. For example, an object
    // that lacks volume is read to its end and then fails here with missingProperty.
    return WorkoutSetRepStats(
        number = number ?: throw Util.missingProperty("number", "number", reader),
        beginTimestampMs = beginTimestampMs ?: throw Util.missingProperty("beginTimestampMs",
            "beginTimestampMs", reader),
        midTimestampMs = midTimestampMs ?: throw Util.missingProperty("midTimestampMs",
            "midTimestampMs", reader),
        endTimestampMs = endTimestampMs ?: throw Util.missingProperty("endTimestampMs",
            "endTimestampMs", reader),
        volume = volume ?: throw Util.missingProperty("volume", "volume", reader)
    )
  }

  /**
   * Null input is rejected, so callers that need null output must wrap this adapter with
   * nullSafe(). The output always contains all five keys, even when a value is zero.
   */
  public override fun toJson(writer: JsonWriter, value_: WorkoutSetRepStats?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.name("beginTimestampMs")
    longAdapter.toJson(writer, value_.beginTimestampMs)
    writer.name("midTimestampMs")
    longAdapter.toJson(writer, value_.midTimestampMs)
    writer.name("endTimestampMs")
    longAdapter.toJson(writer, value_.endTimestampMs)
    writer.name("volume")
    floatAdapter.toJson(writer, value_.volume)
    writer.endObject()
  }
}
