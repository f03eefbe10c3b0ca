// Stand-in for the Health Connect system service behind androidx.health.connect.client's client:
// one in-memory store per process. As the service does, it refuses an insert or delete without
// the record type's write permission and a read without its read permission. Inserted records get
// an id (a record with the same type and client record id replaces the older one), reads filter
// by type and time and come back oldest first, deletes remove by id or client record id.
// Permissions are those the user granted on the permission screen; the screen itself is not
// served here, so grantPermissions is how the host (a test) plays the user's answer, and the
// setting healthconnect.granted (a system property, or the environment variable
// HEALTH_CONNECT_GRANTED: permission names, comma-separated) names those the user granted before
// the app started (the start command's way in).
package androidx.health.connect.client.impl

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.InstantRecord
import androidx.health.connect.client.records.IntervalRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.InsertRecordsResponse
import androidx.health.connect.client.response.ReadRecordsResponse
import java.time.Instant
import java.util.UUID
import kotlin.reflect.KClass

object HealthConnectClientImpl : HealthConnectClient, PermissionController {
    private val records = mutableListOf<Record>()
    private val granted = mutableSetOf<String>().apply { addAll(grantedAtStart()) }

    override val permissionController: PermissionController get() = this

    @Synchronized
    fun grantPermissions(permissions: Set<String>) {
        granted += permissions
    }

    private fun grantedAtStart(): List<String> =
        (System.getProperty("healthconnect.granted") ?: System.getenv("HEALTH_CONNECT_GRANTED") ?: "")
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /** Forgets every record and permission. */
    @Synchronized
    fun reset() {
        records.clear()
        granted.clear()
    }

    override suspend fun getGrantedPermissions(): Set<String> = synchronized(this) { granted.toSet() }

    override suspend fun revokeAllPermissions() = synchronized(this) {
        granted.clear()
    }

    override suspend fun insertRecords(records: List<Record>): InsertRecordsResponse = synchronized(this) {
        records.forEach { requirePermission(HealthPermission.getWritePermission(it::class)) }
        val ids = records.map { record ->
            val clientId = record.metadata.clientRecordId
            if (clientId != null) {
                this.records.removeAll { it::class == record::class && it.metadata.clientRecordId == clientId }
            }
            record.metadata.id = UUID.randomUUID().toString()
            this.records += record
            record.metadata.id
        }
        InsertRecordsResponse(ids)
    }

    override suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>): ReadRecordsResponse<T> = synchronized(this) {
        requirePermission(HealthPermission.getReadPermission(request.recordType))
        @Suppress("UNCHECKED_CAST")
        val matching = records
            .filter { request.recordType.isInstance(it) }
            .filter { request.timeRangeFilter.contains(it.startTime(), it.endTime()) }
            .sortedBy { it.startTime() } as List<T>
        ReadRecordsResponse(matching)
    }

    override suspend fun deleteRecords(
        recordType: KClass<out Record>,
        recordIdsList: List<String>,
        clientRecordIdsList: List<String>,
    ): Unit = synchronized(this) {
        requirePermission(HealthPermission.getWritePermission(recordType))
        records.removeAll {
            recordType.isInstance(it) &&
                (it.metadata.id in recordIdsList || it.metadata.clientRecordId in clientRecordIdsList)
        }
    }

    private fun requirePermission(permission: String) {
        if (permission !in granted) throw SecurityException("Caller doesn't have $permission")
    }

    private fun Record.startTime(): Instant = when (this) {
        is InstantRecord -> time
        is IntervalRecord -> startTime
        else -> Instant.EPOCH
    }

    private fun Record.endTime(): Instant = when (this) {
        is InstantRecord -> time
        is IntervalRecord -> endTime
        else -> Instant.EPOCH
    }
}
