/*
 * Reads four arguments in order, then runs the callback with all of them.
 */
package com.privovan.companion.flutter

class Method4<T1, T2, T3, T4>(
    override val name: String,
    private val arg1: PluginArgSpec<T1>,
    private val arg2: PluginArgSpec<T2>,
    private val arg3: PluginArgSpec<T3>,
    private val arg4: PluginArgSpec<T4>,
    private val callback: suspend MethodCallScope.(T1, T2, T3, T4) -> Unit
) : Method() {

    override suspend fun invoke(scope: MethodCallScope) {
        // Spec order decides which name is reported. If arguments two and four are both absent,
        // the message names only arg2, and arg3 and arg4 are never read.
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
        scope.callback(a1, a2, a3, a4)
    }
}
