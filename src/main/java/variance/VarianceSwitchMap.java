/*
 * Builds a table from each variance constant's ordinal to a case number starting at 1, so a switch
 * can branch on the table value; an unlisted constant reads as 0.
 */
package variance;

import kotlin.reflect.jvm.internal.impl.types.Variance;

/* Maps each variance constant to its case index in a switch over variances. */
public abstract class VarianceSwitchMap {
    public static final int[] $SwitchMap$yv$e1_2;

    static {
        int[] indices = new int[Variance.values().length];
        try {
            // Each entry has its own try, so a constant missing at run time costs only that entry
            // through NoSuchFieldError.
            indices[Variance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[Variance.IN_VARIANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indices[Variance.OUT_VARIANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$yv$e1_2 = indices;
    }
}
