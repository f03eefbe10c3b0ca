/*
 * Drives HeartRateMonitorsPlugin from the Dart side of a real FlutterEngine inside a Robolectric
 * FlutterActivity, with the Bluetooth adapter, LE scanner and GATT connections controlled through
 * Robolectric shadows. Requests go out through call(), which sends a Pigeon message on a
 * FlutterToNativeHrmBle channel and idles the main looper so the reply arrives. What the plugin
 * pushes back reaches the NativeToFlutterHrmBle handlers set up in start() and is collected in
 * events. Tests play the monitor by invoking the plugin's own BluetoothGattCallback, taken from
 * the shadow GATT that connect opened. start() must run first, because it builds the engine,
 * attaches the plugin, enables the radio and grants both permissions.
 */
package com.privovan.companion

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.privovan.pigeons.HeartRateMonitorsBLE.PigeonBleState
import com.privovan.pigeons.HeartRateMonitorsBLE.PigeonBleStateUpdate
import com.privovan.pigeons.HeartRateMonitorsBLE.PigeonHrmDevice
import com.privovan.pigeons.HeartRateMonitorsBLE.PigeonSensorLocation
import com.privovan.pigeons.HeartRateMonitorsBLE.PigeonSensorLocationResponse
import com.privovan.pigeons.HrmDeviceCodec
import com.privovan.pigeons.HrmSensorLocationCodec
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HeartRateMonitorsPluginTest {
    /**
     * Set in start() for each test; its engine holds the plugin and the messenger that both
     * helpers talk through.
     */
    private lateinit var activity: FlutterActivity
    /**
     * The same Application whose permissions start() grants and some tests deny, so the plugin's
     * permission checks see those changes.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Taken from the BluetoothManager service, so shadowOf(adapter) switches the radio that the
     * plugin itself queries.
     */
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** Events the Dart side received, by method name. */
    private val events = mutableListOf<Pair<String, Any?>>()

    /**
     * Each test begins with the radio on and both permissions granted, so the plugin reports
     * POWERED_ON until a test changes that.
     */
    @Before
    fun start() {
        shadowOf(adapter).setEnabled(true)
        // Both permissions are granted here. The first test later denies only BLUETOOTH_CONNECT to
        // reach UNAUTHORIZED.
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // setup() runs the activity lifecycle, and flutterEngine is only available after that.
        activity = Robolectric.buildActivity(FlutterActivity::class.java).setup().get()
        activity.flutterEngine.plugins.add(HeartRateMonitorsPlugin())
        // One handler for each event the plugin sends. The names have to match the plugin's Pigeon
        // channel names exactly, or that event never reaches events.
        for (event in listOf("onDeviceDiscovered", "onLostConnection", "onNewHeartRate", "onBleStateChanged")) {
            // dartSide plays the Dart end of the engine's messenger. HrmDeviceCodec decodes the
            // event payloads, such as PigeonHrmDevice, that the tests cast.
            BasicMessageChannel(activity.flutterEngine.dartExecutor.dartSide, "dev.flutter.pigeon.tonal.NativeToFlutterHrmBle.$event", HrmDeviceCodec.INSTANCE)
                .setMessageHandler { message, reply ->
                    events += event to (message as List<*>)[0]
                    // An empty list is the reply to a void Pigeon event, so the plugin's send gets
                    // its answer.
                    reply.reply(arrayListOf<Any?>())
                }
        }
    }

    /** Plays Dart: sends a Pigeon call and returns the reply list. */
    private fun call(method: String, vararg args: Any?): List<Any?> {
        // If no reply has arrived after idling, this string is left, the cast to List below
        // throws, and the test fails instead of passing on null.
        var reply: Any? = "no reply"
        // The reply codec has to decode the objects the tests cast replies to, such as
        // PigeonBleStateUpdate and PigeonSensorLocationResponse.
        BasicMessageChannel(activity.flutterEngine.dartExecutor.dartSide, "dev.flutter.pigeon.tonal.FlutterToNativeHrmBle.$method", HrmSensorLocationCodec.INSTANCE)
            .send(arrayListOf(*args)) { reply = it }
        // Replies and the plugin's callbacks are posted to the main looper, so nothing is
        // delivered until it runs.
        idle()
        @Suppress("UNCHECKED_CAST")
        return reply as List<Any?>
    }

    /**
     * Runs every task queued on the main looper, which is where the plugin's replies and Dart
     * events are dispatched.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a readable, notifiable characteristic with a value already set. The tests read that
     * value back as the battery level (87) and the sensor location.
     */
    private fun characteristic(uuid: java.util.UUID, value: ByteArray) =
        BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
            .also {
                // The deprecated setter is used to preload the value on a characteristic built by
                // its constructor.
                @Suppress("DEPRECATION")
                it.value = value
            }

    /**
     * Opens a connection through the plugin and returns the GATT it created, so the test can drive
     * that GATT's callback.
     */
    private fun connectedGatt(device: BluetoothDevice): BluetoothGatt {
        // [null] is the Pigeon success reply of a void method. Anything else means connect replied
        // with an error.
        assertEquals(listOf(null), call("connect", device.address))
        // last() because one device can be connected more than once, as the dropped-connection
        // test does, and each connection adds a GATT.
        return shadowOf(device).bluetoothGatts.last()
    }

    @Test
    fun `the BLE state reflects the radio and the Bluetooth permissions`() {
        // POWERED_ON follows from the adapter that start() enabled.
        assertEquals(PigeonBleState.POWERED_ON, (call("getBleState")[0] as PigeonBleStateUpdate).state)

        shadowOf(adapter).setEnabled(false)
        assertEquals(PigeonBleState.POWERED_OFF, (call("getBleState")[0] as PigeonBleStateUpdate).state)

        // The radio's switch is reported to Dart as it happens.
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        // Delivers the broadcast to the plugin's receiver, then the onBleStateChanged event to
        // Dart.
        idle()
        // single() also checks that the broadcast produced exactly one event. The intent has no
        // state extra, yet the expected state matches the adapter disabled above.
        assertEquals(PigeonBleState.POWERED_OFF, (events.single { it.first == "onBleStateChanged" }.second as PigeonBleStateUpdate).state)

        // The radio is still off here, so UNAUTHORIZED being reported shows a missing permission
        // takes precedence over POWERED_OFF.
        shadowOf(context as android.app.Application).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        assertEquals(PigeonBleState.UNAUTHORIZED, (call("getBleState")[0] as PigeonBleStateUpdate).state)
    }

    @Test
    fun `a scan reports each monitor it finds and stops on request`() {
        // A monitor in range advertises the Heart Rate service (0x180D) and the name "HRM Pro".
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        val advertisement = byteArrayOf(2, 0x01, 0x06, 3, 0x03, 0x0D, 0x18, 8, 0x09) + "HRM Pro".toByteArray()
        // The shadow scanner hands this queued result, at RSSI -60, to whatever callback startScan
        // registers.
        scanner.addScanResult(ScanResult(device, ScanRecord.parseFromBytes(advertisement), -60, 0L))

        // call() idles the looper, so the queued result has already been reported by the time
        // startScan replies.
        assertEquals(listOf(null), call("startScan"))
        // Exactly one scan callback shows the plugin started a single scan.
        assertEquals(1, scanner.scanCallbacks.size)

        val found = events.single { it.first == "onDeviceDiscovered" }.second as PigeonHrmDevice
        assertEquals("00:11:22:33:44:55", found.id)
        assertEquals("HRM Pro", found.name)
        // Pigeon carries integers as Long, so the RSSI of -60 comes back as -60L.
        assertEquals(-60L, found.rssi)

        assertEquals(listOf(null), call("stopScan"))
        // stopScan unregisters the callback that startScan registered.
        assertTrue(scanner.scanCallbacks.isEmpty())
        assertEquals(listOf(null), call("clearDevices"))
    }

    @Test
    fun `scanning with the radio off replies with an error`() {
        shadowOf(adapter).setEnabled(false)
        val reply = call("startScan")
        // A Pigeon error reply is [code, message, details]. The adapter's state name appears in
        // both the message and the details.
        assertEquals(listOf("bluetooth-unavailable", "Bluetooth is POWERED_OFF", "POWERED_OFF"), reply)
    }

    @Test
    fun `a connected monitor's measurements reach Dart as beats per minute`() {
        val device = adapter.getRemoteDevice("00:11:22:33:44:66")
        val gatt = connectedGatt(device)
        // This is the plugin's own BluetoothGattCallback. Calling it directly plays notifications
        // from the monitor.
        val callback = shadowOf(gatt).gattCallback

        // The characteristic has only a UUID and no value, because the bytes are passed to the
        // callback below and the plugin picks the handler by UUID.
        val measurement = BluetoothGattCharacteristic(HeartRateMonitorsPlugin.HEART_RATE_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        callback.onCharacteristicChanged(gatt, measurement, byteArrayOf(0x00, 72))
        // Flags 0x01 select a 16-bit little-endian value: 0x2C + 0x01 × 256 = 300.
        callback.onCharacteristicChanged(gatt, measurement, byteArrayOf(0x01, 0x2C, 0x01))
        idle()

        // Both readings arrive in the order they were sent, as Long values.
        assertEquals(listOf(72L, 300L), events.filter { it.first == "onNewHeartRate" }.map { it.second })
    }

    @Test
    fun `a monitor that drops the connection is reported, one the app closed is not`() {
        val device = adapter.getRemoteDevice("00:11:22:33:44:77")
        val gatt = connectedGatt(device)
        val callback = shadowOf(gatt).gattCallback

        // A disconnection with status GATT_SUCCESS produces no onLostConnection event.
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        idle()
        assertTrue(events.none { it.first == "onLostConnection" })

        // Connects the same device again. Its new GATT is the last one recorded, which is why
        // connectedGatt uses last().
        val again = connectedGatt(device)
        // A disconnection with a status other than GATT_SUCCESS is reported to Dart, with the
        // device's address.
        shadowOf(again).gattCallback.onConnectionStateChange(again, 8, BluetoothProfile.STATE_DISCONNECTED)
        idle()
        assertEquals(listOf("00:11:22:33:44:77"), events.filter { it.first == "onLostConnection" }.map { it.second })
    }

    @Test
    fun `once connected a heart-rate monitor is subscribed to, any other device is dropped as lost`() {
        val monitor = adapter.getRemoteDevice("00:11:22:33:44:99")
        val gatt = connectedGatt(monitor)
        // A Heart Rate service whose measurement characteristic carries the Client Characteristic
        // Configuration descriptor, which the plugin writes to subscribe.
        val heartRate = BluetoothGattService(HeartRateMonitorsPlugin.HEART_RATE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val measurement = characteristic(HeartRateMonitorsPlugin.HEART_RATE_MEASUREMENT, byteArrayOf())
        val configuration = BluetoothGattDescriptor(HeartRateMonitorsPlugin.CLIENT_CHARACTERISTIC_CONFIGURATION, BluetoothGattDescriptor.PERMISSION_WRITE)
        measurement.addDescriptor(configuration)
        heartRate.addCharacteristic(measurement)
        shadowOf(gatt).addDiscoverableService(heartRate)
        // There is no idle before the assertion, so the plugin's service discovery and descriptor
        // write must complete inside the shadow's connection report.
        shadowOf(gatt).notifyConnection(monitor.address)
        @Suppress("DEPRECATION")
        assertTrue(configuration.value contentEquals BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)

        // Connecting anew closes the first connection, whose own disconnection report is ignored.
        val other = adapter.getRemoteDevice("00:11:22:33:44:AA")
        // Connecting a second device while the first is connected.
        val otherGatt = connectedGatt(other)
        assertTrue(shadowOf(gatt).isClosed)
        // This device exposes only a Battery service and no Heart Rate service.
        shadowOf(otherGatt).addDiscoverableService(BluetoothGattService(HeartRateMonitorsPlugin.BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY))
        shadowOf(otherGatt).notifyConnection(other.address)
        idle()
        // Only the second device is reported as lost. The closed first connection adds no event.
        assertEquals(listOf(other.address), events.filter { it.first == "onLostConnection" }.map { it.second })
        // The plugin closes the GATT of the device it dropped.
        assertTrue(shadowOf(otherGatt).isClosed)
    }

    @Test
    fun `reads answer from the connected monitor, and fail without one`() {
        // With no connection, the reply is an error whose code is "not-connected".
        assertEquals("not-connected", call("readBatteryLevel")[0])
        assertEquals("not-connected", call("readSensorLocation")[0])

        val device = adapter.getRemoteDevice("00:11:22:33:44:88")
        val gatt = connectedGatt(device)
        // The monitor has no Body Sensor Location.
        assertNull((call("readSensorLocation")[0] as PigeonSensorLocationResponse).location)

        // Now one worn on the chest, with its battery at 87 %.
        val heartRate = BluetoothGattService(HeartRateMonitorsPlugin.HEART_RATE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        heartRate.addCharacteristic(characteristic(HeartRateMonitorsPlugin.HEART_RATE_MEASUREMENT, byteArrayOf()))
        heartRate.addCharacteristic(characteristic(HeartRateMonitorsPlugin.BODY_SENSOR_LOCATION, byteArrayOf(1)))
        val battery = BluetoothGattService(HeartRateMonitorsPlugin.BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        battery.addCharacteristic(characteristic(HeartRateMonitorsPlugin.BATTERY_LEVEL, byteArrayOf(87)))
        shadowOf(gatt).addDiscoverableService(heartRate)
        shadowOf(gatt).addDiscoverableService(battery)
        // Discovery is started on the GATT directly, and the shadow reports the added services to
        // the plugin's callback.
        gatt.discoverServices()
        idle()

        assertEquals(PigeonSensorLocation.CHEST, (call("readSensorLocation")[0] as PigeonSensorLocationResponse).location)
        // The battery byte 87 arrives as 87L.
        assertEquals(listOf(87L), call("readBatteryLevel"))
        // Two reads asked before the first answer both get it.
        val replies = mutableListOf<Any?>()
        // Sent directly rather than through call(), which idles after each request. This way both
        // requests are outstanding before the looper runs.
        repeat(2) {
            BasicMessageChannel(activity.flutterEngine.dartExecutor.dartSide, "dev.flutter.pigeon.tonal.FlutterToNativeHrmBle.readBatteryLevel", HrmSensorLocationCodec.INSTANCE)
                .send(arrayListOf<Any?>()) { replies += it }
        }
        idle()
        assertEquals(listOf(listOf(87L), listOf(87L)), replies)

        assertEquals(listOf(null), call("removeDevice", device.address))
        // removeDevice closes the GATT that the connection opened.
        assertTrue(shadowOf(shadowOf(device).bluetoothGatts.last()).isClosed)
        assertEquals(listOf(null), call("dispose"))
    }

    @Test
    fun `heart-rate measurements are read as one or two bytes by the format flag`() {
        // Flags 0x00 select a single byte, so the value is 72.
        assertEquals(72L, HeartRateMonitorsPlugin.parseHeartRateMeasurement(byteArrayOf(0x00, 72)))
        // 200.toByte() is -56 as a signed byte, so getting 200 back shows the byte is read as
        // unsigned.
        assertEquals(200L, HeartRateMonitorsPlugin.parseHeartRateMeasurement(byteArrayOf(0x00, 200.toByte())))
        assertEquals(300L, HeartRateMonitorsPlugin.parseHeartRateMeasurement(byteArrayOf(0x01, 0x2C, 0x01)))
        // Other flag bits (contact, energy, RR intervals) do not change the value.
        assertEquals(65L, HeartRateMonitorsPlugin.parseHeartRateMeasurement(byteArrayOf(0x16, 65, 0x10, 0x02)))
        // The flag asks for two value bytes but only one follows, so the parser returns null.
        assertNull(HeartRateMonitorsPlugin.parseHeartRateMeasurement(byteArrayOf(0x01, 0x2C)))
        // With no bytes at all there is not even a flags byte, and the result is null.
        assertNull(HeartRateMonitorsPlugin.parseHeartRateMeasurement(byteArrayOf()))
    }
}
