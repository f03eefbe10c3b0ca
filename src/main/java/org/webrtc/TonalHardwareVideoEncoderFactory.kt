/*
 * Picks device MediaCodec encoders for libwebrtc and wraps them in HardwareVideoEncoder instances.
 * Both getSupportedCodecs and createEncoder go through findCodecForType, which scans the platform
 * codec list and keeps the first encoder that passes isSupportedCodec. To pass, an encoder must
 * handle the MIME type, offer a YUV color format and meet a per-codec name or hardware rule.
 * createEncoder then adds H.264 profile checks, key frame intervals and a bitrate adjuster that
 * pins the frame rate to the camera capture rate.
 */
package org.webrtc

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import com.privovan.camera.TonalVisionConfig

class TonalHardwareVideoEncoderFactory(
  private val sharedContext: EglBase14.Context,
  private val tonalVisionConfig: TonalVisionConfig,
): VideoEncoderFactory {

  private val enableH264HighProfile = true
  /**
   * Never reassigned here, so encoders whose names start with OMX.Intel. are never accepted for
   * VP8.
   */
  private var enableIntelVp8Encoder = false

  // Returns the first supported encoder for the given codec type.
  private fun findCodecForType(type: VideoCodecMimeType): MediaCodecInfo? {
    // The platform list order decides preference: the first qualifying encoder wins and later ones
    // are never examined.
    for (i in 0 until MediaCodecList.getCodecCount()) {
      // A lookup that throws becomes null, so one bad entry skips that index instead of aborting
      // the whole scan.
      val codecInfo = runCatching { MediaCodecList.getCodecInfoAt(i) }.getOrNull()
      if (codecInfo != null && codecInfo.isEncoder && isSupportedCodec(codecInfo, type)) {
        return codecInfo
      }
    }
    return null // No support for this codec type.
  }

  // Forced key frame interval for VP8 on Qualcomm encoders.
  private fun getForcedKeyFrameIntervalMs(type: VideoCodecMimeType, codecName: String): Int {
    // Example: VP8 on a codec whose name starts with OMX.qcom. gives 15000 ms; any other type or
    // name gives 0, meaning no forced interval.
    if (type === VideoCodecMimeType.VP8 && codecName.startsWith("OMX.qcom.")) {
      return QCOM_VP8_KEY_FRAME_INTERVAL_ANDROID_N_MS
    }
    return 0
  }

  // Key frame interval in seconds for the given codec type.
  private fun getKeyFrameIntervalSec(type: VideoCodecMimeType): Int {
    // VP8 and VP9 get 100 s; H.264 and every other type get 20 s.
    return when (type) {
      VideoCodecMimeType.VP8,
      VideoCodecMimeType.VP9 -> 100
      VideoCodecMimeType.H264 -> 20
      else -> 20
    }
  }

  private fun isH264HighProfileSupported(info: MediaCodecInfo): Boolean {
    // H.264 high profile is only enabled on Exynos encoders.
    return enableH264HighProfile && info.name.startsWith("OMX.Exynos.")
  }

  // Returns true if the given MediaCodecInfo indicates a hardware module that is supported on the
  // current SDK.
  private fun isHardwareSupportedInCurrentSdk(info: MediaCodecInfo, type: VideoCodecMimeType) =
    when (type) {
      // Every other type returns false, so AV1 and H.265 never pass isSupportedCodec and are never
      // found or advertised.
      VideoCodecMimeType.VP8 -> isHardwareSupportedInCurrentSdkVp8(info)
      VideoCodecMimeType.VP9 -> isHardwareSupportedInCurrentSdkVp9(info)
      VideoCodecMimeType.H264 -> isHardwareSupportedInCurrentSdkH264(info)
      else -> false
    }

  private fun isHardwareSupportedInCurrentSdkH264(info: MediaCodecInfo): Boolean {
    val name = info.name
    val isHardwareAccelerated = info.isHardwareAccelerated
    return name.startsWith("OMX.qcom.") || name.startsWith("OMX.Exynos.") ||
      isHardwareAccelerated
  }

  private fun isHardwareSupportedInCurrentSdkVp8(info: MediaCodecInfo): Boolean {
    return when {
      info.name.startsWith("OMX.qcom.") ||
        info.name.startsWith("OMX.Exynos.") -> true
      info.name.startsWith("OMX.Intel.") && enableIntelVp8Encoder -> true
      else -> false
    }
  }

  private fun isHardwareSupportedInCurrentSdkVp9(info: MediaCodecInfo): Boolean {
    return (info.name.startsWith("OMX.qcom.") ||
      info.name.startsWith("OMX.Exynos."))
  }

  private fun isSupportedCodec(info: MediaCodecInfo, type: VideoCodecMimeType): Boolean {
    // Type support is checked first so that getCapabilitiesForType is only called for a MIME type
    // the codec lists.
    if (!MediaCodecUtils.codecSupportsType(info, type)) return false

    // Check for a supported color format.
    if (MediaCodecUtils.selectColorFormat(
        MediaCodecUtils.ENCODER_COLOR_FORMATS,
        info.getCapabilitiesForType(type.mimeType())
      ) == null
    ) return false

    return isHardwareSupportedInCurrentSdk(info, type)
  }

  override fun createEncoder(input: VideoCodecInfo): VideoEncoder? {
    // valueOf throws for a name that is not a VideoCodecMimeType constant; names produced by
    // getSupportedCodecs always match.
    val type: VideoCodecMimeType = VideoCodecMimeType.valueOf(input.name)
    val info = findCodecForType(type) ?: return null
    val codecName = info.name
    val mime = type.mimeType()
    // May be null when no texture format matches. The YUV format below can't be null, because
    // findCodecForType already required one from the same list.
    val surfaceColorFormat = MediaCodecUtils.selectColorFormat(
      MediaCodecUtils.TEXTURE_COLOR_FORMATS,
      info.getCapabilitiesForType(mime)
    )
    val yuvColorFormat = MediaCodecUtils.selectColorFormat(
      MediaCodecUtils.ENCODER_COLOR_FORMATS,
      info.getCapabilitiesForType(mime)
    )
    // Rejects H.264 parameters that equal neither the high nor the baseline profile properties,
    // and rejects high profile unless the encoder name starts with OMX.Exynos.
    if (type === VideoCodecMimeType.H264) {
      val isHighProfile = H264Utils.isSameH264Profile(
        input.params,
        MediaCodecUtils.getCodecProperties(type, true)
      )
      val isBaselineProfile = H264Utils.isSameH264Profile(
        input.params,
        MediaCodecUtils.getCodecProperties(type, false)
      )
      if (!(isHighProfile || isBaselineProfile)) {
        return null
      }
      if (isHighProfile && !isH264HighProfileSupported(info)) {
        return null
      }
    }
    return HardwareVideoEncoder(
      MediaCodecWrapperFactoryImpl(),
      codecName,
      type,
      surfaceColorFormat,
      yuvColorFormat,
      input.params,
      getKeyFrameIntervalSec(type),
      getForcedKeyFrameIntervalMs(type, codecName),
      TonalBitrateAdjuster(cameraFps = tonalVisionConfig.cameraCaptureFps),
      sharedContext
    )
  }

  override fun getSupportedCodecs(): Array<VideoCodecInfo> {
    val supportedCodecInfos = arrayListOf<VideoCodecInfo>()
    // Generate a list of supported codecs in order of preference:
    // H.264 (high profile), H.264 (baseline profile), VP8, VP9, AV1 and H.265.
    for (type in arrayOf(
      VideoCodecMimeType.H264,
      VideoCodecMimeType.VP8,
      VideoCodecMimeType.VP9,
      VideoCodecMimeType.AV1,
      VideoCodecMimeType.H265
    )) {
      val codec = findCodecForType(type)
      if (codec != null) {
        val name = type.name
        // High profile is added before baseline so that it is preferred; both entries share one
        // name and differ only in their parameters.
        if (type == VideoCodecMimeType.H264 && isH264HighProfileSupported(codec)) {
          supportedCodecInfos.add(
            VideoCodecInfo(
              name,
              MediaCodecUtils.getCodecProperties(type, true)
            )
          )
        }
        supportedCodecInfos.add(
          VideoCodecInfo(
            name,
            MediaCodecUtils.getCodecProperties(type, false)
          )
        )
      }
    }
    return supportedCodecInfos.toTypedArray()
  }

  /**
   * Passes the bitrate through but replaces every requested frame rate with the camera rate; for
   * example, setTargets(800000, 15.0) with cameraFps 30 forwards 30.0.
   */
  class TonalBitrateAdjuster(
    private val cameraFps: Int
  ): BaseBitrateAdjuster() {

    override fun setTargets(targetBitrateBps: Int, targetFps: Double) {
      super.setTargets(targetBitrateBps, cameraFps.toDouble())
    }
  }

  companion object {
    // Forced key frame intervals for Qualcomm VP8 encoders.
    private const val QCOM_VP8_KEY_FRAME_INTERVAL_ANDROID_M_MS = 20000
    private const val QCOM_VP8_KEY_FRAME_INTERVAL_ANDROID_N_MS = 15000
  }
}
