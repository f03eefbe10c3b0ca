/*
 * Releases what a pending sound load holds when the wait ends early. It closes the asset
 * descriptor and removes the listener registered under soundId, the same two steps
 * SoundLoadListener takes when a load completes.
 */
package com.privovan.companion;

import android.content.res.AssetFileDescriptor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Releases the sound's file and load listener on cancellation. */
public final class SoundCleanupHandler extends Lambda implements Function1 {
    public final AssetFileDescriptor descriptor;
    public final SystemSoundsPlugin plugin;
    public final int soundId;

    public SoundCleanupHandler(AssetFileDescriptor assetFileDescriptor, SystemSoundsPlugin systemSoundsPlugin, int i) {
        super(1);
        this.descriptor = assetFileDescriptor;
        this.plugin = systemSoundsPlugin;
        this.soundId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            this.descriptor.close();
            this.plugin.removeOnLoadCompleteListener(this.soundId);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Errors from close, such as IOException, are rethrown as they are rather than
            // wrapped, so the caller sees the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
