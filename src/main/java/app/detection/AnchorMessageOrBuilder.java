/*
 * Common type of AnchorMessage and AnchorMessageBuilder; adds nothing to MessageLiteOrBuilder.
 */
package app.detection;

import com.google.protobuf.MessageLiteOrBuilder;

public interface AnchorMessageOrBuilder extends MessageLiteOrBuilder {
}
