/*
 * Stand-in for Sceneform's ModelAnimation: one animation of a model, with its duration in seconds
 * and the time it stands at, which an animator drives through a property.
 */
package com.google.ar.sceneform.animation

import android.util.Property
import java.lang.ref.WeakReference

class ModelAnimation(val name: String, val duration: Float) {
    var timePosition = 0f

    /** Drives one animation's property through a weak reference, for an ObjectAnimator. */
    class ReferenceProperty(animation: ModelAnimation, private val property: Property<ModelAnimation, Float>) :
        Property<Any, Float>(Float::class.java, "animation[" + animation.name + "]." + property.name) {
        private val animation = WeakReference(animation)

        override fun get(target: Any?): Float = animation.get()?.let { property.get(it) } ?: 0f

        override fun set(target: Any?, value: Float) {
            animation.get()?.let { property.set(it, value) }
        }
    }

    companion object {
        @JvmField
        val TIME_POSITION = object : Property<ModelAnimation, Float>(Float::class.java, "timePosition") {
            override fun get(animation: ModelAnimation) = animation.timePosition
            override fun set(animation: ModelAnimation, value: Float) {
                animation.timePosition = value
            }
        }
    }
}
