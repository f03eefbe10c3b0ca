/*
 * Connects the Flutter app to the Android BLE heart-rate monitor code through named message
 * channels, as HealthConnectIntegration does for Health Connect. Value classes flatten to
 * positional lists and are rebuilt from them, with enums sent as integer indexes. setup registers
 * one BasicMessageChannel per FlutterToNativeHrmBle method, each with an HrmMessageHandler that
 * carries the method's index; the handler calls the matching static handleX method, which unpacks
 * the argument list, calls the implementation and replies with a one-element result list or the
 * three-element list from wrapError. NativeToFlutterHrmBle sends the monitor's events the other
 * way, wrapping each payload in a one-element list.
 */
package com.privovan.pigeons;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Serves only as a container: every member is a static method or a nested type.
 */
public class HeartRateMonitorsBLE {

    /**
     * Turns any throwable into the three-element error reply [code, message, details]. A
     * FlutterError keeps its own code, message and details; anything else is described by its text,
     * class name and stack.
     */
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        if (exception instanceof FlutterError) {
            FlutterError error = (FlutterError) exception;
            errorList.add(error.code);
            errorList.add(error.getMessage());
            errorList.add(error.details);
        } else {
            errorList.add(exception.toString());
            errorList.add(exception.getClass().getSimpleName());
            errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        }
        return errorList;
    }

    /**
     * Error class for passing custom error details to Flutter via a thrown PlatformException.
     */
    public static class FlutterError extends RuntimeException {

        /**
         * The error code.
         */
        public final String code;

        /**
         * The error details. Must be a datatype supported by the api codec.
         */
        public final Object details;

        public FlutterError(@NonNull String code, @Nullable String message, @Nullable Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    /**
     * State of the phone's Bluetooth radio as the app may use it, sent as its index.
     */
    public enum PigeonBleState {
        UNKNOWN(0), UNSUPPORTED(1), UNAUTHORIZED(2), POWERED_OFF(3), POWERED_ON(4);

        final int index;

        PigeonBleState(int index) {
            this.index = index;
        }
    }

    /**
     * Where the monitor sits on the body: the Body Sensor Location characteristic's values 0 to 6,
     * sent as the same index.
     */
    public enum PigeonSensorLocation {
        OTHER(0), CHEST(1), WRIST(2), FINGER(3), HAND(4), EAR_LOBE(5), FOOT(6);

        final int index;

        PigeonSensorLocation(int index) {
            this.index = index;
        }
    }

    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonBleStateUpdate {
        private @NonNull PigeonBleState state;

        public @NonNull PigeonBleState getState() {
            return state;
        }

        public void setState(@NonNull PigeonBleState setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"state\" is null.");
            }
            this.state = setterArg;
        }

        /**
         * Constructor is non-public to enforce null safety; use Builder.
         */
        PigeonBleStateUpdate() {}

        public static final class Builder {
            private @Nullable PigeonBleState state;

            public @NonNull Builder setState(@NonNull PigeonBleState setterArg) {
                this.state = setterArg;
                return this;
            }

            public @NonNull PigeonBleStateUpdate build() {
                PigeonBleStateUpdate pigeonReturn = new PigeonBleStateUpdate();
                pigeonReturn.setState(state);
                return pigeonReturn;
            }
        }

        @NonNull
        ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<Object>(1);
            toListResult.add(state == null ? null : state.index);
            return toListResult;
        }

        static @NonNull PigeonBleStateUpdate fromList(@NonNull ArrayList<Object> list) {
            PigeonBleStateUpdate pigeonResult = new PigeonBleStateUpdate();
            Object state = list.get(0);
            pigeonResult.setState(state == null ? null : PigeonBleState.values()[(int) state]);
            return pigeonResult;
        }
    }

    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonHrmDevice {
        /**
         * The monitor's Bluetooth address, which connect and removeDevice take as deviceId.
         */
        private @NonNull String id;

        public @NonNull String getId() {
            return id;
        }

        public void setId(@NonNull String setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"id\" is null.");
            }
            this.id = setterArg;
        }

        private @Nullable String name;

        public @Nullable String getName() {
            return name;
        }

        public void setName(@Nullable String setterArg) {
            this.name = setterArg;
        }

        /**
         * Received signal strength in dBm when the monitor was seen.
         */
        private @NonNull Long rssi;

        public @NonNull Long getRssi() {
            return rssi;
        }

        public void setRssi(@NonNull Long setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"rssi\" is null.");
            }
            this.rssi = setterArg;
        }

        /**
         * Constructor is non-public to enforce null safety; use Builder.
         */
        PigeonHrmDevice() {}

        public static final class Builder {
            private @Nullable String id;

            public @NonNull Builder setId(@NonNull String setterArg) {
                this.id = setterArg;
                return this;
            }

            private @Nullable String name;

            public @NonNull Builder setName(@Nullable String setterArg) {
                this.name = setterArg;
                return this;
            }

            private @Nullable Long rssi;

            public @NonNull Builder setRssi(@NonNull Long setterArg) {
                this.rssi = setterArg;
                return this;
            }

            public @NonNull PigeonHrmDevice build() {
                PigeonHrmDevice pigeonReturn = new PigeonHrmDevice();
                pigeonReturn.setId(id);
                pigeonReturn.setName(name);
                pigeonReturn.setRssi(rssi);
                return pigeonReturn;
            }
        }

        @NonNull
        ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<Object>(3);
            toListResult.add(id);
            toListResult.add(name);
            toListResult.add(rssi);
            return toListResult;
        }

        static @NonNull PigeonHrmDevice fromList(@NonNull ArrayList<Object> list) {
            PigeonHrmDevice pigeonResult = new PigeonHrmDevice();
            pigeonResult.setId((String) list.get(0));
            pigeonResult.setName((String) list.get(1));
            Object rssi = list.get(2);
            pigeonResult.setRssi((rssi == null) ? null : ((rssi instanceof Integer) ? (Integer) rssi : (Long) rssi));
            return pigeonResult;
        }
    }

    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonSensorLocationResponse {
        /**
         * Null when the monitor does not report where it sits.
         */
        private @Nullable PigeonSensorLocation location;

        public @Nullable PigeonSensorLocation getLocation() {
            return location;
        }

        public void setLocation(@Nullable PigeonSensorLocation setterArg) {
            this.location = setterArg;
        }

        public static final class Builder {
            private @Nullable PigeonSensorLocation location;

            public @NonNull Builder setLocation(@Nullable PigeonSensorLocation setterArg) {
                this.location = setterArg;
                return this;
            }

            public @NonNull PigeonSensorLocationResponse build() {
                PigeonSensorLocationResponse pigeonReturn = new PigeonSensorLocationResponse();
                pigeonReturn.setLocation(location);
                return pigeonReturn;
            }
        }

        @NonNull
        ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<Object>(1);
            toListResult.add(location == null ? null : location.index);
            return toListResult;
        }

        static @NonNull PigeonSensorLocationResponse fromList(@NonNull ArrayList<Object> list) {
            PigeonSensorLocationResponse pigeonResult = new PigeonSensorLocationResponse();
            Object location = list.get(0);
            pigeonResult.setLocation(location == null ? null : PigeonSensorLocation.values()[(int) location]);
            return pigeonResult;
        }
    }

    /**
     * Callback for asynchronous calls: success sends a one-element reply list and error the list
     * from wrapError.
     */
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    /**
     * Sends the monitor's events from the platform to Flutter.
     */
    public static class NativeToFlutterHrmBle {
        private final BinaryMessenger binaryMessenger;

        public NativeToFlutterHrmBle(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        /**
         * Invoked once the Flutter side answers; it receives null, not the content of the answer.
         */
        public interface Reply<T> {
            void reply(T reply);
        }

        /**
         * The codec used by NativeToFlutterHrmBle.
         */
        public static MessageCodec<Object> getCodec() {
            return HrmDeviceCodec.INSTANCE;
        }

        /**
         * A monitor that advertises the Heart Rate service was seen by the scan.
         */
        public void onDeviceDiscovered(@NonNull PigeonHrmDevice device, Reply<Void> callback) {
            new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.tonal.NativeToFlutterHrmBle.onDeviceDiscovered", getCodec())
                    .send(new ArrayList<Object>(Collections.singletonList(device)), new ReplyDispatcher(callback, 0));
        }

        /**
         * The connected monitor dropped the connection; the argument is its id.
         */
        public void onLostConnection(@NonNull String deviceId, Reply<Void> callback) {
            new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.tonal.NativeToFlutterHrmBle.onLostConnection", getCodec())
                    .send(new ArrayList<Object>(Collections.singletonList(deviceId)), new ReplyDispatcher(callback, 1));
        }

        /**
         * A heart-rate measurement arrived from the connected monitor, in beats per minute.
         */
        public void onNewHeartRate(@NonNull Long beatsPerMinute, Reply<Void> callback) {
            new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.tonal.NativeToFlutterHrmBle.onNewHeartRate", getCodec())
                    .send(new ArrayList<Object>(Collections.singletonList(beatsPerMinute)), new ReplyDispatcher(callback, 2));
        }

        /**
         * The Bluetooth radio was switched on or off.
         */
        public void onBleStateChanged(@NonNull PigeonBleStateUpdate update, Reply<Void> callback) {
            new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.tonal.NativeToFlutterHrmBle.onBleStateChanged", getCodec())
                    .send(new ArrayList<Object>(Collections.singletonList(update)), new ReplyDispatcher(callback, 3));
        }

        static void ackDeviceDiscovered(Reply<Void> callback, Object channelReply) {
            callback.reply(null);
        }

        static void ackLostConnection(Reply<Void> callback, Object channelReply) {
            callback.reply(null);
        }

        static void ackNewHeartRate(Reply<Void> callback, Object channelReply) {
            callback.reply(null);
        }

        static void ackBleStateChanged(Reply<Void> callback, Object channelReply) {
            callback.reply(null);
        }
    }

    /**
     * Generated interface from Pigeon that represents a handler of messages from Flutter. Every
     * method is asynchronous: the implementation must eventually call success or error on result.
     */
    public interface FlutterToNativeHrmBle {
        void getBleState(Result<PigeonBleStateUpdate> result);

        /**
         * Starts scanning for monitors; each one found is reported through
         * NativeToFlutterHrmBle.onDeviceDiscovered.
         */
        void startScan(Result<Void> result);

        void stopScan(Result<Void> result);

        /**
         * Connects to the monitor with this id; its heart rate then arrives through
         * NativeToFlutterHrmBle.onNewHeartRate.
         */
        void connect(@NonNull String deviceId, Result<Void> result);

        /**
         * Disconnects from the monitor with this id and forgets it.
         */
        void removeDevice(@NonNull String deviceId, Result<Void> result);

        void readSensorLocation(Result<PigeonSensorLocationResponse> result);

        /**
         * The connected monitor's battery level in percent.
         */
        void readBatteryLevel(Result<Long> result);

        /**
         * Forgets the monitors the scans found.
         */
        void clearDevices(Result<Void> result);

        /**
         * Stops scanning, disconnects and forgets every monitor.
         */
        void dispose(Result<Void> result);

        /**
         * The codec used by FlutterToNativeHrmBle.
         */
        static MessageCodec<Object> getCodec() {
            return HrmSensorLocationCodec.INSTANCE;
        }

        /**
         * Sets up an instance of `FlutterToNativeHrmBle` to handle messages from the
         * `binaryMessenger`, or removes the handlers when `api` is null.
         */
        static void setup(BinaryMessenger binaryMessenger, FlutterToNativeHrmBle api) {
            String[] methods = {
                    "getBleState", "startScan", "stopScan", "connect", "removeDevice",
                    "readSensorLocation", "readBatteryLevel", "clearDevices", "dispose",
            };
            // The index of each name is the case HrmMessageHandler switches on.
            for (int index = 0; index < methods.length; index++) {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHrmBle." + methods[index], getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HrmMessageHandler(api, index));
                } else {
                    channel.setMessageHandler(null);
                }
            }
        }

        static void handleGetBleState(FlutterToNativeHrmBle api, Object message, BasicMessageChannel.Reply<Object> reply) {
            api.getBleState(new BleStateUpdateResultCallback(new ArrayList<>(), reply));
        }

        static void handleStartScan(FlutterToNativeHrmBle api, Object message, BasicMessageChannel.Reply<Object> reply) {
            api.startScan(new VoidResultCallback6(new ArrayList<>(), reply));
        }

        static void handleStopScan(FlutterToNativeHrmBle api, Object message, BasicMessageChannel.Reply<Object> reply) {
            api.stopScan(new StopResultCallback(new ArrayList<>(), reply));
        }

        /**
         * The device id comes from the first argument slot.
         */
        static void handleConnect(FlutterToNativeHrmBle api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> args = (ArrayList<Object>) message;
            api.connect((String) args.get(0), new VoidResultCallback7(new ArrayList<>(), reply));
        }

        static void handleRemoveDevice(FlutterToNativeHrmBle api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> args = (ArrayList<Object>) message;
            api.removeDevice((String) args.get(0), new RemoveResultCallback(new ArrayList<>(), reply));
        }

        static void handleReadSensorLocation(FlutterToNativeHrmBle api, Object message, BasicMessageChannel.Reply<Object> reply) {
            api.readSensorLocation(new SensorLocationResultCallback(new ArrayList<>(), reply));
        }

        static void handleReadBatteryLevel(FlutterToNativeHrmBle api, Object message, BasicMessageChannel.Reply<Object> reply) {
            api.readBatteryLevel(new LongResultCallback(new ArrayList<>(), reply));
        }

        static void handleClearDevices(FlutterToNativeHrmBle api, Object message, BasicMessageChannel.Reply<Object> reply) {
            api.clearDevices(new ClearResultCallback(new ArrayList<>(), reply));
        }

        static void handleDispose(FlutterToNativeHrmBle api, Object message, BasicMessageChannel.Reply<Object> reply) {
            api.dispose(new DisposeResultCallback(new ArrayList<>(), reply));
        }
    }
}
