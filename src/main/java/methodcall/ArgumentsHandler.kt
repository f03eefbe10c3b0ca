/*
 * A method-call handler that takes the call's scope and five arguments read from the call.
 */
package methodcall

import com.privovan.companion.flutter.MethodCallScope

interface ArgumentsHandler<T1, T2, T3, T4, T5> {
    suspend fun handle(scope: MethodCallScope, arg1: T1, arg2: T2, arg3: T3, arg4: T4, arg5: T5)
}
