// Stand-in for androidx.work.ExistingWorkPolicy (WorkManager): what enqueueUniqueWork does when
// unfinished work of the same name exists: REPLACE cancels it, KEEP drops the new request.
package androidx.work

enum class ExistingWorkPolicy { REPLACE, KEEP }
