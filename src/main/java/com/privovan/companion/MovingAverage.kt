/*
 * Running mean, variance and standard deviation; plus folds in one value and returns a
 * MovingAverage.
 */
package com.privovan.companion

interface MovingAverage {
    val mean: Double
    val variance: Double
    val std: Double
    operator fun plus(value: Number): MovingAverage

}
