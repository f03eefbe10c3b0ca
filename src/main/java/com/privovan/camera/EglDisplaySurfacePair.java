package com.privovan.camera;

import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * Keeps an EGL display, context and surface together as one value.
 */
public final class EglDisplaySurfacePair {
    public final EGLDisplay display;
    public final EGLContext context;
    public final EGLSurface surface;

    public EglDisplaySurfacePair(EGLDisplay display, EGLContext context, EGLSurface surface) {
        this.display = display;
        this.context = context;
        this.surface = surface;
    }
}
