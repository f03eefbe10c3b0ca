/*
 * Gives every flag convenience members that delegate to the shared FeatureFlagManager.instance, so
 * callers read, override or observe a flag through the flag itself. Implementers supply type and
 * defaultValue; defaultStringValue has a default getter.
 */
package app.featureflags

import io.reactivex.Observable
import kotlinx.coroutines.flow.StateFlow

interface FeatureFlag {
  val defaultValue: Boolean

  val defaultStringValue: String
    get() = ""

  val type: FlagType

  val isEnabled: Boolean
    get() = FeatureFlagManager.instance.isEnabled(this)

  val stringValue: String
    get() = FeatureFlagManager.instance.getStringValue(this)

  val isOverridden: Boolean
    get() = FeatureFlagManager.instance.isOverridden(this)

  fun assignedValueWithoutOverride(): Boolean =
    FeatureFlagManager.instance.getClientBooleanValue(this)

  fun assignedStringValueWithoutOverride(): String =
    FeatureFlagManager.instance.getClientStringValue(this)

  /**
   * Passing null removes the local override, so reads fall back to the client's value.
   */
  fun override(override: Boolean?) {
    FeatureFlagManager.instance.overrideBoolean(this, override)
  }

  fun override(override: String?) {
    FeatureFlagManager.instance.overrideString(this, override)
  }

  fun toObservable(): Observable<Boolean> {
    return FeatureFlagManager.instance.toObservable(this)
  }

  fun toStringObservable(): Observable<String> {
    return FeatureFlagManager.instance.toStringObservable(this)
  }

  /**
   * Repeated calls return the same cached flow from the manager.
   */
  fun asFlow(): StateFlow<Boolean> {
    return FeatureFlagManager.instance.asBooleanFlow(this)
  }

  fun asStringFlow(): StateFlow<String> {
    return FeatureFlagManager.instance.getStringFlow(this)
  }

  /**
   * Lets a flag be checked as flag(), with the same result as isEnabled.
   */
  operator fun invoke(): Boolean {
    return isEnabled
  }
}
