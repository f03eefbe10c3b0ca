/*
 * Converts WorkoutEndSetInfo to and from a JSON object with Moshi. Each property type gets one
 * delegate adapter, built once from the Moshi instance and used in both directions. Reading puts
 * each known key into a nullable local, skips unknown keys and builds the object only after the
 * closing brace. As a result, a null value fails at once and an absent key fails at the end.
 * Writing always emits all thirteen keys in one fixed order.
 */
package com.privovan.camera

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WorkoutEndSetInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WorkoutEndSetInfo>() {
  /**
   * Positions in this list are the indexes selectName returns, and the when branches in fromJson
   * match on them, so inserting or reordering a name means renumbering those branches. The key
   * setId fills the setActivityId property, and endTimestampTimeMs fills endTimestampMs.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("blockNumber", "setNumber", "setId", "movementId",
      "movementName", "workoutActivityId", "volume", "beginTimestampMs", "endTimestampTimeMs",
      "durationMs", "timeSyncOffsetMs", "reps", "formFeedbacks")

  /**
   * One adapter per type serves every field of that type. The last argument is only the field name
   * Moshi reports if it cannot build the adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
      Int::class.javaPrimitiveType!!,
      emptySet(), "blockNumber")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "setActivityId")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
      Float::class.javaPrimitiveType!!,
      emptySet(), "volume")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(
      Long::class.javaPrimitiveType!!,
      emptySet(), "beginTimestampMs")

  private val listOfWorkoutSetRepStatsAdapter: JsonAdapter<List<WorkoutSetRepStats>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      WorkoutSetRepStats::class.java), emptySet(), "reps")

  private val listOfWorkoutSetFormFeedbackAdapter: JsonAdapter<List<WorkoutSetFormFeedback>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WorkoutSetFormFeedback::class.java), emptySet(), "formFeedbacks")

  /**
   * The capacity 39 is exactly the result length: 21 for the prefix, 17 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WorkoutEndSetInfo").append(')') }

  override fun fromJson(reader: JsonReader): WorkoutEndSetInfo {
    // Null after the loop means the key never appeared. A key repeated in the input overwrites its
    // earlier value.
    var blockNumber: Int? = null
    var setNumber: Int? = null
    var setActivityId: String? = null
    var movementId: String? = null
    var movementName: String? = null
    var workoutActivityId: String? = null
    var volume: Float? = null
    var beginTimestampMs: Long? = null
    var endTimestampTimeMs: Long? = null
    var durationMs: Long? = null
    var timeSyncOffsetMs: Long? = null
    var reps: List<WorkoutSetRepStats>? = null
    var formFeedbacks: List<WorkoutSetFormFeedback>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // The name was not in options, so both the name and its whole value, even a nested
          // object or array, are skipped to keep the reader on the next key.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null is rejected here, since storing it would look like a missing key.
        // The error names both the property and the JSON key.
        0 -> blockNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockNumber",
            "blockNumber", reader)
        1 -> setNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("setNumber", "setNumber",
            reader)
        // For input {"setId":"a"}, selectName returns 2 and "a" lands in setActivityId. A null
        // there is reported as property setActivityId with JSON name setId.
        2 -> setActivityId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("setActivityId",
            "setId", reader)
        3 -> movementId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("movementId", "movementId",
            reader)
        4 -> movementName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("movementName",
            "movementName", reader)
        5 -> workoutActivityId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workoutActivityId",
            "workoutActivityId", reader)
        6 -> volume = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume", "volume", reader)
        7 -> beginTimestampMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beginTimestampMs",
            "beginTimestampMs", reader)
        8 -> endTimestampTimeMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTimestampMs",
            "endTimestampTimeMs", reader)
        9 -> durationMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationMs", "durationMs",
            reader)
        10 -> timeSyncOffsetMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeSyncOffsetMs",
            "timeSyncOffsetMs", reader)
        11 -> reps = listOfWorkoutSetRepStatsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reps", "reps",
            reader)
        12 -> formFeedbacks = listOfWorkoutSetFormFeedbackAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("formFeedbacks", "formFeedbacks", reader)
      }
    }
    reader.endObject()
    // Every property is required. The first one still null, in argument order, throws
    // missingProperty.
    return WorkoutEndSetInfo(
        blockNumber = blockNumber ?: throw Util.missingProperty("blockNumber", "blockNumber", reader),
        setNumber = setNumber ?: throw Util.missingProperty("setNumber", "setNumber", reader),
        setActivityId = setActivityId ?: throw Util.missingProperty("setActivityId", "setId", reader),
        movementId = movementId ?: throw Util.missingProperty("movementId", "movementId", reader),
        movementName = movementName ?: throw Util.missingProperty("movementName", "movementName", reader),
        workoutActivityId = workoutActivityId ?: throw Util.missingProperty("workoutActivityId", "workoutActivityId", reader),
        volume = volume ?: throw Util.missingProperty("volume", "volume", reader),
        beginTimestampMs = beginTimestampMs ?: throw Util.missingProperty("beginTimestampMs", "beginTimestampMs", reader),
        endTimestampMs = endTimestampTimeMs ?: throw Util.missingProperty("endTimestampMs", "endTimestampTimeMs", reader),
        durationMs = durationMs ?: throw Util.missingProperty("durationMs", "durationMs", reader),
        timeSyncOffsetMs = timeSyncOffsetMs ?: throw Util.missingProperty("timeSyncOffsetMs", "timeSyncOffsetMs", reader),
        reps = reps ?: throw Util.missingProperty("reps", "reps", reader),
        formFeedbacks = formFeedbacks ?: throw Util.missingProperty("formFeedbacks", "formFeedbacks", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WorkoutEndSetInfo?) {
    // Null is refused rather than written as JSON null. nullSafe() wraps this adapter so that null
    // is handled before it gets here.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys match options, including setId and endTimestampTimeMs, so anything written here
    // reads back through fromJson.
    writer.beginObject()
    writer.name("blockNumber")
    intAdapter.toJson(writer, value.blockNumber)
    writer.name("setNumber")
    intAdapter.toJson(writer, value.setNumber)
    writer.name("setId")
    stringAdapter.toJson(writer, value.setActivityId)
    writer.name("movementId")
    stringAdapter.toJson(writer, value.movementId)
    writer.name("movementName")
    stringAdapter.toJson(writer, value.movementName)
    writer.name("workoutActivityId")
    stringAdapter.toJson(writer, value.workoutActivityId)
    writer.name("volume")
    floatAdapter.toJson(writer, value.volume)
    writer.name("beginTimestampMs")
    longAdapter.toJson(writer, value.beginTimestampMs)
    writer.name("endTimestampTimeMs")
    longAdapter.toJson(writer, value.endTimestampMs)
    writer.name("durationMs")
    longAdapter.toJson(writer, value.durationMs)
    writer.name("timeSyncOffsetMs")
    longAdapter.toJson(writer, value.timeSyncOffsetMs)
    writer.name("reps")
    listOfWorkoutSetRepStatsAdapter.toJson(writer, value.reps)
    writer.name("formFeedbacks")
    listOfWorkoutSetFormFeedbackAdapter.toJson(writer, value.formFeedbacks)
    writer.endObject()
  }
}
