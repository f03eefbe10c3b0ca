/* Stand-in for ARCore's Camera: only its tracking state. */
package com.google.ar.core

class Camera(val trackingState: TrackingState)
