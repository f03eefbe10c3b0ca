/*
 * Forwards protocol messages from the P2P server to a Flutter event channel. Each listen starts a
 * coroutine that watches the server's state flow and keeps only connected states. It switches to
 * the message flow of the latest connected state, turns each message into JSON with Moshi and
 * sends the string to the sink. Every such coroutine is a child of one supervisor job, which
 * onCancel uses to stop all of them together.
 */
package com.privovan.companion.p2pserver

import com.squareup.moshi.Moshi
import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

class P2PServerStreamHandler(private val server: P2PServer) : EventChannel.StreamHandler {

    private val job = SupervisorJob()
    /**
     * The main dispatcher keeps every call to the event sink on the main thread.
     */
    private val scope = CoroutineScope(job + Dispatchers.Main)

    private val moshi = Moshi.Builder().build()
    private val adapter = moshi.adapter(TonalServerProtocolMessage::class.java)

    override fun onListen(arguments: Any?, responder: EventChannel.EventSink?) {
        // With no sink there is nowhere to deliver events, so no coroutine is started.
        if (responder == null) return
        scope.launch {
            handleStream(responder)
        }
    }

    override fun onCancel(arguments: Any?) {
        // Cancelling the children of the shared job stops every stream started by this handler,
        // while the scope stays active for later launches.
        job.cancelChildren()
    }

    private suspend fun handleStream(responder: EventChannel.EventSink) {
        server.stateFlow
            .filterIsInstance<ConnectedP2PServerState>()
            .flatMapLatest { it.messageFlow }
            .map {
                adapter.toJson(it)
            }.catch {
                Timber.tag("P2PServerStreamHandler").e(it, "Failed to decide json")
            }
            .collect {
                responder.success(it)
            }
    }
}
