/*
 * Builder for AnchorMessage; the constructor casts its prototype, so any other message type throws
 * ClassCastException.
 */
package app.detection;

import com.google.protobuf.GeneratedMessageLite;

public final class AnchorMessageBuilder extends GeneratedMessageLite.Builder<AnchorMessage, AnchorMessageBuilder> implements AnchorMessageOrBuilder {
    public AnchorMessageBuilder(GeneratedMessageLite generatedMessageLite) {
        super((AnchorMessage) generatedMessageLite);
    }
}
