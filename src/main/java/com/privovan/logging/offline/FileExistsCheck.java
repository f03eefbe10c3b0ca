/*
 * Shared one-argument function that casts its argument to File, passes it to i_2.f labelled "it",
 * and returns File.exists() for that path, boxed as a Boolean.
 */
package com.privovan.logging.offline;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class FileExistsCheck extends kotlin.jvm.internal.Lambda implements Function1 {
    public static final FileExistsCheck instance = new FileExistsCheck(1);

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        File it = (File) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        return Boolean.valueOf(it.exists());
    }

    public FileExistsCheck(int arity) {
        super(arity);
    }
}
