/*
 * Converts a JSON object with the keys "workoutSet" and "movement" to a WorkoutSetFull and back,
 * handing each value to the adapter that the Moshi instance supplies for its type. fromJson
 * accepts the keys in any order. It collects every problem with the required workoutSet and throws
 * them together once the object is closed. movement may be null or absent, and toJson writes both
 * keys in a fixed order.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.JsonDataException
import java.lang.NullPointerException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.privovan.trainer.lib.timelinemodel.JsonErrors

class WorkoutSetFullJsonAdapter(moshi: Moshi) : JsonAdapter<WorkoutSetFull>() {
    /**
     * selectName returns the index of a matched key in this list, so 0 is workoutSet and 1 is
     * movement, which the when branches rely on.
     */
    private val options: Options = Options.of("workoutSet", "movement")
    private val workoutSetAdapter: JsonAdapter<WorkoutSet> = moshi.adapter<WorkoutSet>(WorkoutSet::class.java, emptySet(), "workoutSet")
    private val nullableMovementAdapter: JsonAdapter<Movement?> = moshi.adapter<Movement?>(Movement::class.java, emptySet(), "movement")
    override fun fromJson(reader: JsonReader) : WorkoutSetFull = reader.run {
        var workoutSet: WorkoutSet? = null
        var movement: Movement? = null
        var workoutSetInvalid = false
        var `$missingProperties`: Set<String?> = emptySet()
        reader.beginObject()
        while (hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val value = workoutSetAdapter.fromJson(reader)
                    // An explicit JSON null is recorded instead of thrown at once, so the rest of
                    // the object is still read.
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("workoutSet", "workoutSet", reader, `$missingProperties`)
                        workoutSetInvalid = true
                    } else {
                        workoutSet = value
                    }
                }
                1 -> {
                    // There is no null check here, so a JSON null and an absent key both leave
                    // movement null.
                    movement = nullableMovementAdapter.fromJson(reader)
                }
                -1 -> {
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // An absent workoutSet is only reported when no null value was reported for it already.
        if (!workoutSetInvalid && workoutSet == null) {
            `$missingProperties` = `$missingProperties` + Util.missingProperty("workoutSet", "workoutSet", reader).message
        }
        if (`$missingProperties`.size > 0) {
            throw JsonDataException(`$missingProperties`.joinToString("\n"))
        }
        // workoutSet is non-null here, because both the null case and the absent case added a
        // message and threw above.
        return WorkoutSetFull(
            workoutSet = workoutSet!!,
            movement = movement
        )
    }

    override fun toJson(writer: JsonWriter, value: WorkoutSetFull?) {
        if (value == null) {
            throw NullPointerException("value" + " was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.apply {
        beginObject()
        name("workoutSet")
        workoutSetAdapter.toJson(this, value.workoutSet)
        name("movement")
        nullableMovementAdapter.toJson(this, value.movement)
        endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"WorkoutSetFull"})"
}
