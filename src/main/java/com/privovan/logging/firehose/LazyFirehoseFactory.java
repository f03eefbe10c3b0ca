/*
 * No-argument factories whose invoke builds one of three objects, chosen by variant: 0 gives an
 * MD5 MessageDigest, 1 a compiled regex, and any other value a JSON adapter for LogRecordJson.
 * Each call builds a new object, and the three static instances fix which one.
 */
package com.privovan.logging.firehose;

import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Lambda;

import java.security.MessageDigest;
import java.util.regex.Pattern;

/** Lazily creates the MD5 digest, the UUID pattern or the log record JSON adapter. */
public final class LazyFirehoseFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final LazyFirehoseFactory md5Factory = new LazyFirehoseFactory(0, 0);
    public static final LazyFirehoseFactory uuidPatternFactory = new LazyFirehoseFactory(0, 1);
    public static final LazyFirehoseFactory jsonAdapterFactory = new LazyFirehoseFactory(0, 2);
    public final int variant;

    public LazyFirehoseFactory(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                try {
                    // getInstance throws the checked NoSuchAlgorithmException when no provider
                    // offers MD5, and invoke cannot declare it, so rethrow passes it on unwrapped.
                    return MessageDigest.getInstance("MD5");
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            case 1:
                // Anchored at both ends, so it matches only a whole string of 8-4-4-4-12 hex
                // groups in either case, such as 123e4567-e89b-12d3-a456-426614174000.
                return Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");
            default:
                Moshi.Builder moshi = new Moshi.Builder();
                moshi.add(LogRecordJson.DateAdapter.INSTANCE);
                return moshi.build().adapter(LogRecordJson.class, Util.NO_ANNOTATIONS, null);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable leaves as it is, and
        // callers can write throw rethrow(th).
        throw (T) thrown;
    }
}
