// Stand-in for Health Connect's androidx.health.connect.client.units.Energy, kept in kilocalories.
package androidx.health.connect.client.units

class Energy private constructor(val inKilocalories: Double) : Comparable<Energy> {
    override fun compareTo(other: Energy): Int = inKilocalories.compareTo(other.inKilocalories)

    companion object {
        @JvmStatic fun kilocalories(value: Double): Energy = Energy(value)
    }
}
