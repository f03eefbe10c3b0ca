package app.timing.seek

import e.f.a.b.d2.i_2
import media.time.StreamPosition

/**
 * Returns timing index of specified [time].
 */
fun ExtractorIndex.getPositionIndex(time: StreamPosition): Int {
    // Entries whose extractor is i_2 are skipped, so the first other entry supplies the table;
    // with no such entry the result is -1.
    val table = entries.firstOrNull { it.extractor !is i_2 }?.table ?: return -1
    // When no entry lies at or before the time, the first entry after it is used, so a time before
    // the first entry still maps to an index.
    return table.floorIndex(time).takeIf { pos -> pos != -1 } ?: table.ceilIndex(time)
}

/**
 * Returns timing of specified timing [index].
 */
fun ExtractorIndex.getTimestamp(index: Int): StreamPosition {
    val table = entries.firstOrNull { it.extractor !is i_2 }?.table ?: return StreamPosition.zero()
    return StreamPosition(table.timestamps[index], table.timescale)
}

/**
 * Returns stream position of specified timing [index].
 */
fun ExtractorIndex.getPositionAt(index: Int): Long {
    return entries.firstOrNull { it.extractor !is i_2 }?.table?.offsets?.get(index) ?: 0L
}

/**
 * Returns byte range of specified [start] and [end] timing.
 */
fun ExtractorIndex.getByteRange(start: StreamPosition, end: StreamPosition): LongArray {
    val table = entries.firstOrNull { it.extractor !is i_2 }?.table
        ?: error("Can't find not a dummy track")
    // Same floor-then-ceil fallback as getPositionIndex.
    val startIndex = table.floorIndex(start).takeIf { it != -1 } ?: table.ceilIndex(start)
    // Falls back to the last entry when no entry follows the end timing
    val endIndex = table.ceilIndex(end).takeIf { it != -1 } ?: (table.timestamps.size - 1)
    return longArrayOf(table.offsets[startIndex], table.offsets[endIndex])
}
