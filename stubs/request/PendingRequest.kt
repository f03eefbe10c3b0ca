/*
 * Stand-in for the vendor pose SDK's PendingRequest: the size and timestamp of the one frame a
 * detector has in flight.
 */
package request

class PendingRequest(val width: Int, val height: Int, val timestampMs: Long)
