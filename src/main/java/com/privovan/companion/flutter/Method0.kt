/*
 * Runs its callback on the scope directly, with no argument lookup.
 */
package com.privovan.companion.flutter

class Method0(
    override val name: String,
    val callback: suspend MethodCallScope.() -> Unit
) : Method() {

    override suspend fun invoke(scope: MethodCallScope) = scope.callback()
}
