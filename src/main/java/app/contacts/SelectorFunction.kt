/*
 * Wraps a delegate. Mode 0 negates a Boolean result, so anything but true gives true. Other modes
 * return the String result, with null becoming "".
 */
package app.contacts

class SelectorFunction(private val mode: Int, private val delegate: (Any?) -> Any?) : (Any?) -> Any {
    override fun invoke(input: Any?): Any {
        return when (mode) {
            0 -> delegate(input) != true
            else -> {
                val value = delegate(input) as String?
                value ?: ""
            }
        }
    }
}
