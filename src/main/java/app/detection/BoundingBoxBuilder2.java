/*
 * Builder returned by BoundingBox3.newBuilder; DetectedObject2.mergeBoundingBox merges into one,
 * then calls buildPartial.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BoundingBoxBuilder2 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public BoundingBoxBuilder2(GeneratedMessageLite defaultInstance) {
        // BoundingBox3's NEW_BUILDER case passes its DEFAULT_INSTANCE here.
        super(defaultInstance);
    }

    @Override
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite message) {
        return super.internalMergeFrom((GeneratedMessageLite) message);
    }
}
