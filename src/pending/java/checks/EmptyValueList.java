/*
 * Shared empty list: size is zero, get returns null for any position, and set always throws, so
 * callers needing writes must swap in another list.
 */
package checks;

import java.util.Iterator;

public final class EmptyValueList extends ValueList {
    public static final EmptyValueList EMPTY = new EmptyValueList();

    @Override // checks.ValueList
    public final int size() {
        return 0;
    }

    @Override // checks.ValueList
    public final void set(int i, yv.j_2 value) {
        throw new IllegalStateException();
    }

    @Override // checks.ValueList
    public final Object get(int i) {
        return null;
    }

    @Override // checks.ValueList, java.lang.Iterable
    public final Iterator iterator() {
        return new ew.j_2();
    }
}
