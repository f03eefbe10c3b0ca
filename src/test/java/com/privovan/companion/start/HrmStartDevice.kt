/*
 * A Bluetooth LE heart-rate monitor in range of the device, for the start command, fed to
 * Robolectric's Bluetooth shadows, and Dart's side of the heart-rate monitors' events.
 *
 * The Dart side listens to NativeToFlutterHrmBle's events, as the app does, and prints each one
 * ("event CHANNEL [ARGUMENT]").
 *
 * The setting hrm.device (a system property, or the environment variable HRM_DEVICE) gives the
 * monitor's name; without it there is no monitor, and the Bluetooth permissions are not granted.
 * With it the radio is on, the user has granted the app BLUETOOTH_SCAN and BLUETOOTH_CONNECT, and
 * the monitor, at ADDRESS, advertises its name and the Heart Rate service. It takes a connection,
 * offers the Heart Rate service (measurements, and a Body Sensor Location of chest) and the
 * Battery service (87 %), and once the app has subscribed to the measurements it notifies one a
 * second, in beats per minute from hrm.beats (HRM_BEATS, comma-separated; 72,75,78 by default;
 * above 255 in the two-byte format). After the last one it goes out of range: the connection drops
 * with a timeout. hrm.bluetoothOffAfter (HRM_BLUETOOTH_OFF_AFTER) switches the radio off that many
 * milliseconds after the start.
 */
package com.privovan.companion.start

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.privovan.companion.HeartRateMonitorsPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import org.robolectric.Shadows.shadowOf

object HrmStartDevice {
    const val ADDRESS = "00:11:22:33:44:55"
    private const val EVENTS = "dev.flutter.pigeon.tonal.NativeToFlutterHrmBle."
    private const val GATT_CONN_TIMEOUT = 8
    private val handler = Handler(Looper.getMainLooper())

    fun install(app: Application, dart: BinaryMessenger) {
        for (event in listOf("onDeviceDiscovered", "onLostConnection", "onNewHeartRate", "onBleStateChanged")) {
            BasicMessageChannel(dart, EVENTS + event, DartMessageCodec.INSTANCE).setMessageHandler { message, reply ->
                println("event $EVENTS$event ${toJson(message)}")
                reply.reply(listOf<Any?>())
            }
        }
        val name = startSetting("hrm.device", "HRM_DEVICE") ?: return
        val beats = (startSetting("hrm.beats", "HRM_BEATS") ?: "72,75,78").split(',').map { it.trim().toInt() }
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

        val device = adapter.getRemoteDevice(ADDRESS)
        shadowOf(device).setName(name)
        val nameBytes = name.toByteArray()
        val advertisement = byteArrayOf(2, 0x01, 0x06, 3, 0x03, 0x0D, 0x18, (nameBytes.size + 1).toByte(), 0x09) + nameBytes
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, ScanRecord.parseFromBytes(advertisement), -60, 0L))
        shadowOf(device).setGattConnectionInterceptor { gatt -> accept(gatt, adapter, beats) }
        println("hrm device: \"$name\" at $ADDRESS")

        startSetting("hrm.bluetoothOffAfter", "HRM_BLUETOOTH_OFF_AFTER")?.let { after ->
            handler.postDelayed({
                shadowOf(adapter).setEnabled(false)
                app.sendBroadcast(
                    Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                        .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_ON)
                        .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF),
                )
            }, after.toLong())
        }
    }

    /** The monitor's side of a new connection: its services, then the link comes up. */
    private fun accept(gatt: BluetoothGatt, adapter: BluetoothAdapter, beats: List<Int>) {
        val heartRate = BluetoothGattService(HeartRateMonitorsPlugin.HEART_RATE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val measurement = BluetoothGattCharacteristic(HeartRateMonitorsPlugin.HEART_RATE_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        val configuration = BluetoothGattDescriptor(
            HeartRateMonitorsPlugin.CLIENT_CHARACTERISTIC_CONFIGURATION,
            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE,
        )
        measurement.addDescriptor(configuration)
        heartRate.addCharacteristic(measurement)
        heartRate.addCharacteristic(readable(HeartRateMonitorsPlugin.BODY_SENSOR_LOCATION, 1))
        val battery = BluetoothGattService(HeartRateMonitorsPlugin.BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        battery.addCharacteristic(readable(HeartRateMonitorsPlugin.BATTERY_LEVEL, 87))
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(heartRate)
        shadow.addDiscoverableService(battery)
        shadow.allowCharacteristicNotification(measurement)
        // The link comes up once connectGatt has returned, as Bluetooth's callbacks come later.
        handler.post { shadow.notifyConnection(ADDRESS) }

        val pending = ArrayDeque(beats)
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (shadow.isClosed) return
                if (pending.isEmpty() || !adapter.isEnabled) {
                    shadow.gattCallback.onConnectionStateChange(gatt, GATT_CONN_TIMEOUT, BluetoothProfile.STATE_DISCONNECTED)
                    return
                }
                @Suppress("DEPRECATION")
                if (configuration.value contentEquals BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) {
                    val bpm = pending.removeFirst()
                    val value = if (bpm > 255) byteArrayOf(0x01, bpm.toByte(), (bpm shr 8).toByte()) else byteArrayOf(0x00, bpm.toByte())
                    shadow.gattCallback.onCharacteristicChanged(gatt, measurement, value)
                }
                handler.postDelayed(this, 1000)
            }
        }, 1000)
    }

    private fun readable(uuid: java.util.UUID, value: Int) =
        BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ).also {
            @Suppress("DEPRECATION")
            it.value = byteArrayOf(value.toByte())
        }
}
