/*
 * Bridges Pigeon-generated Flutter calls to the Health Connect client on Android. Engine
 * attachment registers this object as the message handler. Activity attachment stores the binding
 * and creates a client only when the Health Connect SDK reports it is available. Every later call
 * reads the activity through that binding, so it must come after onAttachedToActivity.
 * Asynchronous calls launch a coroutine in the activity's lifecycle scope and answer through the
 * Pigeon result: void replies go through run, while the fetch and status calls use inline try
 * blocks that turn failures into error fields or result.error.
 */
package com.privovan.companion.healthconnect

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.lifecycle.coroutineScope
import com.privovan.companion.SimpleActivityAwareFlutterPlugin
import com.privovan.pigeons.HealthConnectIntegration
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlin.math.roundToLong
import kotlinx.coroutines.launch

/** A plugin for the Health Connect integration. */
class HealthConnectPlugin: HealthConnectIntegration.FlutterToNativeHealthKit, SimpleActivityAwareFlutterPlugin {
    /**
     * Set in onAttachedToActivity, and reading it earlier throws
     * UninitializedPropertyAccessException. Every coroutine-launching method casts its activity to
     * FlutterActivity, so the host activity must be one. RequestPermissionsActivityResultListener
     * also reads it to unregister itself.
     */
    lateinit var binding: ActivityPluginBinding
    private var client: HealthConnectClient? = null
    /**
     * Returns the cached client, or creates one from the current activity and caches it. When
     * onAttachedToActivity left it null because the SDK was unavailable, creation is attempted
     * again on every call, and any failure surfaces as that call's error.
     */
    fun requireClient(): HealthConnectClient = client ?: HealthConnectClient.getOrCreate(binding.activity).also { client = it }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Registers this object with the binary messenger so Flutter calls reach the overrides
        // below; the activity binding is not yet available at this point.
        HealthConnectIntegration.FlutterToNativeHealthKit.setup(binding.binaryMessenger, this)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.binding = binding
        // The client is only created eagerly when the SDK status is SDK_AVAILABLE; any other
        // status leaves it null for requireClient to retry later.
        client = if (HealthConnectClient.getSdkStatus(binding.activity, HealthConnectPackageName) == HealthConnectClient.SDK_AVAILABLE) {
            HealthConnectClient.getOrCreate(binding.activity)
        } else {
            null
        }
    }

    /**
     * Queries the SDK status afresh instead of testing client, so the answer reflects installs or
     * updates made after attachment.
     */
    override fun isAvailable(): Boolean =
        HealthConnectClient.getSdkStatus(binding.activity, HealthConnectPackageName) == HealthConnectClient.SDK_AVAILABLE

    override fun isSupported(): Boolean = true

    override fun fetchMostRecentWorkoutId(result: HealthConnectIntegration.Result<HealthConnectIntegration.MostRecentWorkoutIdReply>) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                throw IllegalStateException("Not implemented on Android")
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    override fun fetchWeight(result: HealthConnectIntegration.Result<HealthConnectIntegration.PigeonValueResponse>) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                result.success(try {
                    // Without read permission the reply is an empty response with no date, value
                    // or error, which is distinct from the error response built in the catch
                    // below.
                    if (!requireClient().isPermissionGranted(HealthPermission.getReadPermission(WeightRecord::class))) {
                        HealthConnectIntegration.PigeonValueResponse.Builder().build()
                    } else {
                        // Reads weight records up to the current instant, newest first, and keeps
                        // the first element of the returned list. When there are none, firstOrNull
                        // gives null and success is sent null.
                        requireClient()
                            .readRecords(ReadRecordsRequest(WeightRecord::class, TimeRangeFilter.before(Instant.now()), ascendingOrder = false))
                            .records
                            .firstOrNull()
                            ?.let { weight ->
                                val date = ChronoUnit.MICROS.between(Instant.EPOCH, weight.time)
                                // The date is in microseconds since the Unix epoch, so a reading 2
                                // s after the epoch gives 2,000,000. The weight is rounded to
                                // whole pounds, so 70 kg (about 154.32 lb) is sent as 154.
                                val value = weight.weight.inPounds.roundToLong()
                                HealthConnectIntegration.PigeonValueResponse.Builder().setDate(date).setValue(value).build()
                            }
                    }
                } catch (err: Exception) {
                    // Any Exception from the permission check or the read becomes a successful
                    // reply carrying only the error message. Only Throwables that are not
                    // Exceptions reach result.error.
                    HealthConnectIntegration.PigeonValueResponse.Builder().setError(err.localizedMessage).build()
                })
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    override fun fetchHeight(result: HealthConnectIntegration.Result<HealthConnectIntegration.PigeonValueResponse>) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                result.success(try {
                    // Mirrors fetchWeight: an empty reply without read permission, the most
                    // recent record otherwise, and an error field on failure.
                    if (!requireClient().isPermissionGranted(HealthPermission.getReadPermission(HeightRecord::class))) {
                        HealthConnectIntegration.PigeonValueResponse.Builder().build()
                    } else {
                        requireClient()
                            .readRecords(ReadRecordsRequest(HeightRecord::class, TimeRangeFilter.before(Instant.now()), ascendingOrder = false))
                            .records
                            .firstOrNull()
                            ?.let { height ->
                                val date = ChronoUnit.MICROS.between(Instant.EPOCH, height.time)
                                // Rounded to whole inches, so 1.75 m (about 68.9 in) is sent as
                                // 69; the date uses the same microsecond conversion as
                                // fetchWeight.
                                val value = height.height.inInches.roundToLong()
                                HealthConnectIntegration.PigeonValueResponse.Builder().setDate(date).setValue(value).build()
                            }
                    }
                } catch (err: Exception) {
                    HealthConnectIntegration.PigeonValueResponse.Builder().setError(err.localizedMessage).build()
                })
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    override fun fetchGrantedPermissions(result: HealthConnectIntegration.Result<MutableList<HealthConnectIntegration.PigeonHealthConnectPermission>>) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                // Each granted permission string is converted through
                // HealthConnectPermissions.get, in the order the permission controller returns
                // them; any failure goes to result.error.
                result.success(requireClient().permissionController.getGrantedPermissions().map { HealthConnectPermissions.get(it) }.toMutableList())
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    override fun processPendingExternalActivities(result: HealthConnectIntegration.Result<Void>) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                throw IllegalStateException("Not implemented on Android")
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    /**
     * Runs the deletion through run, so Flutter gets success(null) only after it completes, or
     * result.error if it throws.
     */
    override fun deleteWorkout(workoutId: String, result: HealthConnectIntegration.Result<Void>) = run(result) { deleteWorkoutWithId(this, workoutId) }

    override fun openHealthConnect() {
        // From Android 14, Health Connect settings open through the platform action; earlier
        // versions launch the separate Health Connect app by its package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            binding.activity.startActivity(Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS))
        } else {
            binding.activity.startActivity(
                binding.activity.packageManager
                    .getLaunchIntentForPackage(HealthConnectPackageName)
            )
        }
    }

    override fun openHealthConnectManageData() {
        binding.activity.startActivity(HealthConnectClient.getHealthConnectManageDataIntent(binding.activity))
    }

    override fun requestInstall() {
        binding.activity.startActivity(
            Intent(Intent.ACTION_VIEW).also { intent ->
                intent.setPackage("com.android.vending")
                // Builds a Play Store details URI for the Health Connect package, with the
                // onboarding URL as an extra query parameter; setPackage restricts the intent to
                // the Play Store app.
                intent.data = Uri.parse("market://details").buildUpon()
                    .appendQueryParameter("id", HealthConnectPackageName)
                    .appendQueryParameter("url", "healthconnect://onboarding")
                    .build()
            }
        )
    }

    override fun requestPermissions(permissions: MutableList<HealthConnectIntegration.PigeonHealthConnectPermission>, result: HealthConnectIntegration.Result<Void>) = run(result) {
        requestPermissionsFlow(this, permissions)
    }

    override fun startObservingWorkoutDataChanges(result: HealthConnectIntegration.Result<Void>) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                throw IllegalStateException("Not implemented on Android")
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    override fun getRequestStatusForAuthorization(result: HealthConnectIntegration.Result<HealthConnectIntegration.PigeonAuthorizationRequestResponse>) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                throw IllegalStateException("Not implemented on Android")
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    override fun checkAuthorizationStatus(request: HealthConnectIntegration.PigeonAuthorizationStatusRequest, result: HealthConnectIntegration.Result<HealthConnectIntegration.PigeonAuthorizationResponse>) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                result.success(try {
                    // A missing data type, or one without a record class, makes error() throw; the
                    // catch below turns that into NOT_DETERMINED.
                    val record = request.dataType?.record
                    // Only the write permission for the record type decides the status; read
                    // permission is not consulted.
                    val permission = record?.let { HealthPermission.getWritePermission(it) }
                        ?: error("Unknown data type from request $request")
                    HealthConnectIntegration.PigeonAuthorizationResponse.Builder()
                        .setStatus(
                            when (requireClient().isPermissionGranted(permission)) {
                                // A permission that is not granted is also reported as
                                // NOT_DETERMINED, so this method never reports a denied status.
                                true -> HealthConnectIntegration.PigeonAuthorizationStatus.SHARING_AUTHORIZED
                                else -> HealthConnectIntegration.PigeonAuthorizationStatus.NOT_DETERMINED
                            }
                        )
                        .build()
                } catch (ex: Exception) {
                    // Any Exception, including an unknown data type or a client failure, yields
                    // NOT_DETERMINED rather than an error reply.
                    HealthConnectIntegration.PigeonAuthorizationResponse.Builder()
                        .setStatus(HealthConnectIntegration.PigeonAuthorizationStatus.NOT_DETERMINED)
                        .build()
                })
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    override fun revokePermissions(result: HealthConnectIntegration.Result<Void>) = run(result) { this@HealthConnectPlugin.revokePermissions() }

    /**
     * The empty block means this succeeds whenever the binding is set and its activity is a
     * FlutterActivity, without contacting Health Connect.
     */
    override fun isConnected(result: HealthConnectIntegration.Result<Void>) = run(result) { }

    override fun requestAuthorization(result: HealthConnectIntegration.Result<Boolean>) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                throw IllegalStateException("Not implemented on Android")
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    /**
     * Each save delegates to a suspending helper through run, so anything it throws reaches
     * Flutter as result.error.
     */
    override fun saveWeight(record: HealthConnectIntegration.PigeonValueRecord, result: HealthConnectIntegration.Result<Void>) = run(result) { record.writeWeightRecord(this) }

    override fun saveHeight(record: HealthConnectIntegration.PigeonValueRecord, result: HealthConnectIntegration.Result<Void>) = run(result) { record.writeHeightRecord(this) }

    override fun saveWorkout(data: HealthConnectIntegration.PigeonWorkoutSaveData, result: HealthConnectIntegration.Result<Void>) = run(result) { data.saveWorkoutSession(this) }

    override fun requestExternalWorkouts(startDate: Long?, endDate: Long?, result: HealthConnectIntegration.Result<MutableList<HealthConnectIntegration.PigeonExternalWorkout>>) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                throw IllegalStateException("Not implemented on Android")
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    override fun setReady(result: HealthConnectIntegration.Result<Void>) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                throw IllegalStateException("Not implemented on Android")
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    private fun <T> runWithResult(result: HealthConnectIntegration.Result<T>, block: suspend () -> T) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                result.success(block())
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }

    /**
     * Replies success(null) only after block returns normally. Any Throwable, whether thrown by
     * block or by the reply itself, is passed to result.error instead.
     */
    fun run(result: HealthConnectIntegration.Result<Void>, block: suspend () -> Unit) {
        (binding.activity as FlutterActivity).lifecycle.coroutineScope.launch {
            try {
                block()
                result.success(null)
            } catch (err: Throwable) {
                result.error(err)
            }
        }
    }
    
    companion object {
        /**
         * Package id used for the SDK status checks, the pre-Android 14 launch intent and the Play
         * Store listing.
         */
        private const val HealthConnectPackageName = "com.google.android.apps.healthdata"
        /**
         * RequestPermissionsActivityResultListener compares against the same value as a literal,
         * so the two must stay equal.
         */
        private const val RequestPermissionsCode = 7421
    }
}
