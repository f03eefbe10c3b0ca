/*
 * Stand-in for Sceneform's ViewRenderable: an Android view shown in the scene at the size its
 * sizer gives. Building inflates the layout; nothing is rendered.
 */
package com.google.ar.sceneform.rendering

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.ar.sceneform.math.Vector3
import java.util.concurrent.CompletableFuture

class ViewRenderable private constructor(val view: View, val size: Vector3) : Renderable() {
    fun interface ViewSizer {
        fun getSize(view: View): Vector3
    }

    class Builder {
        private var sizer: ViewSizer? = null
        private var context: Context? = null
        private var layoutResId = 0

        fun setSizer(sizer: ViewSizer) = apply { this.sizer = sizer }

        fun setView(context: Context, layoutResId: Int) = apply {
            this.context = context
            this.layoutResId = layoutResId
        }

        fun build(): CompletableFuture<ViewRenderable> = try {
            val view = LayoutInflater.from(checkNotNull(context)).inflate(layoutResId, null)
            CompletableFuture.completedFuture(ViewRenderable(view, sizer?.getSize(view) ?: Vector3()))
        } catch (e: Exception) {
            CompletableFuture.failedFuture(e)
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
