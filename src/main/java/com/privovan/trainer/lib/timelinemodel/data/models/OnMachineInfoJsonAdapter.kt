/*
 * Converts OnMachineInfo to and from a JSON object with Moshi, using adapters resolved from the
 * Moshi instance at construction and shared across properties of the same type. Reading matches
 * each name against a fixed option list and stores the value in a local. It clears one bit of a
 * presence mask per matched name and defers null errors until the object ends. It then builds the
 * instance through the primary constructor when every property was present, or otherwise through
 * Kotlin's synthetic defaults constructor so absent properties get their declared defaults.
 * Writing emits all 29 properties in the same fixed order, with resistanceTypeKey under the JSON
 * name resistanceType.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.privovan.trainer.lib.timelinemodel.JsonErrors
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Its only fields are the option list and the adapters, all vals set once in the constructor, and
 * fromJson keeps its working state in locals, so one instance can be reused for any number of
 * fromJson and toJson calls.
 */
class OnMachineInfoJsonAdapter(moshi: Moshi) : JsonAdapter<OnMachineInfo>() {
    /**
     * The position of each name here is both the index selectName returns and the mask bit
     * fromJson clears, so reordering, inserting or removing a name means renumbering the when
     * branches and their mask constants; index 27 is resistanceType, the JSON name for the
     * property resistanceTypeKey.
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
        "spotterDisabled",
        "dropSetsDisabled",
        "burnoutDisabled",
        "chainsDisabled",
        "eccentricDisabled",
        "smartFlexDisabled",
        "autoWeightOffDisabled",
        "armPositions",
        "resistanceType",
        "requiresWeightThresholdWarning",
    )

    /**
     * One adapter per JSON type serves every property of that type: this primitive Boolean adapter
     * handles all nine non-null flags, and the string argument names only the first of them.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "trainerArmsPulledAtSameTime")

    /**
     * Shared by armAngle, cartHeight and accessory, which may be null or absent.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "armAngle")

    /**
     * Requested with the boxed Integer type so that romWeightMode can hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "romWeightMode")

    /**
     * Primitive int adapter shared by armAnglePosition and cartHeightPosition.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "armAnglePosition")

    /**
     * Primitive double adapter shared by the four arm-angle and cart-height formula slope and
     * offset properties.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "armAngleFormulaSlope")

    /**
     * Reads armRotationPositions as a list of boxed Integer elements; fromJson treats a null list
     * for this property as an error.
     */
    private val listOfNullableEAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(),
            "armRotationPositions",
        )

    /**
     * Shared by the six optional Double values from speedSmoothingSpan through
     * minDistBetweenOppositeExtrema.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "speedSmoothingSpan")

    /**
     * Delegates each element to the adapter Moshi supplies for ArmPosition; the list as a whole
     * may be null.
     */
    private val nullableListOfNullableEAdapter: JsonAdapter<List<ArmPosition>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ArmPosition::class.java),
            emptySet(),
            "armPositions",
        )

    /**
     * Non-null string adapter for the JSON key resistanceType, whose value is stored in the
     * property resistanceTypeKey.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "resistanceTypeKey")

    /**
     * Boxed Boolean adapter, so requiresWeightThresholdWarning can be null, unlike the other nine
     * flags.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "requiresWeightThresholdWarning")

    /**
     * Expects the reader at the start of a JSON object and consumes it through its closing brace.
     * A required property that reads as null adds to errors and leaves its local at the
     * placeholder. After endObject, any errors cause a throw; otherwise the mask decides which
     * constructor builds the result.
     */
    override fun fromJson(reader: JsonReader): OnMachineInfo {
        // Unexpected nulls are collected and reported together after the whole object is read.
        var errors: Set<Throwable> = emptySet()

        // Placeholders such as false, 0 and 0.0 reach the result only when the property appeared;
        // for an absent property the defaults constructor ignores the passed value and applies
        // OnMachineInfo's own default.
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
        // Nullable here although required in the result, so that its absence can be represented
        // until construction.
        var armRotationPositions: List<Int>? = null
        var speedSmoothingSpan: Double? = null
        var stdMultiplierTop: Double? = null
        var stdMultiplierBottom: Double? = null
        var minSpeedForTop: Double? = null
        var maxSpeedForBottom: Double? = null
        var minDistBetweenOppositeExtrema: Double? = null
        var spotterDisabled: Boolean = false
        var dropSetsDisabled: Boolean = false
        var burnoutDisabled: Boolean = false
        var chainsDisabled: Boolean = false
        var eccentricDisabled: Boolean = false
        var smartFlexDisabled: Boolean = false
        var autoWeightOffDisabled: Boolean = false
        var armPositions: List<ArmPosition>? = null
        // Filled from the JSON name resistanceType, not resistanceTypeKey.
        var resistanceTypeKey: String? = null
        var requiresWeightThresholdWarning: Boolean? = null

        // A cleared bit marks a property that was present in the JSON.
        var mask = -1

        // Fails if the next token is not the start of an object.
        reader.beginObject()

        // Loops until the object's closing brace, so names may arrive in any order.
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 when the name is not
            // listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped rather than rejected, so extra fields in the input
                    // are tolerated.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                    continue
                }

                0 -> {
                    // If a key repeats, the later value overwrites the earlier one, and the bit
                    // stays cleared.
                    val parsed = booleanAdapter.fromJson(reader)
                    // A null here is not stored: the local keeps its placeholder and the error is
                    // recorded for the throw after the object ends.
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "trainerArmsPulledAtSameTime",
                            "trainerArmsPulledAtSameTime",
                            reader,
                            errors,
                        )
                    } else {
                        trainerArmsPulledAtSameTime = parsed
                    }
                    // Bit n is cleared with the complement of 1 shl n, so index 0 clears 0x1 and
                    // index 5 (romWeightMode) clears 0x20, which gives 0xFFFFFFDF. The bit is
                    // cleared even after a null, because the error check throws before the mask is
                    // ever used.
                    mask = mask and 0xFFFFFFFE.toInt()
                    continue
                }

                1 -> {
                    // Nullable properties are assigned directly; an explicit JSON null still
                    // clears the bit, so the result gets null rather than any default
                    // OnMachineInfo declares.
                    armAngle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                    continue
                }

                2 -> {
                    cartHeight = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                    continue
                }

                3 -> {
                    accessory = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                    continue
                }

                4 -> {
                    val parsed = booleanAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "repStartsOnMin",
                            "repStartsOnMin",
                            reader,
                            errors,
                        )
                    } else {
                        repStartsOnMin = parsed
                    }
                    mask = mask and 0xFFFFFFEF.toInt()
                    continue
                }

                5 -> {
                    romWeightMode = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                    continue
                }

                6 -> {
                    // Int and Double branches follow the Boolean pattern: the property is
                    // required, and a null is recorded as an error instead of being assigned.
                    val parsed = intAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "armAnglePosition",
                            "armAnglePosition",
                            reader,
                            errors,
                        )
                    } else {
                        armAnglePosition = parsed
                    }
                    mask = mask and 0xFFFFFFBF.toInt()
                    continue
                }

                7 -> {
                    val parsed = doubleAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "armAngleFormulaSlope",
                            "armAngleFormulaSlope",
                            reader,
                            errors,
                        )
                    } else {
                        armAngleFormulaSlope = parsed
                    }
                    mask = mask and 0xFFFFFF7F.toInt()
                    continue
                }

                8 -> {
                    val parsed = doubleAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "armAngleFormulaOffset",
                            "armAngleFormulaOffset",
                            reader,
                            errors,
                        )
                    } else {
                        armAngleFormulaOffset = parsed
                    }
                    mask = mask and 0xFFFFFEFF.toInt()
                    continue
                }

                9 -> {
                    val parsed = intAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "cartHeightPosition",
                            "cartHeightPosition",
                            reader,
                            errors,
                        )
                    } else {
                        cartHeightPosition = parsed
                    }
                    mask = mask and 0xFFFFFDFF.toInt()
                    continue
                }

                10 -> {
                    val parsed = doubleAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "cartHeightFormulaSlope",
                            "cartHeightFormulaSlope",
                            reader,
                            errors,
                        )
                    } else {
                        cartHeightFormulaSlope = parsed
                    }
                    mask = mask and 0xFFFFFBFF.toInt()
                    continue
                }

                11 -> {
                    val parsed = doubleAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "cartHeightFormulaOffset",
                            "cartHeightFormulaOffset",
                            reader,
                            errors,
                        )
                    } else {
                        cartHeightFormulaOffset = parsed
                    }
                    mask = mask and 0xFFFFF7FF.toInt()
                    continue
                }

                12 -> {
                    // A null list becomes an error rather than being stored, which is what lets
                    // the later cast to List<Int> succeed.
                    val parsed = listOfNullableEAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "armRotationPositions",
                            "armRotationPositions",
                            reader,
                            errors,
                        )
                    } else {
                        armRotationPositions = parsed
                    }
                    mask = mask and 0xFFFFEFFF.toInt()
                    continue
                }

                13 -> {
                    // The six optional Doubles keep OnMachineInfo's defaults when absent (bit
                    // still set) but store an explicit null as null.
                    speedSmoothingSpan = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xFFFFDFFF.toInt()
                    continue
                }

                14 -> {
                    stdMultiplierTop = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xFFFFBFFF.toInt()
                    continue
                }

                15 -> {
                    stdMultiplierBottom = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xFFFF7FFF.toInt()
                    continue
                }

                16 -> {
                    minSpeedForTop = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xFFFEFFFF.toInt()
                    continue
                }

                17 -> {
                    maxSpeedForBottom = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xFFFDFFFF.toInt()
                    continue
                }

                18 -> {
                    minDistBetweenOppositeExtrema = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xFFFBFFFF.toInt()
                    continue
                }

                19 -> {
                    val parsed = booleanAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "spotterDisabled",
                            "spotterDisabled",
                            reader,
                            errors,
                        )
                    } else {
                        spotterDisabled = parsed
                    }
                    mask = mask and 0xFFF7FFFF.toInt()
                    continue
                }

                20 -> {
                    val parsed = booleanAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "dropSetsDisabled",
                            "dropSetsDisabled",
                            reader,
                            errors,
                        )
                    } else {
                        dropSetsDisabled = parsed
                    }
                    mask = mask and 0xFFEFFFFF.toInt()
                    continue
                }

                21 -> {
                    val parsed = booleanAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "burnoutDisabled",
                            "burnoutDisabled",
                            reader,
                            errors,
                        )
                    } else {
                        burnoutDisabled = parsed
                    }
                    mask = mask and 0xFFDFFFFF.toInt()
                    continue
                }

                22 -> {
                    val parsed = booleanAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "chainsDisabled",
                            "chainsDisabled",
                            reader,
                            errors,
                        )
                    } else {
                        chainsDisabled = parsed
                    }
                    mask = mask and 0xFFBFFFFF.toInt()
                    continue
                }

                23 -> {
                    val parsed = booleanAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "eccentricDisabled",
                            "eccentricDisabled",
                            reader,
                            errors,
                        )
                    } else {
                        eccentricDisabled = parsed
                    }
                    mask = mask and 0xFF7FFFFF.toInt()
                    continue
                }

                24 -> {
                    val parsed = booleanAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "smartFlexDisabled",
                            "smartFlexDisabled",
                            reader,
                            errors,
                        )
                    } else {
                        smartFlexDisabled = parsed
                    }
                    mask = mask and 0xFEFFFFFF.toInt()
                    continue
                }

                25 -> {
                    val parsed = booleanAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "autoWeightOffDisabled",
                            "autoWeightOffDisabled",
                            reader,
                            errors,
                        )
                    } else {
                        autoWeightOffDisabled = parsed
                    }
                    mask = mask and 0xFDFFFFFF.toInt()
                    continue
                }

                26 -> {
                    // Elements are read by the ArmPosition adapter; a null list is stored as is
                    // and still marks the property present.
                    armPositions = nullableListOfNullableEAdapter.fromJson(reader)
                    mask = mask and 0xFBFFFFFF.toInt()
                    continue
                }

                27 -> {
                    // This is the only call where the two name arguments differ: the first is the
                    // property resistanceTypeKey, the second the JSON key resistanceType.
                    val parsed = stringAdapter.fromJson(reader)
                    if (parsed == null) {
                        errors = JsonErrors.unexpectedNull(
                            "resistanceTypeKey",
                            "resistanceType",
                            reader,
                            errors,
                        )
                    } else {
                        resistanceTypeKey = parsed
                    }
                    // Index 27 clears bit 0x08000000.
                    mask = mask and 0xF7FFFFFF.toInt()
                    continue
                }

                28 -> {
                    requiresWeightThresholdWarning = nullableBooleanAdapter.fromJson(reader)
                    // Index 28 is the last; with bits 0 through 28 all cleared, the mask becomes
                    // 0xE0000000.
                    mask = mask and 0xEFFFFFFF.toInt()
                    continue
                }
            }
        }
        // Consumes the closing brace so that the reader is positioned after this object, as an
        // enclosing adapter expects.
        reader.endObject()

        // Checked before the mask, so a required property that was present but null never reaches
        // either constructor.
        if (errors.isNotEmpty()) {
            // The collected messages are joined with newline separators into one message, and the
            // partly read values are discarded.
            throw com.squareup.moshi.JsonDataException(errors.joinToString("\n"))
        }

        // 0xE0000000 means all 29 names appeared; bits 29 to 31 match no property and stay set. A
        // missing armAngle, for example, leaves 0xE0000002 and takes the else branch. That branch
        // finds the defaults constructor by its exact parameter types, with primitive classes for
        // non-null primitives and boxed classes for nullable ones, followed by the int mask and
        // DefaultConstructorMarker. Any change to OnMachineInfo's constructor must be mirrored
        // there, or getDeclaredConstructor throws NoSuchMethodException.
        if (mask == 0xE0000000.toInt()) {
            // Reaching here means no errors and every name present, so armRotationPositions and
            // resistanceTypeKey were assigned non-null values and both casts hold.
            return OnMachineInfo(
                trainerArmsPulledAtSameTime = trainerArmsPulledAtSameTime,
                armAngle = armAngle,
                cartHeight = cartHeight,
                accessory = accessory,
                repStartsOnMin = repStartsOnMin,
                romWeightMode = romWeightMode,
                armAnglePosition = armAnglePosition,
                armAngleFormulaSlope = armAngleFormulaSlope,
                armAngleFormulaOffset = armAngleFormulaOffset,
                cartHeightPosition = cartHeightPosition,
                cartHeightFormulaSlope = cartHeightFormulaSlope,
                cartHeightFormulaOffset = cartHeightFormulaOffset,
                armRotationPositions = armRotationPositions as List<Int>,
                speedSmoothingSpan = speedSmoothingSpan,
                stdMultiplierTop = stdMultiplierTop,
                stdMultiplierBottom = stdMultiplierBottom,
                minSpeedForTop = minSpeedForTop,
                maxSpeedForBottom = maxSpeedForBottom,
                minDistBetweenOppositeExtrema = minDistBetweenOppositeExtrema,
                spotterDisabled = spotterDisabled,
                dropSetsDisabled = dropSetsDisabled,
                burnoutDisabled = burnoutDisabled,
                chainsDisabled = chainsDisabled,
                eccentricDisabled = eccentricDisabled,
                smartFlexDisabled = smartFlexDisabled,
                autoWeightOffDisabled = autoWeightOffDisabled,
                armPositions = armPositions,
                resistanceTypeKey = resistanceTypeKey as String,
                requiresWeightThresholdWarning = requiresWeightThresholdWarning,
            )
        } else {
            // Properties missing from the JSON take their default values through the
            // synthetic defaults constructor, driven by the mask.
            return OnMachineInfo::class.java.getDeclaredConstructor(
                Boolean::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.java,
                Int::class.javaObjectType,
                Int::class.java,
                Double::class.java,
                Double::class.java,
                Int::class.java,
                Double::class.java,
                Double::class.java,
                List::class.java,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                List::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.java,
                DefaultConstructorMarker::class.java,
            ).newInstance(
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
                spotterDisabled,
                dropSetsDisabled,
                burnoutDisabled,
                chainsDisabled,
                eccentricDisabled,
                smartFlexDisabled,
                autoWeightOffDisabled,
                armPositions,
                resistanceTypeKey,
                requiresWeightThresholdWarning,
                mask,
                null,
            )
        }
    }

    /**
     * Writes every property, including those equal to their defaults, in the same order as
     * options; a null OnMachineInfo is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: OnMachineInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Nullable properties pass null to their adapters; whether the name and a null then appear
        // in the output follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("trainerArmsPulledAtSameTime")
        // Primitive properties go through the primitive adapters and never pass null on this side.
        booleanAdapter.toJson(writer, value.trainerArmsPulledAtSameTime)

        writer.name("armAngle")
        nullableStringAdapter.toJson(writer, value.armAngle)

        writer.name("cartHeight")
        nullableStringAdapter.toJson(writer, value.cartHeight)

        writer.name("accessory")
        nullableStringAdapter.toJson(writer, value.accessory)

        writer.name("repStartsOnMin")
        booleanAdapter.toJson(writer, value.repStartsOnMin)

        writer.name("romWeightMode")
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
        listOfNullableEAdapter.toJson(writer, value.armRotationPositions)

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

        writer.name("spotterDisabled")
        booleanAdapter.toJson(writer, value.spotterDisabled)

        writer.name("dropSetsDisabled")
        booleanAdapter.toJson(writer, value.dropSetsDisabled)

        writer.name("burnoutDisabled")
        booleanAdapter.toJson(writer, value.burnoutDisabled)

        writer.name("chainsDisabled")
        booleanAdapter.toJson(writer, value.chainsDisabled)

        writer.name("eccentricDisabled")
        booleanAdapter.toJson(writer, value.eccentricDisabled)

        writer.name("smartFlexDisabled")
        booleanAdapter.toJson(writer, value.smartFlexDisabled)

        writer.name("autoWeightOffDisabled")
        booleanAdapter.toJson(writer, value.autoWeightOffDisabled)

        writer.name("armPositions")
        nullableListOfNullableEAdapter.toJson(writer, value.armPositions)

        // The property resistanceTypeKey is written under the key resistanceType, matching option
        // index 27, so a written object reads back into the same field.
        writer.name("resistanceType")
        stringAdapter.toJson(writer, value.resistanceTypeKey)

        writer.name("requiresWeightThresholdWarning")
        nullableBooleanAdapter.toJson(writer, value.requiresWeightThresholdWarning)

        // When the writer keeps nulls, the output holds all 29 names, so reading it back takes the
        // primary-constructor path.
        writer.endObject()
    }

    /**
     * Label shown when the adapter is printed, for example in logs or error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(OnMachineInfo)"
}
