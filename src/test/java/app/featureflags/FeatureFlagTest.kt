/*
 * Checks how app feature flags resolve: default value, local overrides, and values from a
 * pluggable client held by the shared FeatureFlagManager. Boolean and string overrides are set and
 * cleared separately. Flow and observable views of a flag follow both overrides and the client's
 * change notices. The manager is a singleton, so each test clears every override and restores a
 * no-op client afterwards.
 */
package app.featureflags

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureFlagTest {

    /** A provider whose values the test sets, telling its listeners of each change. */
    private class SettableClient : FeatureFlagClient {
        /**
         * Values the test has set; flags not listed here fall back to their default.
         */
        val values = mutableMapOf<FeatureFlag, Boolean>()
        val listeners = mutableListOf<(FeatureFlag) -> Unit>()
        fun set(flag: FeatureFlag, value: Boolean) {
            values[flag] = value
            // Listeners are called on a copy of the list, so one may remove itself while the
            // change is being sent.
            listeners.toList().forEach { it(flag) }
        }
        override fun getBooleanValue(flag: FeatureFlag) = values[flag] ?: flag.defaultValue
        override fun getStringValue(flag: FeatureFlag) = "remote"
        override fun addListener(listener: (FeatureFlag) -> Unit) { listeners += listener }
        override fun removeListener(listener: (FeatureFlag) -> Unit) { listeners -= listener }
    }

    /**
     * Shared across all tests, so state left by one test would leak into the next without reset.
     */
    private val manager = FeatureFlagManager.instance

    @After
    fun reset() {
        // Null overrides are passed with explicit Boolean and String casts so that each override
        // overload is picked.
        AppFeatureFlag.values().forEach {
            it.override(null as Boolean?)
            it.override(null as String?)
        }
        manager.client = NoOpFeatureFlagClient()
    }

    @Test
    fun `a flag reads its default, an override wins, and null clears it`() {
        assertTrue(AppFeatureFlag.MediaValidation())
        assertFalse(AppFeatureFlag.ForceStreaming())

        AppFeatureFlag.MediaValidation.override(false)
        assertFalse(AppFeatureFlag.MediaValidation())
        assertTrue(AppFeatureFlag.MediaValidation.isOverridden)
        // The override changes only the read value; the value assigned without it stays the
        // default true.
        assertTrue(AppFeatureFlag.MediaValidation.assignedValueWithoutOverride())

        AppFeatureFlag.MediaValidation.override(null as Boolean?)
        assertTrue(AppFeatureFlag.MediaValidation())
        assertFalse(AppFeatureFlag.MediaValidation.isOverridden)
    }

    @Test
    fun `string overrides are kept apart from boolean ones`() {
        AppFeatureFlag.HomeScreenTextOverrides.override("hello")
        assertEquals("hello", AppFeatureFlag.HomeScreenTextOverrides.stringValue)
        assertTrue(AppFeatureFlag.HomeScreenTextOverrides.isOverridden)
        AppFeatureFlag.HomeScreenTextOverrides.override(true)
        // A boolean override does not replace an existing string override.
        assertEquals("hello", AppFeatureFlag.HomeScreenTextOverrides.stringValue)
    }

    @Test
    fun `observers see overrides and the plugged-in provider's changes`() {
        // The flow's current value can be read directly, so changes are checked without
        // collecting.
        val flow = AppFeatureFlag.UploadOfflineLogs.asFlow()
        val observed = mutableListOf<Boolean>()
        val subscription = AppFeatureFlag.UploadOfflineLogs.toObservable().subscribe { observed += it }
        assertFalse(flow.value)

        AppFeatureFlag.UploadOfflineLogs.override(true)
        assertTrue(flow.value)
        AppFeatureFlag.UploadOfflineLogs.override(null as Boolean?)

        val client = SettableClient()
        manager.client = client
        // Setting a value notifies the manager through the listener it registered on this client,
        // and the flow picks up the change.
        client.set(AppFeatureFlag.UploadOfflineLogs, true)
        assertTrue(flow.value)
        assertEquals("remote", AppFeatureFlag.UploadOfflineLogs.stringValue)

        manager.client = NoOpFeatureFlagClient()
        // Replacing the client removes the manager's listener from the old one, and the flag falls
        // back to its default false.
        assertTrue("the old provider is let go", client.listeners.isEmpty())
        assertFalse(flow.value)
        subscription.dispose()
        assertTrue(observed.contains(true))
    }
}
