/*
 * Finds and connects to Bluetooth LE heart-rate monitors for the Flutter app, behind the Pigeon API
 * in HeartRateMonitorsBLE. A scan looks for devices that advertise the Heart Rate service and
 * reports each one to Flutter; connecting subscribes to the Heart Rate Measurement
 * characteristic, and every measurement goes to Flutter as beats per minute. The radio's state
 * changes and a lost connection are reported too. Bluetooth callbacks arrive on binder threads and
 * are handed to the main thread before anything is sent to Flutter.
 */
package com.privovan.companion

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import com.privovan.pigeons.HeartRateMonitorsBLE
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.util.UUID

class HeartRateMonitorsPlugin : FlutterPlugin, HeartRateMonitorsBLE.FlutterToNativeHrmBle {
    private lateinit var context: Context
    private lateinit var flutterApi: HeartRateMonitorsBLE.NativeToFlutterHrmBle
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Monitors the scans found, by address. */
    private val discoveredDevices = linkedMapOf<String, BluetoothDevice>()
    /** Read on binder threads by ConnectionCallback; set on the main thread. */
    @Volatile
    private var gatt: BluetoothGatt? = null
    private val scanCallback = ScanCallback(this)
    private val connectionCallback = ConnectionCallback(this)

    /** Reads waiting for their value, by characteristic. */
    private val pendingReads = mutableMapOf<UUID, (ByteArray?) -> Unit>()

    private val bleStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            flutterApi.onBleStateChanged(bleStateUpdate()) {}
        }
    }

    private val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        flutterApi = HeartRateMonitorsBLE.NativeToFlutterHrmBle(binding.binaryMessenger)
        HeartRateMonitorsBLE.FlutterToNativeHrmBle.setup(binding.binaryMessenger, this)
        context.registerReceiver(bleStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        HeartRateMonitorsBLE.FlutterToNativeHrmBle.setup(binding.binaryMessenger, null)
        context.unregisterReceiver(bleStateReceiver)
        release()
    }

    private fun isGranted(permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** From Android 12 scanning and connecting need their own runtime permissions. */
    private fun isAuthorized(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            (isGranted(Manifest.permission.BLUETOOTH_SCAN) && isGranted(Manifest.permission.BLUETOOTH_CONNECT))

    private fun bleState(): HeartRateMonitorsBLE.PigeonBleState {
        val adapter = adapter ?: return HeartRateMonitorsBLE.PigeonBleState.UNSUPPORTED
        return when {
            !isAuthorized() -> HeartRateMonitorsBLE.PigeonBleState.UNAUTHORIZED
            adapter.state == BluetoothAdapter.STATE_ON -> HeartRateMonitorsBLE.PigeonBleState.POWERED_ON
            adapter.state == BluetoothAdapter.STATE_OFF -> HeartRateMonitorsBLE.PigeonBleState.POWERED_OFF
            else -> HeartRateMonitorsBLE.PigeonBleState.UNKNOWN
        }
    }

    private fun bleStateUpdate(): HeartRateMonitorsBLE.PigeonBleStateUpdate =
        HeartRateMonitorsBLE.PigeonBleStateUpdate.Builder().setState(bleState()).build()

    /** Fails with the radio's state unless it is on and the app may use it. */
    private fun requirePoweredOn(): BluetoothAdapter {
        val state = bleState()
        if (state != HeartRateMonitorsBLE.PigeonBleState.POWERED_ON) {
            throw HeartRateMonitorsBLE.FlutterError("bluetooth-unavailable", "Bluetooth is $state", state.name)
        }
        return adapter!!
    }

    private fun requireGatt(): BluetoothGatt =
        gatt ?: throw HeartRateMonitorsBLE.FlutterError("not-connected", "No heart-rate monitor is connected", null)

    private fun <T> reply(result: HeartRateMonitorsBLE.Result<T>, block: () -> T) {
        try {
            result.success(block())
        } catch (err: Throwable) {
            result.error(err)
        }
    }

    override fun getBleState(result: HeartRateMonitorsBLE.Result<HeartRateMonitorsBLE.PigeonBleStateUpdate>) =
        reply(result) { bleStateUpdate() }

    override fun startScan(result: HeartRateMonitorsBLE.Result<Void?>) = reply(result) {
        val scanner = requirePoweredOn().bluetoothLeScanner
        val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(HEART_RATE_SERVICE)).build()
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        scanner.startScan(listOf(filter), settings, scanCallback)
        null
    }

    override fun stopScan(result: HeartRateMonitorsBLE.Result<Void?>) = reply(result) {
        stopScanning()
        null
    }

    private fun stopScanning() {
        if (bleState() == HeartRateMonitorsBLE.PigeonBleState.POWERED_ON) {
            adapter?.bluetoothLeScanner?.stopScan(scanCallback)
        }
    }

    /** A device the scans did not find is looked up by its address. */
    override fun connect(deviceId: String, result: HeartRateMonitorsBLE.Result<Void?>) = reply(result) {
        val adapter = requirePoweredOn()
        val device = discoveredDevices[deviceId] ?: adapter.getRemoteDevice(deviceId)
        disconnect()
        gatt = device.connectGatt(context, false, connectionCallback, BluetoothDevice.TRANSPORT_LE)
        null
    }

    override fun removeDevice(deviceId: String, result: HeartRateMonitorsBLE.Result<Void?>) = reply(result) {
        if (gatt?.device?.address == deviceId) {
            disconnect()
        }
        discoveredDevices.remove(deviceId)
        null
    }

    /**
     * Closes the connection; a closed connection reports nothing more. It is forgotten first, so
     * that its own disconnection report is ignored as that of a replaced connection.
     */
    private fun disconnect() {
        val closing = gatt
        gatt = null
        closing?.let {
            it.disconnect()
            it.close()
        }
        val waiting = pendingReads.values.toList()
        pendingReads.clear()
        waiting.forEach { it(null) }
    }

    override fun readSensorLocation(result: HeartRateMonitorsBLE.Result<HeartRateMonitorsBLE.PigeonSensorLocationResponse>) {
        read(HEART_RATE_SERVICE, BODY_SENSOR_LOCATION, result) { value ->
            val location = value?.firstOrNull()?.toInt()?.and(0xFF)
                ?.let { HeartRateMonitorsBLE.PigeonSensorLocation.values().getOrNull(it) }
            HeartRateMonitorsBLE.PigeonSensorLocationResponse.Builder().setLocation(location).build()
        }
    }

    override fun readBatteryLevel(result: HeartRateMonitorsBLE.Result<Long>) {
        read(BATTERY_SERVICE, BATTERY_LEVEL, result) { value ->
            value?.firstOrNull()?.toLong()?.and(0xFF)
                ?: throw HeartRateMonitorsBLE.FlutterError("read-failed", "The monitor sent no battery level", null)
        }
    }

    /**
     * Reads a characteristic of the connected monitor and answers with its value once the
     * monitor sends it; a monitor without the characteristic answers with a null value.
     */
    private fun <T> read(service: UUID, characteristicId: UUID, result: HeartRateMonitorsBLE.Result<T>, parse: (ByteArray?) -> T) {
        try {
            val gatt = requireGatt()
            val characteristic = gatt.getService(service)?.getCharacteristic(characteristicId)
            if (characteristic == null) {
                reply(result) { parse(null) }
                return
            }
            val waiting = pendingReads[characteristicId]
            if (waiting != null) {
                pendingReads[characteristicId] = { value -> waiting(value); reply(result) { parse(value) } }
                return
            }
            pendingReads[characteristicId] = { value -> reply(result) { parse(value) } }
            if (!gatt.readCharacteristic(characteristic)) {
                pendingReads.remove(characteristicId)
                throw HeartRateMonitorsBLE.FlutterError("read-failed", "The read of $characteristicId did not start", null)
            }
        } catch (err: Throwable) {
            result.error(err)
        }
    }

    override fun clearDevices(result: HeartRateMonitorsBLE.Result<Void?>) = reply(result) {
        discoveredDevices.clear()
        null
    }

    override fun dispose(result: HeartRateMonitorsBLE.Result<Void?>) = reply(result) {
        release()
        null
    }

    private fun release() {
        stopScanning()
        disconnect()
        discoveredDevices.clear()
    }

    /** Reports each monitor the scan finds, on the main thread. */
    class ScanCallback(private val plugin: HeartRateMonitorsPlugin) : android.bluetooth.le.ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            plugin.mainHandler.post { reportDiscoveredDevice(plugin, this, result) }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            results.forEach { onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, it) }
        }

        companion object {
            @JvmStatic
            fun reportDiscoveredDevice(plugin: HeartRateMonitorsPlugin, callback: ScanCallback, result: ScanResult) {
                val device = result.device
                plugin.discoveredDevices[device.address] = device
                val pigeonDevice = HeartRateMonitorsBLE.PigeonHrmDevice.Builder()
                    .setId(device.address)
                    .setName(result.scanRecord?.deviceName ?: device.name)
                    .setRssi(result.rssi.toLong())
                    .build()
                plugin.flutterApi.onDeviceDiscovered(pigeonDevice) {}
            }
        }
    }

    /**
     * Follows the connection to the monitor: once connected it looks for the Heart Rate service
     * and subscribes to its measurements; the readings, the reads and a disconnection are handed
     * to the main thread.
     */
    class ConnectionCallback(private val plugin: HeartRateMonitorsPlugin) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> gatt.discoverServices()
                // A disconnection the app asked for ends with GATT_SUCCESS; any other status means
                // the monitor went away. A connection the app has already replaced is ignored.
                BluetoothProfile.STATE_DISCONNECTED -> if (gatt == plugin.gatt) {
                    val report = ConnectionCallbackRunnable(plugin, if (status == BluetoothGatt.GATT_SUCCESS) 0 else 1)
                    plugin.mainHandler.post { if (gatt == plugin.gatt) report.run() }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val measurement = gatt.getService(HEART_RATE_SERVICE)?.getCharacteristic(HEART_RATE_MEASUREMENT)
            if (status != BluetoothGatt.GATT_SUCCESS || measurement == null) {
                // Not a heart-rate monitor after all: drop it as a lost connection, which also
                // closes it.
                val report = ConnectionCallbackRunnable(plugin, 1)
                plugin.mainHandler.post { if (gatt == plugin.gatt) report.run() }
                return
            }
            gatt.setCharacteristicNotification(measurement, true)
            val configuration = measurement.getDescriptor(CLIENT_CHARACTERISTIC_CONFIGURATION) ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gatt.writeDescriptor(configuration, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            } else {
                @Suppress("DEPRECATION")
                configuration.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                @Suppress("DEPRECATION")
                gatt.writeDescriptor(configuration)
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            if (characteristic.uuid == HEART_RATE_MEASUREMENT) {
                val beatsPerMinute = parseHeartRateMeasurement(value) ?: return
                plugin.mainHandler.post { reportHeartRate(plugin, beatsPerMinute) }
            }
        }

        @Deprecated("Called before Android 13")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            onCharacteristicChanged(gatt, characteristic, characteristic.value ?: return)
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            val value = value.takeIf { status == BluetoothGatt.GATT_SUCCESS }
            plugin.mainHandler.post { plugin.pendingReads.remove(characteristic.uuid)?.invoke(value) }
        }

        @Deprecated("Called before Android 13")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            @Suppress("DEPRECATION")
            onCharacteristicRead(gatt, characteristic, characteristic.value ?: ByteArray(0), status)
        }

        companion object {
            /** The connection closed as the app asked: forget it without telling Flutter. */
            @JvmStatic
            fun reportDeviceReset(plugin: HeartRateMonitorsPlugin) {
                plugin.disconnect()
            }

            /** The monitor went away: forget it and tell Flutter which one. */
            @JvmStatic
            fun reportLostConnection(plugin: HeartRateMonitorsPlugin) {
                val deviceId = plugin.gatt?.device?.address ?: return
                plugin.disconnect()
                plugin.flutterApi.onLostConnection(deviceId) {}
            }

            @JvmStatic
            fun reportHeartRate(plugin: HeartRateMonitorsPlugin, beatsPerMinute: Long) {
                plugin.flutterApi.onNewHeartRate(beatsPerMinute) {}
            }
        }
    }

    companion object {
        val HEART_RATE_SERVICE: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")
        val HEART_RATE_MEASUREMENT: UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb")
        val BODY_SENSOR_LOCATION: UUID = UUID.fromString("00002a38-0000-1000-8000-00805f9b34fb")
        val BATTERY_SERVICE: UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")
        val BATTERY_LEVEL: UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")
        val CLIENT_CHARACTERISTIC_CONFIGURATION: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /**
         * The beats per minute of a Heart Rate Measurement: bit 0 of the flags byte says whether
         * the value that follows is one byte or two (little-endian). Null when the value is cut
         * short.
         */
        @JvmStatic
        fun parseHeartRateMeasurement(value: ByteArray): Long? {
            if (value.isEmpty()) return null
            val isUInt16 = value[0].toInt() and 0x01 != 0
            return when {
                isUInt16 && value.size >= 3 -> ((value[1].toInt() and 0xFF) or ((value[2].toInt() and 0xFF) shl 8)).toLong()
                !isUInt16 && value.size >= 2 -> (value[1].toInt() and 0xFF).toLong()
                else -> null
            }
        }
    }
}
