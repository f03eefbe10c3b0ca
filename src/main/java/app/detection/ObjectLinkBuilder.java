/*
 * Generic protobuf-lite builder: it builds and merges messages starting from the default instance
 * given to its constructor.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ObjectLinkBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ObjectLinkBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    @Override
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite message) {
        // Merging a message that is not a GeneratedMessageLite fails this cast with
        // ClassCastException.
        return super.internalMergeFrom((GeneratedMessageLite) message);
    }
}
