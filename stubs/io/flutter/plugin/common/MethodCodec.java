// Stand-in for Flutter's io.flutter.plugin.common.MethodCodec: encodes method calls and their
// result envelopes (success or error).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MethodCodec {

    ByteBuffer encodeMethodCall(MethodCall methodCall);

    MethodCall decodeMethodCall(ByteBuffer methodCall);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails);

    /** Decodes a result envelope: returns the success value or throws a FlutterException. */
    Object decodeEnvelope(ByteBuffer envelope);
}
