/*
 * Extends the standard Flutter message codec with PigeonBleStateUpdate and PigeonHrmDevice,
 * writing a tag byte and then the object's toList() form, and rebuilding it with fromList() on
 * read.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class HrmDeviceCodec extends StandardMessageCodec {
    public static final HrmDeviceCodec INSTANCE = new HrmDeviceCodec();

    @Override
    public final Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            // Because bytes are signed, a written 128 reads back as -128 and 129 as -127.
            case Byte.MIN_VALUE:
                return HeartRateMonitorsBLE.PigeonBleStateUpdate.fromList((ArrayList) readValue(buffer));
            case -127:
                return HeartRateMonitorsBLE.PigeonHrmDevice.fromList((ArrayList) readValue(buffer));
            default:
                return super.readValueOfType(type, buffer);
        }
    }

    @Override
    public final void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value instanceof HeartRateMonitorsBLE.PigeonBleStateUpdate) {
            stream.write(128);
            writeValue(stream, ((HeartRateMonitorsBLE.PigeonBleStateUpdate) value).toList());
        } else if (value instanceof HeartRateMonitorsBLE.PigeonHrmDevice) {
            stream.write(129);
            writeValue(stream, ((HeartRateMonitorsBLE.PigeonHrmDevice) value).toList());
        } else {
            super.writeValue(stream, value);
        }
    }
}
