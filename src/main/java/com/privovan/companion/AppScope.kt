package com.privovan.companion

/**
 * Marker type for the application scope; it cannot be instantiated.
 */
abstract class AppScope private constructor()
