/*
 * A method-call handler that forwards its call scope to the share stories plugin. The share target
 * is fixed by the kind given at construction.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

// kind 0 shares to Facebook, any other value to Instagram.
internal class ShareStoriesCoroutine(
    private val plugin: ShareStoriesPlugin,
    private val kind: Int
) : suspend (MethodCallScope) -> Unit {

    override suspend fun invoke(scope: MethodCallScope) {
        when (this.kind) {
            0 -> plugin.onFacebookShare(scope)
            else -> plugin.onInstagramShare(scope)
        }
    }
}
