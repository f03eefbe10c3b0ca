/*
 * Turns one fitness record sample into a b0_2 series value, with the conversion chosen by an
 * integer type fixed when the mapper is built. The five shared instances in the companion each
 * handle one sample class. invoke casts the argument to that class, wraps its reading through
 * ValueFactory with a unit key, adds the sample time in epoch milliseconds, and builds the result.
 * A mapper holds no state besides its type, so the same instance serves every call.
 */
package health

import androidx.health.platform.client.proto.b0_2
import records.CadenceSample
import records.HeartRateSample
import records.PowerSample
import records.RateSample
import records.SpeedSample
import values.ValueFactory

// Converts a single record sample into a proto series value keyed by its unit.
class SampleMapper(
    private val type: Int,
) : (Any?) -> Any {

    /**
     * The argument must be an instance of the class that matches type. Any other object, or null,
     * fails the cast and throws before a builder is created.
     */
    override fun invoke(sample: Any?): Any =
        when (type) {
            CADENCE -> {
                val cadence = sample as CadenceSample
                val builder = b0_2.t()
                builder.e(ValueFactory.doubleValue(cadence.revolutionsPerMinute), "rpm")
                builder.f(cadence.time.toEpochMilli())
                builder.a() as b0_2
            }

            // Heart rate is the only reading passed as a long, through longValue. Every other
            // branch uses doubleValue.
            HEART_RATE -> {
                val heartRate = sample as HeartRateSample
                val builder = b0_2.t()
                builder.e(ValueFactory.longValue(heartRate.beatsPerMinute), "bpm")
                builder.f(heartRate.time.toEpochMilli())
                builder.a() as b0_2
            }

            // Power and speed hold a nested measurement object, so the number comes from its value
            // property rather than from the sample itself.
            POWER -> {
                val power = sample as PowerSample
                val builder = b0_2.t()
                builder.e(ValueFactory.doubleValue(power.power.value), "power")
                builder.f(power.time.toEpochMilli())
                builder.a() as b0_2
            }

            SPEED -> {
                val speed = sample as SpeedSample
                val builder = b0_2.t()
                builder.e(ValueFactory.doubleValue(speed.speed.value), "speed")
                builder.f(speed.time.toEpochMilli())
                builder.a() as b0_2
            }

            else -> {
                // Every type other than 0 through 3 lands here, so RATE and any unknown code both
                // expect a RateSample.
                val rate = sample as RateSample
                val builder = b0_2.t()
                builder.e(ValueFactory.doubleValue(rate.rate), "rate")
                builder.f(rate.time.toEpochMilli())
                builder.a() as b0_2
            }
        }

    companion object {

        /**
         * These codes only select a branch in invoke, and their numbers carry no other meaning.
         */
        private const val CADENCE = 0
        private const val HEART_RATE = 1
        private const val POWER = 2
        private const val SPEED = 3
        private const val RATE = 4

        @JvmField
        val rpmMapper = SampleMapper(CADENCE)

        @JvmField
        val bpmMapper = SampleMapper(HEART_RATE)

        @JvmField
        val powerMapper = SampleMapper(POWER)

        @JvmField
        val speedMapper = SampleMapper(SPEED)

        @JvmField
        val rateMapper = SampleMapper(RATE)
    }
}
