/*
 * A property delegate that builds a TimberLogger for its tag on first read and returns the stored
 * one afterwards. The field is @Volatile so other threads see the stored logger.
 */
package com.privovan.companion

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class TimberLoggerProperty(private val tag: String) : ReadOnlyProperty<Any, TimberLogger> {
    @Volatile
    var logger: TimberLogger? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): TimberLogger =
        logger ?: TimberLogger(tag).also { logger = it }
}
