/*
 * Holds the channel name strings shared by the native plugins and the Dart side. Each name must
 * match its Dart counterpart exactly, because Flutter delivers calls and events only to a handler
 * registered under the same name.
 */
package com.privovan.companion

/**
 * Constants for Flutter method channels.
 *
 * These channel names define the communication interface between the native Android code
 * and the Flutter layer.
 */
object FlutterChannels {
  const val LOGGING = "com.privovan.mobile/log"
  const val FORM_CAMERA = "com.privovan.mobile/form_camera"
  /**
   * These names nest under the form camera prefix as text only; each one is a separate channel
   * with its own handler.
   */
  const val CAMERA_PREVIEW_INFO = "com.privovan.mobile/form_camera/preview_info"
  const val CAMERA_POSE_DETECTION = "com.privovan.mobile/form_camera/pose_detection"
  const val VIDEO_RECORDING_STATUS = "com.privovan.mobile/video_recording_status"
  const val SAVE_WORKOUT_TIME_LAPSE = "com.privovan.mobile/save_workout_time_lapse"
  const val CONNECTION_INFO = "com.privovan.mobile/connection_info"
  const val SYSTEM_SOUNDS = "com.privovan.mobile/system_sounds"
  const val TIME_CHANGE_DETECTOR = "com.privovan.mobile/time_change_detector"
  /**
   * SHARE is a textual prefix of SHARE_STORIES, but channel names are matched whole, so the two
   * never collide.
   */
  const val SHARE= "com.privovan.mobile/share"
  const val SHARE_STORIES = "com.privovan.mobile/share_stories"
  const val APPLEMUSIC = "com.privovan.mobile/apple_music"
  /**
   * DeveloperToolsPlugin registers its method handlers on this channel.
   */
  const val DEVELOPER_TOOLS = "com.privovan.mobile/developer_tools"
  const val DISCOVERED_TONAL_DEVICES = "com.privovan.mobile/p2p_server_discovered_tonal_devices"
  const val P2P_DISCOVERY_STATE = "com.privovan.mobile/p2p_server_discovery_state"
  /**
   * The four names after this one share its prefix but are independent channels, and each must be
   * registered on its own.
   */
  const val WEB_RTC_CLIENT = "com.privovan.mobile/web_rtc_client"
  const val WEB_RTC_CLIENT_MESSAGES = "com.privovan.mobile/web_rtc_client_messages"
  const val WEB_RTC_CLIENT_CONNECTION_STATE = "com.privovan.mobile/web_rtc_client_connection_state"
  const val WEB_RTC_CLIENT_ICE_CANDIDATES = "com.privovan.mobile/web_rtc_client_ice_candidates"
  const val WEB_RTC_CLIENT_RENEGOTIATIONS = "com.privovan.mobile/web_rtc_client_renegotiations"
  const val ONESIGNAL = "com.privovan.mobile/oneSignal"
  const val AUTH = "com.privovan.mobile/auth"
}
