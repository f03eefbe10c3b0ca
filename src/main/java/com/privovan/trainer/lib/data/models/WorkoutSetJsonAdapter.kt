/*
 * Converts WorkoutSet to and from JSON objects with Moshi, using one delegate adapter per value
 * kind. Reading matches each key against a fixed name table, stores the value in a local, and
 * records in a bitmask which properties appeared. After the object closes, the mask goes to
 * WorkoutSet's defaults-aware constructor, which is found once by reflection and cached, so absent
 * properties take their declared defaults. Writing emits every property in the same table order.
 */
package com.privovan.trainer.lib.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are resolved once from the given Moshi when the adapter is constructed and
 * reused on every call.
 */
class WorkoutSetJsonAdapter(moshi: Moshi) : JsonAdapter<WorkoutSet>() {
    /**
     * The position of each name is both the index selectName returns and the mask bit it clears,
     * so reordering or inserting names means updating the when branches and the shifts together;
     * the 24 names use bits 0 to 23 of one Int.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "workoutId", "originalMovementId", "movementId", "prescribedReps", "prescribedDuration", "blockStart", "sortOrder", "modelId", "repetition", "repetitionTotal", "blockNumber", "burnout", "spotter", "eccentric", "chains", "flex", "skipSetup", "skipDemo", "finalSet", "practice", "calibration", "weightPercentage", "warmUp")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Used for originalMovementId and modelId, where a JSON null is stored as null instead of
     * being rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "originalMovementId")
    /**
     * Boxed Int type, so JSON null can be held for prescribedReps and prescribedDuration.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "prescribedReps")
    /**
     * Primitive-type adapters for the non-null Boolean and Int properties; fromJson rejects a JSON
     * null read through them.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "blockStart")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "sortOrder")

    /**
     * Filled on the first fromJson. The volatile write makes it visible to other threads, and two
     * threads that race only perform the reflective lookup twice.
     */
    @Volatile
    private var constructorRef: Constructor<WorkoutSet>? = null

    /**
     * Throws if a non-nullable property arrives as JSON null. Unknown keys are ignored, and a
     * repeated key keeps its last value because the later branch overwrites the local.
     */
    override fun fromJson(reader: JsonReader): WorkoutSet {
        // String locals stay null if their key is absent; only the mask bit tells the constructor
        // that no value was supplied.
        var id: String? = null

        var workoutId: String? = null

        var originalMovementId: String? = null

        var movementId: String? = null

        var prescribedReps: Int? = null

        var prescribedDuration: Int? = null

        // Primitive-backed locals start at false or 0 so they are never null when newInstance
        // unboxes them. For absent properties, the constructor replaces these placeholders with
        // WorkoutSet's declared defaults.
        var blockStart: Boolean? = false

        var sortOrder: Int? = 0

        var modelId: String? = null

        var repetition: Int? = 0

        var repetitionTotal: Int? = 0

        var blockNumber: Int? = 0

        var burnout: Boolean? = false

        var spotter: Boolean? = false

        var eccentric: Boolean? = false

        var chains: Boolean? = false

        var flex: Boolean? = false

        var skipSetup: Boolean? = false

        var skipDemo: Boolean? = false

        var finalSet: Boolean? = false

        var practice: Boolean? = false

        var calibration: Boolean? = false

        var weightPercentage: Int? = 0

        var warmUp: Boolean? = false

        // Bit n is cleared once property n was read; properties whose bit stays set take the constructor's default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options for a known key, or -1 otherwise.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be consumed to keep the reader positioned
                    // at the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present but null value raises the error built by Util.unexpectedNull
                    // instead of being stored; the mask bit is cleared only after a successful
                    // read.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }

                1 -> {
                    workoutId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workoutId", "workoutId", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    // Null is accepted and still counts as present, so an explicit null replaces
                    // any default.
                    originalMovementId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }

                3 -> {
                    movementId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("movementId", "movementId", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }

                4 -> {
                    prescribedReps = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }

                5 -> {
                    prescribedDuration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }

                6 -> {
                    blockStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockStart", "blockStart", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }

                7 -> {
                    sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder", "sortOrder", reader)
                    // For example, an object with only id and sortOrder leaves mask0 at -1 minus 1
                    // minus 128, that is -130: bits 0 and 7 are clear and every other property is
                    // defaulted.
                    mask0 = mask0 and (1 shl 7).inv()
                }

                8 -> {
                    modelId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }

                9 -> {
                    repetition = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repetition", "repetition", reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }

                10 -> {
                    repetitionTotal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repetitionTotal", "repetitionTotal", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }

                11 -> {
                    blockNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockNumber", "blockNumber", reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }

                12 -> {
                    burnout = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("burnout", "burnout", reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }

                13 -> {
                    spotter = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spotter", "spotter", reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }

                14 -> {
                    eccentric = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eccentric", "eccentric", reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }

                15 -> {
                    chains = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chains", "chains", reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }

                16 -> {
                    flex = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flex", "flex", reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }

                17 -> {
                    skipSetup = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipSetup", "skipSetup", reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }

                18 -> {
                    skipDemo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipDemo", "skipDemo", reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }

                19 -> {
                    finalSet = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finalSet", "finalSet", reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }

                20 -> {
                    practice = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("practice", "practice", reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }

                21 -> {
                    calibration = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calibration", "calibration", reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }

                22 -> {
                    weightPercentage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weightPercentage", "weightPercentage", reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }

                23 -> {
                    warmUp = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("warmUp", "warmUp", reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
            }
        }
        // Consumes the closing brace before construction, so the reader sits past this object when
        // the instance is built.
        reader.endObject()
        // The parameter types must list WorkoutSet's constructor parameters in order, using boxed
        // Int for the nullable ones and primitives otherwise, then the Int mask and the marker
        // type that selects the defaults-aware synthetic constructor. Any mismatch makes
        // getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor: Constructor<WorkoutSet> = this.constructorRef ?: WorkoutSet::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Arguments follow the same order as the lookup above. mask0 tells the constructor which
        // arguments to replace with defaults, and null fills the marker slot.
        return localConstructor.newInstance(
            id,
            workoutId,
            originalMovementId,
            movementId,
            prescribedReps,
            prescribedDuration,
            blockStart,
            sortOrder,
            modelId,
            repetition,
            repetitionTotal,
            blockNumber,
            burnout,
            spotter,
            eccentric,
            chains,
            flex,
            skipSetup,
            skipDemo,
            finalSet,
            practice,
            calibration,
            weightPercentage,
            warmUp,
            mask0,
            null
        )
    }

    /**
     * Writes every name in the same order as options, with one delegate call per property. A null
     * WorkoutSet is refused with an exception rather than written; callers must wrap this adapter
     * with nullSafe to write nulls.
     */
    override fun toJson(writer: JsonWriter, value: WorkoutSet?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("workoutId")
        stringAdapter.toJson(writer, value.workoutId)
        writer.name("originalMovementId")
        nullableStringAdapter.toJson(writer, value.originalMovementId)
        writer.name("movementId")
        stringAdapter.toJson(writer, value.movementId)
        writer.name("prescribedReps")
        nullableIntAdapter.toJson(writer, value.prescribedReps)
        writer.name("prescribedDuration")
        nullableIntAdapter.toJson(writer, value.prescribedDuration)
        writer.name("blockStart")
        booleanAdapter.toJson(writer, value.blockStart)
        writer.name("sortOrder")
        intAdapter.toJson(writer, value.sortOrder)
        writer.name("modelId")
        nullableStringAdapter.toJson(writer, value.modelId)
        writer.name("repetition")
        intAdapter.toJson(writer, value.repetition)
        writer.name("repetitionTotal")
        intAdapter.toJson(writer, value.repetitionTotal)
        writer.name("blockNumber")
        intAdapter.toJson(writer, value.blockNumber)
        writer.name("burnout")
        booleanAdapter.toJson(writer, value.burnout)
        writer.name("spotter")
        booleanAdapter.toJson(writer, value.spotter)
        writer.name("eccentric")
        booleanAdapter.toJson(writer, value.eccentric)
        writer.name("chains")
        booleanAdapter.toJson(writer, value.chains)
        writer.name("flex")
        booleanAdapter.toJson(writer, value.flex)
        writer.name("skipSetup")
        booleanAdapter.toJson(writer, value.skipSetup)
        writer.name("skipDemo")
        booleanAdapter.toJson(writer, value.skipDemo)
        writer.name("finalSet")
        booleanAdapter.toJson(writer, value.finalSet)
        writer.name("practice")
        booleanAdapter.toJson(writer, value.practice)
        writer.name("calibration")
        booleanAdapter.toJson(writer, value.calibration)
        writer.name("weightPercentage")
        intAdapter.toJson(writer, value.weightPercentage)
        writer.name("warmUp")
        booleanAdapter.toJson(writer, value.warmUp)
        writer.endObject()
    }

    /**
     * Returns a fixed label that plays no part in reading or writing.
     */
    override fun toString(): String = "GeneratedJsonAdapter(WorkoutSet)"
}
