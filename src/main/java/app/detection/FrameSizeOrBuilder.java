/*
 * Adds no methods to MessageLiteOrBuilder; it only serves as a named type.
 */
package app.detection;

import com.google.protobuf.MessageLiteOrBuilder;

public interface FrameSizeOrBuilder extends MessageLiteOrBuilder {
}
