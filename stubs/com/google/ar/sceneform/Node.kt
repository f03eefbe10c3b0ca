/*
 * Stand-in for Sceneform's Node: a transform in a tree of nodes, with an optional renderable.
 * World position and rotation follow the parents' (no scale); nothing is drawn.
 */
package com.google.ar.sceneform

import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.RenderableInstance

open class Node : NodeParent() {
    var parent: NodeParent? = null
        private set
    var isEnabled = true
        private set
    var localPosition = Vector3()
    var localRotation = Quaternion()
    var renderableInstance: RenderableInstance? = null
        private set

    var renderable: Renderable?
        get() = renderableInstance?.renderable
        set(value) {
            setRenderable(value)
        }

    fun setParent(parent: NodeParent?) {
        this.parent?.detach(this)
        this.parent = parent
        parent?.attach(this)
    }

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setRenderable(renderable: Renderable?): RenderableInstance? {
        renderableInstance = renderable?.let { RenderableInstance(it, this) }
        return renderableInstance
    }

    private val parentNode: Node?
        get() = parent as? Node

    var worldRotation: Quaternion
        get() = parentNode?.let { Quaternion.multiply(it.worldRotation, localRotation) } ?: localRotation
        set(value) {
            localRotation = parentNode?.let { Quaternion.multiply(it.worldRotation.inverted(), value) } ?: value
        }

    var worldPosition: Vector3
        get() = parentNode?.let {
            Vector3.add(it.worldPosition, Quaternion.rotateVector(it.worldRotation, localPosition))
        } ?: localPosition
        set(value) {
            localPosition = parentNode?.let {
                Quaternion.rotateVector(it.worldRotation.inverted(), Vector3.add(value, it.worldPosition.negated()))
            } ?: value
        }

    val up: Vector3
        get() = Quaternion.rotateVector(worldRotation, Vector3.up())
    val down: Vector3
        get() = Quaternion.rotateVector(worldRotation, Vector3.down())
    val forward: Vector3
        get() = Quaternion.rotateVector(worldRotation, Vector3.forward())

    fun setLookDirection(direction: Vector3) = setLookDirection(direction, Vector3.up())

    fun setLookDirection(direction: Vector3, upDirection: Vector3) {
        worldRotation = Quaternion.lookRotation(direction, upDirection)
    }
}
