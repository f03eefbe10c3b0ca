/*
 * Orders values in one of three ways chosen by mode. Mode 0 uses a selector's string key, treating
 * null as "". Mode 1 uses the string form of a selector's result. Any other mode ranks each
 * Rational by how close it is to the target Rational held in key.
 */
package app.contacts

import android.util.Rational

class SortComparator(private val key: Any, private val mode: Int) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(first: Any?, second: Any?): Int {
        return when (mode) {
            0 -> {
                val selector = key as (Any?) -> String?
                val firstValue = selector(first) ?: ""
                val secondValue = selector(second) ?: ""
                compareValues(firstValue, secondValue)
            }
            1 -> {
                val selector = key as (Any?) -> Any
                val firstValue = selector(first).toString()
                val secondValue = selector(second).toString()
                compareValues(firstValue, secondValue)
            }
            else -> {
                val firstRational = first as Rational
                val secondRational = second as Rational
                val targetRational = key as Rational

                // Closeness is the smaller float divided by the larger, so 1 means equal. With a
                // target of 16/9 (1.778), 2/1 scores 0.889 and 4/3 scores 0.75.
                val firstRatio = firstRational.toFloat().let { current ->
                    val target = targetRational.toFloat()
                    if (current > target) target / current else current / target
                }
                val secondRatio = secondRational.toFloat().let { current ->
                    val target = targetRational.toFloat()
                    if (current > target) target / current else current / target
                }

                // The arguments are swapped so that higher closeness sorts first, which puts 2/1
                // before 4/3 in that example.
                secondRatio.compareTo(firstRatio)
            }
        }
    }
}
