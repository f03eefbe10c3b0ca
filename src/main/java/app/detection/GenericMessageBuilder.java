/*
 * Raw-typed builder wrapping whatever message prototype it is given, with no cast or type check.
 */
package app.detection;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class GenericMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public GenericMessageBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
