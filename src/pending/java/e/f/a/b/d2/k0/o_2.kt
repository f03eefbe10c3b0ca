/*
 * Forwards each call unchanged to a matching j_2 method, returning its result. @JvmStatic lets
 * Java callers invoke these without going through the object instance.
 */
package e.f.a.b.d2.k0

import e.f.a.b.d2.u
import e.f.a.b.f2.a
import e.f.a.b.f2.n.b_2
import e.f.a.b.k2.a0
import e.f.a.b.r0

object o_2 {

    @JvmStatic
    fun a(ilst: a0): a.b_2? {
        return j_2.c(ilst)
    }

    @JvmStatic
    fun b(ilst: a0, position: Int, key: String): b_2? {
        return j_2.f(ilst, position, key)
    }

    @JvmStatic
    fun c(
        id: Int,
        gaplessInfoHolder: u,
        formatBuilder: r0.b_2
    ) {
        j_2.k(id, gaplessInfoHolder, formatBuilder)
    }

    @JvmStatic
    fun d(
        id: Int,
        rawMdtaMetadata: a?,
        mdtaMetadata: a?,
        formatBuilder: r0.b_2,
        additionalMetadata: List<a>
    ) {
        // The list is copied into an array and spread to fit j_2.l's variable-argument parameter.
        // An empty list adds no extra arguments.
        j_2.l(
            id,
            rawMdtaMetadata,
            mdtaMetadata,
            formatBuilder,
            *additionalMetadata.toTypedArray()
        )
    }
}
