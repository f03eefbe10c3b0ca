/*
 * Describes a named plugin method that a caller runs once per incoming call, passing a
 * MethodCallScope. The subclasses Method0 to Method5 each hold up to five PluginArgSpec values.
 * They read those values from the scope in order and pass the typed results to a suspend callback.
 * That callback's receiver is the same scope, so it replies through reportSuccess or reportError.
 * Because the class is sealed, the supported arities are fixed to those subclasses.
 */
package com.privovan.companion.flutter

/**
 * A method call handler.
 */
sealed class Method {

    /** The method name. */
    abstract val name: String

    /** Over-ridable implementation of the method. */
    abstract suspend fun invoke(scope: MethodCallScope)

    /**
     * The overload is picked by how many specs come before the trailing lambda. For example,
     * Method("seek", longArg("ms")) { ms -> reportSuccess() } resolves to the 1-arg overload and
     * yields a Method1<Long>.
     */
    companion object {

        /** Define a 0-arg method. */
        operator fun invoke(
            name: String,
            callback: suspend MethodCallScope.() -> Unit = {}
        ) = Method0(name, callback)

        /** Define a 1-arg method. */
        operator fun <T> invoke(
            name: String,
            arg1: PluginArgSpec<T>,
            callback: suspend MethodCallScope.(T) -> Unit
        ) = Method1(name, arg1, callback)

        /** Define a 2-arg method. */
        operator fun <T1, T2> invoke(
            name: String,
            arg1: PluginArgSpec<T1>, arg2: PluginArgSpec<T2>,
            callback: suspend MethodCallScope.(T1, T2) -> Unit
        ) = Method2(name, arg1, arg2, callback)

        /** Define a 3-arg method. */
        operator fun <T1, T2, T3> invoke(
            name: String,
            arg1: PluginArgSpec<T1>, arg2: PluginArgSpec<T2>,
            arg3: PluginArgSpec<T3>,
            callback: suspend MethodCallScope.(T1, T2, T3) -> Unit
        ) = Method3(name, arg1, arg2, arg3, callback)

        /** Define a 4-arg method. */
        operator fun <T1, T2, T3, T4> invoke(
            name: String,
            arg1: PluginArgSpec<T1>, arg2: PluginArgSpec<T2>,
            arg3: PluginArgSpec<T3>, arg4: PluginArgSpec<T4>,
            callback: suspend MethodCallScope.(T1, T2, T3, T4) -> Unit
        ) = Method4(name, arg1, arg2, arg3, arg4, callback)

        /** Define a 5-arg method. */
        operator fun <T1, T2, T3, T4, T5> invoke(
            name: String,
            arg1: PluginArgSpec<T1>, arg2: PluginArgSpec<T2>,
            arg3: PluginArgSpec<T3>, arg4: PluginArgSpec<T4>,
            arg5: PluginArgSpec<T5>,
            callback: suspend MethodCallScope.(T1, T2, T3, T4, T5) -> Unit
        ) = Method5(name, arg1, arg2, arg3, arg4, arg5, callback)
    }
}
