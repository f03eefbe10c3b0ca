/*
 * The generated Moshi adapters' "a required property read as null" step: it adds Moshi's own
 * message for it to the set of errors gathered while one object is read.
 */
package com.privovan.trainer.lib.timelinemodel

import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

object JsonErrors {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> unexpectedNull(propertyName: String, jsonName: String, reader: JsonReader, errors: Set<T>): Set<T> =
        errors + (Util.unexpectedNull(propertyName, jsonName, reader).message as T)
}
