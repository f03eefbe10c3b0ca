/* Stand-in for ARCore's HitResult: the trackable a ray hit and where. */
package com.google.ar.core

class HitResult(val trackable: Trackable, val hitPose: Pose)
