/*
 * Marks the foreground status true from a coroutine bound to the activity's lifecycle scope.
 */
package com.privovan.companion

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.privovan.companion.flutter.MethodCallScope
import kotlinx.coroutines.launch

internal suspend fun MethodCallScope<SetupPlugin>.activityLifecycle() {
    (activity as LifecycleOwner).lifecycle.coroutineScope.launch { Application.setForegroundStatus(true) }
}
