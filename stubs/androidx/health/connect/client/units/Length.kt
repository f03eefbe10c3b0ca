// Stand-in for Health Connect's androidx.health.connect.client.units.Length, kept in meters.
package androidx.health.connect.client.units

class Length private constructor(val inMeters: Double) : Comparable<Length> {
    val inInches: Double get() = inMeters / METERS_PER_INCH

    override fun compareTo(other: Length): Int = inMeters.compareTo(other.inMeters)

    companion object {
        private const val METERS_PER_INCH = 0.0254

        @JvmStatic fun meters(value: Double): Length = Length(value)

        @JvmStatic fun inches(value: Double): Length = Length(value * METERS_PER_INCH)
    }
}
