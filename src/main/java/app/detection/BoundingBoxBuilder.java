/*
 * Builder for BoundingBox2 messages, started from the shared default instance that BoundingBox2
 * passes in when asked for a new builder.
 */
package app.detection;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BoundingBoxBuilder
    extends
    GeneratedMessageLite.Builder<BoundingBox2, BoundingBoxBuilder>
    implements MessageLiteOrBuilder {
  public BoundingBoxBuilder(GeneratedMessageLite defaultInstance) {
    // The cast throws ClassCastException if any other message type is passed.
    super((BoundingBox2) defaultInstance);
  }

}
