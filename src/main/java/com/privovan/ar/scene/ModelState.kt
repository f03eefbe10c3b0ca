/*
 * Placed model state: not yet added, pinned, or being dragged.
 */
package com.privovan.ar.scene

enum class ModelState {
    NotAdded,
    Pinned,
    Dragging
}
