/*
 * Dagger map key that lets factory bindings be keyed by a CoroutineWorker subclass.
 */
package com.privovan.companion

import androidx.work.CoroutineWorker
import dagger.MapKey
import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@MapKey
annotation class WorkerFactoryBindingKey(val value: KClass<out CoroutineWorker>)
