/*
 * Runs one connected client socket as a server state, with two coroutines on an IO scope that is a
 * child of the given context's job. Outgoing messages go into a bounded queue through
 * enqueueMessage, and the send loop writes them. The receive loop decodes incoming messages and
 * broadcasts them on messageFlow. An end of stream, a stream failure or a write failure all lead
 * to disconnect, which cancels both loops, closes the socket and calls onDisconnected; activate
 * does the same teardown without the callback.
 */
package com.privovan.companion.p2pserver

import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class ConnectedP2PServerState(
    private val clientSocket: Socket,
    coroutineContext: CoroutineContext,
    private val onDisconnected: suspend () -> Unit
) : ServerState {

    /**
     * Because this job is parented to the caller's Job, cancelling the caller stops both loops,
     * while a failure in one loop does not cancel the other.
     */
    private val job = SupervisorJob(coroutineContext[Job])
    private val scope = CoroutineScope(job + Dispatchers.IO)

    private val protocol = ProtocolMessageCodec()

    /**
     * When the buffer is full, the oldest pending outgoing message is dropped, so enqueueMessage
     * never suspends.
     */
    private val messageQueue = Channel<TonalServerProtocolMessage>(
        capacity = Channel.BUFFERED,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * With no replay, collectors see only messages emitted after they subscribe, and once all 64
     * slots are full the oldest is dropped.
     */
    private val messageChannel = MutableSharedFlow<TonalServerProtocolMessage>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val messageFlow = messageChannel.asSharedFlow()

    /**
     * Both loops start at construction, so the socket must already be connected.
     */
    init {
        startSendMessageAsync(scope = scope)
        startReceiveMessageAsync(scope = scope)
    }

    override fun activate() {
        scope.cancel()
        closeQuietly(clientSocket)
    }

    /**
     * Both loops can call this, so onDisconnected can run more than once for one socket.
     */
    suspend fun disconnect() {
        scope.cancel()
        closeQuietly(clientSocket)
        onDisconnected()
    }

    fun enqueueMessage(message: TonalServerProtocolMessage) {
        messageQueue.trySend(message)
    }

    private suspend fun getInputStreamSafe(socket: Socket) = runInterruptible {
        runCatching {
            socket.getInputStream()
        }.onFailure { e ->
            Timber.tag("P2PServerState").e(e, "Failed to obtain socket input stream")
        }
    }.getOrNull()

    private suspend fun getOutputStreamSafe(socket: Socket) = runInterruptible {
        runCatching {
            socket.getOutputStream()
        }.onFailure { e ->
            Timber.tag("P2PServerState").e(e, "Failed to obtain socket output stream")
        }
    }.getOrNull()

    /**
     * Closing the socket makes a blocked read throw, so errors are logged only while it is still
     * open. A null result ends the receive loop.
     */
    private suspend fun readMessageSafe(stream: InputStream) = runInterruptible {
        runCatching {
            protocol.read(stream)
        }.onFailure { e ->
            when {
                e is EOFException -> {
                    Timber.tag("P2PServerState").w("Server has dropped the connection")
                }

                !clientSocket.isClosed -> {
                    Timber.tag("P2PServerState").e(e, "Failed to read message")
                }
            }
        }
    }.getOrNull()

    private suspend fun writeMessageSafe(
        stream: OutputStream,
        message: TonalServerProtocolMessage
    ): Boolean = runInterruptible {
        runCatching {
            protocol.write(message, stream)
        }.onFailure { e ->
            Timber.tag("P2PServerState").e(e, "Failed to write message")
        }
    }.isSuccess

    private fun startReceiveMessageAsync(
        scope: CoroutineScope
    ) = scope.launch {
        try {
            val stream = getInputStreamSafe(clientSocket) ?: return@launch

            // The loop ends on the first null message, which comes from end of stream or an error,
            // or on cancellation.
            do {
                val message = readMessageSafe(stream)
                message?.let {
                    messageChannel.tryEmit(it)
                }
            } while (isActive && message != null)
        } finally {
            // NonCancellable lets the suspending disconnect callback finish even when the loop
            // ended through cancellation.
            withContext(NonCancellable) {
                disconnect()
            }
        }
    }

    private fun startSendMessageAsync(
        scope: CoroutineScope
    ) = scope.launch {
        val stream = getOutputStreamSafe(clientSocket) ?: run {
            disconnect()
            return@launch
        }

        for (message in messageQueue) {
            // After a failed write, disconnect cancels the scope, so the loop ends at its next
            // suspension.
            if (!writeMessageSafe(stream, message)) {
                disconnect()
            }
        }
    }

}
