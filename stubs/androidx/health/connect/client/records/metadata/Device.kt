// Stand-in for Health Connect's androidx.health.connect.client.records.metadata.Device.
package androidx.health.connect.client.records.metadata

class Device(
    val type: Int = TYPE_UNKNOWN,
    val manufacturer: String? = null,
    val model: String? = null,
) {
    companion object {
        const val TYPE_UNKNOWN = 0
    }
}
