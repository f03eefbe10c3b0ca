/*
 * Maps each resistance type to its server key and back, falling back to Standard for unknown keys.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

/** Resistance type of a machine, with the key the server uses for it. */
enum class ResistanceType(val serverKey: String) {
    Standard("Standard"),
    Aero("Aero"),
    /**
     * Its server key differs from its name, so lookups must compare serverKey, not name.
     */
    Pilates("Spring");

    companion object {
        /**
         * Returns the type whose server key equals [key].
         * Defaults to [Standard] for unrecognized values.
         */
        fun fromServerKey(key: String): ResistanceType =
            entries.firstOrNull { it.serverKey == key } ?: Standard
    }
}
