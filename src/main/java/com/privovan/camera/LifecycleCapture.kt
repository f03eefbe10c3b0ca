/*
 * Starts video capture each time the owner reaches RESUMED and cancels it when the owner drops
 * below that state; a null owner does nothing.
 */
package com.privovan.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun CameraVideoFrameFeed.lifecycleCapture(lifecycleOwner: LifecycleOwner?)
{
    lifecycleOwner?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        startVideoCapture()
    }
}
