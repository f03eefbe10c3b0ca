/*
 * Checks the merged manifest, read through the package manager, for two things: Health Connect's
 * rationale and permission-usage intents must reach the privacy policy screen, and every Health
 * Connect and Bluetooth permission in use must be requested.
 */
package com.privovan.companion.healthconnect

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.privovan.companion.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the manifest declares for Health Connect and the heart-rate monitors. */
@RunWith(RobolectricTestRunner::class)
class HealthConnectManifestTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Limiting the intent to this package means only the app's own activities can match; a null
     * result fails at the caller's !!.
     */
    private fun resolve(intent: Intent) =
        context.packageManager.resolveActivity(intent.setPackage(context.packageName), 0)?.activityInfo

    @Test
    fun `Health Connect's rationale and permission-usage intents open the privacy policy screen`() {
        val rationale = resolve(Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE"))!!
        assertEquals(HealthConnectPrivacyPolicyActivity::class.java.name, rationale.name)

        val usage = resolve(Intent("android.intent.action.VIEW_PERMISSION_USAGE").addCategory("android.intent.category.HEALTH_PERMISSIONS"))!!
        // The usage intent resolves to an entry whose target, not its class, is the privacy policy
        // activity, so it reaches that screen through an alias.
        assertEquals(HealthConnectPrivacyPolicyActivity::class.java.name, usage.targetActivity)
        assertEquals("android.permission.START_VIEW_PERMISSION_USAGE", usage.permission)
    }

    @Test
    fun `every permission the plugins ask for is declared`() {
        @Suppress("DEPRECATION")
        val requested = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!.toSet()
        assertTrue(requested.containsAll(HealthConnectPermissions.all))
        // The string array must list exactly the same permissions, no more and no fewer.
        assertEquals(HealthConnectPermissions.all, context.resources.getStringArray(R.array.health_permissions).toSet())
        assertTrue(requested.containsAll(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)))
    }
}
