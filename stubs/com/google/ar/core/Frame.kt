/*
 * Stand-in for ARCore's Frame: the camera state and the hits that a run feeds for this frame,
 * nearest first, as ARCore orders them. A hit test answers with the hits fed for that point, or
 * with the frame's hits for any point when none were fed for it.
 */
package com.google.ar.core

import android.view.MotionEvent

class Frame(
    val camera: Camera,
    private val hits: List<HitResult> = emptyList(),
    private val hitsAt: Map<Pair<Float, Float>, List<HitResult>> = emptyMap(),
) {
    fun hitTest(x: Float, y: Float): List<HitResult> = hitsAt[x to y] ?: hits

    fun hitTest(motionEvent: MotionEvent): List<HitResult> = hitTest(motionEvent.x, motionEvent.y)
}
