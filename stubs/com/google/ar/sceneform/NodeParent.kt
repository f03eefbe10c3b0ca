/* Stand-in for Sceneform's NodeParent: what holds child nodes (a scene or a node). */
package com.google.ar.sceneform

abstract class NodeParent {
    private val childList = mutableListOf<Node>()

    val children: List<Node>
        get() = childList.toList()

    internal fun attach(node: Node) {
        if (node !in childList) childList += node
    }

    internal fun detach(node: Node) {
        childList -= node
    }
}
