/*
 * Stand-in for Sceneform's Scene: the root of the node tree. It calls its update listeners on
 * every frame and hands each touch to its peek-touch listeners with what the touch hit.
 */
package com.google.ar.sceneform

import android.view.MotionEvent

class Scene : NodeParent() {
    fun interface OnUpdateListener {
        fun onUpdate(frameTime: FrameTime)
    }

    fun interface OnPeekTouchListener {
        fun onPeekTouch(hitTestResult: HitTestResult, motionEvent: MotionEvent)
    }

    val camera = Camera()
    private val updateListeners = mutableListOf<OnUpdateListener>()
    private val peekTouchListeners = mutableListOf<OnPeekTouchListener>()

    fun addOnUpdateListener(listener: OnUpdateListener) {
        updateListeners += listener
    }

    fun addOnPeekTouchListener(listener: OnPeekTouchListener) {
        peekTouchListeners += listener
    }

    internal fun dispatchUpdate(frameTime: FrameTime) {
        updateListeners.toList().forEach { it.onUpdate(frameTime) }
    }

    fun dispatchTouchEvent(motionEvent: MotionEvent, hitTestResult: HitTestResult = HitTestResult()) {
        peekTouchListeners.toList().forEach { it.onPeekTouch(hitTestResult, motionEvent) }
    }
}
