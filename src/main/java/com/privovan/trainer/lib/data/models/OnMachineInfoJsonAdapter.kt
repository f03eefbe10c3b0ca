/*
 * Converts OnMachineInfo to and from JSON with Moshi, using the 19 keys listed in options.
 * fromJson reads the object once and routes each key, by its index in options, to a delegate
 * adapter for that key's type. It records which keys it has seen by clearing bits in an int mask.
 * It then builds the object through Kotlin's default-arguments constructor, which is looked up by
 * reflection once and cached in constructorRef, so any key missing from the JSON takes the class's
 * declared default. toJson writes all 19 keys back in the same fixed order.
 */
package com.privovan.trainer.lib.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The moshi instance is used only while this object is built, to resolve the delegate adapters; it
 * is not kept as a property.
 */
class OnMachineInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OnMachineInfo>() {
    /**
     * The position of each name here is the index that selectName returns, and fromJson uses that
     * index both for its when branch and for the bit it clears in mask0, so this order must also
     * match the constructor's parameter order; inserting or moving a name shifts every later
     * mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "trainerArmsPulledAtSameTime",
        "armAngle",
        "cartHeight",
        "accessory",
        "repStartsOnMin",
        "romWeightMode",
        "armAnglePosition",
        "armAngleFormulaSlope",
        "armAngleFormulaOffset",
        "cartHeightPosition",
        "cartHeightFormulaSlope",
        "cartHeightFormulaOffset",
        "armRotationPositions",
        "speedSmoothingSpan",
        "stdMultiplierTop",
        "stdMultiplierBottom",
        "minSpeedForTop",
        "maxSpeedForBottom",
        "minDistBetweenOppositeExtrema",
    )

    /**
     * Both Boolean fields share this delegate; the trailing name is only the field Moshi reports
     * if it cannot build the adapter, not the only field that uses it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "trainerArmsPulledAtSameTime",
    )

    /**
     * Serves armAngle, cartHeight and accessory; fromJson stores its result without a null check,
     * so an explicit JSON null reaches the constructor as null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "armAngle",
    )

    /**
     * Uses the boxed Int type, so a JSON null for romWeightMode is read as null rather than
     * rejected.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "romWeightMode",
    )

    /**
     * Uses primitive Int and serves armAnglePosition and cartHeightPosition, both of which are
     * required to be non-null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "armAnglePosition",
    )

    /**
     * Serves the four non-null Double fields: the two formula slopes and the two formula offsets.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType,
        emptySet(),
        "armAngleFormulaSlope",
    )

    /**
     * Reads a JSON array into a List<Int> through a parameterized type; fromJson rejects a null
     * list.
     */
    private val intListAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Int::class.javaObjectType,
        ),
        emptySet(),
        "armRotationPositions",
    )

    /**
     * Shared by the six nullable Double fields, from speedSmoothingSpan through
     * minDistBetweenOppositeExtrema.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "speedSmoothingSpan",
    )

    @Volatile
    private var constructorRef: Constructor<OnMachineInfo>? = null

    /**
     * Keys may arrive in any order. A repeated key keeps its last value, and clearing its bit a
     * second time changes nothing.
     */
    override fun fromJson(reader: JsonReader): OnMachineInfo {
        // If a key is absent from the JSON, the constructor ignores the value passed from these
        // locals and applies the declared default for that parameter.
        var trainerArmsPulledAtSameTime: Boolean = false
        var armAngle: String? = null
        var cartHeight: String? = null
        var accessory: String? = null
        var repStartsOnMin: Boolean = false
        var romWeightMode: Int? = null
        var armAnglePosition: Int = 0
        var armAngleFormulaSlope: Double = 0.0
        var armAngleFormulaOffset: Double = 0.0
        var cartHeightPosition: Int = 0
        var cartHeightFormulaSlope: Double = 0.0
        var cartHeightFormulaOffset: Double = 0.0
        var armRotationPositions: List<Int>? = null
        var speedSmoothingSpan: Double? = null
        var stdMultiplierTop: Double? = null
        var stdMultiplierBottom: Double? = null
        var minSpeedForTop: Double? = null
        var maxSpeedForBottom: Double? = null
        var minDistBetweenOppositeExtrema: Double? = null
        // All 32 bits start set, and bit i is cleared once the key at options index i has been
        // read. Example: if the JSON holds only armAngle (index 1), mask0 is ANDed with 0xFFFFFFFD
        // and becomes -3, so every other parameter uses its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Index -1 means the name is not in options. Both the name and its whole
                    // value, including any nested object or array, must be consumed to keep the
                    // reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required field fails with a JsonDataException
                    // that names the field and the reader path.
                    val value = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trainerArmsPulledAtSameTime", "trainerArmsPulledAtSameTime", reader)
                    trainerArmsPulledAtSameTime = value
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    armAngle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    cartHeight = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    accessory = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    val value = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repStartsOnMin", "repStartsOnMin", reader)
                    repStartsOnMin = value
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    romWeightMode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    val value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("armAnglePosition", "armAnglePosition", reader)
                    armAnglePosition = value
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    val value = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("armAngleFormulaSlope", "armAngleFormulaSlope", reader)
                    armAngleFormulaSlope = value
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    val value = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("armAngleFormulaOffset", "armAngleFormulaOffset", reader)
                    armAngleFormulaOffset = value
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    val value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartHeightPosition", "cartHeightPosition", reader)
                    cartHeightPosition = value
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    val value = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartHeightFormulaSlope", "cartHeightFormulaSlope", reader)
                    cartHeightFormulaSlope = value
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    val value = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartHeightFormulaOffset", "cartHeightFormulaOffset", reader)
                    cartHeightFormulaOffset = value
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    // Unlike the string fields, a null list is rejected here instead of being
                    // passed to the constructor.
                    armRotationPositions = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("armRotationPositions", "armRotationPositions", reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    speedSmoothingSpan = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    stdMultiplierTop = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    stdMultiplierBottom = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    minSpeedForTop = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    maxSpeedForBottom = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }
                18 -> {
                    minDistBetweenOppositeExtrema = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }
            }
        }
        // Consumes the closing brace, which leaves the reader positioned after this object before
        // construction begins.
        reader.endObject()
        // The parameter types must match OnMachineInfo's constructor exactly: the 19 fields in
        // options order, with boxed Int and Double wherever the property is nullable, followed by
        // the Int mask and the marker class that select the default-arguments constructor. If
        // several threads make their first call at once, each may do the lookup and store an
        // equivalent result.
        val constructor = constructorRef ?:
                        OnMachineInfo::class.java.getDeclaredConstructor(
                            Boolean::class.javaPrimitiveType,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Boolean::class.javaPrimitiveType,
                            Int::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Double::class.javaPrimitiveType,
                            Double::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Double::class.javaPrimitiveType,
                            Double::class.javaPrimitiveType,
                            List::class.java,
                            Double::class.javaObjectType,
                            Double::class.javaObjectType,
                            Double::class.javaObjectType,
                            Double::class.javaObjectType,
                            Double::class.javaObjectType,
                            Double::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).apply { constructorRef = this }
        // Arguments are passed in the same order as the parameter types; the trailing null fills
        // the marker parameter, which only sets this constructor's signature apart.
        return constructor.newInstance(
            trainerArmsPulledAtSameTime,
            armAngle,
            cartHeight,
            accessory,
            repStartsOnMin,
            romWeightMode,
            armAnglePosition,
            armAngleFormulaSlope,
            armAngleFormulaOffset,
            cartHeightPosition,
            cartHeightFormulaSlope,
            cartHeightFormulaOffset,
            armRotationPositions,
            speedSmoothingSpan,
            stdMultiplierTop,
            stdMultiplierBottom,
            minSpeedForTop,
            maxSpeedForBottom,
            minDistBetweenOppositeExtrema,
            mask0,
            null,
        )
    }

    /**
     * Writes every property on each call, in options order, without checking whether a value
     * equals its default.
     */
    override fun toJson(writer: JsonWriter, value: OnMachineInfo?) {
        // A null top-level value is refused here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trainerArmsPulledAtSameTime")
        booleanAdapter.toJson(writer, value.trainerArmsPulledAtSameTime)
        writer.name("armAngle")
        stringAdapter.toJson(writer, value.armAngle)
        writer.name("cartHeight")
        stringAdapter.toJson(writer, value.cartHeight)
        writer.name("accessory")
        stringAdapter.toJson(writer, value.accessory)
        writer.name("repStartsOnMin")
        booleanAdapter.toJson(writer, value.repStartsOnMin)
        writer.name("romWeightMode")
        // When a nullable property is null, its adapter emits JSON null, and JsonWriter drops that
        // value together with its name unless serializeNulls is enabled.
        nullableIntAdapter.toJson(writer, value.romWeightMode)
        writer.name("armAnglePosition")
        intAdapter.toJson(writer, value.armAnglePosition)
        writer.name("armAngleFormulaSlope")
        doubleAdapter.toJson(writer, value.armAngleFormulaSlope)
        writer.name("armAngleFormulaOffset")
        doubleAdapter.toJson(writer, value.armAngleFormulaOffset)
        writer.name("cartHeightPosition")
        intAdapter.toJson(writer, value.cartHeightPosition)
        writer.name("cartHeightFormulaSlope")
        doubleAdapter.toJson(writer, value.cartHeightFormulaSlope)
        writer.name("cartHeightFormulaOffset")
        doubleAdapter.toJson(writer, value.cartHeightFormulaOffset)
        writer.name("armRotationPositions")
        intListAdapter.toJson(writer, value.armRotationPositions)
        writer.name("speedSmoothingSpan")
        nullableDoubleAdapter.toJson(writer, value.speedSmoothingSpan)
        writer.name("stdMultiplierTop")
        nullableDoubleAdapter.toJson(writer, value.stdMultiplierTop)
        writer.name("stdMultiplierBottom")
        nullableDoubleAdapter.toJson(writer, value.stdMultiplierBottom)
        writer.name("minSpeedForTop")
        nullableDoubleAdapter.toJson(writer, value.minSpeedForTop)
        writer.name("maxSpeedForBottom")
        nullableDoubleAdapter.toJson(writer, value.maxSpeedForBottom)
        writer.name("minDistBetweenOppositeExtrema")
        nullableDoubleAdapter.toJson(writer, value.minDistBetweenOppositeExtrema)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 35 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 13 for "OnMachineInfo" and 1 for the closing parenthesis.
        return StringBuilder(35)
            .append("GeneratedJsonAdapter(")
            .append("OnMachineInfo")
            .append(')')
            .toString()
    }
}
