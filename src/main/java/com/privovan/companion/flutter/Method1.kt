/*
 * Reads one argument through its spec and runs the callback with it. If the read returns null, it
 * replies with an "args" error instead.
 */
package com.privovan.companion.flutter

class Method1<T>(
    override val name: String,
    private val arg1: PluginArgSpec<T>,
    private val callback: suspend MethodCallScope.(T) -> Unit
) : Method() {

    override suspend fun invoke(scope: MethodCallScope) {
        val a1 = arg1.arg(scope) ?: return scope.reportError(
            "args", "Invalid arg: ${arg1.name}", null
        )
        scope.callback(a1)
    }
}
