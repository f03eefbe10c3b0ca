/*
 * Converts LogRecord2 values to and from protobuf wire format under Wire's ProtoAdapter contract.
 * decode fills locals from tagged fields and builds one record. Both encode methods and
 * encodedSize skip every field still at its default, and redact returns a copy without unknown
 * fields. Fields 1–3 and 5–12 are known; number 4 and any other number take the unknown path. The
 * forward encode, encodedSize and the reverse encode must test identical conditions, or the
 * precomputed size will not match the bytes written.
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
import common.AnyValue
import common.KeyValue
import util.Errors

public class LogRecordAdapter(
  fieldEncoding: FieldEncoding,
  type: Class<LogRecord2>,
  typeUrl: String?,
  syntax: Syntax,
  identity: String?,
) : ProtoAdapter<LogRecord2>(
  fieldEncoding,
  type,
  typeUrl,
  syntax,
  identity,
) {
  /**
   * Every local starts at the value encode treats as absent (0, empty string, EMPTY, UNSPECIFIED,
   * null), so a field missing from the input round-trips to the same default; a scalar seen twice
   * keeps the last value, while each tag 6 appends one attribute in input order.
   */
  override fun decode(reader: ProtoReader): LogRecord2 {
    var timeUnixNano: Long = 0L
    var observedTimeUnixNano: Long = 0L
    var severityNumber: SeverityNumber = SeverityNumber.SEVERITY_NUMBER_UNSPECIFIED
    var severityText: String = ""
    var body: AnyValue? = null
    val attributes: MutableList<KeyValue> = Errors.newMutableList()
    var droppedAttributesCount: Int = 0
    var flags: Int = 0
    var traceId: ByteString2 = ByteString2.EMPTY
    var spanId: ByteString2 = ByteString2.EMPTY
    var eventName: String = ""
    // The token is held until the loop ends and then passed back to reader.f, whose result is
    // merged as unknownFieldsSource.
    val token = reader.e()
    var redactedUnknownFieldsBuffer: Buffer2? = null
    var redactedUnknownFieldsWriter: ProtoWriter? = null
    while (true) {
      val tag = reader.h()
      if (tag == -1) break
      when (tag) {
        // A fixed64 under tag 1 takes a one-byte key, since (1 << 3) | 1 = 9 is under 128, plus 8
        // bytes.
        1 -> timeUnixNano = ProtoAdapter.FIXED64.decode(reader) as Long
        // A severity number the enum does not define makes the enum adapter throw; the catch keeps
        // the raw number instead of failing the whole record, and severityNumber keeps its earlier
        // value.
        2 -> try {
          severityNumber = SeverityNumber.ADAPTER.decode(reader)
        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
          // An unrecognized enum value is kept as an unknown varint field.
          val fieldEncoding = FieldEncoding.VARINT
          // For a raw value of 99 under tag 2 the key is (2 << 3) | 0 = 16, so the bytes 16 and 99
          // end up in the record's unknown-field bytes and are written again by encode.
          val value: Long = e.a.toLong()
          // The buffer is created on first use only; the same lazy check after the loop lets this
          // entry and later unknown bytes share one buffer.
          if (redactedUnknownFieldsBuffer == null) {
            redactedUnknownFieldsBuffer = Buffer2()
            redactedUnknownFieldsWriter = ProtoWriter(redactedUnknownFieldsBuffer)
            redactedUnknownFieldsWriter.a(ByteString2.EMPTY)
          }
          val adapter: ProtoAdapter<*> = fieldEncoding.rawProtoAdapter()
          val redactedDestination: ProtoWriter = redactedUnknownFieldsWriter!!
          @Suppress("UNCHECKED_CAST")
          (adapter as ProtoAdapter<Any?>).encodeWithTag(redactedDestination, tag, value)
        }
        3 -> severityText = ProtoAdapter.STRING.decode(reader) as String
        5 -> body = AnyValue.ADAPTER.decode(reader)
        6 -> attributes.add(KeyValue.ADAPTER.decode(reader))
        7 -> droppedAttributesCount = ProtoAdapter.UINT32.decode(reader) as Int
        8 -> flags = ProtoAdapter.FIXED32.decode(reader) as Int
        9 -> traceId = ProtoAdapter.BYTES.decode(reader)
        10 -> spanId = ProtoAdapter.BYTES.decode(reader)
        11 -> observedTimeUnixNano = ProtoAdapter.FIXED64.decode(reader) as Long
        12 -> eventName = ProtoAdapter.STRING.decode(reader) as String
        else -> reader.n(tag)
      }
    }
    // This check must not replace a buffer the enum catch already filled, or an unrecognized
    // severity number would be lost; enum bytes therefore precede the source bytes.
    val unknownFieldsSource = reader.f(token)
    if (unknownFieldsSource.size > 0) {
      if (redactedUnknownFieldsBuffer == null) {
        redactedUnknownFieldsBuffer = Buffer2()
        redactedUnknownFieldsWriter = ProtoWriter(redactedUnknownFieldsBuffer)
        redactedUnknownFieldsWriter.a(ByteString2.EMPTY)
      }
      redactedUnknownFieldsWriter!!.a(unknownFieldsSource)
    }
    val redactedUnknownFields = if (redactedUnknownFieldsBuffer != null) redactedUnknownFieldsBuffer.readByteString(redactedUnknownFieldsBuffer.size) else ByteString2.EMPTY
    return LogRecord2(timeUnixNano, observedTimeUnixNano, severityNumber, severityText,
        body, attributes, droppedAttributesCount, flags, traceId, spanId, eventName, redactedUnknownFields)
  }

  /**
   * Writes known fields in the order 1, 11, 2, 3, 5–10, 12, then the stored unknown bytes; each
   * guard matches a decode default, so a default value produces no bytes.
   */
  override fun encode(writer: ProtoWriter, value: LogRecord2): Unit {
    if (value.timeUnixNano != 0L) ProtoAdapter.FIXED64.encodeWithTag(writer, 1, value.timeUnixNano)
    if (value.observedTimeUnixNano != 0L) ProtoAdapter.FIXED64.encodeWithTag(writer, 11,
        value.observedTimeUnixNano)
    if (value.severityNumber != SeverityNumber.SEVERITY_NUMBER_UNSPECIFIED) SeverityNumber.ADAPTER.encodeWithTag(writer, 2, value.severityNumber)
    if (value.severityText != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.severityText)
    if (value.body != null) AnyValue.ADAPTER.encodeWithTag(writer, 5, value.body)
    // No guard is needed here: an empty attribute list yields no bytes from the repeated adapter.
    KeyValue.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.attributes)
    if (value.droppedAttributesCount != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 7,
        value.droppedAttributesCount)
    if (value.flags != 0) ProtoAdapter.FIXED32.encodeWithTag(writer, 8, value.flags)
    if (value.traceId != ByteString2.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 9, value.traceId)
    if (value.spanId != ByteString2.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 10, value.spanId)
    if (value.eventName != "") ProtoAdapter.STRING.encodeWithTag(writer, 12, value.eventName)
    writer.a(value.unknownFields)
  }

  /**
   * Adds up exactly what encode writes, starting from the unknown bytes; a record with only
   * timeUnixNano and flags set sizes to 9 + 5 = 14.
   */
  override fun encodedSize(value: LogRecord2): Int {
    var size = value.unknownFields.size
    if (value.timeUnixNano != 0L) size += ProtoAdapter.FIXED64.encodedSizeWithTag(1, value.timeUnixNano)
    if (value.observedTimeUnixNano != 0L) size +=
        ProtoAdapter.FIXED64.encodedSizeWithTag(11, value.observedTimeUnixNano)
    if (value.severityNumber != SeverityNumber.SEVERITY_NUMBER_UNSPECIFIED) size +=
        SeverityNumber.ADAPTER.encodedSizeWithTag(2, value.severityNumber)
    if (value.severityText != "") size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.severityText)
    if (value.body != null) size += AnyValue.ADAPTER.encodedSizeWithTag(5, value.body)
    size += KeyValue.ADAPTER.asRepeated().encodedSizeWithTag(6, value.attributes)
    if (value.droppedAttributesCount != 0) size +=
        ProtoAdapter.UINT32.encodedSizeWithTag(7, value.droppedAttributesCount)
    if (value.flags != 0) size += ProtoAdapter.FIXED32.encodedSizeWithTag(8, value.flags)
    if (value.traceId != ByteString2.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(9, value.traceId)
    if (value.spanId != ByteString2.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(10, value.spanId)
    if (value.eventName != "") size += ProtoAdapter.STRING.encodedSizeWithTag(12, value.eventName)
    return size
  }

  /**
   * Returns a new record in which body and each attribute pass through their own adapter's redact,
   * so redacted fields deeper in the tree go too, and all unknown fields, including any kept
   * severity number, are dropped; scalar fields pass through unchanged.
   */
  override fun redact(value: LogRecord2): LogRecord2 {
    val builder = value.newBuilder()
    val body = builder.body
    if (body != null) builder.body = AnyValue.ADAPTER.redact(body)
    Errors.redactElements(builder.attributes, KeyValue.ADAPTER)
    builder.clearUnknownFields()
    return builder.build()
  }

  /**
   * Makes the same guarded writes as the forward encode in exactly reverse order, starting with
   * the unknown bytes; since a ReverseProtoWriter builds output from the end, the final byte order
   * matches the forward encode.
   */
  override fun encode(writer: ReverseProtoWriter, value: LogRecord2): Unit {
    writer.d(value.unknownFields)
    if (value.eventName != "") ProtoAdapter.STRING.encodeWithTag(writer, 12, value.eventName)
    if (value.spanId != ByteString2.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 10, value.spanId)
    if (value.traceId != ByteString2.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 9, value.traceId)
    if (value.flags != 0) ProtoAdapter.FIXED32.encodeWithTag(writer, 8, value.flags)
    if (value.droppedAttributesCount != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 7,
        value.droppedAttributesCount)
    KeyValue.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.attributes)
    if (value.body != null) AnyValue.ADAPTER.encodeWithTag(writer, 5, value.body)
    if (value.severityText != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.severityText)
    if (value.severityNumber != SeverityNumber.SEVERITY_NUMBER_UNSPECIFIED) SeverityNumber.ADAPTER.encodeWithTag(writer, 2, value.severityNumber)
    if (value.observedTimeUnixNano != 0L) ProtoAdapter.FIXED64.encodeWithTag(writer, 11,
        value.observedTimeUnixNano)
    if (value.timeUnixNano != 0L) ProtoAdapter.FIXED64.encodeWithTag(writer, 1, value.timeUnixNano)
  }
}
