@file:JvmName("PluginArgSpecKt")

package com.privovan.companion.flutter

// ----- BUILT-IN ARG SPECS --------------------------------------------------------------------

/** Return an arg spec for the argument with [name] as an array of [Byte]s. */
fun byteArrayArg(name: String) = arg<ByteArray>(name)

/** Return an arg spec for the argument with [name] as a [Boolean]. */
fun boolArg(name: String) = arg<Boolean>(name)

/** Return an arg spec for the argument with [name] as a [Double]. */
fun doubleArg(name: String) = arg<Double>(name)

/** Return an arg spec for the argument with [name] as an [Int]. */
fun intArg(name: String) = arg<Int>(name)

/** Return an arg spec for the argument with [name] as a [Long]. */
fun longArg(name: String) = PluginArgSpec<Long>(name) { argument<Number>(name)?.toLong() }

/** Return a [Map] arg spec for the argument with the comp params [K] and [V]. */
fun <K, V> mapArg(name: String) = arg<Map<K, V>>(name)

/** Return an arg spec for the argument with [name] as a [String]. */
fun stringArg(name: String) = arg<String>(name)

// ----- ARG BUILDER ---------------------------------------------------------------------------

/** Return an arg spec with the specified [name]. */
fun <T> arg(name: String) = PluginArgSpec<T>(name) { argument<T>(name) }
