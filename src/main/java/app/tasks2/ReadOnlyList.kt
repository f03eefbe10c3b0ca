/*
 * Keeps its own ArrayList copy of the given list, so later changes to that list never show here,
 * and it serializes as an unmodifiable view of that copy.
 */
package app.tasks2

import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.RandomAccess

class ReadOnlyList(
    list: List<Any?>,
) : AbstractList<Any?>(),
    RandomAccess,
    Serializable {
    val items: ArrayList<Any?> = ArrayList(list)

    override val size: Int get() = items.size

    override operator fun get(index: Int): Any? = items[index]

    public override fun toArray(): Array<Any?> = items.toTypedArray()

    private fun writeReplace(): Any = Collections.unmodifiableList(items)
}
