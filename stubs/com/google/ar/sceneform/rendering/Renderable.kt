/* Stand-in for Sceneform's Renderable: what a node shows, with its model animations. */
package com.google.ar.sceneform.rendering

import com.google.ar.sceneform.animation.ModelAnimation

abstract class Renderable {
    open val animations: List<ModelAnimation> = emptyList()
}
