/*
 * Picks which neighbouring video frame a snapped time is rounded to.
 */
package com.privovan.trainer.lib.data.timeline.utils

/**
 * Option to snap to previous frame, next frame or to the closest frame
 */
enum class SnapOption {
    PREV,
    NEXT,
    CLOSEST
}
