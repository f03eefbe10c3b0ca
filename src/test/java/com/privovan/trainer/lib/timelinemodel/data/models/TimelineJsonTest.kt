/*
 * Tests reading a timeline response through MoshiDeserializer into TimelineFull and the lookups
 * built on it: sections ordered by start, a duration taken from section ends, video media in
 * timing order, and timing and section searches around a position. It also checks that a JSON
 * round trip keeps every value, and how bad input fails: null required fields are reported
 * together in one JsonDataException, and a time not written as a fraction is refused with the
 * parse error as the cause.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.privovan.timelineplayer.deserializers.MoshiDeserializer
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimelineJsonTest {

    /**
     * Reads a fixture from the test classpath under /timeline/, and a missing file fails the test
     * through the !!.
     */
    private fun resource(name: String): String =
        javaClass.getResource("/timeline/$name")!!.readText()

    @Test
    fun `a timeline response reads into a TimelineFull with sorted sections and exact times`() {
        val timeline = MoshiDeserializer.fromJson<TimelineFull>(resource("two-sets.json"))!!

        assertEquals("tl-1", timeline.timeline.id)
        // approximateDuration keeps the value as given, 30, apart from durationUs, which comes out
        // as 20 s further down.
        assertEquals(30L, timeline.timeline.approximateDuration)
        assertEquals(listOf("media-a", "media-b"), timeline.mediaIds)
        // Sections come back in their natural order: by start, whatever the JSON order.
        assertEquals(listOf("s-1", "s-3", "s-2"), timeline.sections.map { it.sectionId })
        assertEquals(SectionName.CircularCountdown, timeline.sections[1].name)
        assertEquals(TimeFraction(5, 2), timeline.sections[1].start)
        assertEquals(0.2F, timeline.sections[1].elapsedFrac(TimeFraction(3)))
        assertEquals("set-2", timeline.sections[2].workoutSet!!.id)
        assertNull(timeline.sections[2].workoutSet!!.movement)
        // durationUs is the latest section end.
        assertEquals(20_000_000L, timeline.durationUs)
        // Video media in timing order: media-a (inserted at 0) before media-b (inserted at 10).
        timeline.medias = listOf(Media("media-b", "/b", "http://b", false), Media("media-a", "/a", "http://a", false))
        assertEquals(listOf("media-a", "media-b"), timeline.videoMedia.map { it.id })
    }

    @Test
    fun `a timeline written out reads back the same`() {
        val adapter = MoshiDeserializer.moshi.adapter(TimelineFull::class.java)
        // The URL is spliced in as text, so this works only while the fixture holds exactly
        // "userId": "u-1", with that spacing; otherwise nothing is replaced and the URL check
        // fails.
        val timeline = adapter.fromJson(resource("two-sets.json").replace("\"userId\": \"u-1\",", "\"userId\": \"u-1\", \"masterPlaylistUrl\": \"http://h/m.m3u8\","))!!
        // Serialises with the same adapter and parses the output again; equal sections, timings
        // and timeline part show that nothing is lost or changed.
        val again = adapter.fromJson(adapter.toJson(timeline))!!
        assertEquals(timeline.sections, again.sections)
        assertEquals(timeline.videoTimings, again.videoTimings)
        assertEquals("http://h/m.m3u8", again.timeline.masterPlaylistUrl)
        assertEquals(timeline.timeline, again.timeline)
    }

    @Test
    fun `a timeline without sections lasts zero and prints`() {
        // Fields left out of the JSON are accepted: with no sections the duration is 0 and the
        // string form shows d:0.
        val timeline = MoshiDeserializer.fromJson<TimelineFull>("""{"id":"t"}""")!!
        assertEquals(0L, timeline.durationUs)
        assertEquals("Timeline: d:0", timeline.toString())
    }

    @Test
    fun `required values read as null are all reported together`() {
        // Both required fields are null, so a reader that stopped at the first error would give
        // one line, not two.
        val json = """{"sections":[{"id":null,"name":null,"start":"(0,1)","end":"(1,1)"}]}"""
        try {
            MoshiDeserializer.fromJson<TimelineFull>(json)
            fail()
        } catch (e: JsonDataException) {
            val lines = e.message!!.lines()
            assertEquals(2, lines.size)
            assertTrue(lines[0], lines[0].startsWith("Non-null value 'sectionId' (JSON name 'id') was null"))
            assertTrue(lines[1], lines[1].startsWith("Non-null value 'serverName' (JSON name 'name') was null"))
        }
    }

    @Test
    fun `a time that is not written as a fraction is refused`() {
        try {
            // Times are strings of the form "(numerator,denominator)", as in the JSON above; a
            // decimal string makes the parser throw, and the adapter passes that exception on as
            // the cause.
            MoshiDeserializer.fromJson<Timing>("""{"start":"1.5"}""")
            fail()
        } catch (e: JsonDataException) {
            assertTrue(e.cause is IllegalArgumentException)
            assertEquals("bad fraction format: 1.5", e.cause!!.message)
        }
    }

    @Test
    fun `timing lookup finds the timing that covers a position, or the next one`() {
        val timeline = MoshiDeserializer.fromJson<TimelineFull>(resource("two-sets.json"))!!
        val videoTimings = timeline.videoTimings

        val at = videoTimings.timingAt(TimeFraction(12))!!
        assertEquals("vt-2", at.timing.timingId)
        // 12 s in the timeline is 7 s into media-b (inserted at 10, starting at 5).
        assertEquals(TimeFraction(7), at.timing.translatePosition(TimeFraction(12)))
        // A timing's end is not in it.
        assertEquals("vt-2", videoTimings.timingAt(TimeFraction(10))!!.timing.timingId)
        // No timing covers 20 s or starts after it, so both lookups give null.
        assertNull(videoTimings.timingAt(TimeFraction(20)))
        assertNull(videoTimings.timingAtOrNext(TimeFraction(20)))
        // next steps from the timing that covers 3 s to the one after it, vt-2.
        assertEquals("vt-2", videoTimings.next(videoTimings.timingAt(TimeFraction(3))!!)!!.timing.timingId)
    }

    @Test
    fun `section lookups before and after a position`() {
        val timeline = MoshiDeserializer.fromJson<TimelineFull>(resource("two-sets.json"))!!
        // s-2 is the WorkoutSet expected after 1 s and s-1 the one expected before 9 s; none is
        // expected after 11 s.
        assertEquals("s-2", timeline.findNextSectionAfter(TimeFraction(1), SectionName.WorkoutSet)!!.sectionId)
        assertEquals("s-1", timeline.findNextSectionBefore(TimeFraction(9), SectionName.WorkoutSet)!!.sectionId)
        assertNull(timeline.findNextSectionAfter(TimeFraction(11), SectionName.WorkoutSet))
        // A name the enum does not know maps to Unknown instead of throwing.
        assertEquals(SectionName.Unknown, SectionName.forServerName("NoSuchSection"))
    }
}
