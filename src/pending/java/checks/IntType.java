/*
 * Single shared instance named Int, built with the ew.h_2.i_2 function.
 */
package checks;

import kotlin.jvm.functions.Function1;

public final class IntType extends ew.w_2 {
    public static final IntType INSTANCE = new IntType("Int", ew.h_2.i_2);

    public IntType(String name, Function1 function) {
        super(name, function);
    }
}
