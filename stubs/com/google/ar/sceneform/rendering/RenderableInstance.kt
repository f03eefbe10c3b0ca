/* Stand-in for Sceneform's RenderableInstance: a renderable attached to a node, with its own animations. */
package com.google.ar.sceneform.rendering

import com.google.ar.sceneform.Node
import com.google.ar.sceneform.animation.ModelAnimation

class RenderableInstance(val renderable: Renderable, val node: Node) {
    private val animations = renderable.animations.map { ModelAnimation(it.name, it.duration) }

    val animationCount: Int
        get() = animations.size

    fun getAnimation(index: Int) = animations[index]
}
