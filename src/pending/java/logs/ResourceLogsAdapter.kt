/*
 * Converts ResourceLogs to and from protobuf wire format: an optional resource in field 1, any
 * number of ScopeLogs in field 2 and a schema URL in field 3. Nested messages go through their own
 * adapters, and the encoders write the same fields back while skipping defaults. Unknown field
 * bytes are carried through decode and written after the known fields. redact returns a copy with
 * them removed and the nested messages redacted.
 */
package logs

import bytes.Buffer2
import bytes.ByteString2
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import resource.Resource
import util.Errors

public class ResourceLogsAdapter(
  fieldEncoding: FieldEncoding,
  type: Class<ResourceLogs>,
  typeUrl: String?,
  syntax: Syntax,
  identity: String?,
) : ProtoAdapter<ResourceLogs>(
  fieldEncoding,
  type,
  typeUrl,
  syntax,
  identity,
) {
  /**
   * A repeated field 1 or 3 keeps only its last value; each field 2 appends one ScopeLogs, keeping
   * input order.
   */
  override fun decode(reader: ProtoReader): ResourceLogs {
    var resource: Resource? = null
    val scopeLogs: MutableList<ScopeLogs> = Errors.newMutableList()
    var schemaUrl: String = ""
    val token = reader.e()
    var redactedUnknownFieldsBuffer: Buffer2? = null
    var redactedUnknownFieldsWriter: ProtoWriter? = null
    while (true) {
      val tag = reader.h()
      if (tag == -1) break
      when (tag) {
        1 -> resource = Resource.ADAPTER.decode(reader)
        2 -> scopeLogs.add(ScopeLogs.ADAPTER.decode(reader))
        3 -> schemaUrl = ProtoAdapter.STRING.decode(reader) as String
        else -> reader.n(tag)
      }
    }
    val unknownFieldsSource = reader.f(token)
    // With no enum field here, the buffer is built in one place and only when unknown bytes exist;
    // otherwise the result is EMPTY.
    if (unknownFieldsSource.size > 0) {
      redactedUnknownFieldsBuffer = Buffer2()
      redactedUnknownFieldsWriter = ProtoWriter(redactedUnknownFieldsBuffer)
      redactedUnknownFieldsWriter.a(ByteString2.EMPTY)
      redactedUnknownFieldsWriter.a(unknownFieldsSource)
    }
    val redactedUnknownFields = if (redactedUnknownFieldsBuffer != null) redactedUnknownFieldsBuffer.readByteString(redactedUnknownFieldsBuffer.size) else ByteString2.EMPTY
    return ResourceLogs(resource, scopeLogs, schemaUrl, redactedUnknownFields)
  }

  override fun encode(writer: ProtoWriter, value: ResourceLogs): Unit {
    if (value.resource != null) Resource.ADAPTER.encodeWithTag(writer, 1, value.resource)
    ScopeLogs.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.scopeLogs)
    if (value.schemaUrl != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.schemaUrl)
    writer.a(value.unknownFields)
  }

  /**
   * Must mirror encode's guards exactly; a value with null resource, no scopeLogs, empty schemaUrl
   * and no unknown fields sizes to 0.
   */
  override fun encodedSize(value: ResourceLogs): Int {
    var size = value.unknownFields.size
    if (value.resource != null) size += Resource.ADAPTER.encodedSizeWithTag(1, value.resource)
    size += ScopeLogs.ADAPTER.asRepeated().encodedSizeWithTag(2, value.scopeLogs)
    if (value.schemaUrl != "") size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.schemaUrl)
    return size
  }

  /**
   * Nested redaction runs on the list from Errors.copyOf rather than on value.scopeLogs, and
   * schemaUrl is kept as is.
   */
  override fun redact(value: ResourceLogs): ResourceLogs {
    var resource = value.resource
    val scopeLogs = Errors.copyOf(value.scopeLogs)
    val schemaUrl = value.schemaUrl
    val unknownFields = value.unknownFields
    var unknownFieldsBuffer: Buffer2? = null
    if (unknownFields.size > 0) {
      unknownFieldsBuffer = Buffer2()
      val unknownFieldsWriter = ProtoWriter(unknownFieldsBuffer)
      unknownFieldsWriter.a(ByteString2.EMPTY)
      unknownFieldsWriter.a(unknownFields)
    }
    if (resource != null) resource = Resource.ADAPTER.redact(resource)
    Errors.redactElements(scopeLogs, ScopeLogs.ADAPTER)
    // The redacted copy carries no unknown fields.
    unknownFieldsBuffer?.clear()
    return ResourceLogs(resource, scopeLogs, schemaUrl, ByteString2.EMPTY)
  }

  /**
   * Reverse of the forward encode, unknown bytes first, so a writer that fills from the end yields
   * field order 1, 2, 3, then unknown.
   */
  override fun encode(writer: ReverseProtoWriter, value: ResourceLogs): Unit {
    writer.d(value.unknownFields)
    if (value.schemaUrl != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.schemaUrl)
    ScopeLogs.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.scopeLogs)
    if (value.resource != null) Resource.ADAPTER.encodeWithTag(writer, 1, value.resource)
  }
}
