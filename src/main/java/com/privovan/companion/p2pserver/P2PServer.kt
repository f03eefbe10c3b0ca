/*
 * Runs a connection state machine published as a read-only StateFlow. Each state gets callbacks
 * back into this class. Each callback takes one mutex, swaps in the next state, then launches
 * activate() on the state it replaced. The path runs disconnected to connecting, then connecting
 * to connected or back to disconnected, and connected back to disconnected.
 */
package com.privovan.companion.p2pserver

import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class P2PServer {

    private val scope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()
    private val mutableState = MutableStateFlow<ServerState>(DisconnectedP2PServerState(scope.coroutineContext, ::onConnecting))
    val stateFlow: StateFlow<ServerState> = mutableState.asStateFlow()

    /**
     * Acts only from the disconnected state, so a connect request while connecting or connected is
     * dropped.
     */
    private suspend fun onConnecting(host: String, port: Int) {
        mutex.withLock {
            val lastState = mutableState.value
            if (lastState is DisconnectedP2PServerState) {
                Timber.tag("P2PServer").i("Connecting to Tonal…")

                mutableState.value = ConnectingP2PServerState(
                    coroutineContext = scope.coroutineContext,
                    ipAddress = host,
                    port = port,
                    onConnected = ::onConnected,
                    onDisconnected = ::onDisconnected,
                    onFailure = ::onConnectionFailure
                )

                // Launched rather than awaited, so the mutex is released without waiting for
                // activate() on the replaced state.
                scope.launch { lastState.activate() }
            }
        }
    }

    private suspend fun onConnected(socket: Socket) {
        mutex.withLock {
            val lastState = mutableState.value
            // Only a connecting state may become connected; a socket reported in any other state
            // changes nothing.
            if (lastState is ConnectingP2PServerState) {
                Timber.tag("P2PServer").i("Connecting to Tonal - success")

                mutableState.value = ConnectedP2PServerState(socket, scope.coroutineContext, ::onDisconnected)

                scope.launch { lastState.activate() }
            }
        }
    }

    /**
     * There is no state check, so any state, even disconnected, is replaced by a fresh
     * disconnected one.
     */
    private suspend fun onDisconnected() {
        mutex.withLock {
            Timber.tag("P2PServer").i("Disconnected from Tonal")

            val lastState = mutableState.value

            mutableState.value = DisconnectedP2PServerState(scope.coroutineContext, ::onConnecting)

            scope.launch { lastState.activate() }
        }
    }

    /**
     * This is the same unconditional reset as onDisconnected, with the error logged.
     */
    private suspend fun onConnectionFailure(error: Throwable) {
        mutex.withLock {
            Timber.tag("P2PServer").e(error, "Connecting to Tonal - failure")

            val lastState = mutableState.value

            mutableState.value = DisconnectedP2PServerState(scope.coroutineContext, ::onConnecting)

            scope.launch { lastState.activate() }
        }
    }
}
