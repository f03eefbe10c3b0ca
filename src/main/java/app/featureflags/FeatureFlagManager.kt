/*
 * Resolves each flag by taking a local override first and the current client's value otherwise,
 * and publishes results through one cached MutableStateFlow per flag. Flows are created lazily on
 * first request, seeded with the flag's default, then refreshed; refreshFlag updates only flags
 * that already have a flow. Setting client moves the change listener to the new client and
 * refreshes every cached flow, and the client calls back onFlagChanged for single flags. Rx
 * observables are derived from these same flows, so both APIs see identical values.
 */
package app.featureflags

import app.featureflags.FlagType.BooleanFlagType
import app.featureflags.FlagType.StringFlagType
import kotlin.properties.Delegates
import io.reactivex.Observable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx2.asObservable

class FeatureFlagManager {

  /** When true, calling [isEnabled] for a flag that hasn't been registered will throw. */
  private var enforceRegistration = false

  // Overriding takes priority over the client's values
  private val booleanOverrides: MutableMap<FeatureFlag, Boolean> = mutableMapOf()
  private val stringOverrides: MutableMap<FeatureFlag, String> = mutableMapOf()
  private val booleanFlows: MutableMap<FeatureFlag, MutableStateFlow<Boolean>> = mutableMapOf()
  private val stringFlows: MutableMap<FeatureFlag, MutableStateFlow<String>> = mutableMapOf()
  /**
   * The lambda is kept in a field so that the same instance is passed to addListener and
   * removeListener. A fresh lambda would not match the one that was registered.
   */
  private val onFlagChanged = { flag: FeatureFlag -> refreshFlag(flag) }

  private var registeredFlags: List<FeatureFlag> = listOf()

  /** Controls which flag client gets used to evaluate which flags are on/off. */
  var client: FeatureFlagClient by Delegates.observable(NoOpFeatureFlagClient()) { _, oldValue, newValue ->
    oldValue.removeListener(onFlagChanged)
    newValue.addListener(onFlagChanged)
    // Refreshing after the swap makes cached flows reflect the new client, except where an
    // override is set, because overrides still win.
    refreshAllFlags()
  }

  private fun ensureRegistered(flag: FeatureFlag) {
    // Throws only when enforcement is on and the flag is absent. error raises an
    // IllegalStateException whose message names the flag and its class.
    if (enforceRegistration && flag !in registeredFlags) {
      val className = flag::class.java.simpleName
      error(
          """Flag $className.$flag is not registered. Please register it in a dagger module:
                    |
                    |    @Provides
                    |    @ElementsIntoSet
                    |    fun provides$className${'s'}(): Set<BaseFeatureFlag> = $className.values().toSet()
                    |
                """.trimMargin()
      )
    }
  }

  /**
   * Only the map matching flag.type is consulted, so a string override on a boolean flag never
   * reaches a flow. Example: MediaValidation with a false override yields false even if the client
   * returns true.
   */
  private fun refreshFlag(flag: FeatureFlag) {
    when (flag.type) {
      BooleanFlagType -> {
        booleanFlows[flag]?.also { flow ->
          flow.value = booleanOverrides[flag] ?: client.getBooleanValue(flag)
        }
      }
      StringFlagType -> {
        stringFlows[flag]?.also { flow ->
          flow.value = stringOverrides[flag] ?: client.getStringValue(flag)
        }
      }
    }
  }

  private fun refreshAllFlags() {
    booleanFlows.keys.forEach(this::refreshFlag)
    stringFlows.keys.forEach(this::refreshFlag)
  }

  /**
   * Skips both overrides and the registration check, which gives the raw client value.
   */
  fun getClientBooleanValue(flag: FeatureFlag): Boolean =
      client.getBooleanValue(flag)

  fun getClientStringValue(flag: FeatureFlag): String =
      client.getStringValue(flag)

  /** Returns true if the [flag] is enabled (checking our local overrides first). */
  fun isEnabled(flag: FeatureFlag): Boolean {
    ensureRegistered(flag)
    // The fallback applies only when no entry exists; an override of false is kept.
    return booleanOverrides[flag] ?: client.getBooleanValue(flag)
  }

  /** Returns the string value for [flag] (checking our local overrides first). */
  fun getStringValue(flag: FeatureFlag): String {
    ensureRegistered(flag)
    return stringOverrides[flag] ?: client.getStringValue(flag)
  }

  /** Returns true if [flag] has a local override. */
  fun isOverridden(flag: FeatureFlag): Boolean {
    // Checks only the map matching the flag's type.
    return when (flag.type) {
      BooleanFlagType -> booleanOverrides.contains(flag)
      StringFlagType -> stringOverrides.contains(flag)
    }
  }

  /** Returns a derived observable that fires whenever the [flag] changes. */
  fun toObservable(flag: FeatureFlag): Observable<Boolean> =
      asBooleanFlow(flag).asObservable()

  fun overrideBoolean(flag: FeatureFlag, override: Boolean?) {
    if (override == null) {
      booleanOverrides.remove(flag)
    } else {
      booleanOverrides[flag] = override
    }
    // Refreshing after the change pushes the new value to any existing flow.
    refreshFlag(flag)
  }

  fun overrideString(flag: FeatureFlag, override: String?) {
    if (override == null) {
      stringOverrides.remove(flag)
    } else {
      stringOverrides[flag] = override
    }
    refreshFlag(flag)
  }

  /** Returns a flow holding the current string value of the [flag]. */
  @Synchronized
  fun getStringFlow(flag: FeatureFlag): StateFlow<String> {
    ensureRegistered(flag)
    val flow = stringFlows[flag]
    if (flow != null) return flow
    // Example: the default is false and the client returns true, so after the refresh below the
    // flow holds true.
    val mutable: MutableStateFlow<String> = MutableStateFlow(flag.defaultStringValue)
    stringFlows[flag] = mutable
    refreshFlag(flag)
    return mutable
  }

  /**
   * Synchronized so that concurrent first calls create and cache a single flow per flag.
   */
  @Synchronized
  fun asBooleanFlow(flag: FeatureFlag): StateFlow<Boolean> {
    ensureRegistered(flag)
    val flow = booleanFlows[flag]
    if (flow != null) return flow
    val mutable: MutableStateFlow<Boolean> = MutableStateFlow(flag.defaultValue)
    booleanFlows[flag] = mutable
    refreshFlag(flag)
    return mutable
  }

  @Synchronized
  fun toStringObservable(flag: FeatureFlag): Observable<String> =
      getStringFlow(flag).asObservable()

  companion object {
    // A single shared manager that every FeatureFlag default member uses.
    val instance = FeatureFlagManager()
  }
}
