/*
 * Tests TimeFraction arithmetic, unit conversion, ordering and equality by value, and the refusal
 * of a zero denominator and of an lcm too large for a Long.
 */
package com.privovan.trainer.lib.timelinemodel.time

import org.apache.commons.math3.exception.MathArithmeticException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeFractionTest {

    @Test
    fun `sums over different denominators keep the exact value`() {
        val sum = TimeFraction(1, 2) + TimeFraction(1, 3)
        // 1/2 + 1/3 = 3/6 + 2/6 = 5/6; the sum prints in reduced form and equals 10/12 with the
        // same hash.
        assertEquals("(5,6)", sum.toString())
        assertEquals(TimeFraction(10, 12), sum)
        assertEquals(TimeFraction(10, 12).hashCode(), sum.hashCode())
        assertEquals(TimeFraction(1, 6), TimeFraction(1, 2) - TimeFraction(1, 3))
    }

    @Test
    fun `unit conversions truncate toward zero`() {
        // 7/2 s is 3.5 s, or 3500 ms, and −7/2 s gives −3,500,000 µs.
        assertEquals(3_500L, TimeFraction(7, 2).toMs())
        assertEquals(-3_500_000L, TimeFraction(-7, 2).toUs())
        assertEquals(TimeFraction(7, 2), TimeFraction(1, 2) + 3)
    }

    @Test
    fun `compares by value across signs and denominators`() {
        assertTrue(TimeFraction(1, 2) < TimeFraction(2, 3))
        assertTrue(TimeFraction(-1, 2) < TimeFraction(1, 3))
        // 7/3 is about 2.333 and 9/4 is 2.25.
        assertTrue(TimeFraction(7, 3) > TimeFraction(9, 4))
    }

    @Test(expected = IllegalArgumentException::class)
    fun `a zero denominator is refused`() {
        TimeFraction(1, 0)
    }

    @Test(expected = MathArithmeticException::class)
    fun `an lcm past a Long overflows`() {
        // The two numbers are consecutive, so their lcm is their product, far past Long.MAX_VALUE.
        lcm(Long.MAX_VALUE, Long.MAX_VALUE - 1)
    }
}
