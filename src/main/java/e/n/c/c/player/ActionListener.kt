/*
 * Declares one callback, run, taking no arguments and returning nothing.
 */
package e.n.c.c.player

interface ActionListener {
    fun run()
}
