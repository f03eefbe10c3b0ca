package com.privovan.companion.flutter

/**
 * Encapsulates the [name] of an argument provided to a plugin method call, and the function
 * for access the arg. It will return null if the name is unbound.
 */
data class PluginArgSpec<out T>(val name: String, val arg: MethodCallScope.() -> T?)
