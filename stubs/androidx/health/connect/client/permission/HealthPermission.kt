// Stand-in for Health Connect's androidx.health.connect.client.permission.HealthPermission: the
// read and write permission name of a record type.
package androidx.health.connect.client.permission

import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WeightRecord
import kotlin.reflect.KClass

class HealthPermission private constructor() {
    companion object {
        private const val PERMISSION_PREFIX = "android.permission.health."

        private val RECORD_TYPE_TO_PERMISSION: Map<KClass<out Record>, String> = mapOf(
            ExerciseSessionRecord::class to "EXERCISE",
            HeartRateRecord::class to "HEART_RATE",
            HeightRecord::class to "HEIGHT",
            TotalCaloriesBurnedRecord::class to "TOTAL_CALORIES_BURNED",
            WeightRecord::class to "WEIGHT",
        )

        @JvmStatic
        fun getReadPermission(recordType: KClass<out Record>): String =
            PERMISSION_PREFIX + "READ_" + permissionName(recordType)

        @JvmStatic
        fun getWritePermission(recordType: KClass<out Record>): String =
            PERMISSION_PREFIX + "WRITE_" + permissionName(recordType)

        private fun permissionName(recordType: KClass<out Record>): String =
            requireNotNull(RECORD_TYPE_TO_PERMISSION[recordType]) {
                "Given recordType is not valid : ${recordType.simpleName}"
            }
    }
}
