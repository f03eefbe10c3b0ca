/*
 * Builder for DetectedObject: DetectedObject creates it with DEFAULT_INSTANCE for NEW_BUILDER, and
 * its newBuilder methods cast what createBuilder returns to this type.
 */
package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class DetectedObjectBuilder extends GeneratedMessageLite.Builder implements LandmarkListOrBuilder
{
    @Override // com.google.protobuf.GeneratedMessageLite.Builder, com.google.protobuf.AbstractMessageLite.Builder
    public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite abstractMessageLite) {
        // Merge input must be a GeneratedMessageLite, or this cast throws ClassCastException.
        return super.internalMergeFrom((GeneratedMessageLite) abstractMessageLite);
    }

    public DetectedObjectBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
