/*
 * Implements h4.s by returning one h4.u_2 built around this object.
 */
package com.privovan.camera;

public final class LifecycleOwnerImpl implements h4.s {

    public final h4.u_2 lifecycleRegistry = new h4.u_2(this);

    @Override
    public final h4.o_2 getLifecycle() {
        return lifecycleRegistry;
    }
}
