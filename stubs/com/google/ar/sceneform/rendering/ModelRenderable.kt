/*
 * Stand-in for Sceneform's ModelRenderable. Nothing is rendered: building one checks that the
 * model file can be read, and the model has no animations.
 */
package com.google.ar.sceneform.rendering

import android.content.Context
import android.net.Uri
import java.io.FileNotFoundException
import java.util.concurrent.CompletableFuture

class ModelRenderable private constructor(val source: Uri) : Renderable() {
    class Builder {
        private var context: Context? = null
        private var source: Uri? = null
        var isFilamentGltf = false
            private set

        fun setSource(context: Context, source: Uri) = apply {
            this.context = context
            this.source = source
        }

        fun setIsFilamentGltf(isFilamentGltf: Boolean) = apply { this.isFilamentGltf = isFilamentGltf }

        fun build(): CompletableFuture<ModelRenderable> = CompletableFuture.supplyAsync {
            val uri = checkNotNull(source) { "ModelRenderable needs a source" }
            checkNotNull(context).contentResolver.openInputStream(uri)?.close()
                ?: throw FileNotFoundException(uri.toString())
            ModelRenderable(uri)
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
