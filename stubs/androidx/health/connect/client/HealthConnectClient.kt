// Stand-in for Health Connect's androidx.health.connect.client.HealthConnectClient. The real client
// talks to the Health Connect system service, which is not served here; getOrCreate hands out the
// in-memory HealthConnectClientImpl, which keeps the records written to it so that reads and
// deletes see them.
package androidx.health.connect.client

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.health.connect.client.impl.HealthConnectClientImpl
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.InsertRecordsResponse
import androidx.health.connect.client.response.ReadRecordsResponse
import kotlin.reflect.KClass

interface HealthConnectClient {
    val permissionController: PermissionController

    suspend fun insertRecords(records: List<Record>): InsertRecordsResponse

    suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>): ReadRecordsResponse<T>

    suspend fun deleteRecords(
        recordType: KClass<out Record>,
        recordIdsList: List<String>,
        clientRecordIdsList: List<String>,
    )

    companion object {
        const val DEFAULT_PROVIDER_PACKAGE_NAME = "com.google.android.apps.healthdata"
        const val ACTION_HEALTH_CONNECT_SETTINGS = "androidx.health.ACTION_HEALTH_CONNECT_SETTINGS"
        const val ACTION_MANAGE_HEALTH_DATA = "androidx.health.ACTION_MANAGE_HEALTH_DATA"

        const val SDK_UNAVAILABLE = 1
        const val SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED = 2
        const val SDK_AVAILABLE = 3

        /**
         * From Android 14 Health Connect is part of the platform; before it, the provider app
         * must be installed.
         */
        @JvmStatic
        @JvmOverloads
        fun getSdkStatus(context: Context, providerPackageName: String = DEFAULT_PROVIDER_PACKAGE_NAME): Int {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return SDK_AVAILABLE
            return try {
                context.packageManager.getPackageInfo(providerPackageName, 0)
                SDK_AVAILABLE
            } catch (e: PackageManager.NameNotFoundException) {
                SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
            }
        }

        @JvmStatic
        @JvmOverloads
        fun getOrCreate(context: Context, providerPackageName: String = DEFAULT_PROVIDER_PACKAGE_NAME): HealthConnectClient {
            check(getSdkStatus(context, providerPackageName) == SDK_AVAILABLE) { "Service not available" }
            return HealthConnectClientImpl
        }

        @JvmStatic
        @JvmOverloads
        fun getHealthConnectManageDataIntent(context: Context, providerPackageName: String = DEFAULT_PROVIDER_PACKAGE_NAME): Intent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Intent("android.health.connect.action.MANAGE_HEALTH_DATA")
            } else {
                Intent(ACTION_MANAGE_HEALTH_DATA).setPackage(providerPackageName)
            }
    }
}
