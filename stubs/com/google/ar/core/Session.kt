/*
 * Stand-in for ARCore's Session. A device's camera and tracking are not here: a run or a test
 * feeds the frames (see ArSceneView), and the session keeps its configuration and whether it runs.
 * This stand-in supports no depth mode.
 */
package com.google.ar.core

import android.content.Context

class Session(@Suppress("UNUSED_PARAMETER") context: Context) {
    var config: Config? = null
        private set
    var isResumed = false
        private set

    fun configure(config: Config) {
        this.config = config
    }

    fun isDepthModeSupported(mode: Config.DepthMode) = mode == Config.DepthMode.DISABLED

    fun resume() {
        isResumed = true
    }

    fun pause() {
        isResumed = false
    }
}
