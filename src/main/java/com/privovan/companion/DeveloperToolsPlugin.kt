/*
 * Registers two developer-tool channel methods. One throws to force a crash, and the other fills
 * the Sentry user and tags from the call's arguments.
 */
package com.privovan.companion

import com.privovan.companion.flutter.TonalFlutterPlugin
import io.sentry.Sentry
import io.sentry.protocol.User
import javax.inject.Inject

/**
 * Exposes debugging utilities to flutter.
 */
class DeveloperToolsPlugin @Inject constructor() : TonalFlutterPlugin(
    channelName = "com.privovan.mobile/developer_tools",
) {
    init {
        onMethod("crash") {
            throw RuntimeException("Crash requested by developer tools")
        }

        onMethod("setSentryScope") {
            Sentry.setUser(
                User().apply {
                    username = argument("user_name")
                    email = argument("email")
                }
            )
            // The mode tag follows the build type, with debug builds reporting studio; the userId
            // tag is set only when that argument is present.
            Sentry.setTag("mode", if (BuildConfig.DEBUG) "studio" else "store")
            val userId: String? = argument("user_id")
            if (userId != null) {
                Sentry.setTag("userId", userId)
            }
        }
    }
}
