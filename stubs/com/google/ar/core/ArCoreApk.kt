/*
 * Stand-in for ARCore's installer (Google Play Services for AR, a device service): this host
 * has ARCore installed.
 */
package com.google.ar.core

import android.app.Activity

class ArCoreApk private constructor() {
    enum class InstallStatus { INSTALLED, INSTALL_REQUESTED }

    fun requestInstall(activity: Activity?, userRequestedInstall: Boolean): InstallStatus = InstallStatus.INSTALLED

    companion object {
        private val instance = ArCoreApk()

        @JvmStatic
        fun getInstance() = instance
    }
}
