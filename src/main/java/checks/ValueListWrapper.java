/*
 * Delegates its emptiness test and iteration to the public list field, which must be assigned
 * before either is called.
 */
package checks;

import java.util.Iterator;

public abstract class ValueListWrapper implements Iterable, kotlin.jvm.internal.markers.KMappedMarker {
    public ValueList list;

    public final boolean isEmpty() {
        return this.list.size() == 0;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return this.list.iterator();
    }
}
