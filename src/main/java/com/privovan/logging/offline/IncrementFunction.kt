package com.privovan.logging.offline

/** A {@link Function} which adds one to an integer. */
object IncrementFunction : (Int) -> Int {
    override fun invoke(value: Int): Int = value + 1
}
