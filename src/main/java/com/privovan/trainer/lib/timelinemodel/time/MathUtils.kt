/*
 * Computes the least common multiple of two Longs. A local binary gcd runs first, then a/gcd and b
 * are passed to ArithmeticUtils.mulAndCheck and the absolute value of that result is returned. The gcd works on
 * non-positive copies of its inputs and counts the factors of two they share separately. Both
 * steps throw MathArithmeticException when the answer cannot fit in a Long.
 */
package com.privovan.trainer.lib.timelinemodel.time

import org.apache.commons.math3.util.ArithmeticUtils
import org.apache.commons.math3.exception.MathArithmeticException
import org.apache.commons.math3.exception.util.LocalizedFormats

fun lcm(a: Long, b: Long): Long {
    // Binary gcd working on non-positive values so that Long.MIN_VALUE can be handled
    fun gcd(u: Long, v: Long): Long {
        var u = u
        var v = v

        if (u > 0) u = -u
        if (v > 0) v = -v // gcd never deals with positive numbers

        // Count the number of powers of 2 common to u and v
        var powersOf2 = 0
        while (u and 1 == 0L && v and 1 == 0L && powersOf2 < Long.SIZE_BITS - 1) {
            // While both are even
            u /= 2 // u = u/2
            v /= 2 // v = v/2
            powersOf2++
        }

        // 63 common factors of 2 cannot be represented in the result
        if (powersOf2 == Long.SIZE_BITS - 1) {
            throw MathArithmeticException(
                LocalizedFormats.GCD_OVERFLOW_64_BITS,
                a, b
            )
        }

        // An odd u lets the loop start from v. Otherwise u is halved and negated, so the start is
        // positive, and the loop's own halving strips the rest of its twos.
        var remainder: Long =
            if (u and 1 == 1L) v else -(u / 2)

        // Worked example gcd(12, 18): u=-12, v=-18 become -6 and -9 with powersOf2=1, then
        // remainder=3, u=-3, remainder=-3, v=-3, remainder=0, and the result is 3*2=6.
        do {
            if (remainder and 1 == 0L) { // while remainder is even
                remainder /= 2 // remainder = remainder/2
            } else {
                // remainder is odd
                if (remainder > 0) u = -remainder else v = remainder
                remainder = (v - u) / 2

                if (remainder == 0L) {
                    // -u is the odd part of the gcd, and the shift restores the twos that were
                    // removed before the loop.
                    return -u * (1L shl powersOf2)
                }
            }
        } while (true)
    }

    // The lcm involving zero is zero
    if (a == 0L || b == 0L) {
        return 0
    }

    // Branch-free absolute value; Long.MIN_VALUE stays negative
    fun abs(x: Long): Long {
        // i is the sign bit, 1 for negatives, so abs(-5) gives (-1 xor -5)+1 = 4+1 = 5, and for
        // non-negative x it gives (0 xor x)+0 = x.
        val i = x ushr (Long.SIZE_BITS - 1)
        return ((i.inv() + 1) xor x) + i
    }

    var gcd: Long
    if (a == 0L || b == 0L) {
        // Only OVERFLOW if a or b is equal to Long.MIN_VALUE
        if (a == Long.MIN_VALUE || b == Long.MIN_VALUE) {
            throw MathArithmeticException(LocalizedFormats.GCD_OVERFLOW_64_BITS,
                a, b
            )
        }
        gcd = abs(a) + abs(b)
    } else {
        gcd = gcd(a, b)
    }

    // Dividing a by the gcd before calling ArithmeticUtils.mulAndCheck keeps the intermediate small: lcm(12, 18) passes
    // 2 and 18.
    var res = abs(ArithmeticUtils.mulAndCheck(a / gcd, b))

    // Only Long.MIN_VALUE is still negative after abs, so the result overflowed
    if (res == Long.MIN_VALUE) {
        throw MathArithmeticException(LocalizedFormats.LCM_OVERFLOW_64_BITS,
            a, b
        )
    }
    return res
}
