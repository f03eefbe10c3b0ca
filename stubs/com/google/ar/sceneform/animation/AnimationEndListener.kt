/* Stand-in for Sceneform's animator listener that puts each model animation back at its start when the animator ends. */
package com.google.ar.sceneform.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val animations: Array<ModelAnimation>) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animations.forEach { it.timePosition = 0f }
    }
}
