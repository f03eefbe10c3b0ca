/*
 * Builds Landmark messages through protobuf-lite's generic builder, seeded with the default
 * instance passed to the constructor.
 */
package app.detection;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LandmarkBuilder extends
        GeneratedMessageLite.Builder<Landmark, LandmarkBuilder>
        implements
        MessageLiteOrBuilder {

    /**
     * Only narrows the return type to LandmarkBuilder; the base class merges.
     */
    @Override
    public final LandmarkBuilder internalMergeFrom(Landmark message) {
        return super.internalMergeFrom(message);
    }

    public LandmarkBuilder(Landmark defaultInstance) {
        super(defaultInstance);
    }

}
