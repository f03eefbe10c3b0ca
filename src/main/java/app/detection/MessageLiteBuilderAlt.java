/*
 * Works the same way as MessageLiteBuilder; all message state lives in the instance handed to the
 * constructor.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// ---------------- Builder ----------------
public final class MessageLiteBuilderAlt extends
        GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    // -------------------------
    // Builder / Message plumbing
    // -------------------------
    public MessageLiteBuilderAlt(GeneratedMessageLite instance) {
        super(instance);
    }

    @Override
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite message) {
        // Fails with ClassCastException for messages outside GeneratedMessageLite.
        return super.internalMergeFrom((GeneratedMessageLite) message);
    }
}
