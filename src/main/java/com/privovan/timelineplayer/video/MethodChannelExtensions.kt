/*
 * Adds read-only extension properties to a Flutter MethodCall, each reading the argument whose key
 * matches its own Kotlin property name. Every read runs the lambda again, so the argument is
 * looked up, and any JSON is parsed again, on each access. Each property takes the value as it
 * stands when its class passes isSupportedByMethodChannel. Otherwise it expects a JSON text and
 * parses it with MoshiDeserializer. Any failure, including a missing key, goes to error with the
 * code "IllegalArgument".
 */
package com.privovan.timelineplayer.video

import com.privovan.timelineplayer.deserializers.MoshiDeserializer
import com.privovan.timelineplayer.error
import com.privovan.timelineplayer.isSupportedByMethodChannel
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull
import io.flutter.plugin.common.MethodCall
import kotlin.properties.ReadOnlyProperty

// Each argument is read directly when the method channel supports its type,
// otherwise it is expected as a JSON string and parsed with Moshi.
internal val MethodCall.textureId: Long by ReadOnlyProperty<MethodCall, Long> { thisRef, property ->
    if (Long::class.isSupportedByMethodChannel()) {
        // The key is property.name, so reading textureId looks up "textureId". Renaming the
        // property changes the key the caller must send. The Actual detail reads the same key
        // again as Any, so the message shows what was really sent.
        // Flutter's codec carries a Dart int that fits in 32 bits as an Integer, a larger one as
        // a Long; both are taken.
        (thisRef.argument<Any>(property.name) as? Number)?.toLong()
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or incorrect type",
                "Expected: ${Long::class}; Actual: ${thisRef.argument<Any>(property.name)}"
            )
    } else {
        // Here the value must come as a JSON text, such as "42" for 42. A missing key or a value
        // that is not a string goes to error before any parsing.
        val method = thisRef.argument<String>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or not JSON String",
                "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}"
            )
        // Every Exception from parsing is caught here, including the one thrown by the non-null
        // assertion in fromJson. So a JSON text of "null" is reported as unparseable.
        try {
            // The target type of fromJson comes from the property's declared type, which here is
            // Long.
            MoshiDeserializer.fromJson<Long>(method)!!
        } catch (e: Exception) {
            error("IllegalArgument", "Unable to parse argument ${property.name}", e)
        }
    }
}

/**
 * Reads the argument "timeline", either as a TimelineFull already or as a JSON text parsed into
 * TimelineFull.
 */
internal val MethodCall.timeline: TimelineFull by ReadOnlyProperty<MethodCall, TimelineFull> { thisRef, property ->
    if (TimelineFull::class.isSupportedByMethodChannel()) {
        thisRef.argument<TimelineFull>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or incorrect type",
                "Expected: ${TimelineFull::class}; Actual: ${thisRef.argument<Any>(property.name)}"
            )
    } else {
        val method = thisRef.argument<String>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or not JSON String",
                "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}"
            )
        try {
            MoshiDeserializer.fromJson<TimelineFull>(method)!!
        } catch (e: Exception) {
            error("IllegalArgument", "Unable to parse argument ${property.name}", e)
        }
    }
}

/**
 * Reads "allowMeteredConnection". In the JSON branch the text is expected to be true or false.
 */
internal val MethodCall.allowMeteredConnection: Boolean by ReadOnlyProperty<MethodCall, Boolean> { thisRef, property ->
    if (Boolean::class.isSupportedByMethodChannel()) {
        thisRef.argument<Boolean>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or incorrect type",
                "Expected: ${Boolean::class}; Actual: ${thisRef.argument<Any>(property.name)}"
            )
    } else {
        val method = thisRef.argument<String>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or not JSON String",
                "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}"
            )
        try {
            MoshiDeserializer.fromJson<Boolean>(method)!!
        } catch (e: Exception) {
            error("IllegalArgument", "Unable to parse argument ${property.name}", e)
        }
    }
}

/**
 * Uses the same Long handling as textureId but under the key "position", so both can arrive in one
 * call.
 */
internal val MethodCall.position: Long by ReadOnlyProperty<MethodCall, Long> { thisRef, property ->
    if (Long::class.isSupportedByMethodChannel()) {
        // Flutter's codec carries a Dart int that fits in 32 bits as an Integer, a larger one as
        // a Long; both are taken.
        (thisRef.argument<Any>(property.name) as? Number)?.toLong()
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or incorrect type",
                "Expected: ${Long::class}; Actual: ${thisRef.argument<Any>(property.name)}"
            )
    } else {
        val method = thisRef.argument<String>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or not JSON String",
                "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}"
            )
        try {
            MoshiDeserializer.fromJson<Long>(method)!!
        } catch (e: Exception) {
            error("IllegalArgument", "Unable to parse argument ${property.name}", e)
        }
    }
}

/**
 * In the JSON branch, "volume" parses from a text like 0.5. An integer literal such as 1 is also
 * valid JSON for a Double.
 */
internal val MethodCall.volume: Double by ReadOnlyProperty<MethodCall, Double> { thisRef, property ->
    if (Double::class.isSupportedByMethodChannel()) {
        thisRef.argument<Double>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or incorrect type",
                "Expected: ${Double::class}; Actual: ${thisRef.argument<Any>(property.name)}"
            )
    } else {
        val method = thisRef.argument<String>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or not JSON String",
                "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}"
            )
        try {
            MoshiDeserializer.fromJson<Double>(method)!!
        } catch (e: Exception) {
            error("IllegalArgument", "Unable to parse argument ${property.name}", e)
        }
    }
}

/**
 * Applies the same Boolean checks as allowMeteredConnection, under the key "isEnabled".
 */
internal val MethodCall.isEnabled: Boolean by ReadOnlyProperty<MethodCall, Boolean> { thisRef, property ->
    if (Boolean::class.isSupportedByMethodChannel()) {
        thisRef.argument<Boolean>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or incorrect type",
                "Expected: ${Boolean::class}; Actual: ${thisRef.argument<Any>(property.name)}"
            )
    } else {
        val method = thisRef.argument<String>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or not JSON String",
                "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}"
            )
        try {
            MoshiDeserializer.fromJson<Boolean>(method)!!
        } catch (e: Exception) {
            error("IllegalArgument", "Unable to parse argument ${property.name}", e)
        }
    }
}

/**
 * The type check uses the raw List class, so the Expected detail names only the outer type. In the
 * string branch, a JSON text such as ["a","b"] is expected.
 */
internal val MethodCall.mediaIds: List<String> by ReadOnlyProperty<MethodCall, List<String>> { thisRef, property ->
    if (List::class.isSupportedByMethodChannel()) {
        thisRef.argument<List<String>>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or incorrect type",
                "Expected: ${List::class}; Actual: ${thisRef.argument<Any>(property.name)}"
            )
    } else {
        val method = thisRef.argument<String>(property.name)
            ?: error(
                "IllegalArgument",
                "Argument ${property.name} is null or not JSON String",
                "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}"
            )
        try {
            MoshiDeserializer.fromJson<List<String>>(method)!!
        } catch (e: Exception) {
            error("IllegalArgument", "Unable to parse argument ${property.name}", e)
        }
    }
}
