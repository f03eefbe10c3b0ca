/*
 * Reads three arguments in order and replies with an "args" error at the first null read.
 */
package com.privovan.companion.flutter

class Method3<T1, T2, T3>(
    override val name: String,
    private val arg1: PluginArgSpec<T1>,
    private val arg2: PluginArgSpec<T2>,
    private val arg3: PluginArgSpec<T3>,
    private val callback: suspend MethodCallScope.(T1, T2, T3) -> Unit
) : Method() {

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
        // Runs only when all three reads were non-null, and from this point the callback owns the
        // reply.
        scope.callback(a1, a2, a3)
    }
}
