/*
 * Delegates the Facebook share to methodCallScope.onFacebookShare and returns its result.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

internal suspend fun ShareStoriesPlugin.facebookShare(methodCallScope: MethodCallScope) =
    onFacebookShare(methodCallScope)
