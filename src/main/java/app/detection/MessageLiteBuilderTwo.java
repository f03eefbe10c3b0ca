/*
 * Another thin protobuf-lite builder: the constructor hands the message instance to
 * GeneratedMessageLite.Builder, and merging is forwarded after a cast.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

@SuppressWarnings("WeakerAccess")
public final class MessageLiteBuilderTwo extends
        GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public MessageLiteBuilderTwo(GeneratedMessageLite instance) {
        super(instance);
    }

    @Override
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite message) {
        // A message that does not extend GeneratedMessageLite throws ClassCastException here.
        return super.internalMergeFrom((GeneratedMessageLite) message);
    }
}
