/*
 * Single shared instance named Unit, built with the ew.h_2.j function.
 */
package checks;

import kotlin.jvm.functions.Function1;

public final class UnitType extends ew.w_2 {
    public static final UnitType INSTANCE = new UnitType("Unit", ew.h_2.j);

    public UnitType(String name, Function1 function) {
        super(name, function);
    }
}
