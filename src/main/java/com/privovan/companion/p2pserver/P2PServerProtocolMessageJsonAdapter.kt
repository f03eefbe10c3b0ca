/*
 * Maps P2PServerProtocolMessage to JSON keys r, h and hb, delegating each field to an adapter
 * obtained from the shared Moshi instance.
 */
package com.privovan.companion.p2pserver

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class P2PServerProtocolMessageJsonAdapter(moshi: Moshi) : JsonAdapter<P2PServerProtocolMessage>() {
  /**
   * This order fixes the indices that selectName returns below: 0 for route, 1 for headers, 2 for
   * hasBody.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("r", "h", "hb")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet()
      , "route")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      String::class.java), emptySet(), "headers")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasBody")

  public override fun toString(): String = "GeneratedJsonAdapter(P2PServerProtocolMessage)"

  public override fun fromJson(reader: JsonReader): P2PServerProtocolMessage {
    var route: String? = null
    var headers: Map<String, String>? = null
    // An absent hb means no body.
    var hasBody: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped, so extra fields sent by a peer are ignored.
      when (reader.selectName(options)) {
        // An explicit JSON null for any field throws, which differs from a key that is simply
        // absent.
        0 -> route = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("route", "r",
            reader)
        1 -> headers = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headers",
            "h", reader)
        2 -> hasBody = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasBody", "hb", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing r throws, and a missing h gives empty headers. The result never carries a body,
    // because the reader fetches the body separately.
    return P2PServerProtocolMessage(
        route = route ?: throw Util.missingProperty("route", "r", reader),
        headers = headers ?: emptyMap(),
        hasBody = hasBody
    )
  }

  /**
   * Writes all three keys in a fixed order; the body is never written.
   */
  public override fun toJson(writer: JsonWriter, value_: P2PServerProtocolMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("r")
    stringAdapter.toJson(writer, value_.route)
    writer.name("h")
    mapOfStringStringAdapter.toJson(writer, value_.headers)
    writer.name("hb")
    booleanAdapter.toJson(writer, value_.hasBody)
    writer.endObject()
  }
}
