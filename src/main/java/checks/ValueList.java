/*
 * Abstract indexed container of values: a size, positional get and set, and iteration.
 */
package checks;

import java.util.Iterator;

public abstract class ValueList implements Iterable, kotlin.jvm.internal.markers.KMappedMarker {
    public abstract int size();

    public abstract void set(int i, kotlin.reflect.jvm.internal.impl.types.TypeAttribute value);

    public abstract Object get(int i);

    @Override // java.lang.Iterable
    public abstract Iterator iterator();
}
