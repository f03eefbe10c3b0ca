/*
 * Marker for AnchorList messages and builders; adds nothing to MessageLiteOrBuilder.
 */
package app.detection;

import com.google.protobuf.MessageLiteOrBuilder;

public interface AnchorListOrBuilder extends MessageLiteOrBuilder {
}
