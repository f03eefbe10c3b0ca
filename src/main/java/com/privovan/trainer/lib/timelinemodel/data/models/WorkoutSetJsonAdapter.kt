/*
 * Converts between a JSON object and WorkoutSet, which has 34 properties, reading the keys in any
 * order and writing them in a fixed order. fromJson keeps each value in a local and clears one bit
 * per key seen, across two Int masks. It gathers every explicit null on a non-null property into a
 * set of messages that is thrown as one exception after the object ends. When every key was seen
 * it calls the constructor directly; otherwise it calls the Kotlin default-arguments constructor
 * through reflection, and the masks give each absent property its declared default.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.JsonDataException
import java.lang.NullPointerException
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.privovan.trainer.lib.timelinemodel.JsonErrors

class WorkoutSetJsonAdapter(moshi: Moshi) : JsonAdapter<WorkoutSet>() {
    /**
     * selectName returns a key's position in this list, and that position is both its when branch
     * and the mask bit it clears. Positions 0 to 31 are bits of $mask0, and 32 and 33 are bits 0
     * and 1 of $mask1. Inserting or reordering a name therefore shifts all three together. The
     * JSON keys focus and movementSide fill the properties focusServerKey and movementSideKey.
     */
    private val options: Options = Options.of("id", "workoutId", "originalMovementId", "movementId",
            "prescribedReps", "prescribedDuration", "blockStart", "sortOrder", "modelId", "repetition",
            "repetitionTotal", "blockNumber", "burnout", "spotter", "eccentric", "chains", "flex", "skipSetup",
            "skipDemo", "finalSet", "practice", "calibration", "progressive", "weightPercentage", "warmUp",
            "focus", "setGroup", "round", "description", "movementSide", "progressiveType",
            "autoReplacementReason", "dropSet", "prescribedResistanceLevel")
    /**
     * One adapter per type is shared by every property of that type; the last argument names only
     * the first property that uses it. This one serves the non-null properties id, workoutId,
     * movementId and focus.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")
    /**
     * Serves the String properties that accept null, so a JSON null is stored without any message.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "originalMovementId")
    /**
     * javaObjectType requests the boxed Integer, so this adapter can yield null for
     * prescribedReps, prescribedDuration and prescribedResistanceLevel.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "prescribedReps")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "blockStart")
    /**
     * Int::class.java is the primitive int, used for every Int property that must not be null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "sortOrder")
    override fun fromJson(reader: JsonReader) : WorkoutSet = reader.run {
        // Every local starts as null, so after the loop a null non-null property means its key
        // never appeared, since a JSON null for it has already been reported.
        var id: String? = null
        var workoutId: String? = null
        var originalMovementId: String? = null
        var movementId: String? = null
        var prescribedReps: Int? = null
        var prescribedDuration: Int? = null
        var blockStart: Boolean? = null
        var sortOrder: Int? = null
        var modelId: String? = null
        var repetition: Int? = null
        var repetitionTotal: Int? = null
        var blockNumber: Int? = null
        var burnout: Boolean? = null
        var spotter: Boolean? = null
        var eccentric: Boolean? = null
        var chains: Boolean? = null
        var flex: Boolean? = null
        var skipSetup: Boolean? = null
        var skipDemo: Boolean? = null
        var finalSet: Boolean? = null
        var practice: Boolean? = null
        var calibration: Boolean? = null
        var progressive: Boolean? = null
        var weightPercentage: Int? = null
        var warmUp: Boolean? = null
        var focus: String? = null
        var setGroup: Int? = null
        var round: Int? = null
        var description: String? = null
        var movementSide: String? = null
        var progressiveType: String? = null
        var autoReplacementReason: String? = null
        var dropSet: Boolean? = null
        var prescribedResistanceLevel: Int? = null
        // Both masks start at -1, with all 32 bits set, meaning no key has been seen yet. Each
        // branch clears its own bit; for example, index 4 (prescribedReps) ANDs with 0xffffffef
        // and clears only bit 4. A cleared bit means the key was present, even if its value was
        // null.
        var `$mask0`: Int = -1
        var `$mask1`: Int = -1
        // Holds one message per non-null property that arrived as JSON null; nothing is thrown
        // until the whole object has been read.
        var `$missingProperties`: Set<String?> = emptySet()
        reader.beginObject()
        // Keys may come in any order and each is matched against options by selectName.
        while (hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // stringAdapter can still return null when the JSON value is null, which the
                    // check below catches.
                    val value = stringAdapter.fromJson(reader)
                    // The problem is recorded and reading continues, so one pass reports every
                    // such property; the mask bit is cleared either way.
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("id", "id", reader, `$missingProperties`)
                    } else {
                        id = value
                    }
                    // The literal is larger than Int.MAX_VALUE, so Kotlin types it as a Long;
                    // toInt keeps the same 32 bits, giving -2, which clears bit 0.
                    `$mask0` = `$mask0` and 0xfffffffe.toInt()
                }
                1 -> {
                    val value = stringAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("workoutId", "workoutId", reader, `$missingProperties`)
                    } else {
                        workoutId = value
                    }
                    `$mask0` = `$mask0` and 0xfffffffd.toInt()
                }
                2 -> {
                    // For a nullable property, a JSON null is stored as is and never reported.
                    originalMovementId = nullableStringAdapter.fromJson(reader)
                    `$mask0` = `$mask0` and 0xfffffffb.toInt()
                }
                3 -> {
                    val value = stringAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("movementId", "movementId", reader, `$missingProperties`)
                    } else {
                        movementId = value
                    }
                    `$mask0` = `$mask0` and 0xfffffff7.toInt()
                }
                4 -> {
                    prescribedReps = nullableIntAdapter.fromJson(reader)
                    `$mask0` = `$mask0` and 0xffffffef.toInt()
                }
                5 -> {
                    prescribedDuration = nullableIntAdapter.fromJson(reader)
                    `$mask0` = `$mask0` and 0xffffffdf.toInt()
                }
                6 -> {
                    // booleanAdapter yields a primitive-backed value, and a JSON null is reported
                    // below instead of being stored.
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("blockStart", "blockStart", reader, `$missingProperties`)
                    } else {
                        blockStart = value
                    }
                    `$mask0` = `$mask0` and 0xffffffbf.toInt()
                }
                7 -> {
                    val value = intAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("sortOrder", "sortOrder", reader, `$missingProperties`)
                    } else {
                        sortOrder = value
                    }
                    // 0xffffff7f is all ones except 0x80, so sortOrder clears bit 7.
                    `$mask0` = `$mask0` and 0xffffff7f.toInt()
                }
                8 -> {
                    // modelId accepts null, so it needs no check.
                    modelId = nullableStringAdapter.fromJson(reader)
                    `$mask0` = `$mask0` and 0xfffffeff.toInt()
                }
                9 -> {
                    val value = intAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("repetition", "repetition", reader, `$missingProperties`)
                    } else {
                        repetition = value
                    }
                    `$mask0` = `$mask0` and 0xfffffdff.toInt()
                }
                10 -> {
                    val value = intAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("repetitionTotal", "repetitionTotal", reader, `$missingProperties`)
                    } else {
                        repetitionTotal = value
                    }
                    `$mask0` = `$mask0` and 0xfffffbff.toInt()
                }
                11 -> {
                    val value = intAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("blockNumber", "blockNumber", reader, `$missingProperties`)
                    } else {
                        blockNumber = value
                    }
                    `$mask0` = `$mask0` and 0xfffff7ff.toInt()
                }
                12 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("burnout", "burnout", reader, `$missingProperties`)
                    } else {
                        burnout = value
                    }
                    `$mask0` = `$mask0` and 0xffffefff.toInt()
                }
                13 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("spotter", "spotter", reader, `$missingProperties`)
                    } else {
                        spotter = value
                    }
                    `$mask0` = `$mask0` and 0xffffdfff.toInt()
                }
                14 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("eccentric", "eccentric", reader, `$missingProperties`)
                    } else {
                        eccentric = value
                    }
                    `$mask0` = `$mask0` and 0xffffbfff.toInt()
                }
                15 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("chains", "chains", reader, `$missingProperties`)
                    } else {
                        chains = value
                    }
                    `$mask0` = `$mask0` and 0xffff7fff.toInt()
                }
                16 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("flex", "flex", reader, `$missingProperties`)
                    } else {
                        flex = value
                    }
                    `$mask0` = `$mask0` and 0xfffeffff.toInt()
                }
                17 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("skipSetup", "skipSetup", reader, `$missingProperties`)
                    } else {
                        skipSetup = value
                    }
                    `$mask0` = `$mask0` and 0xfffdffff.toInt()
                }
                18 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("skipDemo", "skipDemo", reader, `$missingProperties`)
                    } else {
                        skipDemo = value
                    }
                    `$mask0` = `$mask0` and 0xfffbffff.toInt()
                }
                19 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("finalSet", "finalSet", reader, `$missingProperties`)
                    } else {
                        finalSet = value
                    }
                    `$mask0` = `$mask0` and 0xfff7ffff.toInt()
                }
                20 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("practice", "practice", reader, `$missingProperties`)
                    } else {
                        practice = value
                    }
                    `$mask0` = `$mask0` and 0xffefffff.toInt()
                }
                21 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("calibration", "calibration", reader, `$missingProperties`)
                    } else {
                        calibration = value
                    }
                    `$mask0` = `$mask0` and 0xffdfffff.toInt()
                }
                22 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("progressive", "progressive", reader, `$missingProperties`)
                    } else {
                        progressive = value
                    }
                    `$mask0` = `$mask0` and 0xffbfffff.toInt()
                }
                23 -> {
                    // weightPercentage is a non-null Int, so a null here is reported like the
                    // other required numbers.
                    val value = intAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("weightPercentage", "weightPercentage", reader, `$missingProperties`)
                    } else {
                        weightPercentage = value
                    }
                    `$mask0` = `$mask0` and 0xff7fffff.toInt()
                }
                24 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("warmUp", "warmUp", reader, `$missingProperties`)
                    } else {
                        warmUp = value
                    }
                    // Clears bit 24, the 0x01000000 bit.
                    `$mask0` = `$mask0` and 0xfeffffff.toInt()
                }
                25 -> {
                    val value = stringAdapter.fromJson(reader)
                    if (value == null) {
                        // The message names both the property focusServerKey and the JSON key
                        // focus, because the two differ.
                        `$missingProperties` = JsonErrors.unexpectedNull("focusServerKey", "focus", reader, `$missingProperties`)
                    } else {
                        focus = value
                    }
                    `$mask0` = `$mask0` and 0xfdffffff.toInt()
                }
                26 -> {
                    val value = intAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("setGroup", "setGroup", reader, `$missingProperties`)
                    } else {
                        setGroup = value
                    }
                    `$mask0` = `$mask0` and 0xfbffffff.toInt()
                }
                27 -> {
                    val value = intAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("round", "round", reader, `$missingProperties`)
                    } else {
                        round = value
                    }
                    `$mask0` = `$mask0` and 0xf7ffffff.toInt()
                }
                28 -> {
                    // description, movementSide, progressiveType and autoReplacementReason all
                    // accept null, covering indexes 28 to 31.
                    description = nullableStringAdapter.fromJson(reader)
                    `$mask0` = `$mask0` and 0xefffffff.toInt()
                }
                29 -> {
                    movementSide = nullableStringAdapter.fromJson(reader)
                    `$mask0` = `$mask0` and 0xdfffffff.toInt()
                }
                30 -> {
                    progressiveType = nullableStringAdapter.fromJson(reader)
                    `$mask0` = `$mask0` and 0xbfffffff.toInt()
                }
                31 -> {
                    autoReplacementReason = nullableStringAdapter.fromJson(reader)
                    // Clears bit 31. 0x7fffffff already fits in an Int, so unlike the other
                    // literals it needs no toInt.
                    `$mask0` = `$mask0` and 0x7fffffff
                }
                32 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        `$missingProperties` = JsonErrors.unexpectedNull("dropSet", "dropSet", reader, `$missingProperties`)
                    } else {
                        dropSet = value
                    }
                    // Indexes past 31 move on to $mask1 and restart at bit 0, so dropSet at index
                    // 32 clears bit 0.
                    `$mask1` = `$mask1` and 0xfffffffe.toInt()
                }
                33 -> {
                    prescribedResistanceLevel = nullableIntAdapter.fromJson(reader)
                    // Index 33 clears bit 1 of $mask1.
                    `$mask1` = `$mask1` and 0xfffffffd.toInt()
                }
                -1 -> {
                    skipName()
                    skipValue()
                }
            }
        }
        // The object is closed before any error is thrown, so the reader has consumed the whole
        // object even when fromJson fails.
        endObject()
        // Every reported null is thrown together, one message per line, before any constructor
        // runs.
        if (`$missingProperties`.size > 0) {
            throw JsonDataException(`$missingProperties`.joinToString("\n"))
        }
        // In Kotlin, the infix and binds tighter than ==, so this tests ($mask1 and 3) == 0. Only
        // bits 0 and 1 of $mask1 belong to properties, so its other 30 bits stay set and are
        // masked off. $mask0 must be exactly 0, meaning all 32 of its keys appeared.
        if (`$mask1` and 0x3 == 0x0 && `$mask0` == 0x0) {
            // No !! here can fail: each non-null property was seen, and any null was thrown above.
            // The locals focus and movementSide fill focusServerKey and movementSideKey.
            return WorkoutSet(
                id = id!!,
                workoutId = workoutId!!,
                originalMovementId = originalMovementId,
                movementId = movementId!!,
                prescribedReps = prescribedReps,
                prescribedDuration = prescribedDuration,
                blockStart = blockStart!!,
                sortOrder = sortOrder!!,
                modelId = modelId,
                repetition = repetition!!,
                repetitionTotal = repetitionTotal!!,
                blockNumber = blockNumber!!,
                burnout = burnout!!,
                spotter = spotter!!,
                eccentric = eccentric!!,
                chains = chains!!,
                flex = flex!!,
                skipSetup = skipSetup!!,
                skipDemo = skipDemo!!,
                finalSet = finalSet!!,
                practice = practice!!,
                calibration = calibration!!,
                progressive = progressive!!,
                weightPercentage = weightPercentage!!,
                warmUp = warmUp!!,
                focusServerKey = focus!!,
                setGroup = setGroup!!,
                round = round!!,
                description = description,
                movementSideKey = movementSide,
                progressiveType = progressiveType,
                autoReplacementReason = autoReplacementReason,
                dropSet = dropSet!!,
                prescribedResistanceLevel = prescribedResistanceLevel
            )
        } else {
            // Properties whose mask bit is still set take the defaults of the default-arguments constructor.
            val defaultConstructorMarker: DefaultConstructorMarker? = null
            // Looks up the default-arguments constructor that Kotlin generates: the 34 property
            // types in declaration order, then one Int mask per 32 parameters (two here), then a
            // DefaultConstructorMarker. Non-null Int and Boolean properties appear as primitives,
            // so an absent one is passed as 0 or false, and its set mask bit makes the constructor
            // use the declared default. For example, if only blockStart is absent, $mask0 ends as
            // 0x40 and the false passed for it is ignored.
            return WorkoutSet::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Boolean::class.java,
                Int::class.java,
                String::class.java,
                Int::class.java,
                Int::class.java,
                Int::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Int::class.java,
                Boolean::class.java,
                String::class.java,
                Int::class.java,
                Int::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.java,
                Int::class.javaObjectType,
                Int::class.java,
                Int::class.java,
                DefaultConstructorMarker::class.java
            ).newInstance(
                id,
                workoutId,
                originalMovementId,
                movementId,
                prescribedReps,
                prescribedDuration,
                blockStart ?: false,
                sortOrder ?: 0,
                modelId,
                repetition ?: 0,
                repetitionTotal ?: 0,
                blockNumber ?: 0,
                burnout ?: false,
                spotter ?: false,
                eccentric ?: false,
                chains ?: false,
                flex ?: false,
                skipSetup ?: false,
                skipDemo ?: false,
                finalSet ?: false,
                practice ?: false,
                calibration ?: false,
                progressive ?: false,
                weightPercentage ?: 0,
                warmUp ?: false,
                focus,
                setGroup ?: 0,
                round ?: 0,
                description,
                movementSide,
                progressiveType,
                autoReplacementReason,
                dropSet ?: false,
                prescribedResistanceLevel,
                `$mask0`,
                `$mask1`,
                defaultConstructorMarker
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null, as the message says; otherwise all 34
     * properties are written in the order of options.
     */
    override fun toJson(writer: JsonWriter, value: WorkoutSet?) {
        if (value == null) {
            throw NullPointerException("value" + " was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.apply {
        beginObject()
        // The keys written here must match the names in options, so that fromJson can read the
        // output back.
        name("id")
        stringAdapter.toJson(this, value.id)
        name("workoutId")
        stringAdapter.toJson(this, value.workoutId)
        name("originalMovementId")
        nullableStringAdapter.toJson(this, value.originalMovementId)
        name("movementId")
        stringAdapter.toJson(this, value.movementId)
        name("prescribedReps")
        // Nullable values go through the nullable adapters, so a null property is handed on as
        // null.
        nullableIntAdapter.toJson(this, value.prescribedReps)
        name("prescribedDuration")
        nullableIntAdapter.toJson(this, value.prescribedDuration)
        name("blockStart")
        booleanAdapter.toJson(this, value.blockStart)
        name("sortOrder")
        intAdapter.toJson(this, value.sortOrder)
        name("modelId")
        nullableStringAdapter.toJson(this, value.modelId)
        name("repetition")
        intAdapter.toJson(this, value.repetition)
        name("repetitionTotal")
        intAdapter.toJson(this, value.repetitionTotal)
        name("blockNumber")
        intAdapter.toJson(this, value.blockNumber)
        name("burnout")
        booleanAdapter.toJson(this, value.burnout)
        name("spotter")
        booleanAdapter.toJson(this, value.spotter)
        name("eccentric")
        booleanAdapter.toJson(this, value.eccentric)
        name("chains")
        booleanAdapter.toJson(this, value.chains)
        name("flex")
        booleanAdapter.toJson(this, value.flex)
        name("skipSetup")
        booleanAdapter.toJson(this, value.skipSetup)
        name("skipDemo")
        booleanAdapter.toJson(this, value.skipDemo)
        name("finalSet")
        booleanAdapter.toJson(this, value.finalSet)
        name("practice")
        booleanAdapter.toJson(this, value.practice)
        name("calibration")
        booleanAdapter.toJson(this, value.calibration)
        name("progressive")
        booleanAdapter.toJson(this, value.progressive)
        name("weightPercentage")
        intAdapter.toJson(this, value.weightPercentage)
        name("warmUp")
        booleanAdapter.toJson(this, value.warmUp)
        // focusServerKey is written under the key focus, the same key fromJson reads it from.
        name("focus")
        stringAdapter.toJson(this, value.focusServerKey)
        name("setGroup")
        intAdapter.toJson(this, value.setGroup)
        name("round")
        intAdapter.toJson(this, value.round)
        name("description")
        nullableStringAdapter.toJson(this, value.description)
        // movementSideKey is likewise written under movementSide.
        name("movementSide")
        nullableStringAdapter.toJson(this, value.movementSideKey)
        name("progressiveType")
        nullableStringAdapter.toJson(this, value.progressiveType)
        name("autoReplacementReason")
        nullableStringAdapter.toJson(this, value.autoReplacementReason)
        name("dropSet")
        booleanAdapter.toJson(this, value.dropSet)
        name("prescribedResistanceLevel")
        nullableIntAdapter.toJson(this, value.prescribedResistanceLevel)
        endObject()
        }
    }

    /**
     * Names the adapter by the type it converts.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"WorkoutSet"})"
}
