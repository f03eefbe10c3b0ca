/*
 * FloatVector's NEW_BUILDER case creates this builder over FloatVector's default instance, and the
 * library builder then holds and copies the message state.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FloatVectorBuilder extends
        GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public FloatVectorBuilder(GeneratedMessageLite instance) {
        super(instance);
    }

    // allow internalMergeFrom to accept AbstractMessageLite
    @Override
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite message) {
        // Input that is not a GeneratedMessageLite throws ClassCastException at this cast.
        return super.internalMergeFrom((GeneratedMessageLite) message);
    }


}
