/*
 * Reads five arguments in order and hands them to the callback. Any null read ends the call early
 * with an "args" error.
 */
package com.privovan.companion.flutter

class Method5<T1, T2, T3, T4, T5>(
    override val name: String,
    private val arg1: PluginArgSpec<T1>,
    private val arg2: PluginArgSpec<T2>,
    private val arg3: PluginArgSpec<T3>,
    private val arg4: PluginArgSpec<T4>,
    private val arg5: PluginArgSpec<T5>,
    private val callback: suspend MethodCallScope.(T1, T2, T3, T4, T5) -> Unit
) : Method() {

    /**
     * Each read runs its spec's lambda against the scope, which here means a keyed lookup on the
     * MethodCall.
     */
    override suspend fun invoke(scope: MethodCallScope) {
        val a1 = arg1.arg(scope) ?: return scope.reportError(
            "args", "Invalid arg: ${arg1.name}", null
        )
        val a2 = arg2.arg(scope) ?: return scope.reportError(
            "args", "Invalid arg: ${arg2.name}", null
        )
        val a3 = arg3.arg(scope) ?: return scope.reportError(
            "args", "Invalid arg: ${arg3.name}", null
        )
        val a4 = arg4.arg(scope) ?: return scope.reportError(
            "args", "Invalid arg: ${arg4.name}", null
        )
        val a5 = arg5.arg(scope) ?: return scope.reportError(
            "args", "Invalid arg: ${arg5.name}", null
        )
        // The callback is reached only when all five values are non-null, so its parameters need
        // no null checks.
        scope.callback(a1, a2, a3, a4, a5)
    }
}
