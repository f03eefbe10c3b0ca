/*
 * Represents a time value as an exact numerator over a positive denominator, with arithmetic,
 * comparison, unit conversion and JSON support. Addition and subtraction with different
 * denominators scale both sides to lcm of the denominators. Results are never reduced, so the same
 * value can appear in several forms. Equality is by value through compareTo, and the hash is taken
 * from the Double value so that equal fractions hash the same.
 */
package com.privovan.trainer.lib.timelinemodel.time

import com.squareup.moshi.JsonClass
import kotlin.math.roundToLong

@JsonClass(generateAdapter = true)
class TimeFraction(val numerator: Long, val denominator: Long) : Comparable<TimeFraction> {
    init {
        // A positive denominator means the numerator's sign is the value's sign, which compareTo
        // relies on. A zero or negative denominator throws IllegalArgumentException.
        require(denominator > 0) { "denominator must be positive" }
    }

    constructor(value: Long) : this(value, 1)
    constructor(value: Int) : this(value.toLong())

    operator fun plus(other: TimeFraction): TimeFraction {
        val otherDenominator = other.denominator
        return if (denominator == otherDenominator) {
            TimeFraction(numerator + other.numerator, denominator)
        } else {
            // Example: 1/2 + 1/3 gives newDenominator 6 and values 3 and 2, so the result is 5/6.
            val newDenominator = lcm(denominator, otherDenominator)
            val thisValue  = (newDenominator / denominator) * numerator
            val otherValue = (newDenominator / otherDenominator) * other.numerator
            TimeFraction(thisValue + otherValue, newDenominator)
        }
    }

    /**
     * Adds a whole number of units by scaling it to the current denominator, so (1,2)+3 gives
     * (7,2).
     */
    operator fun plus(seconds: Int): TimeFraction = TimeFraction(numerator + denominator*seconds, denominator)

    operator fun minus(other: TimeFraction): TimeFraction {
        val otherDenominator = other.denominator
        return if (denominator == otherDenominator) {
            TimeFraction(numerator - other.numerator, denominator)
        } else {
            val newDenominator = lcm(denominator, otherDenominator)
            val thisValue  = (newDenominator / denominator) * numerator
            val otherValue = (newDenominator / otherDenominator) * other.numerator
            TimeFraction(thisValue - otherValue, newDenominator)
        }
    }

    operator fun times(multiplier: Long): TimeFraction = TimeFraction(numerator * multiplier, denominator)

    operator fun times(multiplier: Int): TimeFraction = TimeFraction(numerator * multiplier, denominator)

    operator fun times(multiplier: Double): TimeFraction = TimeFraction((multiplier * numerator).roundToLong(), denominator)

    /**
     * Multiplies the denominator, so a zero or negative divider fails the init check.
     */
    operator fun div(divider: Long): TimeFraction = TimeFraction(numerator, denominator * divider)

    // Scales the whole part and the remainder separately to reduce the risk of overflowing numerator * multiplier
    fun toLong(multiplier: Long): Long {
        val div = numerator / denominator
        // Example: 7/2 with multiplier 1000 gives 3*1000 + 1*1000/2 = 3500, truncating toward
        // zero.
        return div * multiplier + (numerator - div * denominator) * multiplier / denominator
    }
    fun toLong(): Long = numerator/denominator
    fun toUs(): Long = toLong(1000000)
    fun toMs(): Long = toLong(1000)
    fun toDouble(): Double = numerator.toDouble() / denominator
    fun toFloat(): Float = toDouble().toFloat()

    override fun toString(): String {
        return "($numerator,$denominator)"
    }

    fun abs() = if (numerator < 0) TimeFraction(-numerator, denominator) else this

    /**
     * Compares signs first, then numerators when the denominators match, then integer parts, and
     * last the remainders cross-multiplied. Example: 1/2 against 2/3 has equal integer parts 0,
     * then 1*3=3 < 2*2=4, so it is less.
     */
    override fun compareTo(other: TimeFraction): Int {
        val thisSigNum = java.lang.Long.signum(numerator)
        val otherSigNum = java.lang.Long.signum(other.numerator)
        if (thisSigNum != otherSigNum) {
            return thisSigNum.compareTo(otherSigNum)
        }
        if (thisSigNum == 0) {
            return 0
        }
        if (denominator == other.denominator) {
            return numerator.compareTo(other.numerator)
        }
        val n1 = (this).toLong().compareTo((other).toLong())
        if (n1 == 0) {
            val thisFract = numerator % denominator
            val otherFract = other.numerator % other.denominator
            return (thisFract * other.denominator).compareTo(otherFract * denominator)
        }
        return n1
    }

    override fun equals(other: Any?): Boolean {
        // Value equality, so (1,2) equals (2,4).
        return other is TimeFraction && compareTo(other) == 0
    }

    override fun hashCode(): Int {
        return toDouble().hashCode()
    }

    companion object {
        val ZERO = TimeFraction(0L, 1L)
        val ONE = TimeFraction(1L, 1L)
        val MINUS_ONE = TimeFraction(-1L, 1L)
        val TWO = TimeFraction(2L, 1L)
        val MAX_VALUE = TimeFraction(Long.MAX_VALUE, 1L)
    }

}
