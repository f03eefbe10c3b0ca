/*
 * Small helpers that the minified code calls under this merged name: q is the generated Moshi
 * adapters' "a required property read as null" step, which adds Moshi's own message for it to the
 * set of errors gathered while one object is read.
 */
package com.google.android.gms.internal.measurement

import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

object H2_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> q(propertyName: String, jsonName: String, reader: JsonReader, errors: Set<T>): Set<T> =
        errors + (Util.unexpectedNull(propertyName, jsonName, reader).message as T)
}
