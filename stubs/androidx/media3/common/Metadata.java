/*
 * Stand-in for Media3's androidx.media3.common.Metadata (Media3 is not served on Maven Central): a
 * list of metadata entries with the presentation time they belong to.
 */
package androidx.media3.common;

import java.util.Arrays;
import java.util.List;

public final class Metadata {
    public interface Entry {}

    public final long presentationTimeUs;
    private final Entry[] entries;

    public Metadata(long presentationTimeUs, Entry... entries) {
        this.presentationTimeUs = presentationTimeUs;
        this.entries = entries;
    }

    public Metadata(long presentationTimeUs, List<? extends Entry> entries) {
        this(presentationTimeUs, entries.toArray(new Entry[0]));
    }

    public Metadata(Entry... entries) {
        this(C.TIME_UNSET, entries);
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }

    @Override
    public String toString() {
        return "entries=" + Arrays.toString(entries) + ", presentationTimeUs=" + presentationTimeUs;
    }
}
