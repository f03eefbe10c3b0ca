/*
 * Reads and writes TimeFraction as a JSON object with numerator and denominator fields. Reading
 * collects every null or missing field into one error set and throws a single
 * JsonDataException listing them all. Otherwise it builds the fraction through its
 * constructor, which still rejects a non-positive denominator. Writing refuses a null value and
 * emits the two fields in a fixed order.
 */
package com.privovan.trainer.lib.timelinemodel.time

import com.privovan.trainer.lib.timelinemodel.JsonErrors
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.internal.Util
import java.lang.NullPointerException

internal class TimeFractionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TimeFraction>() {
  /**
   * The order sets what selectName returns: 0 for numerator and 1 for denominator.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("numerator", "denominator")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "numerator")

  public override fun fromJson(reader: JsonReader): TimeFraction? {
    // Messages of all problems found, reported together at the end
    var errors: Set<Any?> = emptySet()
    reader.beginObject()
    var numerator: Long? = null
    var denominator: Long? = null
    var numeratorNull = false
    var denominatorNull = false
    while (reader.hasNext()) {
      // Returns -1 for names not in options.
      when (reader.selectName(options)) {
        0 -> {
          val value = longAdapter.fromJson(reader)
          if (value == null) {
            // An explicit null records an error through JsonErrors.unexpectedNull, and the flag stops the
            // missing-property check from adding a second error for the same field.
            errors = JsonErrors.unexpectedNull("numerator", "numerator", reader, errors)
            numeratorNull = true
          } else {
            numerator = value
          }
        }
        1 -> {
          val value = longAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("denominator", "denominator", reader, errors)
            denominatorNull = true
          } else {
            denominator = value
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing error applies only to a field that never appeared, not to one that appeared as
    // null.
    if (!numeratorNull && numerator == null) {
      errors = errors + Util.missingProperty("numerator", "numerator", reader).message
    }
    if (!denominatorNull && denominator == null) {
      errors = errors + Util.missingProperty("denominator", "denominator", reader).message
    }
    if (errors.size != 0) {
      // All messages are joined with newlines into one exception.
      throw JsonDataException(errors.joinToString("\n"))
    }
    // Both values are non-null here, because any absent or null field added an error and threw
    // above.
    return TimeFraction(
      numerator = numerator!!,
      denominator = denominator!!,
    )
  }

  public override fun toJson(writer: JsonWriter, value: TimeFraction?) {
    // Non-null writes only: a null value throws NullPointerException.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("numerator")
    longAdapter.toJson(writer, value.numerator)
    writer.name("denominator")
    longAdapter.toJson(writer, value.denominator)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(${"TimeFraction"})"
}
