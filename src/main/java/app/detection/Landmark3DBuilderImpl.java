/*
 * Protobuf-lite builder wrapping the message instance given to its constructor; merging another
 * message defers to the library's generic merge logic.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Landmark3DBuilderImpl extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    @Override
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite message) {
        // Arguments that are not GeneratedMessageLite fail this cast with ClassCastException.
        return super.internalMergeFrom((GeneratedMessageLite) message);
    }

    public Landmark3DBuilderImpl(GeneratedMessageLite instance) {
        super(instance);
    }
}
