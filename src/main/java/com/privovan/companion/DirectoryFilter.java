/*
 * Shared predicate for file listings that keeps only directories; it yields Boolean true when
 * isDirectory is true and false otherwise, including for paths that do not exist.
 */
package com.privovan.companion;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Accepts only directories. */
public final class DirectoryFilter extends Lambda implements Function1 {
    public static final DirectoryFilter instance = new DirectoryFilter(1);

    public DirectoryFilter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        File it = (File) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        return Boolean.valueOf(it.isDirectory());
    }
}
