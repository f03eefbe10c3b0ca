/*
 * Scene node that shows a wall-marker view only while visible is true, building its ViewRenderable
 * from a layout asynchronously on the given coroutine scope.
 */
package com.privovan.ar.scene

import android.content.Context
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ViewRenderable
import com.privovan.ar.R
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch

class WallMarkerNode(private val context: Context, private val coroutineScope: CoroutineScope) :
    com.google.ar.sceneform.Node() {
    var isPinned = false
    var isVisible: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue == newValue) return@observable
        if (newValue) {
            // await suspends until the layout is inflated, then the result is attached if still visible.
            coroutineScope.launch { val loaded = loadRenderable(); if (isVisible) setRenderable(loaded) }
        } else {
            setRenderable(null)
        }
    }

    private suspend fun loadRenderable(): ViewRenderable {
        val myModel = ViewRenderable.builder()
            // Fixed offset of the marker view relative to the node
            .setSizer { Vector3(10f, -0.02f, 0f) }
            .setView(context, R.layout.wall_marker_view)
            .build()
            .await()
        return myModel
    }
}
