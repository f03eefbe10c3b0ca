/*
 * The device's Health Connect under Robolectric: its system service (the stand-in
 * android.health.connect.aidl.HealthConnectService) registered as the "healthconnect" binder that
 * the real client reaches through HealthConnectManager, its settings and manage-data screens, and
 * the user's answers on its permission screen (runtime permission grants). The setting
 * healthconnect.granted (a system property, or the environment variable HEALTH_CONNECT_GRANTED:
 * permission names, comma-separated) names the permissions the user granted before the app
 * started. Install it before the app's activity starts.
 */
package com.privovan.companion.healthconnect

import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.health.connect.aidl.HealthConnectService
import android.health.connect.aidl.IHealthConnectService
import android.os.Process
import com.privovan.companion.start.startSetting
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

object HealthConnectDevice {
    private const val CONTROLLER_PACKAGE = "com.android.healthconnect.controller"

    fun install(context: Context) {
        val app = context.applicationContext
        ShadowServiceManager.addBinderService(Context.HEALTHCONNECT_SERVICE, IHealthConnectService::class.java, HealthConnectService(app))
        for ((activity, action) in listOf(
            "HomeActivity" to "android.health.connect.action.HEALTH_HOME_SETTINGS",
            "ManageDataActivity" to "android.health.connect.action.MANAGE_HEALTH_DATA",
        )) {
            val component = ComponentName(CONTROLLER_PACKAGE, "$CONTROLLER_PACKAGE.$activity")
            shadowOf(app.packageManager).addActivityIfNotPresent(component)
            shadowOf(app.packageManager).addIntentFilterForActivity(
                component,
                IntentFilter(action).apply { addCategory("android.intent.category.DEFAULT") },
            )
        }
        grant(app, grantedAtStart())
    }

    /** The user allows these permissions on Health Connect's permission screen. */
    fun grant(context: Context, permissions: Collection<String>) {
        for (permission in permissions) {
            context.packageManager.grantRuntimePermission(context.packageName, permission, Process.myUserHandle())
        }
    }

    private fun grantedAtStart(): List<String> =
        (startSetting("healthconnect.granted", "HEALTH_CONNECT_GRANTED") ?: "")
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
