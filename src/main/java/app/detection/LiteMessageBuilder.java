/*
 * Untyped lite builder that starts from a given default instance and accepts merges only from
 * generated lite messages.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LiteMessageBuilder
    extends
    GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public LiteMessageBuilder(GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }

  @Override
  public final AbstractMessageLite.Builder internalMergeFrom(
      AbstractMessageLite other) {
    
    // Narrowing to GeneratedMessageLite routes the merge to the superclass; any other message type
    // throws ClassCastException.
    return super.internalMergeFrom((GeneratedMessageLite) other);
  }

}
