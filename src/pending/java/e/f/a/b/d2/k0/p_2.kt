/*
 * Delegates a to c and b to g on one m_2 instance that lives as long as this object, so every call
 * shares it.
 */
package e.f.a.b.d2.k0

import e.f.a.b.d2.k_2
import e.f.a.b.d2.x
import java.io.IOException

/**
 * Reads slow motion metadata entries.
 */
class p_2 {
    private val a = m_2()
    @Throws(IOException::class)
    fun a(
        input: k_2,
        seekPosition: x,
        slowMotionMetadataEntries: MutableList<e.f.a.b.f2.a.b_2>
    ): Int {
        return a.c(
            input,
            seekPosition,
            slowMotionMetadataEntries)
    }

    fun b() {
        a.g()
    }
}
