/*
 * Converts ScopeLogs between objects and protobuf bytes: field 1 holds an optional
 * InstrumentationScope, field 2 repeats once per LogRecord2 and field 3 is the schema URL. Each
 * log record is decoded, sized, encoded and redacted through LogRecord2.ADAPTER. This adapter thus
 * sits between ResourceLogsAdapter above and LogRecordAdapter below. Unknown bytes survive decode
 * and encode but not redact.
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
import common.InstrumentationScope
import util.Errors

public class ScopeLogsAdapter(
  fieldEncoding: FieldEncoding,
  type: Class<ScopeLogs>,
  typeUrl: String?,
  syntax: Syntax,
  identity: String?,
) : ProtoAdapter<ScopeLogs>(
  fieldEncoding,
  type,
  typeUrl,
  syntax,
  identity,
) {
  /**
   * Field 2 may occur many times; each adds one record in wire order, and an unrecognized severity
   * inside a record is kept by that record, not here.
   */
  override fun decode(reader: ProtoReader): ScopeLogs {
    var scope: InstrumentationScope? = null
    val logRecords: MutableList<LogRecord2> = Errors.newMutableList()
    var schemaUrl: String = ""
    val token = reader.e()
    var redactedUnknownFieldsBuffer: Buffer2? = null
    var redactedUnknownFieldsWriter: ProtoWriter? = null
    while (true) {
      val tag = reader.h()
      if (tag == -1) break
      when (tag) {
        1 -> scope = InstrumentationScope.ADAPTER.decode(reader)
        2 -> logRecords.add(LogRecord2.ADAPTER.decode(reader))
        3 -> schemaUrl = ProtoAdapter.STRING.decode(reader) as String
        else -> reader.n(tag)
      }
    }
    val unknownFieldsSource = reader.f(token)
    // The unknown-byte buffer exists only when reader.f returns something; an input made only of
    // fields 1–3 yields EMPTY.
    if (unknownFieldsSource.size > 0) {
      redactedUnknownFieldsBuffer = Buffer2()
      redactedUnknownFieldsWriter = ProtoWriter(redactedUnknownFieldsBuffer)
      redactedUnknownFieldsWriter.a(ByteString2.EMPTY)
      redactedUnknownFieldsWriter.a(unknownFieldsSource)
    }
    val redactedUnknownFields = if (redactedUnknownFieldsBuffer != null) redactedUnknownFieldsBuffer.readByteString(redactedUnknownFieldsBuffer.size) else ByteString2.EMPTY
    return ScopeLogs(scope, logRecords, schemaUrl, redactedUnknownFields)
  }

  override fun encode(writer: ProtoWriter, value: ScopeLogs): Unit {
    if (value.scope != null) InstrumentationScope.ADAPTER.encodeWithTag(writer, 1, value.scope)
    // Written even when the list is empty, since the repeated adapter then emits nothing.
    LogRecord2.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.logRecords)
    if (value.schemaUrl != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.schemaUrl)
    writer.a(value.unknownFields)
  }

  /**
   * Each record's size includes its own key and length prefix; a record whose body is 9 bytes adds
   * 1 key byte, since (2 << 3) | 2 = 18, plus 1 length byte plus 9, so 11.
   */
  override fun encodedSize(value: ScopeLogs): Int {
    var size = value.unknownFields.size
    if (value.scope != null) size += InstrumentationScope.ADAPTER.encodedSizeWithTag(1, value.scope)
    size += LogRecord2.ADAPTER.asRepeated().encodedSizeWithTag(2, value.logRecords)
    if (value.schemaUrl != "") size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.schemaUrl)
    return size
  }

  /**
   * Builds a new ScopeLogs with the scope and every record redacted and unknown fields set to
   * EMPTY; schemaUrl passes through unchanged.
   */
  override fun redact(value: ScopeLogs): ScopeLogs {
    var scope = value.scope
    val logRecords = Errors.copyOf(value.logRecords)
    val schemaUrl = value.schemaUrl
    val unknownFields = value.unknownFields
    var unknownFieldsBuffer: Buffer2? = null
    if (unknownFields.size > 0) {
      unknownFieldsBuffer = Buffer2()
      val unknownFieldsWriter = ProtoWriter(unknownFieldsBuffer)
      unknownFieldsWriter.a(ByteString2.EMPTY)
      unknownFieldsWriter.a(unknownFields)
    }
    if (scope != null) scope = InstrumentationScope.ADAPTER.redact(scope)
    Errors.redactElements(logRecords, LogRecord2.ADAPTER)
    // The redacted copy carries no unknown fields.
    unknownFieldsBuffer?.clear()
    return ScopeLogs(scope, logRecords, schemaUrl, ByteString2.EMPTY)
  }

  /**
   * Mirrors encode backwards so the reverse writer produces the same bytes as the forward one.
   */
  override fun encode(writer: ReverseProtoWriter, value: ScopeLogs): Unit {
    writer.d(value.unknownFields)
    if (value.schemaUrl != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.schemaUrl)
    LogRecord2.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.logRecords)
    if (value.scope != null) InstrumentationScope.ADAPTER.encodeWithTag(writer, 1, value.scope)
  }
}
