/*
 * Maps server key strings to set focus values; a key that matches no entry falls back to None.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

enum class SetFocus(val serverKey: String) {
    Power("Power"),
    Burn("Burn"),
    None("");


    companion object {
        @JvmStatic
        fun fromServerKey(serverKey: String): SetFocus {
            return entries.firstOrNull { it.serverKey == serverKey } ?: None
        }
    }

}
