/*
 * Holds the suspended state of HealthConnectPermissionsKt.isPermissionsGranted. permissions,
 * result and label persist across a suspension, and invokeSuspend resumes that function with this
 * object.
 */
package com.privovan.companion.healthconnect;

import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HealthConnectPermissionsContinuation extends ContinuationImpl {
    public Set permissions;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call to the suspending function
        this.label |= Integer.MIN_VALUE;
        // On resume both arguments are passed as null, with this object as the continuation.
        return HealthConnectPermissionsKt.isPermissionsGranted(null, null, this);
    }

    public HealthConnectPermissionsContinuation(Continuation completion) {
        super(completion);
    }
}
