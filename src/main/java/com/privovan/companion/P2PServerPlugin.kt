/*
 * Bridges Flutter to a local TCP peer. A method channel takes findTonal, start, stop and send
 * calls, and an event channel is served by a P2PServerStreamHandler built over the same P2PServer.
 * findTonal resolves one fixed NSD service and returns its address only when the service's userId
 * attribute matches. start, stop and send read the current value of the shared P2PServer state
 * flow, and its Disconnected, Connecting or Connected state decides what each call does. NSD
 * replies are posted to the main looper before they reach Flutter.
 */
package com.privovan.companion

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Handler
import android.os.Looper
import com.privovan.companion.p2pserver.ConnectedP2PServerState
import com.privovan.companion.p2pserver.ConnectingP2PServerState
import com.privovan.companion.p2pserver.DisconnectedP2PServerState
import com.privovan.companion.p2pserver.P2PServer
import com.privovan.companion.p2pserver.P2PServerStreamHandler
import com.privovan.companion.p2pserver.TonalServerProtocolMessage
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class P2PServerPlugin : ActivityAwarePlugin {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the whole scope. Only stopServer
     * launches work into this scope, and that work runs on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val serverState = P2PServer()
    /**
     * It shares serverState with the method calls, so the message stream and start, stop and send
     * all act on one connection object.
     */
    private val messageHandler = P2PServerStreamHandler(serverState)

    /**
     * Apart from the missing-NsdManager case, result is not answered here but later by
     * ServiceResolveListener.
     */
    private fun findTonal(context: Context, userId: String, result: MethodChannel.Result) {
        val manager = context.getSystemService(NsdManager::class.java)
        if (manager == null) {
            result.error("config", "Cannot get NsdManager", null)
            return
        }

        val listener = ServiceResolveListener(result, userId)
        // This resolves a fixed service name and type rather than browsing for services, so the
        // userId filter can only be applied after resolution.
        val serviceInfo = NsdServiceInfo().apply {
            serviceName = "Tonal"
            serviceType = "_tonal._tcp"
        }
        manager.resolveService(serviceInfo, listener)
    }

    private fun handleCall(
        binding: FlutterPlugin.FlutterPluginBinding,
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        when (call.method) {
            "findTonal" -> {
                val userId = call.argument<String>("userId")
                if (userId == null) {
                    result.error("args", "userId not specified!", null)
                    return
                }
                findTonal(binding.applicationContext, userId, result)
            }

            "start" -> {
                val ipAddress = call.argument<String>("ipAddress")
                val port = call.argument<Int>("port")

                if (ipAddress == null) {
                    result.error("args", "ipAddress not specified!", null)
                    return
                }
                if (port == null) {
                    result.error("args", "port not specified", null)
                    return
                }

                // The Boolean from connectToServer is not passed on, so start answers true
                // whenever both arguments are present.
                connectToServer(ipAddress, port)
                result.success(true)
            }

            "stop" -> {
                stopServer()
                result.success(true)
            }

            "send" -> {
                // The route arrives under the key r. The body argument is optional.
                val route = call.argument<String>("r")
                if (route == null) {
                    result.error("args", "r not specified!", null)
                    return
                }

                val body = call.argument<String>("body")
                val success = sendMessage(route, body)
                result.success(success)
            }
        }
    }

    /**
     * Only a ConnectedP2PServerState accepts a message, so in any other state this returns false.
     * hasBody is false for a null, empty or whitespace-only body. For example, body " " gives
     * hasBody false, but the body is still passed as " ".
     */
    @Suppress("SameParameterValue")
    private fun sendMessage(route: String, body: String?): Boolean {
        val currentState = serverState.stateFlow.value
        return if (currentState is ConnectedP2PServerState) {
            currentState.enqueueMessage(
                TonalServerProtocolMessage(
                    route = route,
                    body = body,
                    hasBody = !body.isNullOrBlank()
                )
            )
            true
        } else {
            false
        }
    }

    /**
     * The state is read once, so connect is called on the same Disconnected state object that
     * passed the check. Any other state leaves the connection untouched.
     */
    private fun connectToServer(ipAddress: String, port: Int): Boolean {
        val currentState = serverState.stateFlow.value
        if (currentState !is DisconnectedP2PServerState) {
            return false
        }

        currentState.connect(ipAddress, port)
        return true
    }

    /**
     * A Connected state is disconnected inside a coroutine launched on scope. A Connecting state
     * is disconnected directly, and a Disconnected state needs nothing.
     */
    private fun stopServer() {
        when (val currentState = serverState.stateFlow.value) {
            is ConnectedP2PServerState -> scope.launch { currentState.disconnect() }
            is ConnectingP2PServerState -> currentState.disconnect()
            is DisconnectedP2PServerState -> Unit
        }
    }

    /**
     * The method handler captures binding so that findTonal can reach the application context.
     * Both channels share the engine's binaryMessenger.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        MethodChannel(
            binding.binaryMessenger,
            "com.privovan.mobile/p2p_server"
        ).setMethodCallHandler { call, result -> handleCall(binding, call, result) }
        EventChannel(
            binding.binaryMessenger,
            "com.privovan.mobile/p2p_server_messages"
        ).setStreamHandler(messageHandler)
    }

    /**
     * Every callback path posts exactly one reply to the main looper. This keeps each findTonal
     * call answered once, and on the main thread, even when NSD calls back from another thread.
     */
    class ServiceResolveListener(
        private val result: MethodChannel.Result,
        private val userId: String
    ) : NsdManager.ResolveListener {
        /**
         * errorCode is discarded, so every resolve failure reaches Flutter as the same "failed"
         * error.
         */
        override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            Handler(Looper.getMainLooper()).post {
                notifyResolveFailed(result)
            }
        }

        override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
            // A missing or different userId answers result with the same failure as a failed
            // resolve.
            val userIdAttr = serviceInfo.attributes["userId"]
            // TXT attributes are raw bytes, so they are decoded with the platform default charset
            // before being compared with userId.
            if (userIdAttr == null || userId != String(userIdAttr)) {
                Handler(Looper.getMainLooper()).post {
                    notifyResolveFailed(result)
                }
                return // not the user we're looking for
            }

            // When the service has no deviceId attribute, the literal "unknown" is returned in its
            // place.
            val deviceIdAttr = serviceInfo.attributes["deviceId"] ?: "unknown".toByteArray()
            val deviceId = String(deviceIdAttr)
            val port = serviceInfo.port
            // port and host are read on the callback thread and captured for the posted reply.
            val host = serviceInfo.host

            Handler(Looper.getMainLooper()).post {
                notifyResolved(result, host, port, userId, deviceId)
            }
        }

        private fun notifyResolved(
            result: MethodChannel.Result,
            host: InetAddress,
            port: Int,
            userId: String,
            deviceId: String
        ) {
            result.success(
                mapOf(
                    "ipAddress" to host.hostAddress,
                    "port" to port,
                    "userId" to userId,
                    "deviceId" to deviceId
                )
            )
        }

        private fun notifyResolveFailed(result: MethodChannel.Result) {
            result.error("failed", "Failed to find Tonal.", null)
        }
    }
}
