// Stand-in for androidx.work.BackoffPolicy (WorkManager): how the delay before a retry grows.
package androidx.work

enum class BackoffPolicy { EXPONENTIAL, LINEAR }
