// Stand-in for Health Connect's androidx.health.connect.client.records.metadata.Metadata: the id
// the service gives a record on insert, the app's own client record id, and the device.
package androidx.health.connect.client.records.metadata

class Metadata(
    val clientRecordId: String? = null,
    val device: Device? = null,
    val recordingMethod: Int = RECORDING_METHOD_UNKNOWN,
) {
    var id: String = ""
        internal set

    companion object {
        const val RECORDING_METHOD_UNKNOWN = 0
        const val RECORDING_METHOD_MANUAL_ENTRY = 3
    }
}
