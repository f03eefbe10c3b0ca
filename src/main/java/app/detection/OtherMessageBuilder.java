/*
 * Raw-typed builder exposed as DetectedObjectOrBuilder; the constructor accepts any message
 * prototype unchecked.
 */
package app.detection;

import com.google.protobuf.GeneratedMessageLite;

public final class OtherMessageBuilder extends GeneratedMessageLite.Builder implements DetectedObjectOrBuilder {
    public OtherMessageBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
