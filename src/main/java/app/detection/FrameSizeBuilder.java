/*
 * Mutable builder for FrameSize messages; FrameSize.newBuilder and the runtime's NEW_BUILDER step
 * create it from the shared default instance.
 */
package app.detection;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FrameSizeBuilder extends GeneratedMessageLite.Builder<FrameSize, FrameSizeBuilder>
        implements MessageLiteOrBuilder {
    public FrameSizeBuilder(GeneratedMessageLite lite) {
        // Throws ClassCastException unless given a FrameSize.
        super((FrameSize) lite);
    }

    @Override
    public final FrameSizeBuilder internalMergeFrom(FrameSize message) {
        return super.internalMergeFrom(message);
    }
}
