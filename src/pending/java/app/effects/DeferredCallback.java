/*
 * Forwards each launch to the launcher held in a shared atomic reference, so this object can be
 * handed out before the real launcher exists; launching while the reference is still empty throws
 * IllegalStateException.
 */
package app.effects;

import java.util.concurrent.atomic.AtomicReference;

import launcher.ResultLauncher;

public final class DeferredCallback extends ResultLauncher {
    public final AtomicReference<ResultLauncher> callbackRef;

    public DeferredCallback(AtomicReference<ResultLauncher> callbackRef) {
        this.callbackRef = callbackRef;
    }

    @Override // launcher.ResultLauncher
    public final void launch(Object input) {
        ResultLauncher delegate = this.callbackRef.get();
        if (delegate == null) {
            throw new IllegalStateException("Operation cannot be started before fragment is in created state");
        }
        delegate.launch(input);
    }
}
