/*
 * Marks cancellations of a WebRTC connection's coroutine scope.
 */
package com.privovan.companion.p2pserver

import java.util.concurrent.CancellationException

class WebRtcConnectionCancellationException : CancellationException()
