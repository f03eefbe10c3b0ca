/*
 * Protobuf-lite builder that LandmarkResult.mergeBbox gets from BoundingBox.newBuilder, merges the
 * incoming box into, and finishes with buildPartial.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BoundingBoxBuilderImpl extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    @Override
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite message) {
        // The cast rejects any message that is not a GeneratedMessageLite.
        return super.internalMergeFrom((GeneratedMessageLite) message);
    }

    public BoundingBoxBuilderImpl(GeneratedMessageLite instance) {
        super(instance);
    }
}
