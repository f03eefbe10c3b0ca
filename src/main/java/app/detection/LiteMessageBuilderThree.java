/*
 * Builds a lite protobuf message through GeneratedMessageLite.Builder, adding only a constructor
 * that takes a message instance and a merge that casts its argument before delegating to the
 * superclass.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class LiteMessageBuilderThree extends GeneratedMessageLite.Builder implements FrameSizeOrBuilder
{
    @Override // com.google.protobuf.GeneratedMessageLite.Builder, com.google.protobuf.AbstractMessageLite.Builder
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite abstractMessageLite) {
        // Input that is not a GeneratedMessageLite throws ClassCastException here.
        return super.internalMergeFrom((GeneratedMessageLite) abstractMessageLite);
    }

    public LiteMessageBuilderThree(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
