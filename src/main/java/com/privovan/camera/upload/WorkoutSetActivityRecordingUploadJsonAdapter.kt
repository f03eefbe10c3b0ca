/*
 * Reads and writes WorkoutSetActivityRecordingUpload as a JSON object through Moshi, handing each
 * field to an adapter obtained once at construction. fromJson collects fields into nullable locals
 * in any order, then either calls the primary constructor or, depending on mask0, calls the Kotlin
 * synthetic defaults constructor, which it finds by reflection and caches in constructorRef. A
 * required field that is absent or null ends in a Moshi exception rather than a partly built
 * object. toJson emits the same eight names in a fixed order.
 */
package com.privovan.camera.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WorkoutSetActivityRecordingUploadJsonAdapter(moshi: Moshi) : JsonAdapter<WorkoutSetActivityRecordingUpload>() {
    /**
     * Index order here is the contract with selectName in fromJson: position 0 is userId and
     * position 7 is files, so reordering these names without changing the when branches would
     * route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userId", "uploadEndpointUrl", "deviceId", "setActivityId", "movementId", "uploadId", "createdAt", "files"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uploadId")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "createdAt")
    private val listOfUploadFileAdapter: JsonAdapter<List<WorkoutSetActivityRecordingUpload.UploadFile>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, WorkoutSetActivityRecordingUpload.UploadFile::class.java),
        emptySet(), "files"
    )

    /**
     * Caches the reflected defaults constructor so the lookup normally runs once per adapter;
     * Volatile makes a stored value visible to other threads, though concurrent first calls may
     * each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WorkoutSetActivityRecordingUpload>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(WorkoutSetActivityRecordingUpload)"
    }

    override fun fromJson(reader: JsonReader): WorkoutSetActivityRecordingUpload {
        reader.beginObject()
        var userId: String? = null
        var uploadEndpointUrl: String? = null
        var deviceId: String? = null
        var setActivityId: String? = null
        var movementId: String? = null
        var uploadId: String? = null
        var createdAt: Long? = null
        var files: List<WorkoutSetActivityRecordingUpload.UploadFile>? = null
        // Bit 5 is cleared once "uploadId" was read, so its default value is not applied
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName gives the index of a known name in options or -1; a key seen twice is
            // read twice and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, nested objects
                    // included, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a non-null field fails at once with unexpectedNull,
                // while a field that never appears is caught later by missingProperty.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "userId", "userId", reader
                )

                1 -> uploadEndpointUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uploadEndpointUrl", "uploadEndpointUrl", reader
                )

                2 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceId", "deviceId", reader
                )

                3 -> setActivityId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "setActivityId", "setActivityId", reader
                )

                4 -> movementId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "movementId", "movementId", reader
                )

                5 -> {
                    // uploadId is the only field that accepts JSON null, since its property is
                    // nullable.
                    uploadId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "createdAt", "createdAt", reader
                )

                7 -> files = listOfUploadFileAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "files", "files", reader
                )
            }
        }
        reader.endObject()
        // 0xFFFFFFDF has every bit set except bit 5, the bit the synthetic constructor mask uses
        // for uploadId, the sixth parameter; only when mask0 equals it does the primary
        // constructor run with the values as read.
        if (mask0 == 0xFFFFFFDF.toInt()) {
            if (userId == null) {
                throw Util.missingProperty("userId", "userId", reader)
            }
            if (uploadEndpointUrl == null) {
                throw Util.missingProperty("uploadEndpointUrl", "uploadEndpointUrl", reader)
            }
            if (deviceId == null) {
                throw Util.missingProperty("deviceId", "deviceId", reader)
            }
            if (setActivityId == null) {
                throw Util.missingProperty("setActivityId", "setActivityId", reader)
            }
            if (movementId == null) {
                throw Util.missingProperty("movementId", "movementId", reader)
            }
            if (createdAt == null) {
                throw Util.missingProperty("createdAt", "createdAt", reader)
            }
            if (files == null) {
                throw Util.missingProperty("files", "files", reader)
            }
            return WorkoutSetActivityRecordingUpload(
                userId, uploadEndpointUrl, deviceId, setActivityId, movementId, uploadId, createdAt, files
            )
        } else {
            // Uses the synthetic defaults constructor so that missing optional values get their defaults
            val localConstructor = constructorRef
            // Parameter types mirror the synthetic constructor Kotlin emits for a class with
            // default arguments: the eight properties, then an Int bitmask and a
            // DefaultConstructorMarker.
            val constructor = localConstructor ?: WorkoutSetActivityRecordingUpload::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // These checks run before newInstance so that a missing required field is reported by
            // its JSON name through missingProperty.
            if (userId == null) {
                throw Util.missingProperty("userId", "userId", reader)
            }
            if (uploadEndpointUrl == null) {
                throw Util.missingProperty("uploadEndpointUrl", "uploadEndpointUrl", reader)
            }
            if (deviceId == null) {
                throw Util.missingProperty("deviceId", "deviceId", reader)
            }
            if (setActivityId == null) {
                throw Util.missingProperty("setActivityId", "setActivityId", reader)
            }
            if (movementId == null) {
                throw Util.missingProperty("movementId", "movementId", reader)
            }
            if (createdAt == null) {
                throw Util.missingProperty("createdAt", "createdAt", reader)
            }
            if (files == null) {
                throw Util.missingProperty("files", "files", reader)
            }
            // Each set bit in mask0 tells the synthetic constructor to ignore the passed argument
            // and use the declared default; the final null fills the marker parameter.
            return constructor.newInstance(
                userId,
                uploadEndpointUrl,
                deviceId,
                setActivityId,
                movementId,
                uploadId,
                createdAt,
                files,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: WorkoutSetActivityRecordingUpload?) {
        // Null is rejected here; nullSafe() wraps the adapter so that null is written as JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("uploadEndpointUrl")
        stringAdapter.toJson(writer, value.uploadEndpointUrl)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("setActivityId")
        stringAdapter.toJson(writer, value.setActivityId)
        writer.name("movementId")
        stringAdapter.toJson(writer, value.movementId)
        writer.name("uploadId")
        // A null uploadId goes through nullableStringAdapter as a JSON null, which the writer may
        // drop along with its name depending on its serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.uploadId)
        writer.name("createdAt")
        longAdapter.toJson(writer, value.createdAt)
        writer.name("files")
        listOfUploadFileAdapter.toJson(writer, value.files)
        writer.endObject()
    }
}
