package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

/**
 * Delegates the Instagram share to methodCallScope.onInstagramShare and returns its result.
 */
internal suspend fun ShareStoriesPlugin.instagramShare(methodCallScope: MethodCallScope) =
    onInstagramShare(methodCallScope)
