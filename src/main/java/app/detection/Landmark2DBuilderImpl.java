/*
 * Protobuf-lite builder that wraps the message instance passed to its constructor and forwards
 * merging of another message to the library's generated-message merge.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Landmark2DBuilderImpl extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    @Override
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite message) {
        // Message kinds other than GeneratedMessageLite fail this cast.
        return super.internalMergeFrom((GeneratedMessageLite) message);
    }

    public Landmark2DBuilderImpl(GeneratedMessageLite instance) {
        super(instance);
    }
}
