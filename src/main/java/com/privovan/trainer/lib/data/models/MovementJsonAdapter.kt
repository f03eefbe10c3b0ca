/*
 * Converts Movement objects to and from JSON with Moshi, with one JSON key per constructor
 * parameter. fromJson matches each key against the options table and decodes its value with one of
 * the shared per-type adapters. For every key it sees, it clears a bit in a mask. The mask then
 * tells Movement's default-argument constructor, found by reflection and cached in constructorRef,
 * which parameters fall back to their defaults. toJson walks the same keys in the same order and
 * always writes all of them, and the property position travels under the JSON key sortOrder.
 */
package com.privovan.trainer.lib.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MovementJsonAdapter(moshi: Moshi) : JsonAdapter<Movement>() {

  /**
   * selectName returns a key's index in this list, so the list's order must match the when
   * branches in fromJson and the mask bit each branch clears. Reordering or inserting a name
   * shifts every later case.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "name", "shortName", "muscleGroups", "bodyRegion",
      "bodyRegionDisplay", "baseOfSupport", "pushPull", "family", "familyDisplay", "inFreeLift",
      "onMachine", "countReps", "isTwoSided", "isBilateral", "isAlternating", "offMachineAccessory",
      "descriptionHow", "descriptionWhy", "thumbnailMediaId", "onMachineInfo", "imageAssetId",
      "sortOrder")

  /**
   * Both string adapters come from the same String lookup and differ only in their declared Kotlin
   * nullability. fromJson adds its own null check for id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val optionalStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "muscleGroups")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "inFreeLift")

  private val onMachineInfoAdapter: JsonAdapter<OnMachineInfo?> =
      moshi.adapter(OnMachineInfo::class.java, emptySet(), "onMachineInfo")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "position")

  /**
   * Volatile, so a constructor cached by one thread is visible to the others. If two threads race,
   * each looks it up and stores an equivalent reference.
   */
  @Volatile
  private var constructorRef: Constructor<Movement>? = null

  /**
   * Reads one JSON object whose keys may come in any order; a repeated key overwrites the earlier
   * value. An explicit null for id, muscleGroups, any Boolean or sortOrder throws through
   * Util.unexpectedNull, while every other field accepts null.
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
    // These are placeholders only: when a key is absent its mask bit stays set, and the
    // constructor's own default replaces this value.
    var inFreeLift: Boolean = false
    var onMachine: Boolean = false
    var countReps: Boolean = false
    var isTwoSided: Boolean = false
    var isBilateral: Boolean = false
    var isAlternating: Boolean = false
    var offMachineAccessory: String? = null
    var descriptionHow: String? = null
    var descriptionWhy: String? = null
    var thumbnailMediaId: String? = null
    var onMachineInfo: OnMachineInfo? = null
    var imageAssetId: String? = null
    var position: Int = 0
    // Starts with every bit set, and the branch for option n clears bit n to mark that parameter
    // as supplied. For example, an object with only id and name clears bits 0 and 1, giving -1 and
    // ~1 and ~2 = -4, so the other 21 parameters take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }

          mask0 = mask0 and 1.inv()
        }
        1 -> {
          name = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          shortName = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          muscleGroups = listOfStringAdapter.fromJson(reader)
          if (muscleGroups == null) {
            throw Util.unexpectedNull("muscleGroups", "muscleGroups", reader)
          }

          mask0 = mask0 and 8.inv()
        }
        4 -> {
          bodyRegion = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          bodyRegionDisplay = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          baseOfSupport = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          pushPull = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          family = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          familyDisplay = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          inFreeLift = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inFreeLift",
              "inFreeLift", reader)
          mask0 = mask0 and 1024.inv()
        }
        11 -> {
          onMachine = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onMachine",
              "onMachine", reader)
          mask0 = mask0 and 2048.inv()
        }
        12 -> {
          countReps = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countReps",
              "countReps", reader)
          mask0 = mask0 and 4096.inv()
        }
        13 -> {
          isTwoSided = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTwoSided",
              "isTwoSided", reader)
          mask0 = mask0 and 8192.inv()
        }
        14 -> {
          isBilateral = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBilateral",
              "isBilateral", reader)
          mask0 = mask0 and 16384.inv()
        }
        15 -> {
          isAlternating = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAlternating",
              "isAlternating", reader)
          mask0 = mask0 and 32768.inv()
        }
        16 -> {
          offMachineAccessory = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 65536.inv()
        }
        17 -> {
          descriptionHow = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 131072.inv()
        }
        18 -> {
          descriptionWhy = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 262144.inv()
        }
        19 -> {
          thumbnailMediaId = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 524288.inv()
        }
        20 -> {
          onMachineInfo = onMachineInfoAdapter.fromJson(reader)
          mask0 = mask0 and 1048576.inv()
        }
        21 -> {
          imageAssetId = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 2097152.inv()
        }
        22 -> {
          // Fills the property position from the JSON key sortOrder, and the error message names
          // both.
          position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position", "sortOrder",
              reader)
          mask0 = mask0 and 4194304.inv()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          // skipValue consumes the whole value, nested objects included, so the next hasNext sees
          // the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Looks up the synthetic constructor that Kotlin emits for default arguments. Its parameters
    // are the 23 property types, then an extra Int for the mask, then the marker type. The first
    // lookup is stored in constructorRef, so later calls skip reflection.
    val localConstructor = constructorRef ?:
        Movement::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, List::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        String::class.java, String::class.java, String::class.java, OnMachineInfo::class.java,
        String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the order of options, then mask0, then null in the marker slot.
    return localConstructor.newInstance(
        id,
        name,
        shortName,
        muscleGroups,
        bodyRegion,
        bodyRegionDisplay,
        baseOfSupport,
        pushPull,
        family,
        familyDisplay,
        inFreeLift,
        onMachine,
        countReps,
        isTwoSided,
        isBilateral,
        isAlternating,
        offMachineAccessory,
        descriptionHow,
        descriptionWhy,
        thumbnailMediaId,
        onMachineInfo,
        imageAssetId,
        position,
        mask0,
        null
    )
  }

  /**
   * Writes every key in options order and passes null optional values to their adapters as well. A
   * null Movement throws instead, so callers that need null must wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Movement?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)

    writer.name("name")
    optionalStringAdapter.toJson(writer, value.name)

    writer.name("shortName")
    optionalStringAdapter.toJson(writer, value.shortName)

    writer.name("muscleGroups")
    listOfStringAdapter.toJson(writer, value.muscleGroups)

    writer.name("bodyRegion")
    optionalStringAdapter.toJson(writer, value.bodyRegion)

    writer.name("bodyRegionDisplay")
    optionalStringAdapter.toJson(writer, value.bodyRegionDisplay)

    writer.name("baseOfSupport")
    optionalStringAdapter.toJson(writer, value.baseOfSupport)

    writer.name("pushPull")
    optionalStringAdapter.toJson(writer, value.pushPull)

    writer.name("family")
    optionalStringAdapter.toJson(writer, value.family)

    writer.name("familyDisplay")
    optionalStringAdapter.toJson(writer, value.familyDisplay)

    writer.name("inFreeLift")
    booleanAdapter.toJson(writer, value.inFreeLift)

    writer.name("onMachine")
    booleanAdapter.toJson(writer, value.onMachine)

    writer.name("countReps")
    booleanAdapter.toJson(writer, value.countReps)

    writer.name("isTwoSided")
    booleanAdapter.toJson(writer, value.isTwoSided)

    writer.name("isBilateral")
    booleanAdapter.toJson(writer, value.isBilateral)

    writer.name("isAlternating")
    booleanAdapter.toJson(writer, value.isAlternating)

    writer.name("offMachineAccessory")
    optionalStringAdapter.toJson(writer, value.offMachineAccessory)

    writer.name("descriptionHow")
    optionalStringAdapter.toJson(writer, value.descriptionHow)

    writer.name("descriptionWhy")
    optionalStringAdapter.toJson(writer, value.descriptionWhy)

    writer.name("thumbnailMediaId")
    optionalStringAdapter.toJson(writer, value.thumbnailMediaId)

    writer.name("onMachineInfo")
    onMachineInfoAdapter.toJson(writer, value.onMachineInfo)

    writer.name("imageAssetId")
    optionalStringAdapter.toJson(writer, value.imageAssetId)

    // Written as sortOrder so the output reads back through option 22 of fromJson.
    writer.name("sortOrder")
    intAdapter.toJson(writer, value.position)

    writer.endObject()
  }

  /**
   * Labels the adapter as GeneratedJsonAdapter(Movement) in logs and debugging output.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Movement").append(')')
  }
}
