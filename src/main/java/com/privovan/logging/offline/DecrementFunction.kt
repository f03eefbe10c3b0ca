package com.privovan.logging.offline

/** A {@link Function} which subtracts one from an integer. */
object DecrementFunction : (Int) -> Int {
    override fun invoke(value: Int): Int = value - 1
}
