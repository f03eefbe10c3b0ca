/*
 * Read-side interface that DetectedObject2 implements; it adds nothing to MessageLiteOrBuilder.
 */
package app.detection;

import com.google.protobuf.MessageLiteOrBuilder;

public interface DetectedObjectOrBuilder extends MessageLiteOrBuilder {
}
