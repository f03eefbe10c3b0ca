/*
 * Mutable builder for Frame2 messages, which the protobuf lite runtime wraps around a starting
 * message instance.
 */
package app.detection;

import com.google.protobuf.GeneratedMessageLite;

public final class FrameLiteBuilder extends GeneratedMessageLite.Builder<Frame2, FrameLiteBuilder>
        implements AnchorListOrBuilder {
    public FrameLiteBuilder(GeneratedMessageLite lite) {
        // Any message other than a Frame2 throws ClassCastException here.
        super((Frame2) lite);
    }

    @Override
    public final FrameLiteBuilder internalMergeFrom(Frame2 message) {
        return super.internalMergeFrom(message);
    }
}
