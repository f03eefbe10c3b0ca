/*
 * Holds the resume state for HealthConnectPermissionsKt.isPermissionsGranted and re-enters that
 * function when it is resumed.
 */
package com.privovan.companion.healthconnect;



import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IsPermissionsGrantedContinuation extends ContinuationImpl {
    public Set permissions;
    public Object result;
    public int label;

    public IsPermissionsGrantedContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the lower bits, so a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        // Re-enters with null arguments and this object, so any state the function needs must come
        // from this continuation.
        return HealthConnectPermissionsKt.isPermissionsGranted(null, null, this);
    }
}
