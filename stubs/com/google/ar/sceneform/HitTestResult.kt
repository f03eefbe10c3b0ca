/* Stand-in for Sceneform's HitTestResult: the node a touch landed on, if any. */
package com.google.ar.sceneform

class HitTestResult(val node: Node? = null)
