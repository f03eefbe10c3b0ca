/*
 * A Kotlin property reference whose get casts the receiver to Throwable and returns its cause. A
 * receiver that is not a Throwable makes the cast throw ClassCastException. INSTANCE is one shared
 * reference for Throwable.cause.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property reference that reads [Throwable.cause].
 */
class ThrowableCauseReader(owner: Class<*>, name: String, signature: String, flags: Int) : PropertyReference1Impl(owner,
    name, signature, flags) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Throwable).cause
    }

    companion object {
        val INSTANCE = ThrowableCauseReader(Throwable::class.java, "cause", "getCause()Ljava/lang/Throwable;", 0)
    }
}
