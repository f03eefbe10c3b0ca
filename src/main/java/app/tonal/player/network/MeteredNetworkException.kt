/*
 * Marks a request refused because the active network is metered.
 */
package app.tonal.player.network

import java.io.IOException

class MeteredNetworkException : IOException()
