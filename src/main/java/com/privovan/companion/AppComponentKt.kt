/*
 * Returns the application's component, cast unchecked to the caller's chosen type.
 */
package com.privovan.companion

import android.content.Context

@Suppress("UNCHECKED_CAST")
fun <T> Context.bindings(): T {
    return (applicationContext as TonalApplication).component as T
}
