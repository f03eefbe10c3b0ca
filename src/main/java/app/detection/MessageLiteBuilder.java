/*
 * Wraps a protobuf-lite message instance and leaves copy-on-write, merging and building to
 * GeneratedMessageLite.Builder, changing only the merge entry point.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// ---------------- Builder ----------------
public final class MessageLiteBuilder extends
        GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    // -------------------------
    // Builder / Message plumbing
    // -------------------------
    public MessageLiteBuilder(GeneratedMessageLite instance) {
        super(instance);
    }

    @Override
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite message) {
        // A message that does not extend GeneratedMessageLite fails here with ClassCastException.
        return super.internalMergeFrom((GeneratedMessageLite) message);
    }
}
