/*
 * Encodes and decodes the HealthConnectIntegration data classes for a Flutter message channel by
 * extending StandardMessageCodec. Each class is written as a type byte from 128 to 137, followed
 * by its toList() form, which the standard codec encodes as an ordinary list. Reading reverses
 * this: the nested list is decoded and passed to the matching fromList. Any other value falls
 * through to the standard encoding, so both ends of a channel must share this same byte-to-class
 * table.
 */
package com.privovan.pigeons;

import com.privovan.pigeons.HealthConnectIntegration.PigeonAuthorizationRequestResponse;
import com.privovan.pigeons.HealthConnectIntegration.PigeonAuthorizationResponse;
import com.privovan.pigeons.HealthConnectIntegration.PigeonAuthorizationStatusRequest;
import com.privovan.pigeons.HealthConnectIntegration.PigeonExternalWorkout;
import com.privovan.pigeons.HealthConnectIntegration.PigeonHRSample;
import com.privovan.pigeons.HealthConnectIntegration.PigeonHealthConnectPermission;
import com.privovan.pigeons.HealthConnectIntegration.PigeonValueRecord;
import com.privovan.pigeons.HealthConnectIntegration.PigeonValueResponse;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/** Message codec for the HealthConnectIntegration data classes. */
public final class HealthConnectMessageCodec extends StandardMessageCodec {
  /**
   * One shared instance is enough, since the codec keeps no fields of its own and can serve every
   * channel.
   */
  public static final HealthConnectMessageCodec INSTANCE = new HealthConnectMessageCodec();

  @Override
  public final Object readValueOfType(final byte type, final ByteBuffer buffer) {
    // Java bytes are signed, so each label is cast: (byte) 128 equals -128, the same bit pattern
    // that stream.write(128) emits on the write side.
    switch (type) {
      case (byte) 128:
        // readValue decodes the field list that writeValue produced from toList(); the cast
        // expects that payload to be a list, matching how it was written.
        return com.privovan.pigeons.HealthConnectIntegration.MostRecentWorkoutIdReply.fromList(
            (ArrayList<Object>) readValue(buffer));
      case (byte) 129:
        return PigeonAuthorizationRequestResponse.fromList((ArrayList<Object>) readValue(buffer));
      case (byte) 130:
        return PigeonAuthorizationResponse.fromList((ArrayList<Object>) readValue(buffer));
      case (byte) 131:
        return PigeonAuthorizationStatusRequest.fromList((ArrayList<Object>) readValue(buffer));
      case (byte) 132:
        return PigeonExternalWorkout.fromList((ArrayList<Object>) readValue(buffer));
      case (byte) 133:
        return PigeonHRSample.fromList((ArrayList<Object>) readValue(buffer));
      case (byte) 134:
        return PigeonHealthConnectPermission.fromList((ArrayList<Object>) readValue(buffer));
      case (byte) 135:
        return PigeonValueRecord.fromList((ArrayList<Object>) readValue(buffer));
      case (byte) 136:
        return PigeonValueResponse.fromList((ArrayList<Object>) readValue(buffer));
      case (byte) 137:
        return com.privovan.pigeons.HealthConnectIntegration.PigeonWorkoutSaveData.fromList(
            (ArrayList<Object>) readValue(buffer));
      default:
        // Bytes outside 128 to 137 are standard types and are decoded by StandardMessageCodec.
        return super.readValueOfType(type, buffer);
    }
  }

  @Override
  public final void writeValue(
      final ByteArrayOutputStream stream,
      final Object value) {
    // Checks run in this order and the first match wins. Each branch writes its type byte and then
    // recurses through writeValue, so nested elements also pass through this codec. For example, a
    // PigeonHRSample goes out as byte 133 plus its list and comes back through case 133.
    if (value instanceof com.privovan.pigeons.HealthConnectIntegration.MostRecentWorkoutIdReply) {
      stream.write(128);
      writeValue(stream, ((com.privovan.pigeons.HealthConnectIntegration.MostRecentWorkoutIdReply) value).toList());
    } else if (value instanceof PigeonAuthorizationRequestResponse) {
      stream.write(129);
      writeValue(stream, ((PigeonAuthorizationRequestResponse) value).toList());
    } else if (value instanceof PigeonAuthorizationResponse) {
      stream.write(130);
      writeValue(stream, ((PigeonAuthorizationResponse) value).toList());
    } else if (value instanceof PigeonAuthorizationStatusRequest) {
      stream.write(131);
      writeValue(stream, ((PigeonAuthorizationStatusRequest) value).toList());
    } else if (value instanceof PigeonExternalWorkout) {
      stream.write(132);
      writeValue(stream, ((PigeonExternalWorkout) value).toList());
    } else if (value instanceof PigeonHRSample) {
      stream.write(133);
      writeValue(stream, ((PigeonHRSample) value).toList());
    } else if (value instanceof PigeonHealthConnectPermission) {
      stream.write(134);
      writeValue(stream, ((PigeonHealthConnectPermission) value).toList());
    } else if (value instanceof PigeonValueRecord) {
      stream.write(135);
      writeValue(stream, ((PigeonValueRecord) value).toList());
    } else if (value instanceof PigeonValueResponse) {
      stream.write(136);
      writeValue(stream, ((PigeonValueResponse) value).toList());
    } else if (value instanceof com.privovan.pigeons.HealthConnectIntegration.PigeonWorkoutSaveData) {
      stream.write(137);
      writeValue(stream, ((com.privovan.pigeons.HealthConnectIntegration.PigeonWorkoutSaveData) value).toList());
    } else {
      // A value that matches none of these classes gets the standard encoding.
      super.writeValue(stream, value);
    }
  }
}
