/*
 * Builds a lite protobuf message: the constructor hands a message instance to
 * GeneratedMessageLite.Builder, and each merge casts its argument to GeneratedMessageLite before
 * the superclass does the work.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LiteMessageBuilderOne extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder
{
    @Override // com.google.protobuf.GeneratedMessageLite.Builder, com.google.protobuf.AbstractMessageLite.Builder
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite abstractMessageLite) {
        // A message that is not a GeneratedMessageLite fails here with ClassCastException.
        return super.internalMergeFrom((GeneratedMessageLite) abstractMessageLite);
    }

    public LiteMessageBuilderOne(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
