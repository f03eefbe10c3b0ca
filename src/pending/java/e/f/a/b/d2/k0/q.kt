/*
 * A static, Java-callable check that returns n_2.d's verdict on the input.
 */
package e.f.a.b.d2.k0

import e.f.a.b.d2.k_2
import java.io.IOException

object q {
    @JvmStatic
    @Throws(IOException::class)
    fun a(input: k_2): Boolean {
        return n_2.d(input)
    }

}
