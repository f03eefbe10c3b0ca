/*
 * Base for flags that hold a public, mutable enabled switch, false unless the constructor says
 * otherwise.
 */
package checks;

public abstract class Flag {
    public boolean enabled;

    public abstract void apply(String str, nq.a_2 target);

    public Flag() {
        this.enabled = false;
    }

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }
}
