/*
 * Each property reads and writes the same-named key in data, and data is what gets emitted.
 */
package app.player

internal class PlayerEventData(
    val data: MutableMap<String, Any?> = mutableMapOf()
) {
    var state: String by data
    var durationUs: Long? by data
    var width: Int? by data
    var height: Int? by data
}
