/*
 * Holds the point a suspended createPoseDetector call on the given provider had reached, in public
 * fields that the call reads and writes, and resumes that call through invokeSuspend.
 */
package com.privovan.posedetection;

import android.content.Context;

import app.image.g_2;

import pose.h_2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for the suspending createPoseDetector call
public final class PoseDetectorContinuation extends c_2 {
    public Context context;
    public SurfaceTextureFrameRenderer renderer;
    public h_2 savedHandle;
    public g_2 savedValue;
    public Object result;
    public int label;
    public final VendorPoseDetectorProvider provider;

    public PoseDetectorContinuation(final VendorPoseDetectorProvider provider, final e_2 completion) {
        super(completion);
        this.provider = provider;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit while keeping the low bits of label marks this as a resumption
        // before createPoseDetector is re-entered with null arguments and this object.
        this.label |= Integer.MIN_VALUE;
        return this.provider.createPoseDetector(null, null, this);
    }
}
