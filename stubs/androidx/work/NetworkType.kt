// Stand-in for androidx.work.NetworkType (WorkManager).
package androidx.work

enum class NetworkType { NOT_REQUIRED, CONNECTED, UNMETERED }
