/*
 * Immutable list holding one value at a chosen position; size is always 1 whatever the index.
 */
package checks;

import java.util.Iterator;

public final class SingleValueList extends ValueList {
    public final int index;
    public final yv.j_2 value;

    public SingleValueList(int index, yv.j_2 value) {
        this.value = value;
        this.index = index;
    }

    @Override // checks.ValueList
    public final int size() {
        return 1;
    }

    @Override // checks.ValueList
    public final void set(int position, yv.j_2 value) {
        // Writes are never allowed, because value and index are final.
        throw new IllegalStateException();
    }

    /**
     * With index 3, get(3) returns the value while get(0) returns null, so positions do not run
     * from 0 to size minus 1.
     */
    @Override // checks.ValueList
    public final Object get(int position) {
        if (position == this.index) {
            return this.value;
        }
        return null;
    }

    @Override // checks.ValueList, java.lang.Iterable
    public final Iterator iterator() {
        return new hw.g_2(this, 2);
    }
}
