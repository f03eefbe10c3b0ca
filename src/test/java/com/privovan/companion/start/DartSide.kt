/*
 * What the start command needs to play Dart's side: turning command-line JSON into the values
 * Flutter's standard codec carries and back, and a codec that reads and writes Pigeon's own value
 * types (type bytes 128 and up, each followed by the value's field list) as {"$type": N,
 * "value": [...]}.
 */
package com.privovan.companion.start

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * A JSON value given on the command line as a codec value: Map, List, Int/Long, Double, String,
 * Boolean or null; {"$bytes": [...]} is a byte array (Dart's Uint8List).
 */
fun parseJson(text: String): Any? = fromJson(JSONTokener(text).nextValue())

private fun fromJson(value: Any?): Any? = when (value) {
    null, JSONObject.NULL -> null
    is JSONObject -> {
        if (value.has("\$bytes") && value.length() == 1) {
            value.getJSONArray("\$bytes").let { bytes -> ByteArray(bytes.length()) { bytes.getInt(it).toByte() } }
        } else if (value.has("\$type") && value.length() == 2 && value.has("value")) {
            PigeonValue(value.getInt("\$type"), fromJson(value.get("value")))
        } else {
            value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        }
    }
    is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
    is Long -> if (value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else value
    is Number, is String, is Boolean -> value
    else -> value.toString()
}

/** A codec value as JSON text. */
fun toJson(value: Any?): String = when (val json = toJsonValue(value)) {
    is String -> JSONObject.quote(json)
    else -> json.toString()
}

private fun toJsonValue(value: Any?): Any = when (value) {
    null -> JSONObject.NULL
    is PigeonValue -> JSONObject().put("\$type", value.type).put("value", toJsonValue(value.value))
    is Map<*, *> -> JSONObject().also { json -> value.forEach { (k, v) -> json.put(k.toString(), toJsonValue(v)) } }
    is List<*> -> JSONArray(value.map { toJsonValue(it) })
    is ByteArray -> JSONArray(value.map { it.toInt() })
    is IntArray -> JSONArray(value.toList())
    is LongArray -> JSONArray(value.toList())
    is DoubleArray -> JSONArray(value.toList())
    is FloatArray -> JSONArray(value.map { it.toDouble() })
    else -> value
}

/** A value of one of a Pigeon codec's own types: its type byte and its field list. */
data class PigeonValue(val type: Int, val value: Any?)

class DartMessageCodec : StandardMessageCodec() {
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (value is PigeonValue) {
            stream.write(value.type)
            writeValue(stream, value.value)
        } else {
            super.writeValue(stream, value)
        }
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        val unsigned = type.toInt() and 0xff
        return if (unsigned >= 128) PigeonValue(unsigned, readValue(buffer)) else super.readValueOfType(type, buffer)
    }

    companion object {
        val INSTANCE = DartMessageCodec()
    }
}
