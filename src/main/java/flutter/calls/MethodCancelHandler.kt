/*
 * Cancels in-flight calls of one method by name, then runs a follow-up handler in this scope.
 */
package flutter.calls

import com.privovan.companion.flutter.Method
import com.privovan.companion.flutter.MethodCallScope
import com.privovan.companion.flutter.TonalFlutterPlugin

// Cancels running calls of cancelMethod, then invokes onCancel in the current scope.
suspend fun MethodCallScope.handleMethodCancel(
    plugin: TonalFlutterPlugin, cancelMethod: Method, onCancel: Method
) {
    // Wraps the single name in an array because cancelMethods takes several names.
    plugin.cancelMethods(arrayOf(cancelMethod.name))
    onCancel.invoke(this)
}
