/*
 * Tests findStablePositionUs, which maps a position in an old timeline to the same moment in a
 * rebuilt one, and findWorkoutSetStart. The old timeline is the two-sets resource; the rebuilt one
 * adds a 30 s clip and set in front. Positions go in as milliseconds and come back as
 * microseconds, as the 12.5 s to 42.5 s case shows.
 */
package com.privovan.trainer.lib.data.timeline

import com.privovan.timelineplayer.deserializers.MoshiDeserializer
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimelineDiffUtilsTest {

    /**
     * The !! fails at construction if the resource does not parse.
     */
    private val old = MoshiDeserializer.fromJson<TimelineFull>(
        javaClass.getResource("/timeline/two-sets.json")!!.readText())!!

    // The same sets and clips, with a 30 s clip and set put in front.
    private val rebuilt = MoshiDeserializer.fromJson<TimelineFull>("""
        {"id":"tl-2","videoTimings":[
          {"id":"v0","mediaId":"media-c","start":"(0,1)","end":"(30,1)","insertion":"(0,1)"},
          {"id":"v1","mediaId":"media-a","mediaTimingId":"mt-a1","start":"(0,1)","end":"(10,1)","insertion":"(30,1)"},
          {"id":"v2","mediaId":"media-b","mediaTimingId":"mt-b1","start":"(5,1)","end":"(15,1)","insertion":"(40,1)"}],
         "sections":[
          {"id":"n0","name":"WorkoutSet","start":"(0,1)","end":"(30,1)","workoutSet":{"id":"set-0","movementId":"m-0"}},
          {"id":"n1","name":"WorkoutSet","start":"(30,1)","end":"(40,1)","workoutSet":{"id":"x-1","workoutId":"w-1","movementId":"m-1","setGroup":1,"round":1}},
          {"id":"n2","name":"WorkoutSet","start":"(40,1)","end":"(50,1)","workoutSet":{"id":"x-2","workoutId":"w-1","movementId":"m-2","setGroup":1,"round":2}}]}
    """.trimIndent())!!

    @Test
    fun `the position keeps its offset in the same clip of the same set`() {
        // 12.5 s is 2.5 s into media-b's clip in set 2; the rebuilt timeline plays it from 40 s.
        assertEquals(42_500_000L, findStablePositionUs(old, rebuilt, 12_500L))
        // 3 s lies in set x-1's clip, which the rebuilt timeline inserts at 30 s, so the 3 s
        // offset gives 33 s.
        assertEquals(33_000_000L, findStablePositionUs(old, rebuilt, 3_000L))
    }

    @Test
    fun `without a previous timeline or a matching set the position is 0`() {
        // With no old timeline there is nothing to match, so the result is 0.
        assertEquals(0L, findStablePositionUs(null, rebuilt, 12_500L))
        // 1 s in the rebuilt timeline falls in set-0, which the old timeline lacks, so the result
        // is 0.
        assertEquals(0L, findStablePositionUs(rebuilt, old, 1_000L))
        // Section n1, holding set x-1, starts at "(30,1)", that is 30_000_000 µs.
        assertEquals(30_000_000L, rebuilt.findWorkoutSetStart("x-1"))
    }
}
