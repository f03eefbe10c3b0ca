/*
 * Follows lifecycle owner changes and cancels capture for the previous owner whenever a new one
 * arrives.
 */
package com.privovan.camera

import kotlinx.coroutines.flow.collectLatest

internal suspend fun CameraVideoFrameFeed.observeLifecycle()
{
    lifecycleOwner.collectLatest { lifecycleOwner ->
        lifecycleCapture(lifecycleOwner)
    }
}
