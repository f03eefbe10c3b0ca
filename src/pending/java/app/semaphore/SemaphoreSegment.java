/*
 * Holds one fixed-size block of slots in a chain of segments built from an id, the previous
 * segment and a count passed to SegmentBase; slots are read and written atomically.
 */
package app.semaphore;

import java.util.concurrent.atomic.AtomicReferenceArray;

import context.ExecutionContext;

import segments.SegmentBase;

public final class SemaphoreSegment extends SegmentBase {

    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment previous, int count) {
        super(id, previous, count);
        // The array length matches getSegmentSize(), so valid slot indexes run from 0 to
        // SEGMENT_SIZE - 1.
        this.slots = new AtomicReferenceArray(SemaphoreSettings.SEGMENT_SIZE);
    }

    @Override
    public final int getSegmentSize() {
        return SemaphoreSettings.SEGMENT_SIZE;
    }

    // Marks the slot as cancelled before reporting it as cleaned.
    @Override
    public final void onSlotCancelled(int index, ExecutionContext context) {
        this.slots.set(index, SemaphoreSettings.CANCELLED);
        onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
