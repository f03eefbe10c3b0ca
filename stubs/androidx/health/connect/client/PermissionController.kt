// Stand-in for Health Connect's androidx.health.connect.client.PermissionController: the granted
// permission strings, revoking them, and the contract that asks the user for more.
package androidx.health.connect.client

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract

interface PermissionController {
    suspend fun getGrantedPermissions(): Set<String>

    suspend fun revokeAllPermissions()

    companion object {
        /** The extra that carries the requested permission names, as on the platform. */
        const val EXTRA_REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val EXTRA_REQUEST_PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

        @JvmStatic
        @JvmOverloads
        fun createRequestPermissionResultContract(
            providerPackageName: String = HealthConnectClient.DEFAULT_PROVIDER_PACKAGE_NAME,
        ): ActivityResultContract<Set<String>, Set<String>> = RequestPermissionContract(providerPackageName)
    }

    /**
     * From Android 14 the platform's permission screen answers the request; before it, the
     * provider app's.
     */
    private class RequestPermissionContract(private val providerPackageName: String) :
        ActivityResultContract<Set<String>, Set<String>>() {
        override fun createIntent(context: Context, input: Set<String>): Intent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Intent("android.health.connect.action.REQUEST_HEALTH_PERMISSIONS")
            } else {
                Intent("androidx.health.ACTION_REQUEST_PERMISSIONS").setPackage(providerPackageName)
            }.putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, input.toTypedArray())

        override fun parseResult(resultCode: Int, intent: Intent?): Set<String> =
            intent?.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS)?.toSet() ?: emptySet()
    }
}
