/*
 * A substitution scope whose behaviour switches on kind. Only kind 1 overrides mutability and
 * emptiness; other kinds defer to SubstitutionScope.
 */
package typing.scope

import descriptors.TypeParameterDescriptor

// Kind 0: source is a list of keys substituted by their type parameter; otherwise source is a key-to-value map
class SwitchScope(
    @JvmField val source: Any,
    @JvmField val kind: Int) : SubstitutionScope() {

    override fun isMutable(): Boolean = when (kind) {
        1 -> false
        else -> super.isMutable()
    }

    override fun isEmpty(): Boolean = when (kind) {
        1 -> (source as Map<*, *>).isEmpty()
        else -> super.isEmpty()
    }

    /**
     * Kind 0 maps a listed key to TypeValues.forParameter of its descriptor and returns null
     * otherwise. Every other kind reads source as a map.
     */
    final override fun lookup(key: TypeKey): TypeValue? = when (kind) {
        0 -> if ((source as ArrayList<TypeKey>).contains(key)) TypeValues.forParameter(key.descriptor() as TypeParameterDescriptor) else null
        else -> (source as Map<TypeKey, TypeValue>)[key]
    }
}
