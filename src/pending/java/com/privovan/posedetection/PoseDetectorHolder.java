/*
 * Keeps one f.a_2 value, given at construction, in a public final field.
 */
package com.privovan.posedetection;

public final class PoseDetectorHolder {

    public final f.a_2 delegate;

    public PoseDetectorHolder(final f.a_2 delegate) {
        this.delegate = delegate;
    }
}
