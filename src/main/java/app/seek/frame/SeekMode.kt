package app.seek.frame

/**
 * Rounding direction used when snapping a time to a frame boundary.
 */
enum class SeekMode {
    /**
     * The frame exactly at or the last one before the seek timing should be passed.
     */
    PREV,

    /**
     * The frame exactly at or the first one after the seek timing should be passed.
     */
    NEXT,

    /**
     * Closest frame should be passed.
     */
    CLOSEST
}
