package app.featureflags

/**
 * No-op client that returns [FeatureFlag.defaultValue] (or [FeatureFlag.defaultStringValue]) for
 * all feature flags.
 */
class NoOpFeatureFlagClient : FeatureFlagClient {
  /**
   * Both getters return the flag's own defaults, so nothing is ever fetched.
   */
  override fun getBooleanValue(
    flag: FeatureFlag
  ): Boolean = flag.defaultValue

  override fun getStringValue(
    flag: FeatureFlag
  ): String = flag.defaultStringValue

  /**
   * Values never change, so listeners are never called and there is nothing to store.
   */
  override fun addListener(
    listener: (FeatureFlag) -> Unit
  ) {
  }

  override fun removeListener(
    listener: (FeatureFlag) -> Unit
  ) {
  }
}
