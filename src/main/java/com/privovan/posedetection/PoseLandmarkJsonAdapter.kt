/*
 * Converts a PoseLandmark to and from a JSON object with nine fixed keys, using a Moshi-supplied
 * adapter for the landmark type and one shared float adapter for all eight numbers. toJson always
 * writes the keys in the same order. fromJson accepts them in any order and skips unknown keys. It
 * then builds the landmark only if every key was present and non-null. The visibility property
 * travels under the JSON key "inFrameLikelihood", so both directions must keep that mapping.
 */
package com.privovan.posedetection

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PoseLandmarkJsonAdapter(moshi: Moshi) : JsonAdapter<PoseLandmark>() {
    /**
     * The position of each name here is the index that selectName returns and that fromJson's when
     * branches match on, e.g. "worldX" is 5. Reordering this list without renumbering the branches
     * would store values in the wrong fields.
     */
    private val options = JsonReader.Options.of("type", "x", "y", "z", "inFrameLikelihood", "worldX", "worldY", "worldZ", "worldVisibility")

    private val poseLandmarkTypeAdapter: JsonAdapter<PoseLandmarkType> = moshi.adapter(PoseLandmarkType::class.java, emptySet(), "type")
    /**
     * One adapter serves every float field; the "x" argument is only the label Moshi attaches to
     * this adapter.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "x")

    override fun toJson(writer: JsonWriter, value_: PoseLandmark?) {
        // Only non-null landmarks can be written; callers needing null output must wrap the
        // adapter with nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        poseLandmarkTypeAdapter.toJson(writer, value_.type)
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.name("z")
        floatAdapter.toJson(writer, value_.z)
        writer.name("inFrameLikelihood")
        // The visibility property is written as "inFrameLikelihood", matching option index 4 that
        // fromJson reads back into visibility.
        floatAdapter.toJson(writer, value_.visibility)
        writer.name("worldX")
        floatAdapter.toJson(writer, value_.worldX)
        writer.name("worldY")
        floatAdapter.toJson(writer, value_.worldY)
        writer.name("worldZ")
        floatAdapter.toJson(writer, value_.worldZ)
        writer.name("worldVisibility")
        floatAdapter.toJson(writer, value_.worldVisibility)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PoseLandmark)".toString()
    }

    override fun fromJson(reader: JsonReader): PoseLandmark {
        var poseLandmarkType: PoseLandmarkType? = null
        var x: Float? = null
        var y: Float? = null
        var z: Float? = null
        var visibility: Float? = null
        var worldX: Float? = null
        var worldY: Float? = null
        var worldZ: Float? = null
        var worldVisibility: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the current key in options, or -1 for any key not listed. A key
            // that appears twice is simply overwritten by its later value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be skipped to keep the reader positioned at
                    // the next key, so extra keys are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    poseLandmarkType = poseLandmarkTypeAdapter.fromJson(reader)
                    // An explicit JSON null fails here with unexpectedNull, giving the Kotlin
                    // property name and then the JSON key. A key that is absent instead fails
                    // after the loop.
                    if (poseLandmarkType == null) throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    x = floatAdapter.fromJson(reader)
                    if (x == null) throw Util.unexpectedNull("x", "x", reader)
                }
                2 -> {
                    y = floatAdapter.fromJson(reader)
                    if (y == null) throw Util.unexpectedNull("y", "y", reader)
                }
                3 -> {
                    z = floatAdapter.fromJson(reader)
                    if (z == null) throw Util.unexpectedNull("z", "z", reader)
                }
                4 -> {
                    visibility = floatAdapter.fromJson(reader)
                    if (visibility == null) throw Util.unexpectedNull("visibility", "inFrameLikelihood", reader)
                }
                5 -> {
                    worldX = floatAdapter.fromJson(reader)
                    if (worldX == null) throw Util.unexpectedNull("worldX", "worldX", reader)
                }
                6 -> {
                    worldY = floatAdapter.fromJson(reader)
                    if (worldY == null) throw Util.unexpectedNull("worldY", "worldY", reader)
                }
                7 -> {
                    worldZ = floatAdapter.fromJson(reader)
                    if (worldZ == null) throw Util.unexpectedNull("worldZ", "worldZ", reader)
                }
                8 -> {
                    worldVisibility = floatAdapter.fromJson(reader)
                    if (worldVisibility == null) throw Util.unexpectedNull("worldVisibility", "worldVisibility", reader)
                }
            }
        }
        reader.endObject()
        // Required keys are checked in declaration order, so only the first absent one is
        // reported. For example, {"type":"NOSE","x":1} fails naming y.
        if (poseLandmarkType == null) throw Util.missingProperty("type", "type", reader)
        if (x == null) throw Util.missingProperty("x", "x", reader)
        val xValue = x
        if (y == null) throw Util.missingProperty("y", "y", reader)
        val yValue = y
        if (z == null) throw Util.missingProperty("z", "z", reader)
        val zValue = z
        if (visibility == null) throw Util.missingProperty("visibility", "inFrameLikelihood", reader)
        val visibilityValue = visibility
        if (worldX == null) throw Util.missingProperty("worldX", "worldX", reader)
        val worldXValue = worldX
        if (worldY == null) throw Util.missingProperty("worldY", "worldY", reader)
        val worldYValue = worldY
        if (worldZ == null) throw Util.missingProperty("worldZ", "worldZ", reader)
        val worldZValue = worldZ
        if (worldVisibility == null) throw Util.missingProperty("worldVisibility", "worldVisibility", reader)
        // Arguments follow the PoseLandmark constructor order, with worldVisibility already
        // smart-cast to non-null by the check above.
        return PoseLandmark(poseLandmarkType, xValue, yValue, zValue, visibilityValue, worldXValue, worldYValue, worldZValue, worldVisibility)
    }
}
