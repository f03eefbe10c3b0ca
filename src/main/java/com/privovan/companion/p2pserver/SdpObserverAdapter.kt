/*
 * An SdpObserver made of optional callbacks, one per result; a result whose callback is left out
 * is ignored.
 */
package com.privovan.companion.p2pserver

import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

internal class SdpObserverAdapter(
    private val onCreateSuccess: ((SessionDescription) -> Unit)? = null,
    private val onCreateFailure: ((String?) -> Unit)? = null,
    private val onSetSuccess: (() -> Unit)? = null,
    private val onSetFailure: ((String?) -> Unit)? = null,
) : SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription) {
        onCreateSuccess?.invoke(sdp)
    }

    override fun onCreateFailure(error: String?) {
        onCreateFailure?.invoke(error)
    }

    override fun onSetSuccess() {
        onSetSuccess?.invoke()
    }

    override fun onSetFailure(error: String?) {
        onSetFailure?.invoke(error)
    }
}
