/*
 * A property reference for Throwable.cause. Its get casts the receiver to Throwable, so any other
 * receiver throws ClassCastException. CAUSE is the shared instance.
 */
package com.privovan.timelineplayer.video

import kotlin.jvm.internal.PropertyReference1Impl

class ThrowableCauseProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : PropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val CAUSE = ThrowableCauseProperty(Throwable::class.java, "cause", "getCause()Ljava/lang/Throwable;", 0)
    }

    override fun get(receiver: Any?): Any? = (receiver as Throwable).cause
}
