/*
 * The runtime permissions the user granted before the app started, such as the camera that the AR
 * scene view's session needs. The setting permissions.granted (a system property, or the
 * environment variable PERMISSIONS_GRANTED: permission names, comma-separated) names them; with
 * no setting none is granted. Install it before the app's activity starts.
 */
package com.privovan.companion.start

import android.app.Application
import org.robolectric.Shadows.shadowOf

object PermissionsStart {
    fun install(app: Application) {
        val granted = (startSetting("permissions.granted", "PERMISSIONS_GRANTED") ?: "")
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }
        shadowOf(app).grantPermissions(*granted.toTypedArray())
    }
}
