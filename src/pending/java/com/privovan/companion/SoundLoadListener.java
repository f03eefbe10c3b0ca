/*
 * Finishes a waiting sound load when SoundPool reports the load result. Unless the scope's job
 * check stops it, it closes the asset descriptor and removes the listener entry for soundId. It
 * then resumes the continuation with the sample id on success, or with an exception naming path.
 * SoundCleanupHandler performs the same two cleanup steps when the wait ends through cancellation.
 */
package com.privovan.companion;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

/** Resumes the waiting coroutine once the sound has been loaded. */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final qc.y_2 scope;
    public final AssetFileDescriptor descriptor;
    public final SystemSoundsPlugin plugin;
    public final int soundId;
    public final qc.h_2 continuation;
    public final String path;

    public SoundLoadListener(qc.y_2 scope, AssetFileDescriptor assetFileDescriptor, SystemSoundsPlugin systemSoundsPlugin, int i, qc.h_2 continuation, String str) {
        this.scope = scope;
        this.descriptor = assetFileDescriptor;
        this.plugin = systemSoundsPlugin;
        this.soundId = i;
        this.continuation = continuation;
        this.path = str;
    }

    @Override
    public final void onLoadComplete(SoundPool sp, int sampleId, int status) {
        try {
            // Returns without cleanup or resuming when the context holds a job and that job's
            // check fails; with no job in the context, the load is always handled.
            qc.g0_2 job = (qc.g0_2) this.scope.getCoroutineContext().get(qc.v_2.b);
            if (job != null && !job.a()) {
                return;
            }
            // The descriptor is closed and the listener entry dropped before resuming, on both the
            // success path and the failure path.
            this.descriptor.close();
            this.plugin.removeOnLoadCompleteListener(this.soundId);
            // SoundPool reports status 0 for a successful load; any other status resumes the
            // continuation with the exception built below.
            if (status == 0) {
                this.continuation.resumeWith(Integer.valueOf(sampleId));
                return;
            }
            this.continuation.resumeWith(m3.i_2.l(new Exception("Unable to load sound " + this.path)));
        } catch (Throwable thrown) {
            // Any throwable, including an IOException from close, is rethrown unchanged rather
            // than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
