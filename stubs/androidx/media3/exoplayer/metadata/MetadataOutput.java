/*
 * Stand-in for Media3's androidx.media3.exoplayer.metadata.MetadataOutput (Media3 is not served on
 * Maven Central): receives the metadata a renderer outputs.
 */
package androidx.media3.exoplayer.metadata;

import androidx.media3.common.Metadata;

public interface MetadataOutput {
    void onMetadata(Metadata metadata);
}
