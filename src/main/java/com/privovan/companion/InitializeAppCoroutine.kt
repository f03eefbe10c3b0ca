/*
 * Wraps the app initializer so that initialize runs as a suspend step.
 */
package com.privovan.companion

internal class InitializeAppCoroutine(
    private val initializer: AppInitializer
) {
    suspend fun run() {
        initializer.initialize()
    }
}
