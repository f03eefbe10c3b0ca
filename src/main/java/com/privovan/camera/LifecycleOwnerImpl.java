/*
 * Implements androidx.lifecycle.LifecycleOwner by returning one androidx.lifecycle.LifecycleRegistry built around this object.
 */
package com.privovan.camera;

public final class LifecycleOwnerImpl implements androidx.lifecycle.LifecycleOwner {

    public final androidx.lifecycle.LifecycleRegistry lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);

    @Override
    public final androidx.lifecycle.Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
