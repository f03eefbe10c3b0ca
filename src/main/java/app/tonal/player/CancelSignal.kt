package app.tonal.player

/**
 * Signals that a method call was canceled or left unhandled.
 */
class CancelSignal private constructor() : Exception() {

    companion object {
        /**
         * A single shared instance is thrown each time, so its stack trace shows where it was
         * first built, not where it was thrown.
         */
        val instance = CancelSignal()
    }
}
