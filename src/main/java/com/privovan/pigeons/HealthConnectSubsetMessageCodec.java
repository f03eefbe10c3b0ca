/*
 * Encodes and decodes only PigeonExternalWorkout and PigeonHRSample for a Flutter channel. Each is
 * written as a type byte followed by its toList() form and read back through fromList; all other
 * values use StandardMessageCodec.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/** Message codec for the external workout and heart rate sample classes. */
public final class HealthConnectSubsetMessageCodec extends StandardMessageCodec {
  public static final HealthConnectSubsetMessageCodec INSTANCE = new HealthConnectSubsetMessageCodec();

  @Override
  public final Object readValueOfType(final byte type, final ByteBuffer buffer) {
    switch (type) {
      // Bytes 128 and 129 mean different classes here than in HealthConnectMessageCodec, so a
      // message has to be read by the same codec that wrote it.
      case (byte) 128:
        return HealthConnectIntegration.PigeonExternalWorkout.fromList(
            (ArrayList<Object>) readValue(buffer));
      case (byte) 129:
        return HealthConnectIntegration.PigeonHRSample.fromList(
            (ArrayList<Object>) readValue(buffer));
      default:
        return super.readValueOfType(type, buffer);
    }
  }

  @Override
  public final void writeValue(final ByteArrayOutputStream stream, final Object value) {
    if (value instanceof HealthConnectIntegration.PigeonExternalWorkout) {
      stream.write(128);
      writeValue(stream, ((HealthConnectIntegration.PigeonExternalWorkout) value).toList());
    } else if (value instanceof HealthConnectIntegration.PigeonHRSample) {
      stream.write(129);
      writeValue(stream, ((HealthConnectIntegration.PigeonHRSample) value).toList());
    } else {
      // Anything other than the two classes gets the standard encoding.
      super.writeValue(stream, value);
    }
  }
}
