/*
 * Converts Pose to and from JSON with Moshi, handing each value to a type-specific adapter
 * obtained once from the Moshi instance. fromJson collects fields into nullable locals and throws
 * on explicit nulls or missing keys for every required field. It then builds the Pose directly, or
 * through Kotlin's default-argument constructor when source was absent. toJson writes all thirteen
 * keys in a fixed order. The lazily cached constructor is the only mutable state.
 */
package com.privovan.posedetection

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PoseJsonAdapter(moshi: Moshi) : JsonAdapter<Pose>() {
    /**
     * Each name's position is the index selectName returns, so this list and the when branches in
     * fromJson must keep the same order. Several keys differ from their property names, such as
     * sourceImageWidth for frameWidth.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
      "frameId",
      "timestamp",
      "landmarks",
      "sourceImageWidth",
      "sourceImageHeight",
      "isSourceImageMirrored",
      "device_info",
      "model_complexity",
      "source",
      "estimation_duration",
      "source_app_version",
      "frame_brightness_level",
      "source_build_number"
    )

    /**
     * One primitive long adapter serves frameId, timestamp and estimationDuration; intAdapter and
     * stringAdapter are likewise shared across fields of the same type.
     */
    private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "frameId")

    private val mapOfPoseLandmarkTypePoseLandmarkAdapter:
      JsonAdapter<Map<PoseLandmarkType, PoseLandmark>> =
      moshi.adapter(
        Types.newParameterizedType(
          Map::class.java,
          PoseLandmarkType::class.java,
          PoseLandmark::class.java
        ),
        emptySet(), "landmarks")

    private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "frameWidth")

    private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isFrameMirrored")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> =
      moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

    private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "source")

    /**
     * The boxed Float type lets this adapter accept JSON null, matching the nullable
     * frameBrightnessLevel property.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "frameBrightnessLevel")

    @Volatile
    private var constructorRef: Constructor<Pose>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "Pose" + ")"

    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value. An explicit
     * null for a required field throws at once, while a missing required key throws only after the
     * whole object has been read.
     */
    override fun fromJson(reader: JsonReader): Pose? {
      reader.beginObject()
      var frameId: Long? = null
      var timestamp: Long? = null
      var landmarks: Map<PoseLandmarkType, PoseLandmark>? = null
      var frameWidth: Int? = null
      var frameHeight: Int? = null
      var isFrameMirrored: Boolean? = null
      var deviceInfo: DeviceInfo? = null
      var modelComplexity: Int? = null
      var source: String? = null
      var estimationDuration: Long? = null
      var sourceAppVersion: String? = null
      var frameBrightnessLevel: Float? = null
      var sourceBuildNumber: String? = null
      // Bit 8 (value 256) stands for source, the ninth constructor parameter. It stays set while
      // source is absent, which tells the default-argument constructor to substitute "MediaPipe".
      var mask0 = -1
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // Each required field rejects an explicit JSON null with unexpectedNull, naming both the
          // Kotlin property and the JSON key.
          0 -> frameId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frameId",
            "frameId", reader)
          1 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
          2 -> landmarks = mapOfPoseLandmarkTypePoseLandmarkAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("landmarks", "landmarks", reader)
          3 -> frameWidth = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("frameWidth", "sourceImageWidth", reader)
          4 -> frameHeight = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("frameHeight", "sourceImageHeight", reader)
          5 -> isFrameMirrored = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isFrameMirrored", "isSourceImageMirrored", reader)
          6 -> deviceInfo = deviceInfoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceInfo", "device_info", reader)
          7 -> modelComplexity = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modelComplexity", "model_complexity", reader)
          8 -> {
            source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
            // Clearing bit 8 records that source came from JSON: -1 and 0xfffffeff leaves
            // 0xfffffeff, the value checked after the loop.
            mask0 = mask0 and 0xfffffeff.toInt()
          }
          9 -> estimationDuration = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("estimationDuration", "estimation_duration", reader)
          10 -> sourceAppVersion = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sourceAppVersion", "source_app_version", reader)
          // This is the only field read without a null check, so an explicit null and a missing
          // key both leave frameBrightnessLevel null.
          11 -> frameBrightnessLevel = nullableFloatAdapter.fromJson(reader)
          12 -> sourceBuildNumber = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sourceBuildNumber", "source_build_number", reader)
            -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // No other branch touches the mask, so this holds only when source was read. A payload
      // without source leaves mask0 at -1 and falls through to the reflective path.
      if (mask0 == 0xfffffeff.toInt()) {
        // With source present, the primary constructor is called directly. source as String cannot
        // fail here, because bit 8 is cleared only after a non-null read.
        return Pose(
          frameId = frameId ?: throw Util.missingProperty("frameId", "frameId", reader),
          timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
          landmarks = landmarks ?: throw Util.missingProperty("landmarks", "landmarks", reader),
          frameWidth = frameWidth ?: throw Util.missingProperty("frameWidth", "sourceImageWidth",
              reader),
          frameHeight = frameHeight ?: throw Util.missingProperty("frameHeight", "sourceImageHeight",
              reader),
          isFrameMirrored = isFrameMirrored ?: throw Util.missingProperty("isFrameMirrored",
              "isSourceImageMirrored", reader),
          deviceInfo = deviceInfo ?: throw Util.missingProperty("deviceInfo", "device_info",
              reader),
          modelComplexity = modelComplexity ?: throw Util.missingProperty("modelComplexity",
              "model_complexity", reader),
          source = source as String,
          estimationDuration = estimationDuration ?: throw
              Util.missingProperty("estimationDuration", "estimation_duration", reader),
          sourceAppVersion = sourceAppVersion ?: throw Util.missingProperty("sourceAppVersion",
              "source_app_version", reader),
          frameBrightnessLevel = frameBrightnessLevel,
          sourceBuildNumber = sourceBuildNumber ?: throw
              Util.missingProperty("sourceBuildNumber", "source_build_number", reader)
        )
      }
      // Pose's default-argument constructor takes the thirteen properties followed by an Int
      // bitmask and a DefaultConstructorMarker. If two threads arrive together, both may look it
      // up, and either result gets stored.
      val localConstructor: Constructor<Pose> = this.constructorRef ?:
          Pose::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          Map::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          DeviceInfo::class.java,
          Int::class.javaPrimitiveType,
          String::class.java,
          Long::class.javaPrimitiveType,
          String::class.java,
          Float::class.javaObjectType,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // source is passed as null and mask0 still has bit 8 set, so the constructor ignores that
      // argument and applies "MediaPipe". The trailing null fills the marker parameter.
      return localConstructor.newInstance(
        frameId ?: throw Util.missingProperty("frameId", "frameId", reader),
        timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        landmarks ?: throw Util.missingProperty("landmarks", "landmarks", reader),
        frameWidth ?: throw Util.missingProperty("frameWidth", "sourceImageWidth", reader),
        frameHeight ?: throw Util.missingProperty("frameHeight", "sourceImageHeight", reader),
        isFrameMirrored ?: throw Util.missingProperty("isFrameMirrored", "isSourceImageMirrored",
            reader),
        deviceInfo ?: throw Util.missingProperty("deviceInfo", "device_info", reader),
        modelComplexity ?: throw Util.missingProperty("modelComplexity", "model_complexity", reader),
        source,
        estimationDuration ?: throw Util.missingProperty("estimationDuration", "estimation_duration",
            reader),
        sourceAppVersion ?: throw Util.missingProperty("sourceAppVersion", "source_app_version",
            reader),
        frameBrightnessLevel,
        sourceBuildNumber ?: throw Util.missingProperty("sourceBuildNumber", "source_build_number",
            reader),
        mask0,
        null
      )
            }

    /**
     * Writes every property under its JSON key in the same order as options, always naming all
     * thirteen keys. A null Pose is rejected rather than written as JSON null; callers that need
     * nulls must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Pose?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("frameId")
      longAdapter.toJson(writer, value_.frameId)
      writer.name("timestamp")
      longAdapter.toJson(writer, value_.timestamp)
      writer.name("landmarks")
      mapOfPoseLandmarkTypePoseLandmarkAdapter.toJson(writer, value_.landmarks)
      writer.name("sourceImageWidth")
      intAdapter.toJson(writer, value_.frameWidth)
      writer.name("sourceImageHeight")
      intAdapter.toJson(writer, value_.frameHeight)
      writer.name("isSourceImageMirrored")
      booleanAdapter.toJson(writer, value_.isFrameMirrored)
      writer.name("device_info")
      deviceInfoAdapter.toJson(writer, value_.deviceInfo)
      writer.name("model_complexity")
      intAdapter.toJson(writer, value_.modelComplexity)
      writer.name("source")
      stringAdapter.toJson(writer, value_.source)
      writer.name("estimation_duration")
      longAdapter.toJson(writer, value_.estimationDuration)
      writer.name("source_app_version")
      stringAdapter.toJson(writer, value_.sourceAppVersion)
      writer.name("frame_brightness_level")
      // A null brightness goes to the nullable adapter rather than being skipped here, so whether
      // the key appears depends on the writer's null handling.
      nullableFloatAdapter.toJson(writer, value_.frameBrightnessLevel)
      writer.name("source_build_number")
      stringAdapter.toJson(writer, value_.sourceBuildNumber)
      writer.endObject()
    }
  }
