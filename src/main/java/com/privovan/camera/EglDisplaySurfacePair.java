package com.privovan.camera;

import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * Keeps an EGL display and surface together as one value. The EGLContext passed to the constructor
 * is accepted but not stored, so it cannot be read back from this object.
 */
public final class EglDisplaySurfacePair {
    public final EGLDisplay display;
    public final EGLSurface surface;

    public EglDisplaySurfacePair(EGLDisplay display, EGLContext context, EGLSurface surface) {
        this.display = display;
        this.surface = surface;
    }
}
