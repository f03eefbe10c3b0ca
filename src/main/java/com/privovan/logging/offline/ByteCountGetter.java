/*
 * Shared one-argument function that casts its argument to RollingFile.Index, passes it to i_2.f
 * labelled "it", and returns its getByteCount() value. Any other argument type throws
 * ClassCastException.
 */
package com.privovan.logging.offline;

import kotlin.jvm.functions.Function1;

public final class ByteCountGetter extends kotlin.jvm.internal.Lambda implements Function1 {
    public static final ByteCountGetter instance = new ByteCountGetter(1);

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        RollingFile.Index it = (RollingFile.Index) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        return it.getByteCount();
    }

    public ByteCountGetter(int arity) {
        super(arity);
    }
}
