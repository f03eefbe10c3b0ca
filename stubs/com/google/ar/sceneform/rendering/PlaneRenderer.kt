/* Stand-in for Sceneform's PlaneRenderer: the flags of the detected-plane overlay. */
package com.google.ar.sceneform.rendering

class PlaneRenderer {
    var isEnabled = true
        private set
    var isVisible = true
        private set
    var isShadowReceiver = true
        private set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setVisible(visible: Boolean) {
        isVisible = visible
    }

    fun setShadowReceiver(shadowReceiver: Boolean) {
        isShadowReceiver = shadowReceiver
    }
}
