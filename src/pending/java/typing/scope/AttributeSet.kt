/*
 * Builds a persistent attribute map from a list, moving the storage from empty to one element to
 * an array-backed map as entries arrive.
 */
package typing.scope

import attributes.ArrayMapImpl
import attributes.EmptyArrayMap
import attributes.OneElementArrayMap
import attributes.PersistentMap
import registry.KeyRegistry

class AttributeSet(attributes: List<TypeAttribute>) :
    PersistentMap<TypeAttribute, TypeAttribute>() {

    init {
        arrayMap = EmptyArrayMap.INSTANCE
        for (attr in attributes) {
            val type = attr::class
            // The slot index comes from CAPACITY_HINT for the attribute's own class.
            val index = CAPACITY_HINT.indexOf(type)
            when (arrayMap.size()) {
                // An entry at the same index as the single stored one replaces it, while a
                // different index grows to the array map.
                0 -> arrayMap = OneElementArrayMap(index, attr)
                1 -> {
                    val single = arrayMap as OneElementArrayMap<TypeAttribute>
                    if (single.index == index) {
                        arrayMap = OneElementArrayMap(index, attr)
                    } else {
                        // Switch to an array-backed map holding the existing entry and the new one
                        val grown = ArrayMapImpl<TypeAttribute>()
                        // The array-backed map starts with 20 slots.
                        grown.data = arrayOfNulls<Any>(20)
                        grown.count = 0
                        arrayMap = grown
                        grown.set(single.index, single.value)
                        arrayMap.set(index, attr)
                    }
                }
                else -> arrayMap.set(index, attr)
            }
        }
    }

    companion object {
        @JvmField
        val CAPACITY_HINT = KeyRegistry(4)
        @JvmField
        val EMPTY = AttributeSet(emptyList())
    }
}
