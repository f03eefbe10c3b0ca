/* Stand-in for Sceneform's FrameTime: the time of a scene update. */
package com.google.ar.sceneform

class FrameTime(val startSeconds: Float = 0f, val deltaSeconds: Float = 0f)
