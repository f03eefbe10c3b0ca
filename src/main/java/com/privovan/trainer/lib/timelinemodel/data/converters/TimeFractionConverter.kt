/*
 * Room type converter that stores a TimeFraction as text of the form (numerator,denominator) and
 * parses it back.
 */
package com.privovan.trainer.lib.timelinemodel.data.converters

import androidx.room.TypeConverter
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

internal object TimeFractionConverter {
    @TypeConverter
    @JvmStatic
    fun fractionFromString(value: String): TimeFraction {
        val splitIndex = value.indexOf(',')
        // Empty text, no comma or missing parentheses throw IllegalArgumentException. Non-numeric
        // parts then fail in toLong, so "(1,2,3)" leaves "2,3" as the denominator.
        require(value.isNotEmpty() && splitIndex >= 0 && value[0] == '(' && value[value.lastIndex] == ')') {
            "bad fraction format: $value"
        }

        val numerator = value.substring(startIndex = 1, endIndex = splitIndex).toLong()
        val denominator = value.substring(startIndex = splitIndex + 1, endIndex = value.lastIndex).toLong()

        return TimeFraction(numerator, denominator)
    }

    @TypeConverter
    @JvmStatic
    fun fractionToString(fraction: TimeFraction): String {
        return "(${fraction.numerator},${fraction.denominator})"
    }
}
