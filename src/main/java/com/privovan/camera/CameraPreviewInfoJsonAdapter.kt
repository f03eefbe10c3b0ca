/*
 * Converts CameraPreviewInfo to and from a JSON object with Moshi. Reading walks the object once.
 * It fills one nullable local per known key and skips any other key. It then builds the value
 * through the plain constructor, or through the Kotlin default-argument constructor when some
 * optional float fields were absent; that constructor is looked up reflectively and cached in
 * constructorRef. Writing emits all nine fields in a fixed order, and the name options and the
 * three primitive adapters are created once and shared by both directions.
 */
package com.privovan.camera

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CameraPreviewInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CameraPreviewInfo>() {
    /**
     * The order of these names is what the when branches in fromJson rely on: selectName returns 0
     * for "width" through 8 for "poseRectBottom", and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "rotation",
        "isFlipped", "horizontalAngle", "poseRectLeft", "poseRectTop", "poseRectRight",
        "poseRectBottom")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "width")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isFlipped")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "horizontalAngle")

    /**
     * Filled on the first use of the reflective path and reused afterwards; volatile so other
     * threads see the stored constructor, though concurrent first calls may each look it up and
     * store the same one.
     */
    @Volatile
    private var constructorRef: Constructor<CameraPreviewInfo>? = null

    override fun fromJson(reader: JsonReader): CameraPreviewInfo {
        // The four required fields start null so that a missing key can be detected after the
        // loop, while the five float fields start at 0f and rely on mask0 to tell whether that
        // value was actually read.
        var width: Int? = null
        var height: Int? = null
        var rotation: Int? = null
        var isFlipped: Boolean? = null
        var horizontalAngle: Float? = 0f
        var poseRectLeft: Float? = 0f
        var poseRectTop: Float? = 0f
        var poseRectRight: Float? = 0f
        var poseRectBottom: Float? = 0f
        // All bits start set, and bits 4 to 8 are cleared as parameters 4 to 8 are read; a bit
        // still set tells the default-argument constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is simply read again, so its last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    width = intAdapter.fromJson(reader)
                    if (width == null) {
                        // An explicit JSON null for a non-null field fails here, which is distinct
                        // from a missing key; a missing key only fails after the loop, through
                        // missingProperty.
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                }
                1 -> {
                    height = intAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    }
                }
                2 -> {
                    rotation = intAdapter.fromJson(reader)
                    if (rotation == null) {
                        throw Util.unexpectedNull("rotation", "rotation", reader)
                    }
                }
                3 -> {
                    isFlipped = booleanAdapter.fromJson(reader)
                    if (isFlipped == null) {
                        throw Util.unexpectedNull("isFlipped", "isFlipped", reader)
                    }
                }
                4 -> {
                    horizontalAngle = floatAdapter.fromJson(reader)
                    if (horizontalAngle == null) {
                        throw Util.unexpectedNull("horizontalAngle", "horizontalAngle", reader)
                    }
                    // Clears bit 4, the horizontalAngle parameter; the following branches clear
                    // bits 5 to 8 for the four poseRect fields in the same way.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    poseRectLeft = floatAdapter.fromJson(reader)
                    if (poseRectLeft == null) {
                        throw Util.unexpectedNull("poseRectLeft", "poseRectLeft", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    poseRectTop = floatAdapter.fromJson(reader)
                    if (poseRectTop == null) {
                        throw Util.unexpectedNull("poseRectTop", "poseRectTop", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    poseRectRight = floatAdapter.fromJson(reader)
                    if (poseRectRight == null) {
                        throw Util.unexpectedNull("poseRectRight", "poseRectRight", reader)
                    }
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    poseRectBottom = floatAdapter.fromJson(reader)
                    if (poseRectBottom == null) {
                        throw Util.unexpectedNull("poseRectBottom", "poseRectBottom", reader)
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffe0f is -1 with bits 4 to 8 cleared, meaning every optional field was present. For
        // example, JSON with the four required keys plus only horizontalAngle leaves mask0 at
        // 0xffffffef, so the else branch runs and the four poseRect values come from their
        // defaults.
        if (mask0 == 0xfffffe0f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CameraPreviewInfo(
                width = width ?: throw Util.missingProperty("width", "width", reader),
                height = height ?: throw Util.missingProperty("height", "height", reader),
                rotation = rotation ?: throw Util.missingProperty("rotation", "rotation", reader),
                isFlipped = isFlipped ?: throw Util.missingProperty("isFlipped", "isFlipped",
                        reader),
                horizontalAngle = horizontalAngle!!,
                poseRectLeft = poseRectLeft!!,
                poseRectTop = poseRectTop!!,
                poseRectRight = poseRectRight!!,
                poseRectBottom = poseRectBottom!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (cached)
            val localConstructor: Constructor<CameraPreviewInfo> = this.constructorRef ?:
                    CameraPreviewInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Required fields are still checked here, so a missing width fails with
            // missingProperty before any instance is created.
            return localConstructor.newInstance(
                width ?: throw Util.missingProperty("width", "width", reader),
                height ?: throw Util.missingProperty("height", "height", reader),
                rotation ?: throw Util.missingProperty("rotation", "rotation", reader),
                isFlipped ?: throw Util.missingProperty("isFlipped", "isFlipped", reader),
                horizontalAngle,
                poseRectLeft,
                poseRectTop,
                poseRectRight,
                poseRectBottom,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Every property is written, including those equal to their defaults, in the same order as
     * options.
     */
    override fun toJson(writer: JsonWriter, value_: CameraPreviewInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("rotation")
        intAdapter.toJson(writer, value_.rotation)
        writer.name("isFlipped")
        booleanAdapter.toJson(writer, value_.isFlipped)
        writer.name("horizontalAngle")
        floatAdapter.toJson(writer, value_.horizontalAngle)
        writer.name("poseRectLeft")
        floatAdapter.toJson(writer, value_.poseRectLeft)
        writer.name("poseRectTop")
        floatAdapter.toJson(writer, value_.poseRectTop)
        writer.name("poseRectRight")
        floatAdapter.toJson(writer, value_.poseRectRight)
        writer.name("poseRectBottom")
        floatAdapter.toJson(writer, value_.poseRectBottom)
        writer.endObject()
    }

    /**
     * 39 is only the builder's initial capacity.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CameraPreviewInfo").append(')')
    }
}
