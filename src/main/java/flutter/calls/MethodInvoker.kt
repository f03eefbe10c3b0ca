package flutter.calls

import com.privovan.companion.flutter.Method
import com.privovan.companion.flutter.MethodCallScope

// Invokes the method in the current method-call scope.
suspend fun MethodCallScope.invokeMethod(method: Method) = method.invoke(this)
