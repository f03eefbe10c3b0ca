/*
 * Lists the app's feature flags as enum constants that implement FeatureFlag, so each one reads,
 * overrides and observes its value through FeatureFlagManager.instance. Each constant pairs a key
 * string with a FlagType and a boolean default; when these are omitted, type is BooleanFlagType
 * and the default is false. String-typed constants take their string default from
 * FeatureFlag.defaultStringValue, not from defaultValue.
 */
package app.featureflags

import app.featureflags.FlagType.BooleanFlagType
import app.featureflags.FlagType.StringFlagType

enum class AppFeatureFlag(
  val flag: String,
  override val type: FlagType = BooleanFlagType,
  override val defaultValue: Boolean = false
) : FeatureFlag {
  TestFlag("test_flag"),

  EnableLeakCanary("enable_leak_canary"),

  EnableShowroomFeatures("enable_showroom_features"),

  /**
   * This is one of only two constants with defaultValue true; the other is AutoSleepEnabled. With
   * NoOpFeatureFlagClient and no override, both report enabled.
   */
  MediaValidation("media_validation", defaultValue = true),

  /**
   * From here on, keys use hyphens, while the first four keys use underscores.
   */
  ForceStreaming("force-streaming"),

  /**
   * This flag is string-typed, so read it with stringValue or asStringFlow. isEnabled would go
   * down the boolean override and client path instead.
   */
  HomeScreenTextOverrides("home-screen-text-overrides", StringFlagType),

  TimelineLottieAnimation("timeline-lottie-animation"),

  UploadOfflineLogs("upload-offline-logs"),

  FirehoseLoggerLevel("firehose-logger-level", StringFlagType),

  FileLoggerLevel("file-logger-level", StringFlagType),

  AutoSleepEnabled("auto-sleep-enabled", defaultValue = true),

  StudioMode("studio-mode"),

  ReciprocatingMode("reciprocating-mode"),

  ReconnectWifiWorker("reconnect-wifi-worker"),

  QRLogin("qr-login"),

  SafetyVideo("safety-video"),

  HotelFitnessCenter("hotel-fitness-center"),

  ActiveExperiments("active-experiments", StringFlagType),

  HardwareAcceleration("hardware-acceleration"),

  ReplaceTwoSetIncrease("replace-two-set-increase"),

  /**
   * The key is "activation", which does not follow the constant's name.
   */
  SubscriptionActivation("activation"),

  InstallerFlow("installer-flow"),

  ImuStreaming("imu-streaming"),

  RetailDemo("retail-demo"),

  QRCodeSizeMultiplier("qr-code-size-multiplier", StringFlagType),

  AutoLogoutTimeout("auto-logout-timeout", StringFlagType),

  LoopRenderingImprovements("loop-rendering-improvements"),

  ShabbaHaptics("shabba-haptics"),

  SuggestedWeightAdvancedWeightModes("suggested-weight-advanced-weight-modes"),

  ProfileBasedProgramRecommendations("profile-based-program-recommendations"),

  EnableEffortLevels("enable-effort-levels"),

  LinearMovementReplacements("linear-movement-replacements"),

  PickUsernameFlow("pick-username-flow"),

  MayoClinic("mayo-clinic"),

  VideoCollection("video-collection"),

  ShabbaBcmDebug("shabba-bcm-debug"),

  HomeTopNavigationBar("home-top-navigation-bar"),

  Rev4ReplacementModal("rev-4-replacement-modal"),

  JoinProgramPrompt("join-program-prompt"),

  MuscleReadiness("muscle-readiness")
}
