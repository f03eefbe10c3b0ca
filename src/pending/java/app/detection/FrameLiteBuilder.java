/*
 * Mutable builder for FrameLite messages, which the protobuf lite runtime wraps around a starting
 * message instance.
 */
package app.detection;

import com.google.protobuf.GeneratedMessageLite;

public final class FrameLiteBuilder extends GeneratedMessageLite.Builder<FrameLite, FrameLiteBuilder>
        implements AnchorListOrBuilder {
    public FrameLiteBuilder(GeneratedMessageLite lite) {
        // Any message other than a FrameLite throws ClassCastException here.
        super((FrameLite) lite);
    }

    @Override
    public final FrameLiteBuilder internalMergeFrom(FrameLite message) {
        return super.internalMergeFrom(message);
    }
}
