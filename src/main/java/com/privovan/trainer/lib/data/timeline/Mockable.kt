package com.privovan.trainer.lib.data.timeline

// Marks classes that support mocking inside timeline modules
@Retention(AnnotationRetention.RUNTIME)
annotation class Mockable
