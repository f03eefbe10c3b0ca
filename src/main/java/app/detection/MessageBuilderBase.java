/*
 * Protobuf-lite builder for whichever message hands in its default instance; merging goes to
 * GeneratedMessageLite.Builder.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class MessageBuilderBase extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public MessageBuilderBase(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    @Override
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite message) {
        // Arguments that are not GeneratedMessageLite fail this cast with ClassCastException.
        return super.internalMergeFrom((GeneratedMessageLite) message);
    }
}
