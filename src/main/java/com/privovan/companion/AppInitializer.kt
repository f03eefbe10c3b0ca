/*
 * Startup hook whose implementations Dagger collects into a set.
 */
package com.privovan.companion

/**
 * An interface to represent initializers that need to run during application startup.
 */
interface AppInitializer {
    suspend fun initialize()
}
