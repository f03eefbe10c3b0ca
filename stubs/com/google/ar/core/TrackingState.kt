/* Stand-in for ARCore's TrackingState. */
package com.google.ar.core

enum class TrackingState { TRACKING, PAUSED, STOPPED }
