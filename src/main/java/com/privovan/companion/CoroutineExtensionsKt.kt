/*
 * Reads the Job element from the scope's context, or null when none exists.
 */
package com.privovan.companion

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

val CoroutineScope.job: Job? get() = coroutineContext[Job]
