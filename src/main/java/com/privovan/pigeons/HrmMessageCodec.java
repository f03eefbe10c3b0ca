/*
 * Adds two custom types to the standard Flutter codec. Each is written as a tag byte followed by
 * its toList() list, and read back by decoding that list and passing it to fromList. All other
 * values and tags go to the standard codec unchanged, and the shared instance holds no state.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/** Message codec with type tags 128 and 129 for the heart rate monitor data classes. */
public final class HrmMessageCodec extends StandardMessageCodec {
    public static final HrmMessageCodec instance = new HrmMessageCodec();

    @Override // io.flutter.plugin.common.StandardMessageCodec
    public final Object readValueOfType(byte b, ByteBuffer byteBuffer) {
        // Java bytes are signed, so the tag 128 written for a BLE state update is read back as
        // Byte.MIN_VALUE (-128), and 129 is read back as -127.
        if (b == Byte.MIN_VALUE) {
            Object value = readValue(byteBuffer);
            return HeartRateMonitorsBLE.PigeonBleStateUpdate.fromList((ArrayList) value);
        }
        if (b != -127) {
            return super.readValueOfType(b, byteBuffer);
        }
        Object value2 = readValue(byteBuffer);
        return HeartRateMonitorsBLE.PigeonSensorLocationResponse.fromList((ArrayList) value2);
    }

    @Override // io.flutter.plugin.common.StandardMessageCodec
    public final void writeValue(ByteArrayOutputStream byteArrayOutputStream, Object obj) {
        if (obj instanceof HeartRateMonitorsBLE.PigeonBleStateUpdate) {
            // The tag is written before the list so the reader meets it first. The recursive
            // writeValue then encodes the list entries, which may be custom types themselves.
            byteArrayOutputStream.write(128);
            writeValue(byteArrayOutputStream, ((HeartRateMonitorsBLE.PigeonBleStateUpdate) obj).toList());
        } else if (!(obj instanceof HeartRateMonitorsBLE.PigeonSensorLocationResponse)) {
            super.writeValue(byteArrayOutputStream, obj);
        } else {
            byteArrayOutputStream.write(129);
            writeValue(byteArrayOutputStream, ((HeartRateMonitorsBLE.PigeonSensorLocationResponse) obj).toList());
        }
    }
}
