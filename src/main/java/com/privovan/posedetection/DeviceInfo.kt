/*
 * Captures the device model, OS release and battery percentage as a Moshi-serializable record,
 * read fresh on each call of get.
 */
package com.privovan.posedetection

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfo(
    @Json(name = "model") val model: String,
    @Json(name = "os_version") val osVersion: String,
    @Json(name = "battery_level") val batteryLevel: Int,
) {
    companion object {
        fun get(context: Context): DeviceInfo {
            val actualModel = Build.MODEL
            val manufacturer = Build.MANUFACTURER
            return DeviceInfo(
                model = when {
                    // The manufacturer is prefixed only when the model does not already start with
                    // it, ignoring case, e.g. manufacturer Maker with model MAKER X1 stays MAKER
                    // X1, while model X1 becomes Maker X1.
                    actualModel.startsWith(manufacturer, ignoreCase = true) -> actualModel
                    else -> "$manufacturer $actualModel"
                },
                batteryLevel = (context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
                    .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY),
                osVersion = Build.VERSION.RELEASE
            )
        }
    }
}
