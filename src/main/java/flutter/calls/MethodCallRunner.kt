/*
 * Runs a suspending method-call block, then reports success if it returns normally, or an error
 * tagged by whether it was canceled or failed.
 */
package flutter.calls

import com.privovan.companion.flutter.MethodCallScope
import java.util.concurrent.CancellationException

// Executes method-call block and maps exceptions to Flutter result status.
suspend inline fun MethodCallScope.runMethodCall(crossinline block: suspend MethodCallScope.() -> Unit) =
    try {
        block()
        reportSuccess()
    } catch (e: CancellationException) {
        // Caught before Exception because CancellationException subclasses it; otherwise
        // cancellations would be reported as invocation errors.
        reportError("cancellationException", "native method `$method` has been canceled")
    } catch (e: Exception) {
        reportError("invocation", "error occured during invoking `$method` native method , ${e.message}")
    }
