/*
 * Exposes typed arguments of a Flutter MethodCall as Kotlin extension properties, each backed by
 * its own delegate object that all calls share. Each delegate uses the property's own name as the
 * argument key, so renaming a property changes which channel argument it reads. Nothing is cached:
 * every read of a property runs getValue again and reparses the JSON when that branch is taken.
 * Every failure, whether a missing value or unparsable text, ends in error with the code
 * IllegalArgument, so callers never receive a null.
 */
@file:JvmName("MethodChannelExtensionsKt")

package com.privovan.timelineplayer.video

import com.privovan.timelineplayer.deserializers.MoshiDeserializer
import com.privovan.timelineplayer.error
import com.privovan.timelineplayer.isSupportedByMethodChannel
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull
import io.flutter.plugin.common.MethodCall
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Each argument is read directly when the method channel supports its type, otherwise parsed from a JSON string.
val MethodCall.textureId: Long by object : ReadOnlyProperty<MethodCall, Long> {
    // Resolves the value on each access; thisRef is the call being read, and property.name, here
    // textureId, is the lookup key.
    override fun getValue(thisRef: MethodCall, property: KProperty<*>): Long {
        // The branch is chosen from the Long type alone, not from what this particular call
        // carries.
        if (isSupportedByMethodChannel(Long::class)) {
            // argument gives null for a missing key or a null value.
            val value = (thisRef.argument<Any>(property.name) as? Number)?.toLong()
            // error cannot return here, because value is smart-cast to a non-null Long for the
            // return below, so error's result type has to be Nothing.
            if (value == null) {
                // The detail re-reads the argument as Any, so the message shows what was actually
                // sent, such as a String or null.
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or incorrect type",
                    "Expected: ${Long::class}; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }
            return value
        } else {
            // In this branch the value must be a String holding JSON text, for example "42" for a
            // Long.
            val literal = thisRef.argument<String>(property.name)
            if (literal == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or not JSON String",
                    "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }

            // The try covers only the parse, so the error calls above are not caught and rewrapped
            // here.
            try {
                // If the parse yields null, !! throws, and the catch below turns that into the
                // same parse error as malformed text such as "abc".
                return MoshiDeserializer.fromJson<Long>(literal)!!
            } catch (exception: Exception) {
                // The original exception goes along as the third argument, so its cause is kept.
                error("IllegalArgument", "Unable to parse argument ${property.name}", exception)
            }
        }
    }
}

/**
 * Same pattern for the timeline argument; in the JSON branch the whole TimelineFull is parsed by
 * the shared Moshi instance, which carries TimelineModelsJsonAdapter.
 */
val MethodCall.timeline: TimelineFull by object : ReadOnlyProperty<MethodCall, TimelineFull> {
    override fun getValue(thisRef: MethodCall, property: KProperty<*>): TimelineFull {
        // When supported, the channel must already deliver a TimelineFull object rather than a map
        // or a string.
        if (isSupportedByMethodChannel(TimelineFull::class)) {
            val value = thisRef.argument<TimelineFull>(property.name)
            if (value == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or incorrect type",
                    "Expected: ${TimelineFull::class}; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }
            return value
        } else {
            val literal = thisRef.argument<String>(property.name)
            if (literal == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or not JSON String",
                    "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }

            try {
                // The full timeline is parsed again on every read of this property, so reading it
                // twice does the work twice.
                return MoshiDeserializer.fromJson<TimelineFull>(literal)!!
            } catch (exception: Exception) {
                error("IllegalArgument", "Unable to parse argument ${property.name}", exception)
            }
        }
    }
}

/**
 * Reads allowMeteredConnection; in the JSON branch the text must parse as a JSON boolean, true or
 * false.
 */
val MethodCall.allowMeteredConnection: Boolean by object : ReadOnlyProperty<MethodCall, Boolean> {
    override fun getValue(thisRef: MethodCall, property: KProperty<*>): Boolean {
        if (isSupportedByMethodChannel(Boolean::class)) {
            val value = thisRef.argument<Boolean>(property.name)
            if (value == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or incorrect type",
                    "Expected: ${Boolean::class}; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }
            return value
        } else {
            val literal = thisRef.argument<String>(property.name)
            if (literal == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or not JSON String",
                    "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }

            try {
                return MoshiDeserializer.fromJson<Boolean>(literal)!!
            } catch (exception: Exception) {
                error("IllegalArgument", "Unable to parse argument ${property.name}", exception)
            }
        }
    }
}

/**
 * Identical to textureId except for the key position, so a change to one Long reader should be
 * mirrored in the other.
 */
val MethodCall.position: Long by object : ReadOnlyProperty<MethodCall, Long> {
    override fun getValue(thisRef: MethodCall, property: KProperty<*>): Long {
        if (isSupportedByMethodChannel(Long::class)) {
            val value = (thisRef.argument<Any>(property.name) as? Number)?.toLong()
            if (value == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or incorrect type",
                    "Expected: ${Long::class}; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }
            return value
        } else {
            val literal = thisRef.argument<String>(property.name)
            if (literal == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or not JSON String",
                    "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }

            try {
                // JSON text such as 1500 gives 1500L, while a fractional number such as 1.5 fails
                // to parse and becomes an IllegalArgument error.
                return MoshiDeserializer.fromJson<Long>(literal)!!
            } catch (exception: Exception) {
                error("IllegalArgument", "Unable to parse argument ${property.name}", exception)
            }
        }
    }
}

/**
 * Reads volume as a Double; no range is enforced here, and JSON text such as 1 gives 1.0.
 */
val MethodCall.volume: Double by object : ReadOnlyProperty<MethodCall, Double> {
    override fun getValue(thisRef: MethodCall, property: KProperty<*>): Double {
        if (isSupportedByMethodChannel(Double::class)) {
            val value = thisRef.argument<Double>(property.name)
            if (value == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or incorrect type",
                    "Expected: ${Double::class}; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }
            return value
        } else {
            val literal = thisRef.argument<String>(property.name)
            if (literal == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or not JSON String",
                    "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }

            try {
                return MoshiDeserializer.fromJson<Double>(literal)!!
            } catch (exception: Exception) {
                error("IllegalArgument", "Unable to parse argument ${property.name}", exception)
            }
        }
    }
}

/**
 * Reads isEnabled under the same Boolean rules as allowMeteredConnection.
 */
val MethodCall.isEnabled: Boolean by object : ReadOnlyProperty<MethodCall, Boolean> {
    override fun getValue(thisRef: MethodCall, property: KProperty<*>): Boolean {
        if (isSupportedByMethodChannel(Boolean::class)) {
            val value = thisRef.argument<Boolean>(property.name)
            if (value == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or incorrect type",
                    "Expected: ${Boolean::class}; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }
            return value
        } else {
            val literal = thisRef.argument<String>(property.name)
            if (literal == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or not JSON String",
                    "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }

            try {
                return MoshiDeserializer.fromJson<Boolean>(literal)!!
            } catch (exception: Exception) {
                error("IllegalArgument", "Unable to parse argument ${property.name}", exception)
            }
        }
    }
}


/**
 * Reads mediaIds; the support check uses the raw List class, so the branch taken does not depend
 * on the element type.
 */
val MethodCall.mediaIds: List<String> by object : ReadOnlyProperty<MethodCall, List<String>> {
    override fun getValue(thisRef: MethodCall, property: KProperty<*>): List<String> {
        if (isSupportedByMethodChannel(List::class)) {
            val value = thisRef.argument<List<String>>(property.name)
            if (value == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or incorrect type",
                    "Expected: ${List::class}; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }
            return value
        } else {
            val literal = thisRef.argument<String>(property.name)
            if (literal == null) {
                error(
                    "IllegalArgument",
                    "Argument ${property.name} is null or not JSON String",
                    "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}",
                )
            }

            try {
                // The JSON branch expects array text such as ["a","b"], and an empty array gives
                // an empty list, not an error.
                return MoshiDeserializer.fromJson<List<String>>(literal)!!
            } catch (exception: Exception) {
                error("IllegalArgument", "Unable to parse argument ${property.name}", exception)
            }
        }
    }
}
