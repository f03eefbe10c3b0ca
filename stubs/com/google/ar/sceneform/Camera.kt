/* Stand-in for Sceneform's scene camera: a node that a run moves with the device. */
package com.google.ar.sceneform

class Camera : Node()
