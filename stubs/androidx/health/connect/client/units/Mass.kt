// Stand-in for Health Connect's androidx.health.connect.client.units.Mass, kept in kilograms.
package androidx.health.connect.client.units

class Mass private constructor(val inKilograms: Double) : Comparable<Mass> {
    val inPounds: Double get() = inKilograms / KILOGRAMS_PER_POUND

    override fun compareTo(other: Mass): Int = inKilograms.compareTo(other.inKilograms)

    companion object {
        private const val KILOGRAMS_PER_POUND = 0.45359237

        @JvmStatic fun kilograms(value: Double): Mass = Mass(value)

        @JvmStatic fun pounds(value: Double): Mass = Mass(value * KILOGRAMS_PER_POUND)
    }
}
