/*
 * Builds LandmarkList messages through protobuf-lite's generic builder; LandmarkList's NEW_BUILDER
 * case creates one from the shared default instance.
 */
package app.detection;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LandmarkListBuilder extends
        GeneratedMessageLite.Builder<LandmarkList, LandmarkListBuilder>
        implements
        MessageLiteOrBuilder {

    /**
     * Only narrows the return type; the base builder does the merging.
     */
    @Override
    public final LandmarkListBuilder internalMergeFrom(LandmarkList message) {
        return super.internalMergeFrom(message);
    }

    public LandmarkListBuilder(LandmarkList defaultInstance) {
        super(defaultInstance);
    }

}
