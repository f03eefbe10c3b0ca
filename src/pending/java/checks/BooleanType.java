/*
 * Single shared instance named Boolean, passing the name and the ew.h_2.h function upward.
 */
package checks;

import kotlin.jvm.functions.Function1;

public final class BooleanType extends ew.w_2 {
    public static final BooleanType INSTANCE = new BooleanType("Boolean", ew.h_2.h);

    public BooleanType(String name, Function1 classNameSelector) {
        super(name, classNameSelector);
    }
}
