/*
 * The start command's camera settings, both off by default:
 *   -Dcamera.timelapseProfiles=true (or CAMERA_TIMELAPSE_PROFILES=true): the device has a back
 *     camera whose camcorder profiles include the time-lapse ones (480p, 720p, 1080p; H.264 in
 *     MP4 at 30 fps), which the workout time-lapse picks its profile from.
 *   -Dcamera.peer=true (or CAMERA_PEER=true): the device at the other end of the WebRTC client, a
 *     peer connection in this process. Once the app's activity is resumed it connects as Dart's
 *     signalling relays it (createConnection, createOffer, the peer's answer to setRemoteAnswer) and
 *     prints each message it receives ("peer message ROUTE ENCODING ...").
 */
package com.privovan.companion.start

import android.app.Activity
import android.app.Application
import android.hardware.Camera
import android.media.CamcorderProfile
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.privovan.camera.CameraModule
import com.privovan.camera.CameraVideoFrameFeed
import com.privovan.camera.proto.PoseMessage
import com.privovan.companion.p2pserver.P2PServerMessageIOImpl
import com.privovan.companion.p2pserver.P2PServerProtocolMessage
import com.privovan.companion.p2pserver.WebRtcModule
import com.privovan.companion.p2pserver.WebRtcPeerConnection
import com.squareup.moshi.Moshi
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.webrtc.SessionDescription

object CameraStartDevice {
    private const val WEB_RTC_CLIENT = "com.privovan.mobile/web_rtc_client"

    fun install(app: Application) {
        if (setting("camera.timelapseProfiles", "CAMERA_TIMELAPSE_PROFILES")) addTimeLapseProfiles()
        if (setting("camera.peer", "CAMERA_PEER")) {
            app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) {
                    app.unregisterActivityLifecycleCallbacks(this)
                    val engine = (activity as? FlutterActivity)?.flutterEngine ?: return
                    connectPeer(app, engine.dartExecutor.dartSide)
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        }
    }

    private fun setting(property: String, env: String) =
        (System.getProperty(property) ?: System.getenv(env)).toBoolean()

    fun addTimeLapseProfiles() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        for ((quality, width, height) in listOf(
            Triple(CamcorderProfile.QUALITY_TIME_LAPSE_480P, 640, 480),
            Triple(CamcorderProfile.QUALITY_TIME_LAPSE_720P, 1280, 720),
            Triple(CamcorderProfile.QUALITY_TIME_LAPSE_1080P, 1920, 1080),
        )) {
            // duration, quality, MPEG_4, H264, bit rate, fps, size, then AAC audio (unused in time-lapse)
            ShadowCamcorderProfile.addProfile(
                0, quality,
                ShadowCamcorderProfile.createProfile(30, quality, 2, 2, 8_000_000, 30, width, height, 3, 96_000, 48_000, 1),
            )
        }
    }

    private fun connectPeer(app: Application, dart: BinaryMessenger) {
        val config = CameraModule().provideTonalVisionConfig()
        val eglBase = WebRtcModule.provideEglBase()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val peer = WebRtcPeerConnection(
            scope, CameraVideoFrameFeed(app, config, "1", eglBase),
            WebRtcModule.providePeerConnectionFactory(app, eglBase, config), emptyList(),
            P2PServerMessageIOImpl(Moshi.Builder().build()), config,
        )
        scope.launch { peer.messages.collect { println("peer message " + describe(it)) } }
        scope.launch {
            runCatching {
                call(dart, "createConnection", mapOf("disableStunTraversal" to true, "cameraStreamingQualityMultiplier" to 1.0))
                val offer = call(dart, "createOffer") as String
                val answer = peer.acceptRemoteOffer(SessionDescription(SessionDescription.Type.OFFER, offer)).getOrThrow()
                call(dart, "setRemoteAnswer", mapOf("answer" to mapOf("sdp" to answer.description)))
            }.onSuccess { println("peer: connected to the app's WebRTC client") }
                .onFailure { println("peer: failed to connect: $it") }
        }
    }

    private fun describe(message: P2PServerProtocolMessage): String {
        val body = message.body ?: return "${message.route} ${message.encoding.raw} (no body)"
        val content = when (message.encoding) {
            P2PServerProtocolMessage.Encoding.Json -> String(body, Charsets.UTF_8).take(160) + "..."
            P2PServerProtocolMessage.Encoding.Proto -> PoseMessage.ADAPTER.decode(body)
                .let { "PoseMessage frameId=${it.frameId} source=${it.source} landmarks=${it.landmarks.size}" }
        }
        return "${message.route} ${message.encoding.raw} ${body.size} bytes: $content"
    }

    /** A call from Dart's side to the app's WebRTC client, sent on the main thread. */
    private suspend fun call(dart: BinaryMessenger, method: String, arguments: Any? = null): Any? =
        suspendCancellableCoroutine { continuation ->
            Handler(Looper.getMainLooper()).post {
                MethodChannel(dart, WEB_RTC_CLIENT, StandardMethodCodec(DartMessageCodec.INSTANCE))
                    .invokeMethod(method, arguments, object : MethodChannel.Result {
                        override fun success(result: Any?) = continuation.resume(result)

                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                            continuation.resumeWithException(IllegalStateException("$method: $errorCode $errorMessage"))

                        override fun notImplemented() =
                            continuation.resumeWithException(IllegalStateException("$method not implemented"))
                    })
            }
        }
}
