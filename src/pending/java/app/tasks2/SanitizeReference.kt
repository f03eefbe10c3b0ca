/*
 * Acts as a one-argument function reference named sanitize whose invoke passes the text to
 * jx.g_2.H, while the companion holds one shared instance that carries the reference's name, arity
 * and signature.
 */
package app.tasks2

class SanitizeReference(
    name: String,
    arity: Int,
    flags: Int,
    owner: Class<*>,
    signature: String,
) : kotlin.jvm.internal.g_2(name, arity, flags, owner, signature),
    Function1<String, String> {
    override fun invoke(text: String): String = jx.g_2.H(text)

    companion object {
        @JvmField
        val sanitizer = SanitizeReference(
            "sanitize",
            1,
            1,
            Sanitizer::class.java,
            "sanitize(Ljava/lang/String;)Ljava/lang/String;",
        )
    }
}
