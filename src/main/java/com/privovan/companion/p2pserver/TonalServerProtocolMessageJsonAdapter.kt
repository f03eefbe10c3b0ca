/*
 * Converts TonalServerProtocolMessage to and from JSON objects keyed r, h and hb. Reading collects
 * the fields and records in a bit mask which optional ones appeared. It then builds the message
 * either directly or through the synthetic defaults constructor, so absent fields keep their
 * Kotlin defaults. Writing emits all three keys and never the transient body.
 */
package com.privovan.companion.p2pserver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TonalServerProtocolMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TonalServerProtocolMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("r", "h", "hb")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "route")

  private val headersAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "headers")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "hasBody")

  /**
   * Cached after the first reflective lookup, and volatile so other threads see it.
   */
  @Volatile
  private var constructorRef: Constructor<TonalServerProtocolMessage>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("TonalServerProtocolMessage").append(')')
  }

  override fun fromJson(reader: JsonReader): TonalServerProtocolMessage {
      var route: String? = null
      var headers: Map<String, String>? = null
      var hasBody = false
      // All bits start set, meaning every parameter uses its default. Reading a field clears its
      // bit: bit 1 for headers and bit 3 for hasBody. Bit 2, for body, stays set.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
              // A JSON null on any known key throws rather than falling back to a default.
              route = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("route",
                  "r", reader)
          }
          1 -> {
              headers = headersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headers",
                  "h", reader)
              mask0 = mask0 and 0xfffffffd.toInt()
          }
          2 -> {
              hasBody = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasBody",
                  "hb", reader)
              mask0 = mask0 and 0xfffffff7.toInt()
          }
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
        }
      }
      reader.endObject()
      // 0xfffffff5 means both headers and hasBody were read, so the primary constructor can be
      // called and body stays null.
      return if (mask0 == 0xfffffff5.toInt()) {
          TonalServerProtocolMessage(
              route = route ?: throw Util.missingProperty("route", "r", reader),
              headers = headers as Map<String, String>,
              hasBody = hasBody
          )
      } else {
          // The arguments are route, headers, body, hasBody, the mask and a marker.
          val localConstructor = constructorRef ?:
              TonalServerProtocolMessage::class.java.getDeclaredConstructor(String::class.java,
              Map::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
          // Set mask bits make the constructor apply defaults. With no h key, headers becomes an
          // empty map. With no hb key, hasBody is computed from the null body and comes out false.
          localConstructor.newInstance(
              route ?: throw Util.missingProperty("route", "r", reader),
              headers,
              null,
              hasBody,
              mask0,
              null
          )
      }
  }

  override fun toJson(writer: JsonWriter, value_: TonalServerProtocolMessage?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("r")
      stringAdapter.toJson(writer, value_.route)
      writer.name("h")
      headersAdapter.toJson(writer, value_.headers)
      writer.name("hb")
      booleanAdapter.toJson(writer, value_.hasBody)
      writer.endObject()
  }
}
