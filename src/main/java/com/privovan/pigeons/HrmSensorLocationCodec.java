/*
 * Extends the standard Flutter message codec with two custom types, PigeonBleStateUpdate and
 * PigeonSensorLocationResponse, each sent as a one-byte tag followed by its toList() form and
 * rebuilt with fromList() on read.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class HrmSensorLocationCodec extends StandardMessageCodec {
    public static final HrmSensorLocationCodec INSTANCE = new HrmSensorLocationCodec();

    @Override
    public final Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            // stream.write keeps only the low eight bits, so a written 128 reads back as the
            // signed byte -128 (Byte.MIN_VALUE) and 129 as -127.
            case Byte.MIN_VALUE:
                return HeartRateMonitorsBLE.PigeonBleStateUpdate.fromList((ArrayList) readValue(buffer));
            case -127:
                return HeartRateMonitorsBLE.PigeonSensorLocationResponse.fromList((ArrayList) readValue(buffer));
            default:
                return super.readValueOfType(type, buffer);
        }
    }

    @Override
    public final void writeValue(ByteArrayOutputStream stream, Object value) {
        // Custom types are tested before falling back to super, which handles only the standard
        // types; the tag must precede the list so the reader sees it first.
        if (value instanceof HeartRateMonitorsBLE.PigeonBleStateUpdate) {
            stream.write(128);
            writeValue(stream, ((HeartRateMonitorsBLE.PigeonBleStateUpdate) value).toList());
        } else if (value instanceof HeartRateMonitorsBLE.PigeonSensorLocationResponse) {
            stream.write(129);
            writeValue(stream, ((HeartRateMonitorsBLE.PigeonSensorLocationResponse) value).toList());
        } else {
            super.writeValue(stream, value);
        }
    }
}
