// Stand-in for androidx.work.Constraints (WorkManager): conditions a request waits for. The
// stand-in records them; on this host they count as met.
package androidx.work

class Constraints private constructor(val requiredNetworkType: NetworkType) {

    class Builder {
        private var requiredNetworkType = NetworkType.NOT_REQUIRED

        fun setRequiredNetworkType(networkType: NetworkType): Builder = apply { requiredNetworkType = networkType }

        fun build(): Constraints = Constraints(requiredNetworkType)
    }

    companion object {
        @JvmField
        val NONE = Builder().build()
    }
}
