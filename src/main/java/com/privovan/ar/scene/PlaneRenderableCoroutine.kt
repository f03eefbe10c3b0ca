/*
 * Sets the plane renderable only when both dimensions are positive and the debug overlay is on;
 * otherwise it clears it.
 */
package com.privovan.ar.scene

internal suspend fun TonalArSceneManager.updatePlaneRenderable() {
    val node = planeNode
    val dynamicRenderable =
        if (planeHeight > 0 && planeWidth > 0 && showDebugOverlay) loadPlaneRenderable(
            planeWidth,
            planeHeight
        ) else null
    node.renderable = dynamicRenderable
}
