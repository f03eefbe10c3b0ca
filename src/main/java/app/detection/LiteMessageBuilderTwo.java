/*
 * Builds a lite protobuf message on top of GeneratedMessageLite.Builder: the constructor supplies
 * a message instance, and merging only narrows its argument before delegating to the superclass.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LiteMessageBuilderTwo extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder
{
    @Override // com.google.protobuf.GeneratedMessageLite.Builder, com.google.protobuf.AbstractMessageLite.Builder
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite abstractMessageLite) {
        // Any other AbstractMessageLite subtype raises ClassCastException at this cast.
        return super.internalMergeFrom((GeneratedMessageLite) abstractMessageLite);
    }

    public LiteMessageBuilderTwo(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
