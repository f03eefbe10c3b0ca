/*
 * Flag subclass with shared TRUE and FALSE instances whose enabled switch starts at the matching
 * value.
 */
package checks;

public final class ConstFlag extends Flag {
    public static final ConstFlag FALSE = new ConstFlag(false);
    public static final ConstFlag TRUE = new ConstFlag(true);

    public ConstFlag(boolean enabled) {
        super(enabled);
    }
}
