/*
 * Merges shared preferences into current data: entries that the source's optional key set allows
 * and that are absent from the current keys are written by runtime type into a mutable copy, which
 * then seeds the returned container.
 */
package com.privovan.companion

/**
 * Two-argument suspend lambda.
 *
 * Variant 0 adds a sample to an [ExponentialMovingAverage]; any other variant copies
 * shared preferences into the current preferences, skipping keys that are already present.
 */
internal class PreferencesMergeLambda(
    private val variant: Int,
) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(p1: Any?, p2: Any?): Any? = when (variant) {
        0 -> (p1 as ExponentialMovingAverage).plus(p2 as Number)
        else -> {
            val sharedPrefs = p1 as t2.e_2
            val currentData = p2 as v2.b_2
            val currentKeys = currentData.a().keys.map { it.a }
            // A null key set on the source keeps every key, while a present set keeps only the
            // keys it lists. Set values are copied with toSet, and keys already in the current
            // data are dropped, so existing values win.
            val filteredSharedPreferences = sharedPrefs.a.all
                .filter { (key, _) -> sharedPrefs.b?.contains(key) ?: true }
                .mapValues { (_, value) -> if (value is Set<*>) value.toSet() else value }
                .filter { (key, _) -> key !in currentKeys }
            val mutablePreferences = v2.b_2(currentData.a().toMutableMap(), false)
            for ((key, value) in filteredSharedPreferences) {
                // Values of any other type match no branch and are skipped.
                when (value) {
                    is Boolean -> mutablePreferences.f(s0.p_2.a(key), value)
                    is Float -> mutablePreferences.f(v2.e_2<Float>(key), value)
                    is Int -> mutablePreferences.f(v2.e_2<Int>(key), value)
                    is Long -> mutablePreferences.f(s0.p_2.p(key), value)
                    is String -> mutablePreferences.f(s0.p_2.y(key), value)
                    is Set<*> -> mutablePreferences.f(s0.p_2.z(key), value)
                }
            }
            v2.b_2(mutablePreferences.a().toMutableMap(), true)
        }
    }
}
