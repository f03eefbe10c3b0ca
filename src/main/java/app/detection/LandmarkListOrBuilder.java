/*
 * Declares no members of its own, so it only inherits MessageLiteOrBuilder's read access.
 */
package app.detection;

import com.google.protobuf.MessageLiteOrBuilder;

public interface LandmarkListOrBuilder extends
        MessageLiteOrBuilder {
}
