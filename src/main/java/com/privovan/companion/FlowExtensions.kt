package com.privovan.companion

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.scan

// Feeds every value into one running average and emits it once its mean is defined.
fun Flow<Double>.expMovingAverage(span: Double): Flow<ExponentialMovingAverage> =
    scan(ExponentialMovingAverage(span)) { average, value ->
        average + value
    }
        .filter { !it.mean.isNaN() }
