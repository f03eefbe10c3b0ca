/*
 * Exercises the Health Connect plugin end to end under Robolectric. Each test installs the
 * simulated Health Connect service, starts a FlutterActivity, adds the plugin to its engine and
 * then plays the Dart side by sending Pigeon messages on the FlutterToNativeHealthKit channels.
 * Replies arrive asynchronously, so call and idleUntil pump the main looper until they show up.
 * Permissions are granted as runtime grants through HealthConnectDevice, and stored reads back
 * what the service holds using the real HealthConnectClient.
 */
package com.privovan.companion.healthconnect

import android.app.Activity
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.health.connect.client.units.Mass
import com.privovan.pigeons.HealthConnectIntegration.PigeonAuthorizationResponse
import com.privovan.pigeons.HealthConnectIntegration.PigeonAuthorizationStatus
import com.privovan.pigeons.HealthConnectIntegration.PigeonAuthorizationStatusRequest
import com.privovan.pigeons.HealthConnectIntegration.PigeonHRSample
import com.privovan.pigeons.HealthConnectIntegration.PigeonHealthConnectAccessType
import com.privovan.pigeons.HealthConnectIntegration.PigeonHealthConnectPermission
import com.privovan.pigeons.HealthConnectIntegration.PigeonHealthConnectRecord
import com.privovan.pigeons.HealthConnectIntegration.PigeonHealthKitDataType
import com.privovan.pigeons.HealthConnectIntegration.PigeonValueRecord
import com.privovan.pigeons.HealthConnectIntegration.PigeonValueResponse
import com.privovan.pigeons.HealthConnectIntegration.PigeonWorkoutSaveData
import com.privovan.pigeons.HealthConnectIntegration
import com.privovan.pigeons.HealthConnectMessageCodec
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BasicMessageChannel
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthConnectPluginTest {
    private lateinit var activity: FlutterActivity

    @Before
    fun start() {
        // The service must be registered before the activity starts, and the plugin is added only
        // after setup, once the engine and activity exist.
        HealthConnectDevice.install(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(FlutterActivity::class.java).setup().get()
        activity.flutterEngine.plugins.add(HealthConnectPlugin())
    }

    /**
     * Plays Dart: sends a Pigeon call and returns the reply list, which may come later (the client
     * answers on its own threads).
     */
    private fun call(method: String, vararg args: Any?): List<Any?> {
        var reply: Any? = null
        // A success reply is a one-element list holding the result, often null; an error reply
        // starts with the exception's text and then its class name, as the not-implemented test
        // shows.
        BasicMessageChannel(
            activity.flutterEngine.dartExecutor.dartSide,
            "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.$method",
            HealthConnectMessageCodec.INSTANCE,
        ).send(arrayListOf(*args)) { reply = it }
        idleUntil { reply != null }
        // If no reply comes within idleUntil's ten seconds, reply is still null and this cast
        // fails the test.
        @Suppress("UNCHECKED_CAST")
        return reply as List<Any?>
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // The looper is idled before the first check, so work already posted runs even when the
        // condition is met at once; on timeout the method just returns and leaves the caller to
        // fail.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(5)
        } while (System.currentTimeMillis() < deadline)
    }

    private fun grant(vararg permissions: String) = HealthConnectDevice.grant(activity, permissions.toList())

    /**
     * getOrCreate reaches the healthconnect binder that HealthConnectDevice.install registered.
     */
    private val client get() = HealthConnectClient.getOrCreate(activity)

    /** What the service holds; reading it takes the read permission. */
    private fun <T : Record> stored(type: kotlin.reflect.KClass<T>): List<T> = runBlocking {
        // The read permission granted here stays in force for the rest of the test. The time
        // filter ends a minute past now, so every record written earlier in the test is included.
        grant(HealthPermission.getReadPermission(type))
        client.readRecords(ReadRecordsRequest(type, TimeRangeFilter.before(Instant.now().plusSeconds(60)))).records
    }

    /**
     * Every value record carries the same zone offset; only the value and the time vary.
     */
    private fun valueRecord(value: Long, timestampMs: Long) =
        PigeonValueRecord.Builder().setValue(value).setTimestampMsEpoch(timestampMs).setTimeZoneOffset(3600L).build()

    @Test
    fun `isAvailable and isSupported answer true where Health Connect is part of the platform`() {
        assertEquals(listOf(true), call("isAvailable"))
        assertEquals(listOf(true), call("isSupported"))
        // isConnected replies with null rather than a boolean.
        assertEquals(listOf(null), call("isConnected"))
    }

    @Test
    fun `a saved weight is fetched back in whole pounds with its date in microseconds`() {
        grant(HealthPermission.getReadPermission(WeightRecord::class), HealthPermission.getWritePermission(WeightRecord::class))

        // After two saves the fetch must return the later one, 160 at 5,000 ms, which it reports
        // as 5,000,000 µs.
        assertEquals(listOf(null), call("saveWeight", valueRecord(154, 2_000)))
        assertEquals(listOf(null), call("saveWeight", valueRecord(160, 5_000)))

        val response = call("fetchWeight")[0] as PigeonValueResponse
        assertEquals(160L, response.value)
        assertEquals(5_000_000L, response.date)
        assertNull(response.error)
        assertEquals(160.0, stored(WeightRecord::class).last().weight.inPounds, 1e-9)
    }

    @Test
    fun `weights and heights are converted to whole pounds and inches`() {
        grant(HealthPermission.getReadPermission(WeightRecord::class), HealthPermission.getReadPermission(HeightRecord::class))
        grant(HealthPermission.getWritePermission(WeightRecord::class))
        runBlocking {
            // Written straight through the client, bypassing the plugin: 70 kg is about 154.32 lb,
            // which the plugin reports as the whole number 154.
            client.insertRecords(listOf(WeightRecord(Instant.ofEpochSecond(2), null, Mass.kilograms(70.0), Metadata.manualEntry())))
        }
        assertEquals(154L, (call("fetchWeight")[0] as PigeonValueResponse).value)

        grant(HealthPermission.getWritePermission(HeightRecord::class))
        call("saveHeight", valueRecord(69, 1_000))
        // 69 inches times 0.0254 m per inch is 1.7526 m, and fetching converts that back to 69.
        assertEquals(1.7526, stored(HeightRecord::class).single().height.inMeters, 1e-9)
        assertEquals(69L, (call("fetchHeight")[0] as PigeonValueResponse).value)
    }

    @Test
    fun `fetching without read permission gives an empty response, saving without write permission an error`() {
        // Without read permission the fetch doesn't fail: it returns a response whose value, date
        // and error are all null.
        val empty = call("fetchWeight")[0] as PigeonValueResponse
        assertNull(empty.value)
        assertNull(empty.date)
        assertNull(empty.error)

        // No reading yet: the reply carries null.
        grant(HealthPermission.getReadPermission(HeightRecord::class))
        assertEquals(listOf(null), call("fetchHeight"))

        val refused = call("saveHeight", valueRecord(69, 1_000))
        // Height's write permission is never granted here, so the save replies with an error whose
        // second element is the exception's class name.
        assertEquals("SecurityException", refused[1])
    }

    @Test
    fun `a saved workout writes its session, calories and heart rate, and deleting it removes them`() {
        grant(
            HealthPermission.getWritePermission(ExerciseSessionRecord::class),
            HealthPermission.getWritePermission(TotalCaloriesBurnedRecord::class),
            HealthPermission.getWritePermission(HeartRateRecord::class),
        )
        // The offset is in seconds: -18,000 reappears as the session's start zone offset.
        val workout = PigeonWorkoutSaveData.Builder()
            .setId("workout-1").setDuration(1_800L)
            .setStartDateTimeMs(1_000_000L).setEndDateTimeMs(2_800_000L).setTimeZoneOffset(-18_000L)
            .setIsCoachedWorkout(true).setIsOffTonal(true).setActivityType("recovery")
            .setTotalEnergyBurned(250L).setTitle("Recovery")
            .setHeartRate(listOf(PigeonHRSample.Builder().setTimestampMs(1_500_000L).setValue(120L).build()))
            .build()

        assertEquals(listOf(null), call("saveWorkout", workout))

        val session = stored(ExerciseSessionRecord::class).single()
        // With both the coached and isOffTonal flags set, the "recovery" activity type is stored
        // as exercise type 71; the next test shows the same type stored as 0 when both flags are
        // false.
        assertEquals(71, session.exerciseType)
        // The workout id becomes the session's client record id, and deleteWorkout, given the same
        // id, removes the session together with its calorie and heart-rate records.
        assertEquals("workout-1", session.metadata.clientRecordId)
        assertEquals(-18_000, session.startZoneOffset!!.totalSeconds)
        assertEquals(250.0, stored(TotalCaloriesBurnedRecord::class).single().energy.inKilocalories, 1e-9)
        assertEquals(120L, stored(HeartRateRecord::class).single().samples.single().beatsPerMinute)

        assertEquals(listOf(null), call("deleteWorkout", "workout-1"))
        assertTrue(stored(ExerciseSessionRecord::class).isEmpty())
        assertTrue(stored(TotalCaloriesBurnedRecord::class).isEmpty())
        assertTrue(stored(HeartRateRecord::class).isEmpty())
    }

    @Test
    fun `without the calories and heart-rate permissions only the session is saved`() {
        val workout = PigeonWorkoutSaveData.Builder()
            .setId("workout-2").setDuration(60L)
            .setStartDateTimeMs(0L).setEndDateTimeMs(60_000L).setTimeZoneOffset(0L)
            .setIsCoachedWorkout(false).setIsOffTonal(false).setActivityType("recovery")
            .setTotalEnergyBurned(10L)
            .build()
        // Only the session's write permission is granted, yet the session is still written
        // although the calories can't be.
        grant(HealthPermission.getWritePermission(ExerciseSessionRecord::class))

        call("saveWorkout", workout)

        assertEquals(0, stored(ExerciseSessionRecord::class).single().exerciseType)
        // No heart-rate samples are set, so only the calorie record is checked as missing.
        assertTrue(stored(TotalCaloriesBurnedRecord::class).isEmpty())
    }

    @Test
    fun `requesting permissions opens the permission screen and replies once it returns`() {
        val readWeight = PigeonHealthConnectPermission.Builder()
            .setRecord(PigeonHealthConnectRecord.WEIGHT).setAccessType(PigeonHealthConnectAccessType.READ).build()
        var reply: Any? = null
        // Sent by hand rather than through call, because the reply must stay pending while the
        // permission screen is open.
        BasicMessageChannel(
            activity.flutterEngine.dartExecutor.dartSide,
            "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.requestPermissions",
            HealthConnectMessageCodec.INSTANCE,
        ).send(arrayListOf<Any?>(listOf(readWeight))) { reply = it }
        // Peeking doesn't consume the started intent, so the next line can still take it.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7421, request.requestCode)
        assertEquals(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS, request.intent.action)
        assertEquals(
            listOf("android.permission.health.READ_WEIGHT"),
            request.intent.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS)!!.toList(),
        )
        assertNull(reply)

        // The user allows it on the permission screen.
        grant("android.permission.health.READ_WEIGHT")
        // The grant is made before the result comes back, as the user's answer on the screen would
        // be.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        idleUntil { reply != null }
        assertEquals(listOf(null), reply)

        @Suppress("UNCHECKED_CAST")
        val granted = call("fetchGrantedPermissions")[0] as List<PigeonHealthConnectPermission>
        assertEquals(PigeonHealthConnectRecord.WEIGHT, granted.single().record)
        assertEquals(PigeonHealthConnectAccessType.READ, granted.single().accessType)

        // Already granted: no screen this time.
        assertEquals(listOf(null), call("requestPermissions", listOf(readWeight)))
        // The earlier intent was already taken, so anything here would be a newly started screen.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun `revoking permissions on Android 14 and later opens the Health Connect settings`() {
        assertEquals(listOf(null), call("revokePermissions"))
        assertEquals(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun `the authorization status follows the write permission of the data type`() {
        val request = PigeonAuthorizationStatusRequest.Builder().setDataType(PigeonHealthKitDataType.WEIGHT).build()
        // Without the write permission the status is NOT_DETERMINED; granting the write permission
        // alone turns it into SHARING_AUTHORIZED.
        assertEquals(PigeonAuthorizationStatus.NOT_DETERMINED, (call("checkAuthorizationStatus", request)[0] as PigeonAuthorizationResponse).status)

        grant(HealthPermission.getWritePermission(WeightRecord::class))
        assertEquals(PigeonAuthorizationStatus.SHARING_AUTHORIZED, (call("checkAuthorizationStatus", request)[0] as PigeonAuthorizationResponse).status)

        // A request with no data type is answered, not rejected, with NOT_DETERMINED.
        val unknown = PigeonAuthorizationStatusRequest.Builder().build()
        assertEquals(PigeonAuthorizationStatus.NOT_DETERMINED, (call("checkAuthorizationStatus", unknown)[0] as PigeonAuthorizationResponse).status)
    }

    @Test
    fun `the methods Android does not implement reply with an error`() {
        // Only the first two elements are compared: the exception's text and its class name.
        val notImplemented = listOf("java.lang.IllegalStateException: Not implemented on Android", "IllegalStateException")
        assertEquals(notImplemented, call("requestAuthorization").take(2))
        for (method in listOf("getRequestStatusForAuthorization", "fetchMostRecentWorkoutId", "startObservingWorkoutDataChanges", "setReady", "processPendingExternalActivities")) {
            assertEquals(method, notImplemented, call(method).take(2))
        }
        // This method takes two arguments, so it can't go through the loop above.
        assertEquals(notImplemented, call("requestExternalWorkouts", 0L, 1L).take(2))
    }

    @Test
    fun `Health Connect's screens and its Play Store page open from the app`() {
        assertEquals(listOf(null), call("openHealthConnect"))
        assertEquals(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        assertEquals(listOf(null), call("openHealthConnectManageData"))
        assertEquals("android.health.connect.action.MANAGE_HEALTH_DATA", shadowOf(activity).nextStartedActivity.action)

        assertEquals(listOf(null), call("requestInstall"))
        // The install request targets the store app by package and points at Health Connect's
        // details page with an onboarding link.
        val install = shadowOf(activity).nextStartedActivity
        assertEquals("com.android.vending", install.`package`)
        assertEquals("market://details?id=com.google.android.apps.healthdata&url=healthconnect%3A%2F%2Fonboarding", install.dataString)
    }

    @Test
    fun `health changes sent to Flutter reach the Dart side and answer their callback`() {
        var received: Any? = null
        // Stands in for Dart's handler on the native-to-Flutter channel and acknowledges with an
        // empty list, the success reply for a method with no result.
        BasicMessageChannel(
            activity.flutterEngine.dartExecutor.dartSide,
            "dev.flutter.pigeon.tonal.NativeToFlutterHealthkit.onHealthKitDeletedObjectChange",
            HealthConnectIntegration.NativeToFlutterHealthkit.getCodec(),
        ).setMessageHandler { message, reply ->
            received = message
            reply.reply(arrayListOf<Any?>())
        }
        var answered = false
        // The assertions follow without idling the looper, so the message and its reply must be
        // handled within the send itself.
        HealthConnectIntegration.NativeToFlutterHealthkit(activity.flutterEngine.dartExecutor.binaryMessenger)
            .onHealthKitDeletedObjectChange(listOf("workout-1")) { answered = true }

        // The payload is the argument list, so the single list of ids arrives wrapped in another
        // list.
        assertEquals(listOf(listOf("workout-1")), received)
        assertTrue(answered)
    }
}
