/*
 * Abstract indexed container of values: a size, positional get and set, and iteration.
 */
package checks;

import java.util.Iterator;

public abstract class ValueList implements Iterable, tt.a_2 {
    public abstract int size();

    public abstract void set(int i, yv.j_2 value);

    public abstract Object get(int i);

    @Override // java.lang.Iterable
    public abstract Iterator iterator();
}
