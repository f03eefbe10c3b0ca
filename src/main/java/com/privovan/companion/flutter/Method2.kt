/*
 * Reads two arguments in order and runs the callback with both. It stops at the first spec that
 * reads as null and replies with an "args" error naming that spec.
 */
package com.privovan.companion.flutter

class Method2<T1, T2>(
    override val name: String,
    private val arg1: PluginArgSpec<T1>,
    private val arg2: PluginArgSpec<T2>,
    private val callback: suspend MethodCallScope.(T1, T2) -> Unit
) : Method() {

    override suspend fun invoke(scope: MethodCallScope) {
        val a1 = arg1.arg(scope) ?: return scope.reportError(
            "args", "Invalid arg: ${arg1.name}", null
        )
        val a2 = arg2.arg(scope) ?: return scope.reportError(
            "args", "Invalid arg: ${arg2.name}", null
        )
        scope.callback(a1, a2)
    }
}
