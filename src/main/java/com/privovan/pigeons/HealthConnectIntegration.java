/*
 * Connects a Flutter app to Android health-data code through named message channels. Value classes
 * flatten to positional lists and are rebuilt from them, with enums sent as integer indexes. setup
 * registers one BasicMessageChannel per method name, each with a HealthKitMessageHandler that
 * carries a numeric index. onMessage switches on that index to a static handleX method, which
 * unpacks the argument list, calls the FlutterToNativeHealthKit implementation, and replies with
 * either a one-element result list or the three-element list from wrapError.
 * NativeToFlutterHealthkit sends notifications the other way, wrapping each payload in a
 * one-element list, and the list positions and channel names on both sides must agree.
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
import java.util.List;

/**
 * Serves only as a container: every member is a static method or a nested type, and it holds no
 * instance state, so nothing needs to be constructed before use.
 */
public class HealthConnectIntegration {

    /**
     * Turns any throwable into the three-element error reply [code, message, details] that every
     * handler sends on failure. A FlutterError keeps the code, message and details its thrower
     * chose, and anything else is described by its own text, class name and stack. Example: new
     * IllegalArgumentException("bad") with no cause becomes ["java.lang.IllegalArgumentException:
     * bad", "IllegalArgumentException", "Cause: null, Stacktrace: ..."]. Success replies built in
     * this class are one element long, so the two reply shapes differ in length.
     */
    public static ArrayList<Object> wrapError(Throwable exception) {
        // Sized for exactly the three slots filled below; both branches always add three entries,
        // so code, message and details keep fixed positions.
        ArrayList<Object> errorList = new ArrayList<>(3);
        // A thrown FlutterError passes its fields through untouched, which lets a handler choose
        // an exact error code for the Flutter side to match on.
        if (exception instanceof FlutterError) {
            FlutterError error = (FlutterError) exception;
            errorList.add(error.code);
            errorList.add(error.getMessage());
            errorList.add(error.details);
        } else {
            // For any other throwable the toString text fills the code slot and the simple class
            // name fills the message slot, so here the code changes with the exception's message
            // and is not a stable identifier.
            errorList.add(exception.toString());
            errorList.add(exception.getClass().getSimpleName());
            // String concatenation prints "null" when there is no cause. Only this third slot
            // carries the full stack text from Log.getStackTraceString, which can make it long.
            errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        }
        return errorList;
    }

    /**
     * Error class for passing custom error details to Flutter via a thrown
     * PlatformException.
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

        /**
         * The code is required, while the message and details may be null. The message is passed
         * to RuntimeException, so wrapError reads it back through getMessage instead of from a
         * field of its own.
         */
        public FlutterError(@NonNull String code, @Nullable String message, @Nullable Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    /**
     * Access kind of a permission, sent as its integer index rather than by name. Decoding uses
     * values()[index], so each index must equal the constant's declaration position. Reordering
     * the constants or inserting one in the middle changes what an incoming number means.
     */
    public enum PigeonHealthConnectAccessType {
        /**
         * Example: WRITE is encoded as 1, and an incoming 1 decodes to values()[1], which is
         * WRITE.
         */
        READ(0), WRITE(1);

        /**
         * Package-private and read only by the toList methods in this class. The decoders never
         * read it and rely on declaration order instead.
         */
        final int index;

        PigeonHealthConnectAccessType(int index) {
            this.index = index;
        }
    }

    /**
     * Record kind of a permission, encoded and decoded under the same rule that an index equals
     * the declaration position. Example: HEART_RATE goes out as 4 and values()[4] brings it back.
     * An incoming 5 matches no constant, so the array lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public enum PigeonHealthConnectRecord {
        EXERCISE_SESSION(0), TOTAL_CALORIES_BURNED(1), HEIGHT(2), WEIGHT(3), HEART_RATE(4);

        final int index;

        PigeonHealthConnectRecord(int index) {
            this.index = index;
        }
    }

    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonHealthConnectPermission {
        /**
         * Required part of a permission. An object made with the implicit no-argument constructor
         * holds null here until setAccessType runs, and getAccessType returns that null despite
         * the annotation.
         */
        private @NonNull PigeonHealthConnectAccessType accessType;

        public @NonNull PigeonHealthConnectAccessType getAccessType() {
            return accessType;
        }

        /**
         * Null is rejected with IllegalStateException rather than stored. This is how build() and
         * fromList enforce that both parts of a permission are present.
         */
        public void setAccessType(@NonNull PigeonHealthConnectAccessType setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"accessType\" is null.");
            }
            this.accessType = setterArg;
        }

        /**
         * Second required part, paired with the access type; together they name one permission,
         * such as READ of WEIGHT.
         */
        private @NonNull PigeonHealthConnectRecord record;

        public @NonNull PigeonHealthConnectRecord getRecord() {
            return record;
        }

        /**
         * Same null rule as setAccessType; the exception message names the field, so a failed
         * decode shows which slot was empty.
         */
        public void setRecord(@NonNull PigeonHealthConnectRecord setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"record\" is null.");
            }
            this.record = setterArg;
        }

        /**
         * Holds both parts as nullable, so they can be set in any order and any number of times.
         * Nothing is checked until build(), and the last value set wins.
         */
        public static final class Builder {

            private @Nullable PigeonHealthConnectAccessType accessType;

            public @NonNull Builder setAccessType(@NonNull PigeonHealthConnectAccessType setterArg) {
                this.accessType = setterArg;
                return this;
            }

            private @Nullable PigeonHealthConnectRecord record;

            public @NonNull Builder setRecord(@NonNull PigeonHealthConnectRecord setterArg) {
                this.record = setterArg;
                return this;
            }

            /**
             * Runs the checking setters in order, so a builder with neither part set fails on
             * accessType first, and one missing only record fails on record. Each call creates a
             * new object, so one builder can produce several permissions.
             */
            public @NonNull PigeonHealthConnectPermission build() {
                PigeonHealthConnectPermission pigeonReturn = new PigeonHealthConnectPermission();
                pigeonReturn.setAccessType(accessType);
                pigeonReturn.setRecord(record);
                return pigeonReturn;
            }
        }

        /**
         * Flattens to [accessIndex, recordIndex]; for example, WRITE of WEIGHT becomes [1, 3]. The
         * null checks matter only for a default-constructed object, where they put null in the
         * slot instead of throwing.
         */
        public @NonNull ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<>(2);
            toListResult.add((accessType == null) ? null : accessType.index);
            toListResult.add((record == null) ? null : record.index);
            return toListResult;
        }

        /**
         * Rebuilds from a list laid out as toList writes it, expecting Integer indexes at
         * positions 0 and 1. Example: [0, 4] yields READ of HEART_RATE. A null in either slot
         * makes the setter throw IllegalStateException, and an index past the last constant throws
         * from the values() lookup, so a malformed list never yields a half-filled permission.
         */
        public static @NonNull PigeonHealthConnectPermission fromList(@NonNull ArrayList<Object> list) {
            PigeonHealthConnectPermission pigeonResult = new PigeonHealthConnectPermission();
            Object accessType = list.get(0);
            // The Integer cast followed by intValue turns the boxed index into the array
            // subscript; a slot boxed as any other Number type fails the cast with
            // ClassCastException.
            pigeonResult.setAccessType(
                    (accessType == null)
                            ? null
                            : PigeonHealthConnectAccessType.values()[((Integer) accessType).intValue()]);
            Object record = list.get(1);
            pigeonResult.setRecord(
                    (record == null) ? null : PigeonHealthConnectRecord.values()[((Integer) record).intValue()]);
            return pigeonResult;
        }
    }

    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonExternalWorkout {
        /**
         * Every field of an external workout is optional. The setters store null without complaint
         * and build() never throws, so a reader must null-check each getter.
         */
        private @Nullable Double activeDuration;

        public @Nullable Double getActiveDuration() {
            return activeDuration;
        }

        public void setActiveDuration(@Nullable Double setterArg) {
            this.activeDuration = setterArg;
        }

        private @Nullable Double totalDuration;

        public @Nullable Double getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(@Nullable Double setterArg) {
            this.totalDuration = setterArg;
        }

        private @Nullable String activityType;

        public @Nullable String getActivityType() {
            return activityType;
        }

        public void setActivityType(@Nullable String setterArg) {
            this.activityType = setterArg;
        }

        private @Nullable Double totalDistance;

        public @Nullable Double getTotalDistance() {
            return totalDistance;
        }

        public void setTotalDistance(@Nullable Double setterArg) {
            this.totalDistance = setterArg;
        }

        private @Nullable Double totalEnergyBurned;

        public @Nullable Double getTotalEnergyBurned() {
            return totalEnergyBurned;
        }

        public void setTotalEnergyBurned(@Nullable Double setterArg) {
            this.totalEnergyBurned = setterArg;
        }

        private @Nullable Double totalFlightsClimbed;

        public @Nullable Double getTotalFlightsClimbed() {
            return totalFlightsClimbed;
        }

        public void setTotalFlightsClimbed(@Nullable Double setterArg) {
            this.totalFlightsClimbed = setterArg;
        }

        private @Nullable Double totalSwimmingStrokeCount;

        public @Nullable Double getTotalSwimmingStrokeCount() {
            return totalSwimmingStrokeCount;
        }

        public void setTotalSwimmingStrokeCount(@Nullable Double setterArg) {
            this.totalSwimmingStrokeCount = setterArg;
        }

        private @Nullable String device;

        public @Nullable String getDevice() {
            return device;
        }

        public void setDevice(@Nullable String setterArg) {
            this.device = setterArg;
        }

        /**
         * Stored as a Long. fromList widens an Integer in this slot to Long, so callers see a Long
         * whatever boxed width arrived.
         */
        private @Nullable Long startDate;

        public @Nullable Long getStartDate() {
            return startDate;
        }

        public void setStartDate(@Nullable Long setterArg) {
            this.startDate = setterArg;
        }

        private @Nullable String source;

        public @Nullable String getSource() {
            return source;
        }

        public void setSource(@Nullable String setterArg) {
            this.source = setterArg;
        }

        private @Nullable Long endDate;

        public @Nullable Long getEndDate() {
            return endDate;
        }

        public void setEndDate(@Nullable Long setterArg) {
            this.endDate = setterArg;
        }

        private @Nullable String id;

        public @Nullable String getId() {
            return id;
        }

        public void setId(@Nullable String setterArg) {
            this.id = setterArg;
        }

        /**
         * The setter stores the caller's list reference itself, so later changes to that list show
         * through this object and through toList output.
         */
        private @Nullable List<PigeonHRSample> heartRateSamples;

        public @Nullable List<PigeonHRSample> getHeartRateSamples() {
            return heartRateSamples;
        }

        public void setHeartRateSamples(@Nullable List<PigeonHRSample> setterArg) {
            this.heartRateSamples = setterArg;
        }

        /**
         * Unlike the permission builder, every setter here accepts null and build() performs no
         * checks, so an empty builder yields a workout whose every getter returns null.
         */
        public static final class Builder {

            private @Nullable Double activeDuration;

            public @NonNull Builder setActiveDuration(@Nullable Double setterArg) {
                this.activeDuration = setterArg;
                return this;
            }

            private @Nullable Double totalDuration;

            public @NonNull Builder setTotalDuration(@Nullable Double setterArg) {
                this.totalDuration = setterArg;
                return this;
            }

            private @Nullable String activityType;

            public @NonNull Builder setActivityType(@Nullable String setterArg) {
                this.activityType = setterArg;
                return this;
            }

            private @Nullable Double totalDistance;

            public @NonNull Builder setTotalDistance(@Nullable Double setterArg) {
                this.totalDistance = setterArg;
                return this;
            }

            private @Nullable Double totalEnergyBurned;

            public @NonNull Builder setTotalEnergyBurned(@Nullable Double setterArg) {
                this.totalEnergyBurned = setterArg;
                return this;
            }

            private @Nullable Double totalFlightsClimbed;

            public @NonNull Builder setTotalFlightsClimbed(@Nullable Double setterArg) {
                this.totalFlightsClimbed = setterArg;
                return this;
            }

            private @Nullable Double totalSwimmingStrokeCount;

            public @NonNull Builder setTotalSwimmingStrokeCount(@Nullable Double setterArg) {
                this.totalSwimmingStrokeCount = setterArg;
                return this;
            }

            private @Nullable String device;

            public @NonNull Builder setDevice(@Nullable String setterArg) {
                this.device = setterArg;
                return this;
            }

            private @Nullable Long startDate;

            public @NonNull Builder setStartDate(@Nullable Long setterArg) {
                this.startDate = setterArg;
                return this;
            }

            private @Nullable String source;

            public @NonNull Builder setSource(@Nullable String setterArg) {
                this.source = setterArg;
                return this;
            }

            private @Nullable Long endDate;

            public @NonNull Builder setEndDate(@Nullable Long setterArg) {
                this.endDate = setterArg;
                return this;
            }

            private @Nullable String id;

            public @NonNull Builder setId(@Nullable String setterArg) {
                this.id = setterArg;
                return this;
            }

            private @Nullable List<PigeonHRSample> heartRateSamples;

            public @NonNull Builder setHeartRateSamples(@Nullable List<PigeonHRSample> setterArg) {
                this.heartRateSamples = setterArg;
                return this;
            }

            /**
             * Copies each builder field across. The sample list is shared by reference, so a
             * builder reused after build() can leave two workouts holding the same list.
             */
            public @NonNull PigeonExternalWorkout build() {
                PigeonExternalWorkout pigeonReturn = new PigeonExternalWorkout();
                pigeonReturn.setActiveDuration(activeDuration);
                pigeonReturn.setTotalDuration(totalDuration);
                pigeonReturn.setActivityType(activityType);
                pigeonReturn.setTotalDistance(totalDistance);
                pigeonReturn.setTotalEnergyBurned(totalEnergyBurned);
                pigeonReturn.setTotalFlightsClimbed(totalFlightsClimbed);
                pigeonReturn.setTotalSwimmingStrokeCount(totalSwimmingStrokeCount);
                pigeonReturn.setDevice(device);
                pigeonReturn.setStartDate(startDate);
                pigeonReturn.setSource(source);
                pigeonReturn.setEndDate(endDate);
                pigeonReturn.setId(id);
                pigeonReturn.setHeartRateSamples(heartRateSamples);
                return pigeonReturn;
            }
        }

        /**
         * These 13 positions are the message format: 0 activeDuration, 1 totalDuration, 2
         * activityType, 3 totalDistance, 4 totalEnergyBurned, 5 totalFlightsClimbed, 6
         * totalSwimmingStrokeCount, 7 device, 8 startDate, 9 source, 10 endDate, 11 id, 12
         * heartRateSamples. fromList reads the same indexes, so a new field must be appended at
         * the end of both methods, never inserted. The sample list is added as is, not flattened
         * into nested lists.
         */
        public @NonNull ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<>(13);
            toListResult.add(activeDuration);
            toListResult.add(totalDuration);
            toListResult.add(activityType);
            toListResult.add(totalDistance);
            toListResult.add(totalEnergyBurned);
            toListResult.add(totalFlightsClimbed);
            toListResult.add(totalSwimmingStrokeCount);
            toListResult.add(device);
            toListResult.add(startDate);
            toListResult.add(source);
            toListResult.add(endDate);
            toListResult.add(id);
            toListResult.add(heartRateSamples);
            return toListResult;
        }

        /**
         * Reads back the positions written by toList. The Double and String slots are cast
         * directly, so they must already hold those types, while the two date slots accept either
         * Integer or Long. A list shorter than 13 entries throws IndexOutOfBoundsException at the
         * first missing position.
         */
        public static @NonNull PigeonExternalWorkout fromList(@NonNull ArrayList<Object> list) {
            PigeonExternalWorkout pigeonResult = new PigeonExternalWorkout();
            pigeonResult.setActiveDuration((Double)list.get(0));
            pigeonResult.setTotalDuration((Double)list.get(1));
            pigeonResult.setActivityType((String)list.get(2));
            pigeonResult.setTotalDistance((Double)list.get(3));
            pigeonResult.setTotalEnergyBurned((Double)list.get(4));
            pigeonResult.setTotalFlightsClimbed((Double)list.get(5));
            pigeonResult.setTotalSwimmingStrokeCount((Double)list.get(6));
            pigeonResult.setDevice((String)list.get(7));
            // The inner conditional mixes Integer and Long, so Java unboxes both and promotes the
            // result to long, and the outer conditional boxes it back to Long. Example: Integer
            // 1700 becomes Long 1700L, a Long passes through unchanged, and null stays null
            // without being unboxed.
            Object startDate = list.get(8);
            pigeonResult.setStartDate(
                    (startDate == null)
                            ? null
                            : ((startDate instanceof Integer) ? (Integer) startDate : (Long) startDate));
            pigeonResult.setSource((String)list.get(9));
            // Same Integer-or-Long widening as startDate, applied to the slot at index 10.
            Object endDate = list.get(10);
            pigeonResult.setEndDate(
                    (endDate == null)
                            ? null
                            : ((endDate instanceof Integer) ? (Integer) endDate : (Long) endDate));
            pigeonResult.setId((String)list.get(11));
            // The cast is unchecked because generics are erased. The list's elements are not
            // examined here, so a wrong element type shows up only when an element is later read
            // as a PigeonHRSample.
            pigeonResult.setHeartRateSamples((List<PigeonHRSample>)list.get(12));
            return pigeonResult;
        }
    }

    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonHRSample {
        /**
         * Both fields of a sample are required; fromList and build() refuse to produce a sample
         * that lacks either one.
         */
        private @NonNull Long timestampMs;

        public @NonNull Long getTimestampMs() {
            return timestampMs;
        }

        public void setTimestampMs(@NonNull Long setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"timestampMs\" is null.");
            }
            this.timestampMs = setterArg;
        }

        /**
         * Held as a Long with no range check, so any long value, including zero or a negative
         * number, is accepted.
         */
        private @NonNull Long value;

        public @NonNull Long getValue() {
            return value;
        }

        public void setValue(@NonNull Long setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"value\" is null.");
            }
            this.value = setterArg;
        }

        /**
         * Nullable holding fields let the two values be set in either order; validation waits for
         * build().
         */
        public static final class Builder {

            private @Nullable Long timestampMs;

            public @NonNull Builder setTimestampMs(@NonNull Long setterArg) {
                this.timestampMs = setterArg;
                return this;
            }

            private @Nullable Long value;

            public @NonNull Builder setValue(@NonNull Long setterArg) {
                this.value = setterArg;
                return this;
            }

            /**
             * value is checked before timestampMs, so a builder with neither one set reports
             * "value" in its exception message.
             */
            public @NonNull PigeonHRSample build() {
                PigeonHRSample pigeonReturn = new PigeonHRSample();
                pigeonReturn.setValue(value);
                pigeonReturn.setTimestampMs(timestampMs);
                return pigeonReturn;
            }
        }

        /**
         * Position 0 is value and position 1 is timestampMs, the reverse of declaration order.
         * fromList reads the same positions, so the list order, not the field order, fixes the
         * format. Example: value 72 at timestamp 5000 becomes [72, 5000].
         */
        public @NonNull ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<>(2);
            toListResult.add(value);
            toListResult.add(timestampMs);
            return toListResult;
        }

        /**
         * A null in either slot makes the checking setter throw IllegalStateException, so a
         * decoded sample is either complete or never created.
         */
        public static @NonNull PigeonHRSample fromList(@NonNull ArrayList<Object> list) {
            PigeonHRSample pigeonResult = new PigeonHRSample();
            Object value = list.get(0);
            // Integer-or-Long widening as for the workout dates: an Integer 72 is stored as Long
            // 72L.
            pigeonResult.setValue(
                    (value == null) ? null : ((value instanceof Integer) ? (Integer) value : (Long) value));
            Object timestampMs = list.get(1);
            pigeonResult.setTimestampMs(
                    (timestampMs == null)
                            ? null
                            : ((timestampMs instanceof Integer) ? (Integer) timestampMs : (Long) timestampMs));
            return pigeonResult;
        }
    }

    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonWorkoutSaveData {
        /**
         * setId rejects null, so after build() or fromList the id is always present; only a
         * default-constructed object reads null here.
         */
        private @Nullable String id;

        public @Nullable String getId() {
            return id;
        }

        public void setId(@NonNull String setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"id\" is null.");
            }
            this.id = setterArg;
        }

        /**
         * Required, like the following three numbers and the two flags; the unit of this number is
         * not fixed by this class.
         */
        private @NonNull Long duration;

        public @NonNull Long getDuration() {
            return duration;
        }

        public void setDuration(@NonNull Long setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"duration\" is null.");
            }
            this.duration = setterArg;
        }

        /**
         * Start and end are separate required values; nothing here checks that the end comes after
         * the start.
         */
        private @NonNull Long startDateTimeMs;

        public @NonNull Long getStartDateTimeMs() {
            return startDateTimeMs;
        }

        public void setStartDateTimeMs(@NonNull Long setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"startDateTimeMs\" is null.");
            }
            this.startDateTimeMs = setterArg;
        }

        private @NonNull Long endDateTimeMs;

        public @NonNull Long getEndDateTimeMs() {
            return endDateTimeMs;
        }

        public void setEndDateTimeMs(@NonNull Long setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"endDateTimeMs\" is null.");
            }
            this.endDateTimeMs = setterArg;
        }

        /**
         * Required offset held as a Long; zero is an accepted value and no unit is enforced.
         */
        private @NonNull Long timeZoneOffset;

        public @NonNull Long getTimeZoneOffset() {
            return timeZoneOffset;
        }

        public void setTimeZoneOffset(@NonNull Long setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"timeZoneOffset\" is null.");
            }
            this.timeZoneOffset = setterArg;
        }

        /**
         * Required Boolean; setIsCoachedWorkout throws on null, so the flag must be sent
         * explicitly rather than left out.
         */
        private @NonNull Boolean isCoachedWorkout;

        public @NonNull Boolean getIsCoachedWorkout() {
            return isCoachedWorkout;
        }

        public void setIsCoachedWorkout(@NonNull Boolean setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"isCoachedWorkout\" is null.");
            }
            this.isCoachedWorkout = setterArg;
        }

        private @NonNull Boolean isOffTonal;

        public @NonNull Boolean getIsOffTonal() {
            return isOffTonal;
        }

        public void setIsOffTonal(@NonNull Boolean setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"isOffTonal\" is null.");
            }
            this.isOffTonal = setterArg;
        }

        /**
         * From this field on, values are optional and their setters store null without complaint.
         */
        private @Nullable String activityType;

        public @Nullable String getActivityType() {
            return activityType;
        }

        public void setActivityType(@Nullable String setterArg) {
            this.activityType = setterArg;
        }

        /**
         * A Long here, unlike the Double energy total on PigeonExternalWorkout, so fromList widens
         * an Integer in this slot instead of casting it to Double.
         */
        private @Nullable Long totalEnergyBurned;

        public @Nullable Long getTotalEnergyBurned() {
            return totalEnergyBurned;
        }

        public void setTotalEnergyBurned(@Nullable Long setterArg) {
            this.totalEnergyBurned = setterArg;
        }

        private @Nullable String companionDevice;

        public @Nullable String getCompanionDevice() {
            return companionDevice;
        }

        public void setCompanionDevice(@Nullable String setterArg) {
            this.companionDevice = setterArg;
        }

        private @Nullable String title;

        public @Nullable String getTitle() {
            return title;
        }

        public void setTitle(@Nullable String setterArg) {
            this.title = setterArg;
        }

        /**
         * Stored by reference, like the sample list on PigeonExternalWorkout.
         */
        private @Nullable List<PigeonHRSample> heartRate;

        public @Nullable List<PigeonHRSample> getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(@Nullable List<PigeonHRSample> setterArg) {
            this.heartRate = setterArg;
        }

        /**
         * All builder fields are nullable; the seven required values are enforced only when
         * build() calls the checking setters.
         */
        public static final class Builder {

            private @Nullable String id;

            public @NonNull Builder setId(@NonNull String setterArg) {
                this.id = setterArg;
                return this;
            }

            private @Nullable Long duration;

            public @NonNull Builder setDuration(@NonNull Long setterArg) {
                this.duration = setterArg;
                return this;
            }

            private @Nullable Long startDateTimeMs;

            public @NonNull Builder setStartDateTimeMs(@NonNull Long setterArg) {
                this.startDateTimeMs = setterArg;
                return this;
            }

            private @Nullable Long endDateTimeMs;

            public @NonNull Builder setEndDateTimeMs(@NonNull Long setterArg) {
                this.endDateTimeMs = setterArg;
                return this;
            }

            private @Nullable Long timeZoneOffset;

            public @NonNull Builder setTimeZoneOffset(@NonNull Long setterArg) {
                this.timeZoneOffset = setterArg;
                return this;
            }

            private @Nullable Boolean isCoachedWorkout;

            public @NonNull Builder setIsCoachedWorkout(@NonNull Boolean setterArg) {
                this.isCoachedWorkout = setterArg;
                return this;
            }

            private @Nullable Boolean isOffTonal;

            public @NonNull Builder setIsOffTonal(@NonNull Boolean setterArg) {
                this.isOffTonal = setterArg;
                return this;
            }

            private @Nullable String activityType;

            public @NonNull Builder setActivityType(@Nullable String setterArg) {
                this.activityType = setterArg;
                return this;
            }

            private @Nullable Long totalEnergyBurned;

            public @NonNull Builder setTotalEnergyBurned(@Nullable Long setterArg) {
                this.totalEnergyBurned = setterArg;
                return this;
            }

            private @Nullable String companionDevice;

            public @NonNull Builder setCompanionDevice(@Nullable String setterArg) {
                this.companionDevice = setterArg;
                return this;
            }

            private @Nullable String title;

            public @NonNull Builder setTitle(@Nullable String setterArg) {
                this.title = setterArg;
                return this;
            }

            private @Nullable List<PigeonHRSample> heartRate;

            public @NonNull Builder setHeartRate(@Nullable List<PigeonHRSample> setterArg) {
                this.heartRate = setterArg;
                return this;
            }

            /**
             * The required setters run first, in declaration order, so the first one missing among
             * id, duration, start, end, offset and the two flags is the one named in the
             * IllegalStateException. The optional setters follow and accept null.
             */
            public @NonNull PigeonWorkoutSaveData build() {
                PigeonWorkoutSaveData pigeonReturn = new PigeonWorkoutSaveData();
                pigeonReturn.setId(id);
                pigeonReturn.setDuration(duration);
                pigeonReturn.setStartDateTimeMs(startDateTimeMs);
                pigeonReturn.setEndDateTimeMs(endDateTimeMs);
                pigeonReturn.setTimeZoneOffset(timeZoneOffset);
                pigeonReturn.setIsCoachedWorkout(isCoachedWorkout);
                pigeonReturn.setIsOffTonal(isOffTonal);
                pigeonReturn.setActivityType(activityType);
                pigeonReturn.setTotalEnergyBurned(totalEnergyBurned);
                pigeonReturn.setCompanionDevice(companionDevice);
                pigeonReturn.setTitle(title);
                pigeonReturn.setHeartRate(heartRate);
                return pigeonReturn;
            }
        }

        /**
         * Twelve positions: 0 id, 1 duration, 2 startDateTimeMs, 3 endDateTimeMs, 4
         * timeZoneOffset, 5 isCoachedWorkout, 6 isOffTonal, 7 activityType, 8 totalEnergyBurned, 9
         * companionDevice, 10 title, 11 heartRate. fromList mirrors these indexes, so the two
         * methods must change together.
         */
        public @NonNull ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<>(12);
            toListResult.add(id);
            toListResult.add(duration);
            toListResult.add(startDateTimeMs);
            toListResult.add(endDateTimeMs);
            toListResult.add(timeZoneOffset);
            toListResult.add(isCoachedWorkout);
            toListResult.add(isOffTonal);
            toListResult.add(activityType);
            toListResult.add(totalEnergyBurned);
            toListResult.add(companionDevice);
            toListResult.add(title);
            toListResult.add(heartRate);
            return toListResult;
        }

        /**
         * Decodes the twelve positions. The required slots pass through checking setters, so a
         * null id, duration, date, offset or flag fails the whole decode with
         * IllegalStateException.
         */
        public static @NonNull PigeonWorkoutSaveData fromList(@NonNull ArrayList<Object> list) {
            PigeonWorkoutSaveData pigeonResult = new PigeonWorkoutSaveData();
            pigeonResult.setId((String)list.get(0));
            // Integer-or-Long widening: an Integer 3600 becomes Long 3600L before setDuration's
            // null check sees it.
            Object duration = list.get(1);
            pigeonResult.setDuration(
                    (duration == null)
                            ? null
                            : ((duration instanceof Integer) ? (Integer) duration : (Long) duration));
            Object startDateTimeMs = list.get(2);
            pigeonResult.setStartDateTimeMs(
                    (startDateTimeMs == null)
                            ? null
                            : ((startDateTimeMs instanceof Integer) ? (Integer) startDateTimeMs : (Long) startDateTimeMs));
            Object endDateTimeMs = list.get(3);
            pigeonResult.setEndDateTimeMs(
                    (endDateTimeMs == null)
                            ? null
                            : ((endDateTimeMs instanceof Integer) ? (Integer) endDateTimeMs : (Long) endDateTimeMs));
            Object timeZoneOffset = list.get(4);
            pigeonResult.setTimeZoneOffset(
                    (timeZoneOffset == null)
                            ? null
                            : ((timeZoneOffset instanceof Integer) ? (Integer) timeZoneOffset : (Long) timeZoneOffset));
            // The Booleans are cast directly; a null in either slot reaches the checking setter
            // and throws.
            pigeonResult.setIsCoachedWorkout((Boolean)list.get(5));
            pigeonResult.setIsOffTonal((Boolean)list.get(6));
            pigeonResult.setActivityType((String)list.get(7));
            // Optional slot: a null passes through and is accepted, while a number is widened to
            // Long as in the required slots.
            Object totalEnergyBurned = list.get(8);
            pigeonResult.setTotalEnergyBurned(
                    (totalEnergyBurned == null)
                            ? null
                            : ((totalEnergyBurned instanceof Integer) ? (Integer) totalEnergyBurned : (Long) totalEnergyBurned));
            pigeonResult.setCompanionDevice((String)list.get(9));
            pigeonResult.setTitle((String)list.get(10));
            // Unchecked cast; the elements are not checked until they are read.
            pigeonResult.setHeartRate((List<PigeonHRSample>)list.get(11));
            return pigeonResult;
        }
    }

    /** Struct passed from Platform to Flutter on query */
    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonValueResponse {
        /**
         * Both numbers and the error text are optional. build() never throws, and an empty builder
         * yields all nulls.
         */
        private @Nullable Long value;

        public @Nullable Long getValue() {
            return value;
        }

        public void setValue(@Nullable Long setterArg) {
            this.value = setterArg;
        }

        private @Nullable Long date;

        public @Nullable Long getDate() {
            return date;
        }

        public void setDate(@Nullable Long setterArg) {
            this.date = setterArg;
        }

        /** Error associated with fetching the respective data. */
        private @Nullable String error;

        public @Nullable String getError() {
            return error;
        }

        public void setError(@Nullable String setterArg) {
            this.error = setterArg;
        }

        public static final class Builder {

            private @Nullable Long value;

            public @NonNull Builder setValue(@Nullable Long setterArg) {
                this.value = setterArg;
                return this;
            }

            private @Nullable Long date;

            public @NonNull Builder setDate(@Nullable Long setterArg) {
                this.date = setterArg;
                return this;
            }

            private @Nullable String error;

            public @NonNull Builder setError(@Nullable String setterArg) {
                this.error = setterArg;
                return this;
            }

            /**
             * No validation: every field may be null.
             */
            public @NonNull PigeonValueResponse build() {
                PigeonValueResponse pigeonReturn = new PigeonValueResponse();
                pigeonReturn.setValue(value);
                pigeonReturn.setDate(date);
                pigeonReturn.setError(error);
                return pigeonReturn;
            }
        }

        /**
         * Layout [value, date, error]; fromList reads the same three positions back.
         */
        public @NonNull ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<>(3);
            toListResult.add(value);
            toListResult.add(date);
            toListResult.add(error);
            return toListResult;
        }

        /**
         * value and date accept Integer or Long and come back as Long, and error is cast to String
         * and may be null. Example: [70, null, null] gives value 70L with no date and no error.
         */
        public static @NonNull PigeonValueResponse fromList(@NonNull ArrayList<Object> list) {
            PigeonValueResponse pigeonResult = new PigeonValueResponse();
            Object value = list.get(0);
            pigeonResult.setValue(
                    (value == null) ? null : ((value instanceof Integer) ? (Integer) value : (Long) value));
            Object date = list.get(1);
            pigeonResult.setDate(
                    (date == null) ? null : ((date instanceof Integer) ? (Integer) date : (Long) date));
            pigeonResult.setError((String)list.get(2));
            return pigeonResult;
        }
    }

    /**
     * Struct passed from Flutter to Platform on record
     */
    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonValueRecord {
        /**
         * All three fields are required, so a record cannot be built or decoded without a value, a
         * timestamp and an offset.
         */
        private @NonNull Long value;

        public @NonNull Long getValue() {
            return value;
        }

        public void setValue(@NonNull Long setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"value\" is null.");
            }
            this.value = setterArg;
        }

        /**
         * No range check: a zero or negative millisecond value is stored as given.
         */
        private @NonNull Long timestampMsEpoch;

        public @NonNull Long getTimestampMsEpoch() {
            return timestampMsEpoch;
        }

        public void setTimestampMsEpoch(@NonNull Long setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"timestampMsEpoch\" is null.");
            }
            this.timestampMsEpoch = setterArg;
        }

        private @NonNull Long timeZoneOffset;

        public @NonNull Long getTimeZoneOffset() {
            return timeZoneOffset;
        }

        public void setTimeZoneOffset(@NonNull Long setterArg) {
            if (setterArg == null) {
                throw new IllegalStateException("Nonnull field \"timeZoneOffset\" is null.");
            }
            this.timeZoneOffset = setterArg;
        }

        public static final class Builder {

            private @Nullable Long value;

            public @NonNull Builder setValue(@NonNull Long setterArg) {
                this.value = setterArg;
                return this;
            }

            private @Nullable Long timestampMsEpoch;

            public @NonNull Builder setTimestampMsEpoch(@NonNull Long setterArg) {
                this.timestampMsEpoch = setterArg;
                return this;
            }

            private @Nullable Long timeZoneOffset;

            public @NonNull Builder setTimeZoneOffset(@NonNull Long setterArg) {
                this.timeZoneOffset = setterArg;
                return this;
            }

            /**
             * Checks value, then timestampMsEpoch, then timeZoneOffset; the first one missing is
             * named in the exception.
             */
            public @NonNull PigeonValueRecord build() {
                PigeonValueRecord pigeonReturn = new PigeonValueRecord();
                pigeonReturn.setValue(value);
                pigeonReturn.setTimestampMsEpoch(timestampMsEpoch);
                pigeonReturn.setTimeZoneOffset(timeZoneOffset);
                return pigeonReturn;
            }
        }

        /**
         * Layout [value, timestampMsEpoch, timeZoneOffset]. Example: value 80 at 1000 with offset
         * 0 becomes [80, 1000, 0].
         */
        public @NonNull ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<>(3);
            toListResult.add(value);
            toListResult.add(timestampMsEpoch);
            toListResult.add(timeZoneOffset);
            return toListResult;
        }

        /**
         * Each slot is widened from Integer to Long when needed, and a null in any slot throws
         * IllegalStateException from the matching setter.
         */
        public static @NonNull PigeonValueRecord fromList(@NonNull ArrayList<Object> list) {
            PigeonValueRecord pigeonResult = new PigeonValueRecord();
            Object value = list.get(0);
            pigeonResult.setValue(
                    (value == null) ? null : ((value instanceof Integer) ? (Integer) value : (Long) value));
            Object timestampMsEpoch = list.get(1);
            pigeonResult.setTimestampMsEpoch(
                    (timestampMsEpoch == null)
                            ? null
                            : ((timestampMsEpoch instanceof Integer) ? (Integer) timestampMsEpoch : (Long) timestampMsEpoch));
            Object timeZoneOffset = list.get(2);
            pigeonResult.setTimeZoneOffset(
                    (timeZoneOffset == null)
                            ? null
                            : ((timeZoneOffset instanceof Integer) ? (Integer) timeZoneOffset : (Long) timeZoneOffset));
            return pigeonResult;
        }
    }

    /**
     * Encoded by index under the same rule as the other enums: WORKOUT goes out as 2 and
     * values()[2] restores it.
     */
    public enum PigeonHealthKitDataType {
        WEIGHT(0), HEIGHT(1), WORKOUT(2);

        final int index;

        PigeonHealthKitDataType(int index) {
            this.index = index;
        }
    }

    /**
     * Request status sent as index 0 to 2. Decoding uses values()[index], so the declared order is
     * part of the format.
     */
    public enum PigeonAuthorizationRequestStatus {
        UNKNOWN(0), SHOULD_REQUEST(1), UNNECESSARY(2);

        final int index;

        PigeonAuthorizationRequestStatus(int index) {
            this.index = index;
        }
    }

    /**
     * Represents a request to query the permission status for the provided data type
     */
    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonAuthorizationStatusRequest {
        /**
         * Optional: a null data type is sent as a null slot and decoded back to null instead of
         * throwing.
         */
        private @Nullable PigeonHealthKitDataType dataType;

        public @Nullable PigeonHealthKitDataType getDataType() {
            return dataType;
        }

        public void setDataType(@Nullable PigeonHealthKitDataType setterArg) {
            this.dataType = setterArg;
        }

        public static final class Builder {

            private @Nullable PigeonHealthKitDataType dataType;

            public @NonNull Builder setDataType(@Nullable PigeonHealthKitDataType setterArg) {
                this.dataType = setterArg;
                return this;
            }

            public @NonNull PigeonAuthorizationStatusRequest build() {
                PigeonAuthorizationStatusRequest pigeonReturn = new PigeonAuthorizationStatusRequest();
                pigeonReturn.setDataType(dataType);
                return pigeonReturn;
            }
        }

        /**
         * Single-slot layout holding the data type's index or null; for example, HEIGHT becomes
         * [1].
         */
        public @NonNull ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<>(1);
            toListResult.add((dataType == null) ? null : dataType.index);
            return toListResult;
        }

        /**
         * A null slot gives a request with no data type. An Integer index is looked up in
         * values(), and one past the last constant throws.
         */
        public static @NonNull PigeonAuthorizationStatusRequest fromList(@NonNull ArrayList<Object> list) {
            PigeonAuthorizationStatusRequest pigeonResult = new PigeonAuthorizationStatusRequest();
            Object dataType = list.get(0);
            pigeonResult.setDataType(
                    (dataType == null)
                            ? null
                            : PigeonHealthKitDataType.values()[((Integer) dataType).intValue()]);
            return pigeonResult;
        }
    }

    /**
     * Status index 0 to 2 in declared order; SHARING_AUTHORIZED travels as 2.
     */
    public enum PigeonAuthorizationStatus {
        NOT_DETERMINED(0), SHARING_DENIED(1), SHARING_AUTHORIZED(2);

        final int index;

        PigeonAuthorizationStatus(int index) {
            this.index = index;
        }
    }

    /** Represents a response that will be sent to Flutter */
    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonAuthorizationResponse {
        /**
         * Optional status; unlike the permission fields, it may still be null after build() or
         * fromList.
         */
        private @Nullable PigeonAuthorizationStatus status;

        public @Nullable PigeonAuthorizationStatus getStatus() {
            return status;
        }

        public void setStatus(@Nullable PigeonAuthorizationStatus setterArg) {
            this.status = setterArg;
        }

        public static final class Builder {

            private @Nullable PigeonAuthorizationStatus status;

            public @NonNull Builder setStatus(@Nullable PigeonAuthorizationStatus setterArg) {
                this.status = setterArg;
                return this;
            }

            public @NonNull PigeonAuthorizationResponse build() {
                PigeonAuthorizationResponse pigeonReturn = new PigeonAuthorizationResponse();
                pigeonReturn.setStatus(status);
                return pigeonReturn;
            }
        }

        /**
         * Writes [statusIndex] or [null]; for example, SHARING_DENIED becomes [1].
         */
        public @NonNull ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<>(1);
            toListResult.add((status == null) ? null : status.index);
            return toListResult;
        }

        /**
         * Reverses toList: [2] gives SHARING_AUTHORIZED, and [null] gives a response with no
         * status.
         */
        public static @NonNull PigeonAuthorizationResponse fromList(@NonNull ArrayList<Object> list) {
            PigeonAuthorizationResponse pigeonResult = new PigeonAuthorizationResponse();
            Object status = list.get(0);
            pigeonResult.setStatus(
                    (status == null)
                            ? null
                            : PigeonAuthorizationStatus.values()[((Integer) status).intValue()]);
            return pigeonResult;
        }
    }

    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class PigeonAuthorizationRequestResponse {
        /**
         * Optional request status, encoded by index like PigeonAuthorizationResponse.
         */
        private @Nullable PigeonAuthorizationRequestStatus status;

        public @Nullable PigeonAuthorizationRequestStatus getStatus() {
            return status;
        }

        public void setStatus(@Nullable PigeonAuthorizationRequestStatus setterArg) {
            this.status = setterArg;
        }

        public static final class Builder {

            private @Nullable PigeonAuthorizationRequestStatus status;

            public @NonNull Builder setStatus(@Nullable PigeonAuthorizationRequestStatus setterArg) {
                this.status = setterArg;
                return this;
            }

            public @NonNull PigeonAuthorizationRequestResponse build() {
                PigeonAuthorizationRequestResponse pigeonReturn = new PigeonAuthorizationRequestResponse();
                pigeonReturn.setStatus(status);
                return pigeonReturn;
            }
        }

        /**
         * Example: SHOULD_REQUEST becomes [1] and UNNECESSARY becomes [2].
         */
        public @NonNull ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<>(1);
            toListResult.add((status == null) ? null : status.index);
            return toListResult;
        }

        /**
         * [0] decodes to UNKNOWN, and a null slot leaves the status null.
         */
        public static @NonNull PigeonAuthorizationRequestResponse fromList(@NonNull ArrayList<Object> list) {
            PigeonAuthorizationRequestResponse pigeonResult = new PigeonAuthorizationRequestResponse();
            Object status = list.get(0);
            pigeonResult.setStatus(
                    (status == null)
                            ? null
                            : PigeonAuthorizationRequestStatus.values()[((Integer) status).intValue()]);
            return pigeonResult;
        }
    }

    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static final class MostRecentWorkoutIdReply {
        /**
         * Optional id; null is a valid value and travels as [null].
         */
        private @Nullable String mostRecentWorkoutId;

        public @Nullable String getMostRecentWorkoutId() {
            return mostRecentWorkoutId;
        }

        public void setMostRecentWorkoutId(@Nullable String setterArg) {
            this.mostRecentWorkoutId = setterArg;
        }

        public static final class Builder {

            private @Nullable String mostRecentWorkoutId;

            public @NonNull Builder setMostRecentWorkoutId(@Nullable String setterArg) {
                this.mostRecentWorkoutId = setterArg;
                return this;
            }

            public @NonNull MostRecentWorkoutIdReply build() {
                MostRecentWorkoutIdReply pigeonReturn = new MostRecentWorkoutIdReply();
                pigeonReturn.setMostRecentWorkoutId(mostRecentWorkoutId);
                return pigeonReturn;
            }
        }

        public @NonNull ArrayList<Object> toList() {
            ArrayList<Object> toListResult = new ArrayList<>(1);
            toListResult.add(mostRecentWorkoutId);
            return toListResult;
        }

        /**
         * Casts position 0 to String, so any other type fails with ClassCastException.
         */
        public static @NonNull MostRecentWorkoutIdReply fromList(@NonNull ArrayList<Object> list) {
            MostRecentWorkoutIdReply pigeonResult = new MostRecentWorkoutIdReply();
            pigeonResult.setMostRecentWorkoutId((String)list.get(0));
            return pigeonResult;
        }
    }

    /**
     * Routes an incoming channel message to the handler selected by the method index.
     */
    private static class HealthKitMessageHandler implements BasicMessageChannel.MessageHandler<Object> {
        /**
         * The implementation that every handleX call runs against; all handlers that setup creates
         * for one api share it.
         */
        private final FlutterToNativeHealthKit handler;
        /**
         * The index chosen in setup that selects the switch case. It is fixed for each channel, so
         * a channel always reaches the same handler.
         */
        private final int method;

        HealthKitMessageHandler(FlutterToNativeHealthKit handler, int method) {
            this.handler = handler;
            this.method = method;
        }

        /**
         * Called for each message on the channel this handler is attached to. It does no decoding
         * itself and passes the raw message and reply on to the chosen static handler.
         */
        @Override
        public void onMessage(Object message, final BasicMessageChannel.Reply<Object> replyChannel) {
            // The case numbers must match the indexes passed in setup, not the channel names, so
            // pairing a channel with the wrong number would run another method's handler. An index
            // with no case falls through the switch, and no reply is sent.
            switch (method) {
                case 0: {
                    FlutterToNativeHealthKit.handleRequestAuthorization(handler, message, replyChannel);
                    break;
                }
                case 1: {
                    FlutterToNativeHealthKit.handleRevokePermissions(handler, message, replyChannel);
                    break;
                }
                case 2: {
                    FlutterToNativeHealthKit.handleFetchWeight(handler, message, replyChannel);
                    break;
                }
                case 3: {
                    FlutterToNativeHealthKit.handleFetchGrantedPermissions(handler, message, replyChannel);
                    break;
                }
                case 4: {
                    FlutterToNativeHealthKit.handleSetReady(handler, message, replyChannel);
                    break;
                }
                case 5: {
                    FlutterToNativeHealthKit.handleProcessPendingExternalActivities(handler, message, replyChannel);
                    break;
                }
                case 6: {
                    FlutterToNativeHealthKit.handleFetchHeight(handler, message, replyChannel);
                    break;
                }
                case 7: {
                    FlutterToNativeHealthKit.handleSaveWeight(handler, message, replyChannel);
                    break;
                }
                case 8: {
                    FlutterToNativeHealthKit.handleSaveHeight(handler, message, replyChannel);
                    break;
                }
                case 9: {
                    FlutterToNativeHealthKit.handleGetRequestStatusForAuthorization(handler, message, replyChannel);
                    break;
                }
                case 10: {
                    FlutterToNativeHealthKit.handleCheckAuthorizationStatus(handler, message, replyChannel);
                    break;
                }
                case 11: {
                    FlutterToNativeHealthKit.handleRequestExternalWorkouts(handler, message, replyChannel);
                    break;
                }
                case 12: {
                    FlutterToNativeHealthKit.handleFetchMostRecentWorkoutId(handler, message, replyChannel);
                    break;
                }
                case 13: {
                    FlutterToNativeHealthKit.handleSaveWorkout(handler, message, replyChannel);
                    break;
                }
                case 14: {
                    FlutterToNativeHealthKit.handleDeleteWorkout(handler, message, replyChannel);
                    break;
                }
                case 15: {
                    FlutterToNativeHealthKit.handleStartObservingWorkoutDataChanges(handler, message, replyChannel);
                    break;
                }
                case 16: {
                    FlutterToNativeHealthKit.handleIsConnected(handler, message, replyChannel);
                    break;
                }
                case 17: {
                    FlutterToNativeHealthKit.handleIsSupported(handler, message, replyChannel);
                    break;
                }
                case 18: {
                    FlutterToNativeHealthKit.handleIsAvailable(handler, message, replyChannel);
                    break;
                }
                case 19: {
                    FlutterToNativeHealthKit.handleRequestInstall(handler, message, replyChannel);
                    break;
                }
                case 20: {
                    FlutterToNativeHealthKit.handleOpenHealthConnect(handler, message, replyChannel);
                    break;
                } case 21: {
                    FlutterToNativeHealthKit.handleOpenHealthConnectManageData(handler, message, replyChannel);
                    break;
                }
                case 22: {
                    FlutterToNativeHealthKit.handleRequestPermissions(handler, message, replyChannel);
                    break;
                }
            }
        }
    }

    /**
     * Callback for asynchronous calls: each handleX creates one that turns success into a
     * one-element reply list and error into the list from wrapError.
     */
    public interface Result<T> {
        /**
         * Replies with [result]; for Void calls the single element is null.
         */
        void success(T result);

        /**
         * Replies with wrapError's three-element list; a FlutterError passed here keeps its own
         * code.
         */
        void error(Throwable error);
    }

    /**
     * Sends workout change notifications from the platform to Flutter.
     */
    public static class NativeToFlutterHealthkit {
        /**
         * Kept for the object's whole lifetime; each send creates a new channel over it.
         */
        private final BinaryMessenger binaryMessenger;

        /**
         * Holds only the messenger, so one instance can send any number of notifications.
         */
        public NativeToFlutterHealthkit(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        /**
         * Invoked once the Flutter side answers; it receives null, not the content of the answer.
         */
        public interface Reply<T> {
            void reply(T reply);
        }

        /**
         * The codec used by NativeToFlutterHealthkit.
         */
        public static MessageCodec<Object> getCodec() {
            // Returns one shared codec instance, so both notification channels encode their
            // payloads the same way.
            return HealthConnectSubsetMessageCodec.INSTANCE;
        }

        /**
         * Sends the workouts as the only argument, wrapped in a one-element list. Flutter's reply
         * is ignored and callback gets null. The channel name must match what the Flutter side
         * listens on, so both sides must change together.
         */
        public void onHealthKitNewSampleChange(List<PigeonExternalWorkout> workouts, Reply<Void> callback) {
            // A new ArrayList around Collections.singletonList gives a mutable list with one
            // element. The channel object is not kept after the send.
            new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.tonal.NativeToFlutterHealthkit.onHealthKitNewSampleChange", getCodec())
                    .send(new ArrayList<Object>(Collections.singletonList(workouts)), new NativeReplyDispatcher(callback, 0));
        }

        /**
         * Same shape for deletions: the id list is the single argument, and callback gets null
         * whatever Flutter replies.
         */
        public void onHealthKitDeletedObjectChange(List<String> ids, Reply<Void> callback) {
            new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.tonal.NativeToFlutterHealthkit.onHealthKitDeletedObjectChange", getCodec())
                    .send(new ArrayList<Object>(Collections.singletonList(ids)), new NativeReplyDispatcher(callback, 1));
        }

        /**
         * Answers onHealthKitNewSampleChange's callback once Flutter has replied.
         */
        static void relayPrimaryReply(Reply<Void> callback, Object channelReply) {
            callback.reply(null);
        }

        /**
         * Answers onHealthKitDeletedObjectChange's callback once Flutter has replied.
         */
        static void relaySecondaryReply(Reply<Void> callback, Object channelReply) {
            callback.reply(null);
        }
    }

    /**
     * Generated interface from Pigeon that represents a handler of messages from Flutter.
     */
    public interface FlutterToNativeHealthKit {
        /**
         * Answered synchronously: handleIsSupported puts the returned value straight into the
         * reply, and an exception thrown here becomes an error reply.
         */
        @NonNull Boolean isSupported();

        @NonNull Boolean isAvailable();

        /**
         * Asynchronous: the implementation must eventually call success or error on result,
         * because that call is what sends the reply to Flutter.
         */
        void requestAuthorization(Result<Boolean> result);

        void revokePermissions(Result<Void> result);

        /**
         * The reply carries the whole PigeonValueResponse as its single element.
         */
        void fetchWeight(Result<PigeonValueResponse> result);

        /**
         * The permission list is sent as one element of the reply, not spread across it.
         */
        void fetchGrantedPermissions(Result<List<PigeonHealthConnectPermission>> result);

        void setReady(Result<Void> result);

        void processPendingExternalActivities(Result<Void> result);

        void fetchHeight(Result<PigeonValueResponse> result);

        /**
         * data arrives already as a PigeonValueRecord taken from the first argument slot.
         */
        void saveWeight(@NonNull PigeonValueRecord data, Result<Void> result);

        void saveHeight(@NonNull PigeonValueRecord data, Result<Void> result);

        void getRequestStatusForAuthorization(Result<PigeonAuthorizationRequestResponse> result);

        /**
         * The request comes from the first argument slot, and the response is sent back as the
         * single reply element.
         */
        void checkAuthorizationStatus(@NonNull PigeonAuthorizationStatusRequest call, Result<PigeonAuthorizationResponse> result);

        /**
         * Either bound may be null; handleRequestExternalWorkouts converts any Number it receives
         * to Long before calling this.
         */
        void requestExternalWorkouts(@Nullable Long fromTimestamp, @Nullable Long toTimestamp, Result<List<PigeonExternalWorkout>> result);

        void startObservingWorkoutDataChanges(Result<Void> result);

        /**
         * Reports only through success or error; no value is carried back.
         */
        void isConnected(Result<Void> result);

        /**
         * Synchronous and void, like openHealthConnect and openHealthConnectManageData: [null] is
         * sent as soon as this returns, and a thrown exception becomes an error reply.
         */
        void requestInstall();

        void openHealthConnect();

        /**
         * The list comes from argument slot 0 through an unchecked cast.
         */
        void requestPermissions(@NonNull List<PigeonHealthConnectPermission> permissions, Result<Void> result);

        void openHealthConnectManageData();

        void fetchMostRecentWorkoutId(Result<MostRecentWorkoutIdReply> result);

        void saveWorkout(@NonNull PigeonWorkoutSaveData workoutData, Result<Void> result);

        /**
         * The id is taken from the first argument slot and cast to String.
         */
        void deleteWorkout(@NonNull String id, Result<Void> result);

        /**
         * The codec used by FlutterToNativeHealthKit.
         */
        static MessageCodec<Object> getCodec() {
            // Every channel that setup registers uses this same codec instance.
            return HealthConnectMessageCodec.INSTANCE;
        }

        /**
         * Sets up an instance of `FlutterToNativeHealthKit` to handle messages from the
         * `binaryMessenger`, or removes the handlers when `api` is null.
         */
        static void setup(BinaryMessenger binaryMessenger, FlutterToNativeHealthKit api) {
            {
                // Each block opens a channel by name and attaches a handler carrying the index
                // that onMessage switches on. The blocks are independent, so registration order
                // does not matter, only each pairing of name and index.
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.requestAuthorization", getCodec());
                // A null api detaches the handler instead of attaching one, so setup(messenger,
                // null) stops handling all of these methods.
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 0));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.fetchWeight", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 2));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.fetchHeight", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 6));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.saveWeight", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 7));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.saveHeight", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 8));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.getRequestStatusForAuthorization", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 9));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.checkAuthorizationStatus", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 10));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.fetchMostRecentWorkoutId", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 12));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.saveWorkout", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 13));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.deleteWorkout", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 14));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.requestExternalWorkouts", getCodec());
                if (api != null) {
                    // Index 11 is registered after index 14; only its pairing with the
                    // requestExternalWorkouts name matters.
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 11));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.startObservingWorkoutDataChanges", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 15));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.isConnected", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 16));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.isSupported", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 17));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.isAvailable", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 18));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.requestInstall", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 19));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.openHealthConnect", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 20));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.openHealthConnectManageData", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 21));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.requestPermissions", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 22));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.revokePermissions", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 1));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.fetchGrantedPermissions", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 3));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.setReady", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 4));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                        "dev.flutter.pigeon.tonal.FlutterToNativeHealthKit.processPendingExternalActivities", getCodec());
                if (api != null) {
                    channel.setMessageHandler(new HealthKitMessageHandler(api, 5));
                } else {
                    channel.setMessageHandler(null);
                }
            }
        }

        /**
         * Reads no arguments from message. The reply list is created before the call and filled
         * only when the implementation reports back, so the reply may be sent after this method
         * has returned.
         */
        static void handleRequestAuthorization(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            api.requestAuthorization(new Result<Boolean>() {
                @Override
                public void success(Boolean result) {
                    // Inserting at 0 into the still-empty list gives [result]; a null Boolean is
                    // still sent as a one-element list.
                    wrapped.add(0, result);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * Same pattern as handleRequestAuthorization: no arguments, and [response] on success.
         */
        static void handleFetchWeight(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            api.fetchWeight(new Result<PigeonValueResponse>() {
                @Override
                public void success(PigeonValueResponse result) {
                    wrapped.add(0, result);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * No arguments; the height response is sent back as the single element.
         */
        static void handleFetchHeight(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            api.fetchHeight(new Result<PigeonValueResponse>() {
                @Override
                public void success(PigeonValueResponse result) {
                    wrapped.add(0, result);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * The message is a list whose first element is the record to save. A message of any other
         * shape fails the cast with ClassCastException before the implementation is called.
         */
        static void handleSaveWeight(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            api.saveWeight((PigeonValueRecord) args.get(0), new Result<Void>() {
                @Override
                public void success(Void result) {
                    // A Void success still sends a one-element list, [null], to mark completion.
                    wrapped.add(0, null);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * Same unpacking as handleSaveWeight: the record comes from slot 0, and [null] means it
         * was saved.
         */
        static void handleSaveHeight(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            api.saveHeight((PigeonValueRecord) args.get(0), new Result<Void>() {
                @Override
                public void success(Void result) {
                    wrapped.add(0, null);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * No arguments; the request-status response becomes the single reply element.
         */
        static void handleGetRequestStatusForAuthorization(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            api.getRequestStatusForAuthorization(new Result<PigeonAuthorizationRequestResponse>() {
                @Override
                public void success(PigeonAuthorizationRequestResponse result) {
                    wrapped.add(0, result);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * Reads the request from slot 0 and replies with [response] or an error list.
         */
        static void handleCheckAuthorizationStatus(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            api.checkAuthorizationStatus((PigeonAuthorizationStatusRequest) args.get(0), new Result<PigeonAuthorizationResponse>() {
                @Override
                public void success(PigeonAuthorizationResponse result) {
                    wrapped.add(0, result);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * No arguments; the reply object, whose id may itself be null, is sent as the single
         * element.
         */
        static void handleFetchMostRecentWorkoutId(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            api.fetchMostRecentWorkoutId(new Result<MostRecentWorkoutIdReply>() {
                @Override
                public void success(MostRecentWorkoutIdReply result) {
                    wrapped.add(0, result);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * Slot 0 must hold a PigeonWorkoutSaveData object, or the cast throws before the
         * implementation runs.
         */
        static void handleSaveWorkout(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            api.saveWorkout((PigeonWorkoutSaveData) args.get(0), new Result<Void>() {
                @Override
                public void success(Void result) {
                    wrapped.add(0, null);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * Slot 0 holds the id to delete, cast to String.
         */
        static void handleDeleteWorkout(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            api.deleteWorkout((String) args.get(0), new Result<Void>() {
                @Override
                public void success(Void result) {
                    wrapped.add(0, null);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * Two arguments, both read as Number, so an Integer or a Long in either slot is accepted.
         */
        static void handleRequestExternalWorkouts(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            Number fromTimestamp = (Number) args.get(0);
            Number toTimestamp = (Number) args.get(1);
            Result<List<PigeonExternalWorkout>> resultCallback = new Result<List<PigeonExternalWorkout>>() {
                @Override
                public void success(List<PigeonExternalWorkout> result) {
                    wrapped.add(0, result);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            };
            // longValue converts each bound, so Integer 1000 and Long 1000L both reach the
            // implementation as 1000L; a missing bound stays null.
            api.requestExternalWorkouts(
                    (fromTimestamp == null) ? null : fromTimestamp.longValue(),
                    (toTimestamp == null) ? null : toTimestamp.longValue(),
                    resultCallback);
        }

        /**
         * No arguments; [null] on success.
         */
        static void handleStartObservingWorkoutDataChanges(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            api.startObservingWorkoutDataChanges(new Result<Void>() {
                @Override
                public void success(Void result) {
                    wrapped.add(0, null);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * No arguments; success replies with [null], and any failure is reported through error as
         * a three-element list.
         */
        static void handleIsConnected(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            api.isConnected(new Result<Void>() {
                @Override
                public void success(Void result) {
                    wrapped.add(0, null);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * Synchronous: the value is read and the reply is sent before this method returns, with no
         * Result callback.
         */
        static void handleIsSupported(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(0, api.isSupported());
            } catch (Throwable exception) {
                // On failure the unfinished list is replaced by wrapError's list, so the reply has
                // either one element or three, never a mix.
                wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
        }

        /**
         * Same synchronous pattern as handleIsSupported, for isAvailable.
         */
        static void handleIsAvailable(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(0, api.isAvailable());
            } catch (Throwable exception) {
                wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
        }

        static void handleRequestInstall(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                // null is added only after the call returns, so an exception skips it and the
                // catch replaces the list.
                api.requestInstall();
                wrapped.add(0, null);
            } catch (Throwable exception) {
                wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
        }

        /**
         * Same synchronous pattern as handleRequestInstall: [null] once the call returns, or the
         * error list if it throws.
         */
        static void handleOpenHealthConnect(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                api.openHealthConnect();
                wrapped.add(0, null);
            } catch (Throwable exception) {
                wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
        }

        /**
         * Same synchronous pattern again, for openHealthConnectManageData.
         */
        static void handleOpenHealthConnectManageData(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                api.openHealthConnectManageData();
                wrapped.add(0, null);
            } catch (Throwable exception) {
                wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
        }

        /**
         * Slot 0 holds the permission list. The cast is unchecked, so its elements are not
         * examined here.
         */
        static void handleRequestPermissions(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            api.requestPermissions((List<PigeonHealthConnectPermission>) args.get(0), new Result<Void>() {
                @Override
                public void success(Void result) {
                    wrapped.add(0, null);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * No arguments; [null] on success.
         */
        static void handleRevokePermissions(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            api.revokePermissions(new Result<Void>() {
                @Override
                public void success(Void result) {
                    wrapped.add(0, null);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * Replies with the permission list as the single element, not spread into the reply.
         */
        static void handleFetchGrantedPermissions(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            api.fetchGrantedPermissions(new Result<List<PigeonHealthConnectPermission>>() {
                @Override
                public void success(List<PigeonHealthConnectPermission> result) {
                    wrapped.add(0, result);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * No arguments; [null] on success, and failures come back only through error.
         */
        static void handleSetReady(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            api.setReady(new Result<Void>() {
                @Override
                public void success(Void result) {
                    wrapped.add(0, null);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        /**
         * No arguments; [null] on success, and failures come back only through error.
         */
        static void handleProcessPendingExternalActivities(FlutterToNativeHealthKit api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            api.processPendingExternalActivities(new Result<Void>() {
                @Override
                public void success(Void result) {
                    wrapped.add(0, null);
                    reply.reply(wrapped);
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }
    }
}
