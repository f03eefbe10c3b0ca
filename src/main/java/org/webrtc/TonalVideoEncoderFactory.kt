/*
 * Supplies WebRTC video encoders by pairing a hardware factory, built from the shared EGL context
 * and vision config, with the stock software factory. Each encoder request asks both factories,
 * and the codec list joins both lists.
 */
package org.webrtc

import com.privovan.camera.TonalVisionConfig
import com.privovan.companion.timber

class TonalVideoEncoderFactory(sharedContext: EglBase14.Context, tonalVisionConfig: TonalVisionConfig)
    : VideoEncoderFactory {

    private val log by timber("TonalVidEncoderFactory")
    private val hardwareVideoEncoderFactory = TonalHardwareVideoEncoderFactory(sharedContext, tonalVisionConfig)
    private val softwareVideoEncoderFactory = SoftwareVideoEncoderFactory()

    override fun createEncoder(codecType: VideoCodecInfo): VideoEncoder? {
        val softEnc = softwareVideoEncoderFactory.createEncoder(codecType)
        val hwEnc = hardwareVideoEncoderFactory.createEncoder(codecType)

        log.d("creating encoder ${codecType.name} hw: $hwEnc sw: $softEnc")

        // Prefer the hardware encoder, falling back to software when both exist
        return when {
            // VideoEncoderFallback takes the fallback encoder first and the primary second.
            hwEnc != null && softEnc != null -> VideoEncoderFallback(softEnc, hwEnc)
            // If both factories return null, this returns null and the caller gets no encoder.
            hwEnc == null -> softEnc
            else -> hwEnc
        }
    }

    override fun getSupportedCodecs(): Array<VideoCodecInfo> {
        val hwCodecs = hardwareVideoEncoderFactory.supportedCodecs
        val softCodecs = softwareVideoEncoderFactory.supportedCodecs
        // Hardware entries come first, and plus concatenates without dropping codecs that both
        // factories report.
        val supportedCodecs = hwCodecs + softCodecs
        log.d("supported codecs: ${supportedCodecs.joinToString { "${it.name}: ${it.params}" }}")
        return supportedCodecs
    }
}
