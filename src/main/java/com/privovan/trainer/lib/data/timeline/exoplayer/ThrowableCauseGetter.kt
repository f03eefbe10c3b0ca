/*
 * A Kotlin property reference for Throwable.cause whose get casts its receiver to Throwable and
 * returns cause. INSTANCE is one shared reference built with the getter's JVM signature.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import kotlin.jvm.internal.PropertyReference1Impl

class ThrowableCauseGetter(owner: Class<*>, name: String, signature: String, flags: Int) : PropertyReference1Impl(owner,
    name, signature, flags) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Throwable).cause
    }

    companion object {
        val INSTANCE = ThrowableCauseGetter(Throwable::class.java, "cause", "getCause()Ljava/lang/Throwable;", 0)
    }
}
