package app.featureflags

/**
 * A client that provides feature flag values to [FeatureFlagManager].
 */
interface FeatureFlagClient {
  // Get boolean value for key (flag code)
  fun getBooleanValue(flag: FeatureFlag): Boolean

  // Get string value for key (flag code)
  fun getStringValue(flag: FeatureFlag): String

  /**
   * Listeners receive the flag whose value changed.
   */
  fun addListener(listener: (FeatureFlag) -> Unit)

  fun removeListener(listener: (FeatureFlag) -> Unit)
}
