// Stand-in for the device's Health Connect system service (the "healthconnect" binder behind
// android.health.connect.HealthConnectManager, which the real androidx.health.connect client
// calls from Android 14 on). It keeps the records in memory, one store per service, and answers
// the calls the client makes: insert, read by type and time range, delete by id. As the service
// does, it refuses a write or delete without the record type's write permission, and a read
// without its read permission unless the app holds the write permission (then it reads its own
// records only). The permissions are the app's runtime permissions, as granted on the device
// (PackageInfo's requested-permission flags, which the client reads too).
package android.health.connect.aidl

import android.content.AttributionSource
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.health.connect.HealthConnectException
import android.health.connect.HealthPermissions
import android.health.connect.internal.datatypes.InstantRecordInternal
import android.health.connect.internal.datatypes.IntervalRecordInternal
import android.health.connect.internal.datatypes.RecordInternal
import android.health.connect.internal.datatypes.utils.RecordMapper
import android.health.connect.internal.datatypes.utils.RecordTypePermissionCategoryMapper
import java.util.UUID

class HealthConnectService(private val context: Context) : IHealthConnectService.Default() {
    private val records = mutableListOf<RecordInternal<*>>()

    override fun insertRecords(attributionSource: AttributionSource, recordsParcel: RecordsParcel, callback: IInsertRecordsResponseCallback) {
        val inserted = recordsParcel.records
        val refused = inserted.map { writePermission(it.recordType) }.firstOrNull { !isGranted(attributionSource, it) }
        if (refused != null) return callback.onError(securityError(refused))
        synchronized(records) {
            for (record in inserted) {
                // A record with the same type and client record id as an earlier one replaces it.
                if (record.clientRecordId != null) {
                    records.removeAll { it.sameClientRecord(record) }
                }
                record.setUuid(UUID.randomUUID()).setLastModifiedTime(System.currentTimeMillis())
                records += record
            }
        }
        callback.onResult(InsertRecordsResponseParcel(inserted.map { it.uuid.toString() }))
    }

    override fun readRecords(attributionSource: AttributionSource, request: ReadRecordsRequestParcel, callback: IReadRecordsResponseCallback) {
        val ownOnly = when {
            isGranted(attributionSource, readPermission(request.recordType)) -> false
            isGranted(attributionSource, writePermission(request.recordType)) -> true
            else -> return callback.onError(securityError(readPermission(request.recordType)))
        }
        val ids = request.recordIdFiltersParcel?.recordIdFilters.orEmpty()
        val matching = synchronized(records) {
            records.filter { record ->
                record.recordType == request.recordType &&
                    (!ownOnly || record.packageName == attributionSource.packageName) &&
                    (request.packageFilters.isNullOrEmpty() || record.packageName in request.packageFilters) &&
                    if (ids.isNotEmpty()) {
                        ids.any { it.id == record.uuid?.toString() || (it.clientRecordId != null && it.clientRecordId == record.clientRecordId) }
                    } else {
                        record.startsWithin(request.startTime, request.endTime, request.usesLocalTimeFilter())
                    }
            }
        }.let { if (request.isAscending) it.sortedBy { r -> r.startMillis() } else it.sortedByDescending { r -> r.startMillis() } }
        // The page token is the index the next page starts at; -1 when no page follows.
        val from = request.pageToken.coerceAtLeast(0).toInt().coerceAtMost(matching.size)
        val to = if (request.pageSize > 0) minOf(matching.size, from + request.pageSize) else matching.size
        val nextPageToken = if (to < matching.size) to.toLong() else -1L
        callback.onResult(ReadRecordsResponseParcel(RecordsParcel(matching.subList(from, to)), nextPageToken))
    }

    override fun deleteUsingFiltersForSelf(attributionSource: AttributionSource, request: DeleteUsingFiltersRequestParcel, callback: IEmptyResponseCallback) {
        val ids = request.recordIdFiltersParcel?.recordIdFilters.orEmpty()
        val types = if (ids.isNotEmpty()) {
            ids.map { RecordMapper.getInstance().getRecordType(it.recordType) }
        } else {
            request.recordTypeFilters
        }
        val refused = types.map { writePermission(it) }.firstOrNull { !isGranted(attributionSource, it) }
        if (refused != null) return callback.onError(securityError(refused))
        synchronized(records) {
            records.removeAll { record ->
                record.packageName == attributionSource.packageName &&
                    if (ids.isNotEmpty()) {
                        ids.any {
                            RecordMapper.getInstance().getRecordType(it.recordType) == record.recordType &&
                                (it.id == record.uuid?.toString() || (it.clientRecordId != null && it.clientRecordId == record.clientRecordId))
                        }
                    } else {
                        (types.isEmpty() || record.recordType in types) &&
                            record.startsWithin(request.startTime, request.endTime, request.isLocalTimeFilter)
                    }
            }
        }
        callback.onResult()
    }

    private fun readPermission(recordType: Int): String =
        HealthPermissions.getHealthReadPermission(RecordTypePermissionCategoryMapper.getHealthPermissionCategoryForRecordType(recordType))

    private fun writePermission(recordType: Int): String =
        HealthPermissions.getHealthWritePermission(RecordTypePermissionCategoryMapper.getHealthPermissionCategoryForRecordType(recordType))

    /** Whether the calling package holds the runtime permission, as the device granted it. */
    private fun isGranted(caller: AttributionSource, permission: String): Boolean {
        val info = context.packageManager.getPackageInfo(caller.packageName ?: context.packageName, PackageManager.GET_PERMISSIONS)
        val index = info.requestedPermissions?.indexOf(permission) ?: -1
        return index >= 0 && (info.requestedPermissionsFlags!![index] and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0
    }

    private fun securityError(permission: String) =
        HealthConnectExceptionParcel(HealthConnectException(HealthConnectException.ERROR_SECURITY, "Caller doesn't have $permission"))

    private fun RecordInternal<*>.sameClientRecord(other: RecordInternal<*>): Boolean =
        recordType == other.recordType && packageName == other.packageName && clientRecordId == other.clientRecordId

    private fun RecordInternal<*>.startMillis(): Long = when (this) {
        is InstantRecordInternal<*> -> timeInMillis
        is IntervalRecordInternal<*> -> startTimeInMillis
        else -> 0L
    }

    private fun RecordInternal<*>.startOffsetMillis(): Long = when (this) {
        is InstantRecordInternal<*> -> zoneOffsetInSeconds * 1000L
        is IntervalRecordInternal<*> -> startZoneOffsetInSeconds * 1000L
        else -> 0L
    }

    /**
     * A record matches a time range when it starts at or after the start and before the end (-1:
     * open); a local time range compares the record's local start time.
     */
    private fun RecordInternal<*>.startsWithin(start: Long, end: Long, localTime: Boolean): Boolean {
        val time = startMillis() + if (localTime) startOffsetMillis() else 0L
        return (start == -1L || time >= start) && (end == -1L || time < end)
    }
}
