/*
 * Builds the shared WebRTC pieces: an EGL context and a PeerConnectionFactory whose video codecs
 * use that context. The native library is initialized first, because the factory builder depends
 * on it, and native logs are routed into Timber. The encoder factory then receives the vision
 * config.
 */
package com.privovan.companion.p2pserver

import android.content.Context
import android.util.Log
import com.privovan.camera.TonalVisionConfig
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.EglBase
import org.webrtc.EglBase14
import org.webrtc.Logging
import org.webrtc.PeerConnectionFactory
import org.webrtc.TonalPeerConnectionFactoryOptions
import org.webrtc.TonalVideoEncoderFactory
import timber.log.Timber

object WebRtcModule {
    fun provideEglBase(): EglBase {
        return EglBase.create()
    }

    fun providePeerConnectionFactory(
        context: Context,
        eglBase: EglBase,
        tonalVisionConfig: TonalVisionConfig,
    ): PeerConnectionFactory {
        // Enables the H.264 High Profile field trial; native messages below LS_INFO never reach
        // the logger.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(true)
                .setFieldTrials("WebRTC-H264HighProfile/Enabled/")
                .setInjectableLogger(
                    { message, severity, tag ->
                        // Forward native WebRTC logs to Timber
                        Timber.tag(tag)
                        // Timber.tag applies only to the next log call, so it must come right
                        // before Timber.log; info and verbose both map to DEBUG.
                        val priority = when (severity) {
                            Logging.Severity.LS_WARNING -> Log.WARN
                            Logging.Severity.LS_ERROR -> Log.ERROR
                            else -> Log.DEBUG
                        }
                        Timber.log(priority, message)
                    },
                    Logging.Severity.LS_INFO,
                )
                .createInitializationOptions(),
        )

        return PeerConnectionFactory.builder()
            .setOptions(TonalPeerConnectionFactoryOptions())
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBase.eglBaseContext))
            .setVideoEncoderFactory(TonalVideoEncoderFactory(eglBase.eglBaseContext as EglBase14.Context, tonalVisionConfig))
            .createPeerConnectionFactory()
    }
}
