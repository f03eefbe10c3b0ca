/*
 * Callback told where a seek started, its target and label.
 */
package e.n.c.c.player

interface SeekListener {
    fun onSeek(fromPosition: Long, toPosition: Long, label: String)
}
