/*
 * A Timber tree that passes each message back through Timber, using its own tag when the caller
 * gives none.
 */
package com.privovan.companion

import timber.log.Timber

class TimberLogger(val tag: String) : Timber.Tree() {
    public override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Timber.tag(tag ?: this.tag)
        Timber.log(priority, t, message)
    }
}
