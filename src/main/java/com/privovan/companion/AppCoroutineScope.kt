package com.privovan.companion

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Application-wide coroutine scope, running on the main dispatcher by default.
 */
class AppCoroutineScope(
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main,
) : CoroutineScope
