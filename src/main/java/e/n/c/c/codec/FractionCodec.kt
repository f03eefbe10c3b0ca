/*
 * Converts TimeFraction values to and from text; formatFraction writes the same parenthesised,
 * comma-separated shape that parseFraction reads.
 */
package e.n.c.c.codec

import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

/**
 * Converts a [TimeFraction] to and from its "(numerator,denominator)" text form.
 */
object FractionCodec {
    @JvmStatic
    fun parseFraction(value: String): TimeFraction {
        val delim = value.indexOf(',')
        if (!(delim >= 0 && value.startsWith("(") && value.endsWith(")"))) {
            throw IllegalArgumentException("bad fraction format: $value")
        }
        // For "(3,4)", delim is 2, giving TimeFraction(3, 4); only the first comma splits, so
        // "(1,2,3)" or any stray space makes toLong throw NumberFormatException.
        return TimeFraction(
            value.substring(1, delim).toLong(),
            value.substring(delim + 1, value.length - 1).toLong()
        )
    }

    @JvmStatic
    fun formatFraction(fraction: TimeFraction): String {
        return "(${fraction.numerator},${fraction.denominator})"
    }
}
