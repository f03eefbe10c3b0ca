/*
 * One-argument function that turns a byte array into text with Arrays.toString. For example, {1,
 * -2} becomes "[1, -2]" and a null array becomes "null".
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import java.util.Arrays;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class ByteArrayToStringFunction extends Lambda implements Function1 {
    public static final ByteArrayToStringFunction INSTANCE = new ByteArrayToStringFunction(1);

    public ByteArrayToStringFunction(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object o) {
        byte[] bytes = (byte[]) o;
        String s = Arrays.toString(bytes);
        return s;
    }
}
