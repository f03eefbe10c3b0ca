/*
 * Reads from the wrapped list until the first add, removal or set, which switches current to an
 * ArrayList copy so that original is never written. Later writes reuse that copy, because current
 * no longer matches original by identity. Serialization writes a fresh ArrayList copy of current.
 */
package app.tasks2

import java.io.Serializable
import java.util.ArrayList
import java.util.RandomAccess

class MutableOnWriteList(
    immutableList: List<Any?>,
) : AbstractMutableList<Any?>(),
    RandomAccess,
    Serializable {
    val original: List<Any?> = immutableList
    var current: List<Any?> = immutableList

    override val size: Int get() = current.size

    override operator fun get(index: Int): Any? = current[index]
    override fun add(index: Int, element: Any?) {
        if (current === original) {
            current = ArrayList(original)
        }
        (current as ArrayList<Any?>).add(index, element)
    }

    override fun removeAt(index: Int): Any? {
        if (current === original) {
            current = ArrayList(original)
        }
        return (current as ArrayList<Any?>).removeAt(index)
    }

    override operator fun set(index: Int, element: Any?): Any? {
        if (current === original) {
            current = ArrayList(original)
        }
        return (current as ArrayList<Any?>).set(index, element)
    }

    private fun writeReplace(): Any = ArrayList(current)
}
