/*
 * Both functions walk the same cause chain until a null cause. rootCause keeps only the last link,
 * while causes collects every link in order, so causes().last() is the same object as rootCause.
 */
package com.privovan.logging

/* Returns the deepest cause of the receiving throwable, or the throwable itself if it has no cause
 */
val Throwable.rootCause: Throwable get() {
    var cause = this
    var rootCause = cause
    while (cause.cause != null) {
        cause = cause.cause!!
        rootCause = cause
    }
    return rootCause
}

/* Returns the receiving throwable followed by all its 'causes', ending with the root cause
*/
fun Throwable.causes() = mutableListOf<Throwable>().apply {
    var cause: Throwable? = this@causes
    while (cause != null) {
        add(cause)
        cause = cause.cause
    }
}
