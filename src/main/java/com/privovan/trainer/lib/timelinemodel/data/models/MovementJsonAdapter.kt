/*
 * Converts Movement values to and from JSON objects with Moshi. fromJson walks the object's keys
 * once and matches each against a fixed option list. The matched index picks both the branch that
 * reads the value and the bit cleared in a presence mask. After the loop, fromJson throws if any
 * required property held null; otherwise it builds Movement either through the full constructor or
 * through the mask-taking one that fills in absent properties. toJson writes every property in the
 * same key order, and both directions share the per-type delegate adapters obtained once from the
 * Moshi instance in the constructor.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.NullPointerException
import com.squareup.moshi.internal.Util
import com.privovan.trainer.lib.timelinemodel.JsonErrors
import com.squareup.moshi.JsonDataException

/**
 * Keeps no state between calls; every delegate adapter is resolved once here, so each fromJson or
 * toJson call only uses locals and these fields.
 */
class MovementJsonAdapter(moshi: Moshi) : JsonAdapter<Movement>() {
  /**
   * Key order fixes the index returned by selectName, and both the when branches in fromJson and
   * the bit positions in mask0 rely on it, so inserting or reordering a key shifts every later
   * branch and bit. The key sortOrder, at index 23, feeds the position property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name",
      "shortName",
      "muscleGroups",
      "bodyRegion",
      "bodyRegionDisplay",
      "baseOfSupport",
      "pushPull",
      "family",
      "familyDisplay",
      "inFreeLift",
      "onMachine",
      "countReps",
      "hideReps",
      "isTwoSided",
      "isBilateral",
      "isAlternating",
      "offMachineAccessory",
      "descriptionHow",
      "descriptionWhy",
      "thumbnailMediaId",
      "onMachineInfo",
      "imageAssetId",
      "sortOrder",
      "isGeneric",
      "relatedGenericMovementIDs",
      "hiddenInMovePicker",
      "secondsPerRep")

  /**
   * Used for id, which fromJson treats as required: a JSON null is reported as an error rather
   * than stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Shared by every optional string key. An explicit JSON null is stored as null, which differs
   * from an absent key, whose value comes from the Movement default.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Reads and writes both muscleGroups and relatedGenericMovementIDs; a null for either list is
   * reported as an error.
   */
  private val listOfNullableEAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "muscleGroups")

  /**
   * Shared by all ten boolean properties, each of which must be non-null when present.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "inFreeLift")

  private val nullableOnMachineInfoAdapter: JsonAdapter<OnMachineInfo?> =
      moshi.adapter(OnMachineInfo::class.java, emptySet(), "onMachineInfo")

  /**
   * Serves the sortOrder key, which maps to Movement.position in both directions.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "position")

  /**
   * secondsPerRep is the only floating-point property; a null is reported as an error.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "secondsPerRep")

  /**
   * Example: {"id":"a","muscleGroups":null} records one error for muscleGroups and throws
   * JsonDataException once the whole object has been consumed, even though id was valid.
   */
  override fun fromJson(reader: JsonReader): Movement {
    var id: String? = null
    var name: String? = null
    var shortName: String? = null
    var muscleGroups: List<String>? = null
    var bodyRegion: String? = null
    var bodyRegionDisplay: String? = null
    var baseOfSupport: String? = null
    var pushPull: String? = null
    var family: String? = null
    var familyDisplay: String? = null
    var inFreeLift = false
    var onMachine = false
    var countReps = false
    var hideReps = false
    var isTwoSided = false
    var isBilateral = false
    var isAlternating = false
    var offMachineAccessory: String? = null
    var descriptionHow: String? = null
    var descriptionWhy: String? = null
    var thumbnailMediaId: String? = null
    var onMachineInfo: OnMachineInfo? = null
    var imageAssetId: String? = null
    var position = 0
    var isGeneric = false
    var relatedGenericMovementIDs: List<String>? = null
    var hiddenInMovePicker = false
    var secondsPerRep = 0.0
    // Null values of required properties are collected and reported together after reading.
    var errors: Set<String> = emptySet()
    // Each property read clears its bit; all 28 low bits cleared means every property was present.
    var mask0 = -1
    // The reader must be positioned at an object; any other token makes beginObject throw before
    // anything is read.
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again, and the later value overwrites the earlier one, but an error
      // recorded for an earlier null stays in errors and still causes the throw.
      when (reader.selectName(options)) {
        // Example: reading id first turns mask0 from -1, all bits set, into 0xFFFFFFFE, clearing
        // only bit 0.
        0 -> {
          val value = stringAdapter.fromJson(reader)
          // A null id is recorded instead of thrown at once, so the rest of the object is still
          // read and all null errors surface together. The bit is cleared either way, because the
          // key was present.
          if (value == null) {
            errors = JsonErrors.unexpectedNull("id", "id", reader, errors)
          } else {
            id = value
          }
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          // No null check here: JSON null and a string are both accepted, and clearing the bit
          // still marks the key as present.
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          shortName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          val value = listOfNullableEAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("muscleGroups", "muscleGroups", reader, errors)
          } else {
            muscleGroups = value
          }
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          bodyRegion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          bodyRegionDisplay = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          baseOfSupport = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          pushPull = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          family = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        9 -> {
          familyDisplay = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFDFF.toInt()
        }
        10 -> {
          val value = booleanAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("inFreeLift", "inFreeLift", reader, errors)
          } else {
            inFreeLift = value
          }
          mask0 = mask0 and 0xFFFFFBFF.toInt()
        }
        11 -> {
          val value = booleanAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("onMachine", "onMachine", reader, errors)
          } else {
            onMachine = value
          }
          mask0 = mask0 and 0xFFFFF7FF.toInt()
        }
        12 -> {
          val value = booleanAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("countReps", "countReps", reader, errors)
          } else {
            countReps = value
          }
          mask0 = mask0 and 0xFFFFEFFF.toInt()
        }
        13 -> {
          val value = booleanAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("hideReps", "hideReps", reader, errors)
          } else {
            hideReps = value
          }
          mask0 = mask0 and 0xFFFFDFFF.toInt()
        }
        14 -> {
          val value = booleanAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("isTwoSided", "isTwoSided", reader, errors)
          } else {
            isTwoSided = value
          }
          mask0 = mask0 and 0xFFFFBFFF.toInt()
        }
        15 -> {
          val value = booleanAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("isBilateral", "isBilateral", reader, errors)
          } else {
            isBilateral = value
          }
          mask0 = mask0 and 0xFFFF7FFF.toInt()
        }
        16 -> {
          val value = booleanAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("isAlternating", "isAlternating", reader, errors)
          } else {
            isAlternating = value
          }
          mask0 = mask0 and 0xFFFEFFFF.toInt()
        }
        17 -> {
          offMachineAccessory = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFDFFFF.toInt()
        }
        18 -> {
          descriptionHow = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFBFFFF.toInt()
        }
        19 -> {
          descriptionWhy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFF7FFFF.toInt()
        }
        20 -> {
          thumbnailMediaId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFEFFFFF.toInt()
        }
        21 -> {
          // A JSON null stores null; any other value is parsed by the adapter Moshi supplies for
          // OnMachineInfo.
          onMachineInfo = nullableOnMachineInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFDFFFFF.toInt()
        }
        22 -> {
          imageAssetId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFBFFFFF.toInt()
        }
        23 -> {
          val value = intAdapter.fromJson(reader)
          if (value == null) {
            // The error names both the property, position, and the JSON key, sortOrder, because
            // they differ here.
            errors = JsonErrors.unexpectedNull("position", "sortOrder", reader, errors)
          } else {
            position = value
          }
          mask0 = mask0 and 0xFF7FFFFF.toInt()
        }
        24 -> {
          val value = booleanAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("isGeneric", "isGeneric", reader, errors)
          } else {
            isGeneric = value
          }
          mask0 = mask0 and 0xFEFFFFFF.toInt()
        }
        25 -> {
          val value = listOfNullableEAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("relatedGenericMovementIDs",
                "relatedGenericMovementIDs", reader, errors)
          } else {
            relatedGenericMovementIDs = value
          }
          mask0 = mask0 and 0xFDFFFFFF.toInt()
        }
        26 -> {
          val value = booleanAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("hiddenInMovePicker", "hiddenInMovePicker", reader, errors)
          } else {
            hiddenInMovePicker = value
          }
          mask0 = mask0 and 0xFBFFFFFF.toInt()
        }
        27 -> {
          val value = doubleAdapter.fromJson(reader)
          if (value == null) {
            errors = JsonErrors.unexpectedNull("secondsPerRep", "secondsPerRep", reader, errors)
          } else {
            secondsPerRep = value
          }
          // Clears bit 27, the highest one in use. Bits 28 to 31 are never touched, so after all
          // 28 keys mask0 equals 0xF0000000, which is the value the completeness test compares
          // against.
          mask0 = mask0 and 0xF7FFFFFF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so an unknown
          // key never leaves the reader mid-value.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace before the error check, so even a failed read leaves the reader
    // past this object.
    reader.endObject()
    if (errors.size != 0) {
      // Joins the messages one per line, so a single exception reports every property that was
      // null.
      throw JsonDataException(errors.joinToString("\n"))
    }
    // True only when all 28 keys appeared. Every required key then held a non-null value, because
    // a null would already have thrown above, so the !! assertions on id and the two lists cannot
    // fail.
    if (mask0 == 0xF0000000.toInt()) {
      return Movement(
        id = id!!,
        name = name,
        shortName = shortName,
        muscleGroups = muscleGroups!!,
        bodyRegion = bodyRegion,
        bodyRegionDisplay = bodyRegionDisplay,
        baseOfSupport = baseOfSupport,
        pushPull = pushPull,
        family = family,
        familyDisplay = familyDisplay,
        inFreeLift = inFreeLift,
        onMachine = onMachine,
        countReps = countReps,
        hideReps = hideReps,
        isTwoSided = isTwoSided,
        isBilateral = isBilateral,
        isAlternating = isAlternating,
        offMachineAccessory = offMachineAccessory,
        descriptionHow = descriptionHow,
        descriptionWhy = descriptionWhy,
        thumbnailMediaId = thumbnailMediaId,
        onMachineInfo = onMachineInfo,
        imageAssetId = imageAssetId,
        position = position,
        isGeneric = isGeneric,
        relatedGenericMovementIDs = relatedGenericMovementIDs!!,
        hiddenInMovePicker = hiddenInMovePicker,
        secondsPerRep = secondsPerRep
      )
    } else {
      // Absent properties take their constructor defaults, selected by the bits left in mask0.
      return Movement::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, List::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, OnMachineInfo::class.java, String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .newInstance(id, name, shortName, muscleGroups, bodyRegion, bodyRegionDisplay, baseOfSupport, pushPull, family, familyDisplay, inFreeLift, onMachine, countReps, hideReps, isTwoSided, isBilateral, isAlternating, offMachineAccessory, descriptionHow, descriptionWhy, thumbnailMediaId, onMachineInfo, imageAssetId, position, isGeneric, relatedGenericMovementIDs, hiddenInMovePicker, secondsPerRep, mask0, null)
    }
  }

  /**
   * Writes all 28 keys on every call, in the same order as options, with position emitted under
   * sortOrder. Whether null-valued keys appear in the output depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Movement?) {
    // Rejecting null up front keeps value non-null for all the property reads below.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Inside with(writer) the name calls go to writer directly, while each value call still passes
    // writer explicitly to its delegate adapter.
    with(writer) {
      name("id")
      stringAdapter.toJson(writer, value.id)
      name("name")
      nullableStringAdapter.toJson(writer, value.name)
      name("shortName")
      nullableStringAdapter.toJson(writer, value.shortName)
      name("muscleGroups")
      // Elements are written by the list adapter, so an empty muscleGroups produces an empty JSON
      // array rather than being left out.
      listOfNullableEAdapter.toJson(writer, value.muscleGroups)
      name("bodyRegion")
      nullableStringAdapter.toJson(writer, value.bodyRegion)
      name("bodyRegionDisplay")
      nullableStringAdapter.toJson(writer, value.bodyRegionDisplay)
      name("baseOfSupport")
      nullableStringAdapter.toJson(writer, value.baseOfSupport)
      name("pushPull")
      nullableStringAdapter.toJson(writer, value.pushPull)
      name("family")
      nullableStringAdapter.toJson(writer, value.family)
      name("familyDisplay")
      nullableStringAdapter.toJson(writer, value.familyDisplay)
      name("inFreeLift")
      booleanAdapter.toJson(writer, value.inFreeLift)
      name("onMachine")
      booleanAdapter.toJson(writer, value.onMachine)
      name("countReps")
      booleanAdapter.toJson(writer, value.countReps)
      name("hideReps")
      booleanAdapter.toJson(writer, value.hideReps)
      name("isTwoSided")
      booleanAdapter.toJson(writer, value.isTwoSided)
      name("isBilateral")
      booleanAdapter.toJson(writer, value.isBilateral)
      name("isAlternating")
      booleanAdapter.toJson(writer, value.isAlternating)
      name("offMachineAccessory")
      nullableStringAdapter.toJson(writer, value.offMachineAccessory)
      name("descriptionHow")
      nullableStringAdapter.toJson(writer, value.descriptionHow)
      name("descriptionWhy")
      nullableStringAdapter.toJson(writer, value.descriptionWhy)
      name("thumbnailMediaId")
      nullableStringAdapter.toJson(writer, value.thumbnailMediaId)
      name("onMachineInfo")
      nullableOnMachineInfoAdapter.toJson(writer, value.onMachineInfo)
      name("imageAssetId")
      nullableStringAdapter.toJson(writer, value.imageAssetId)
      name("sortOrder")
      intAdapter.toJson(writer, value.position)
      name("isGeneric")
      booleanAdapter.toJson(writer, value.isGeneric)
      name("relatedGenericMovementIDs")
      listOfNullableEAdapter.toJson(writer, value.relatedGenericMovementIDs)
      name("hiddenInMovePicker")
      booleanAdapter.toJson(writer, value.hiddenInMovePicker)
      name("secondsPerRep")
      doubleAdapter.toJson(writer, value.secondsPerRep)
    }
    writer.endObject()
  }

  /**
   * Returns a fixed label naming Movement; 43 is only the builder's initial capacity, not a length
   * limit.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("Movement").append(')')
  }
}
