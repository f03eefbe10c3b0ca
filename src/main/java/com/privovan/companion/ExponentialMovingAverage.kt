/*
 * Immutable exponentially weighted mean and variance. Each plus returns a new average with the
 * value folded in and leaves the receiver unchanged.
 */
package com.privovan.companion

import kotlin.math.sqrt

/**
 * Implementation of an exponential moving average.
 *
 * The [mean] of the given moving average filter at (discrete-valued) time `n` is defined as
 *
 * `mean[n] = (1-alpha) * mean[n-1] + alpha * x[n] = mean[n-1] + alpha * (x[n] - mean[n-1])`
 *
 * where `x[n]` is the (discrete-)time signal that we are tracking and `alpha` is some filter parameter between `0` (exclusive) and `1` (inclusive).
 *
 * Note that by unrolling the recursive formula to `n - k`, the weight of a value `x[n-k]` can be shown as decaying by `(1-alpha)^k`.
 */
class ExponentialMovingAverage private constructor(
    private val alpha: Double,
    override val mean: Double,
    override val variance: Double,
) : MovingAverage {

    override val std: Double get() = sqrt(variance)

    override operator fun plus(value: Number): ExponentialMovingAverage {
        val x = value.toDouble()
        return when {
            x.isNaN() -> this
            // An empty average starts from its first real value with zero variance; NaN inputs are
            // skipped so they never poison the mean.
            mean.isNaN() -> ExponentialMovingAverage(alpha, x, 0.0)
            else -> {
                val meanLessX = x - mean
                val meanNew = mean + alpha * meanLessX
                // Example with span 3, so alpha 0.5: after 10 the mean is 10 and the variance 0;
                // adding 14 gives meanLessX 4, mean 12 and variance (0 + 0.5*16) * 0.5 = 4, so std
                // is 2.
                val varianceNew = (variance + alpha * meanLessX * meanLessX) * (1 - alpha)
                ExponentialMovingAverage(alpha, meanNew, varianceNew)
            }
        }
    }

    /**
     * Creates an empty average with `alpha = 2 / (span + 1)`.
     */
    constructor(span: Double) : this(2 / (span + 1), Double.NaN, 0.0)
}
