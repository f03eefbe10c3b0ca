/*
 * Models which side a movement uses, read from either an int or a string form.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

enum class Side(val intVal: Int?, val stringVal: String) {
    BOTH(null, "Both"),
    FIRST(0, "Left"),
    SECOND(1, "Right");

    /**
     * Swaps FIRST and SECOND; BOTH has no opposite and gives null.
     */
    val opposite: Side?
        get() {
            return when(this) {
                FIRST -> SECOND
                SECOND -> FIRST
                BOTH -> null
            }
        }

    companion object {

        fun fromStringValue(stringVal: String?): Side {
            return entries.firstOrNull { it.stringVal == stringVal } ?: BOTH
        }

        /**
         * A null argument yields BOTH, while a value no entry holds, such as 2, makes first throw
         * NoSuchElementException.
         */
        fun fromValue(intVal: Int?): Side {
            return entries.first {
                it.intVal == intVal
            }
        }

    }

}
