/*
 * Defines a proto3 record describing the pose found in one camera frame, along with the Wire
 * adapters that turn it into protobuf bytes and back. PoseMessage holds a string-keyed map of
 * Landmark entries plus frame, timing and device fields, and DeviceInfo is nested as field 5;
 * EstimationSource and LandmarkType are int-backed enums. Each type's companion ADAPTER does all
 * the wire work. Its encodedSize must agree byte for byte with both encode overloads. Its decode
 * rebuilds an instance from tags and keeps unrecognized tags and unknown enum numbers in
 * unknownFields, so they survive a re-encode. Instances are built through constructors and copy,
 * never through builders.
 */
package com.privovan.camera.proto

import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoAdapter.EnumConstantNotFoundException
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_3
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import com.squareup.wire.WireField.Label
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Immutable message whose constructor defaults match the values the adapter leaves off the wire,
 * so a default-constructed PoseMessage writes no fields at all. Most fields use implicit presence,
 * which means a default value and an absent one are indistinguishable after decoding.
 * frameBrightnessLevel and sourceBuildNumber are nullable and are written whenever they are set.
 * The frame and count fields are uint32 or uint64 on the wire but are held in Int or Long, so a
 * wire value above the signed maximum shows up negative here; for example, uint32 3000000000 reads
 * as -1294967296.
 */
class PoseMessage(
    landmarks: Map<String, Landmark> = kotlin.collections.emptyMap(),
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = Label.OMIT_IDENTITY,
        schemaIndex = 1,
    )
    @JvmField
    val frameWidth: Int = 0,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = Label.OMIT_IDENTITY,
        schemaIndex = 2,
    )
    @JvmField
    val frameHeight: Int = 0,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = Label.OMIT_IDENTITY,
        schemaIndex = 3,
    )
    @JvmField
    val isFrameMirrored: Boolean = false,
    @field:WireField(
        tag = 5,
        adapter = "com.privovan.camera.proto.PoseMessage${'$'}DeviceInfo#ADAPTER",
        label = Label.OMIT_IDENTITY,
        schemaIndex = 4,
    )
    @JvmField
    val deviceInfo: DeviceInfo? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.privovan.camera.proto.PoseMessage${'$'}EstimationSource#ADAPTER",
        label = Label.OMIT_IDENTITY,
        schemaIndex = 5,
    )
    @JvmField
    val source: PoseMessage.EstimationSource = PoseMessage.EstimationSource.MLKIT,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = Label.OMIT_IDENTITY,
        schemaIndex = 6,
    )
    @JvmField
    val timestamp: Long = 0L,
    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = Label.OMIT_IDENTITY,
        schemaIndex = 7,
    )
    @JvmField
    val modelComplexity: Int = 0,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = Label.OMIT_IDENTITY,
        schemaIndex = 8,
    )
    @JvmField
    val estimationDuration: Long = 0L,
    @field:WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = Label.OMIT_IDENTITY,
        schemaIndex = 9,
    )
    @JvmField
    val frameId: Long = 0L,
    @field:WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = Label.OMIT_IDENTITY,
        schemaIndex = 10,
    )
    @JvmField
    val sourceAppVersion: String = "",
    @field:WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        schemaIndex = 11,
    )
    @JvmField
    val frameBrightnessLevel: Float? = null,
    @field:WireField(
        tag = 13,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 12,
    )
    @JvmField
    val sourceBuildNumber: String? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PoseMessage, Nothing>(ADAPTER, unknownFields) {
    // landmarks is declared in the body rather than as a constructor property, so the incoming map
    // passes through immutableCopyOf before it is stored; the string argument names the field for
    // that helper. Map keys are free strings and are not tied to each Landmark's type.
    @field:WireField(
        tag = 1,
        keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
        adapter = "com.privovan.camera.proto.PoseMessage${'$'}Landmark#ADAPTER",
        schemaIndex = 0,
    )
    @JvmField
    val landmarks: Map<String, PoseMessage.Landmark> = immutableCopyOf("landmarks", landmarks)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    // Hidden from Kotlin callers by the HIDDEN deprecation, and always throws AssertionError; the
    // Nothing return type tells the compiler no value comes back. Derive modified instances with
    // copy instead.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Field-by-field equality, with unknownFields compared first. Two messages with identical
    // known fields still differ if one carries extra unrecognized tags, for example one decoded
    // from bytes that held a tag 20. landmarks uses map equality, which relies on Landmark.equals,
    // and deviceInfo uses DeviceInfo.equals.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PoseMessage) return false
        if (unknownFields != other.unknownFields) return false
        if (landmarks != other.landmarks) return false
        if (frameWidth != other.frameWidth) return false
        if (frameHeight != other.frameHeight) return false
        if (isFrameMirrored != other.isFrameMirrored) return false
        if (deviceInfo != other.deviceInfo) return false
        if (source != other.source) return false
        if (timestamp != other.timestamp) return false
        if (modelComplexity != other.modelComplexity) return false
        if (estimationDuration != other.estimationDuration) return false
        if (frameId != other.frameId) return false
        if (sourceAppVersion != other.sourceAppVersion) return false
        // frameBrightnessLevel is a Float?, so this comparison goes through equals: null matches
        // only null, and a reported 0.0f is not equal to an unreported value.
        if (frameBrightnessLevel != other.frameBrightnessLevel) return false
        if (sourceBuildNumber != other.sourceBuildNumber) return false
        return true
    }

    // Computes the hash once and caches it in the Message base field super.hashCode, where 0 means
    // not yet computed. Each field folds in as result * 37 + its hash, in declaration order, with
    // Int overflow wrapping; null fields add 0. A message whose hash happens to come out as 0 is
    // recomputed on every call and gets the same value each time.
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + landmarks.hashCode()
            result = result * 37 + frameWidth.hashCode()
            result = result * 37 + frameHeight.hashCode()
            result = result * 37 + isFrameMirrored.hashCode()
            result = result * 37 + (deviceInfo?.hashCode() ?: 0)
            result = result * 37 + source.hashCode()
            result = result * 37 + timestamp.hashCode()
            result = result * 37 + modelComplexity.hashCode()
            result = result * 37 + estimationDuration.hashCode()
            result = result * 37 + frameId.hashCode()
            result = result * 37 + sourceAppVersion.hashCode()
            result = result * 37 + (frameBrightnessLevel?.hashCode() ?: 0)
            result = result * 37 + (sourceBuildNumber?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    // Builds "PoseMessage{name=value, ...}" from a list of entries. Scalars always appear, even at
    // their defaults; landmarks is left out when empty, and deviceInfo, frameBrightnessLevel and
    // sourceBuildNumber are left out when null. PoseMessage() therefore lists nine entries,
    // frameWidth through sourceAppVersion. Strings go through sanitize(), numbers and enums print
    // as they are, and unknownFields is never shown.
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (landmarks.isNotEmpty()) result += """landmarks=$landmarks"""
        result += """frameWidth=$frameWidth"""
        result += """frameHeight=$frameHeight"""
        result += """isFrameMirrored=$isFrameMirrored"""
        if (deviceInfo != null) result += """deviceInfo=$deviceInfo"""
        result += """source=$source"""
        result += """timestamp=$timestamp"""
        result += """modelComplexity=$modelComplexity"""
        result += """estimationDuration=$estimationDuration"""
        result += """frameId=$frameId"""
        result += """sourceAppVersion=${sanitize(sourceAppVersion)}"""
        if (frameBrightnessLevel != null) result += """frameBrightnessLevel=$frameBrightnessLevel"""
        if (sourceBuildNumber != null) result += """sourceBuildNumber=${sanitize(sourceBuildNumber)}"""
        return result.joinToString(prefix = "PoseMessage{", separator = ", ", postfix = "}")
    }

    // Returns a new instance with the named fields replaced; everything else, including
    // unknownFields, carries over. Because it calls the constructor, a replacement landmarks map
    // goes through the same immutableCopyOf step as a fresh instance.
    fun copy(
        landmarks: Map<String, PoseMessage.Landmark> = this.landmarks,
        frameWidth: Int = this.frameWidth,
        frameHeight: Int = this.frameHeight,
        isFrameMirrored: Boolean = this.isFrameMirrored,
        deviceInfo: DeviceInfo? = this.deviceInfo,
        source: PoseMessage.EstimationSource = this.source,
        timestamp: Long = this.timestamp,
        modelComplexity: Int = this.modelComplexity,
        estimationDuration: Long = this.estimationDuration,
        frameId: Long = this.frameId,
        sourceAppVersion: String = this.sourceAppVersion,
        frameBrightnessLevel: Float? = this.frameBrightnessLevel,
        sourceBuildNumber: String? = this.sourceBuildNumber,
        unknownFields: ByteString = this.unknownFields,
    ): PoseMessage = PoseMessage(
        landmarks,
        frameWidth,
        frameHeight,
        isFrameMirrored,
        deviceInfo,
        source,
        timestamp,
        modelComplexity,
        estimationDuration,
        frameId,
        sourceAppVersion,
        frameBrightnessLevel,
        sourceBuildNumber,
        unknownFields
    )

    // Origin of the estimate, carried as PoseMessage field 6. value is the number written on the
    // wire. MLKIT (0) is the proto3 default, so a message with source MLKIT writes no tag 6, and a
    // decoder that sees no tag 6 reports MLKIT.
    enum class EstimationSource(
        override val value: Int,
    ) : WireEnum {
        MLKIT(0),

        MEDIA_PIPE(1),

        ASENSEI(2),
        ;

        companion object {
            /**
             * Enum adapter with PROTO_3 syntax and MLKIT as its identity value. Decoding goes
             * through fromValue; when that returns null the adapter raises
             * EnumConstantNotFoundException, which PoseMessage.ADAPTER.decode catches.
             */
            @JvmField
            val ADAPTER: ProtoAdapter<PoseMessage.EstimationSource> = object : EnumAdapter<EstimationSource>(
                EstimationSource::class,
                PROTO_3,
                MLKIT,
            ) {
                // Delegates to the companion's fromValue, so the adapter and direct callers share
                // one lookup table.
                override fun fromValue(value: Int): EstimationSource? = EstimationSource.fromValue(value)
            }

            /**
             * Maps a wire number to its constant. Any number outside 0..2, including negatives,
             * gives null rather than throwing, so callers must handle null. For example,
             * fromValue(1) is MEDIA_PIPE and fromValue(3) is null.
             */
            @JvmStatic
            fun fromValue(value: Int): EstimationSource? = when (value) {
                0 -> MLKIT
                1 -> MEDIA_PIPE
                2 -> ASENSEI
                else -> null
            }
        }
    }

    // Body point named by a Landmark, stored as Landmark field 1. Numbers run from 0 to 32 with no
    // gaps, but the order is not paired left and right throughout: 11 to 20 are all LEFT_
    // constants, 21 to 30 are RIGHT_, then RIGHT_PINKY is 31 and LEFT_PINKY is 32. The value
    // argument, not the declaration position, is what gets serialized, so changing a value breaks
    // compatibility with any message already written.
    enum class LandmarkType(
        override val value: Int,
    ) : WireEnum {
        NOSE(0),

        LEFT_EYE_INNER(1),

        LEFT_EYE(2),

        LEFT_EYE_OUTER(3),

        RIGHT_EYE_INNER(4),

        RIGHT_EYE(5),

        RIGHT_EYE_OUTER(6),

        LEFT_EAR(7),

        RIGHT_EAR(8),

        MOUTH_LEFT(9),

        MOUTH_RIGHT(10),

        LEFT_ANKLE(11),

        LEFT_ELBOW(12),

        LEFT_INDEX(13),

        LEFT_THUMB(14),

        LEFT_FOOT_INDEX(15),

        LEFT_HEEL(16),

        LEFT_HIP(17),

        LEFT_KNEE(18),

        LEFT_SHOULDER(19),

        LEFT_WRIST(20),

        RIGHT_ANKLE(21),

        RIGHT_ELBOW(22),

        RIGHT_INDEX(23),

        RIGHT_THUMB(24),

        RIGHT_FOOT_INDEX(25),

        RIGHT_HEEL(26),

        RIGHT_HIP(27),

        RIGHT_KNEE(28),

        RIGHT_SHOULDER(29),

        RIGHT_WRIST(30),

        RIGHT_PINKY(31),

        LEFT_PINKY(32),
        ;

        companion object {
            /**
             * Same scheme as EstimationSource.ADAPTER, with NOSE (0) as the identity value. An
             * unknown number surfaces as EnumConstantNotFoundException, which Landmark's decode
             * catches.
             */
            @JvmField
            val ADAPTER: ProtoAdapter<PoseMessage.LandmarkType> = object : EnumAdapter<LandmarkType>(
                LandmarkType::class,
                PROTO_3,
                NOSE,
            ) {
                override fun fromValue(value: Int): LandmarkType? = LandmarkType.fromValue(value)
            }

            /**
             * Lookup from wire number to constant that returns null for anything outside 0..32;
             * for example, 29 gives RIGHT_SHOULDER and 33 gives null. Each branch must stay in
             * step with its constant's value argument, since encode writes value and decode reads
             * back through this function.
             */
            @JvmStatic
            fun fromValue(value: Int): LandmarkType? = when (value) {
                0 -> NOSE
                1 -> LEFT_EYE_INNER
                2 -> LEFT_EYE
                3 -> LEFT_EYE_OUTER
                4 -> RIGHT_EYE_INNER
                5 -> RIGHT_EYE
                6 -> RIGHT_EYE_OUTER
                7 -> LEFT_EAR
                8 -> RIGHT_EAR
                9 -> MOUTH_LEFT
                10 -> MOUTH_RIGHT
                11 -> LEFT_ANKLE
                12 -> LEFT_ELBOW
                13 -> LEFT_INDEX
                14 -> LEFT_THUMB
                15 -> LEFT_FOOT_INDEX
                16 -> LEFT_HEEL
                17 -> LEFT_HIP
                18 -> LEFT_KNEE
                19 -> LEFT_SHOULDER
                20 -> LEFT_WRIST
                21 -> RIGHT_ANKLE
                22 -> RIGHT_ELBOW
                23 -> RIGHT_INDEX
                24 -> RIGHT_THUMB
                25 -> RIGHT_FOOT_INDEX
                26 -> RIGHT_HEEL
                27 -> RIGHT_HIP
                28 -> RIGHT_KNEE
                29 -> RIGHT_SHOULDER
                30 -> RIGHT_WRIST
                31 -> RIGHT_PINKY
                32 -> LEFT_PINKY
                else -> null
            }
        }
    }

    // Nested message describing the device that produced the frame, sent as PoseMessage field 5.
    // model, osVersion and batteryLevel use implicit presence and are omitted at their defaults.
    // cpuTemperature and cpuUtilization are nullable, so a reported 0 or empty value can be told
    // apart from one that was never reported. batteryLevel and cpuUtilization are uint32 on the
    // wire, held in Int.
    class DeviceInfo(
        @field:WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 0,
        )
        @JvmField
        val model: String = "",
        @field:WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 1,
        )
        @JvmField
        val osVersion: String = "",
        @field:WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 2,
        )
        @JvmField
        val batteryLevel: Int = 0,
        @field:WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            schemaIndex = 3,
        )
        @JvmField
        val cpuTemperature: String? = null,
        @field:WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            schemaIndex = 4,
        )
        @JvmField
        val cpuUtilization: Int? = null,
        unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<DeviceInfo, Nothing>(ADAPTER, unknownFields) {
        @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN,
        )
        /**
         * Same rule as PoseMessage.newBuilder: it always throws, so use copy.
         */
        override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

        /**
         * Equality over unknownFields and all five fields. Because cpuTemperature and
         * cpuUtilization are nullable, a cpuUtilization of 0 is not equal to a null one.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is DeviceInfo) return false
            if (unknownFields != other.unknownFields) return false
            if (model != other.model) return false
            if (osVersion != other.osVersion) return false
            if (batteryLevel != other.batteryLevel) return false
            if (cpuTemperature != other.cpuTemperature) return false
            if (cpuUtilization != other.cpuUtilization) return false
            return true
        }

        /**
         * Cached hash, using the same scheme as PoseMessage.hashCode. A null cpuUtilization and a
         * cpuUtilization of 0 both add 0, so they collide in the hash while equals still tells
         * them apart.
         */
        override fun hashCode(): Int {
            var result = super.hashCode
            if (result == 0) {
                result = unknownFields.hashCode()
                result = result * 37 + model.hashCode()
                result = result * 37 + osVersion.hashCode()
                result = result * 37 + batteryLevel.hashCode()
                result = result * 37 + (cpuTemperature?.hashCode() ?: 0)
                result = result * 37 + (cpuUtilization?.hashCode() ?: 0)
                super.hashCode = result
            }
            return result
        }

        /**
         * Always lists model, osVersion and batteryLevel; lists cpuTemperature and cpuUtilization
         * only when non-null. String values pass through sanitize().
         */
        override fun toString(): String {
            val result = mutableListOf<String>()
            result += """model=${sanitize(model)}"""
            result += """osVersion=${sanitize(osVersion)}"""
            result += """batteryLevel=$batteryLevel"""
            if (cpuTemperature != null) result += """cpuTemperature=${sanitize(cpuTemperature)}"""
            if (cpuUtilization != null) result += """cpuUtilization=$cpuUtilization"""
            return result.joinToString(prefix = "DeviceInfo{", separator = ", ", postfix = "}")
        }

        /**
         * Keeps unknownFields unless a new ByteString is passed, which is how redact strips them.
         */
        fun copy(
            model: String = this.model,
            osVersion: String = this.osVersion,
            batteryLevel: Int = this.batteryLevel,
            cpuTemperature: String? = this.cpuTemperature,
            cpuUtilization: Int? = this.cpuUtilization,
            unknownFields: ByteString = this.unknownFields,
        ): DeviceInfo = DeviceInfo(model, osVersion, batteryLevel, cpuTemperature, cpuUtilization, unknownFields)

        companion object {
            // Adapter for DeviceInfo as a length-delimited message. The type URL is what a
            // google.protobuf.Any packing would carry. The null identity means there is no default
            // instance to omit, so PoseMessage checks deviceInfo for null itself. The last
            // argument records the path of the .proto schema.
            @JvmField
            val ADAPTER: ProtoAdapter<PoseMessage.DeviceInfo> = object : ProtoAdapter<DeviceInfo>(
                FieldEncoding.LENGTH_DELIMITED,
                DeviceInfo::class,
                "type.googleapis.com/PoseMessage.DeviceInfo",
                PROTO_3,
                null,
                "com/privovan/camera/pose_message.proto",
            ) {
                // Must count exactly the bytes encode writes, because a forward ProtoWriter emits
                // this size as the length prefix of field 5 before writing the body; a mismatch
                // would misalign everything after it. The three implicit-presence fields count
                // only when non-default. The two nullable fields are passed straight through, and
                // the adapter counts nothing for null. unknownFields adds its raw size.
                override fun encodedSize(`value`: PoseMessage.DeviceInfo): Int {
                    var size = value.unknownFields.size
                    if (value.model != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.model)
                    if (value.osVersion != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.osVersion)
                    if (value.batteryLevel != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.batteryLevel)
                    size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.cpuTemperature)
                    size += ProtoAdapter.UINT32.encodedSizeWithTag(5, value.cpuUtilization)
                    return size
                }

                // Writes fields in ascending tag order, then appends unknownFields verbatim so
                // unrecognized data round-trips. A cpuUtilization of 0 is still written as tag 5
                // with value 0, unlike a batteryLevel of 0, which is skipped.
                override fun encode(writer: ProtoWriter, `value`: PoseMessage.DeviceInfo) {
                    if (value.model != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.model)
                    if (value.osVersion != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.osVersion)
                    if (value.batteryLevel != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.batteryLevel)
                    ProtoAdapter.STRING.encodeWithTag(writer, 4, value.cpuTemperature)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.cpuUtilization)
                    writer.writeBytes(value.unknownFields)
                }

                // Back-to-front variant. A ReverseProtoWriter places each write before the
                // previous ones, so writing unknownFields first and then tag 5 down to tag 1
                // yields the same byte layout as the forward encode. Its conditions must mirror
                // that method exactly.
                override fun encode(writer: ReverseProtoWriter, `value`: PoseMessage.DeviceInfo) {
                    writer.writeBytes(value.unknownFields)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.cpuUtilization)
                    ProtoAdapter.STRING.encodeWithTag(writer, 4, value.cpuTemperature)
                    if (value.batteryLevel != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.batteryLevel)
                    if (value.osVersion != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.osVersion)
                    if (value.model != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.model)
                }

                // Starts every local at its proto3 default, then forEachTag walks this message's
                // tags. A field that never appears keeps its default, and a repeated tag
                // overwrites the earlier value. Unrecognized tags are consumed by readUnknownField
                // and come back from forEachTag as the unknownFields bytes. For example, bytes
                // carrying only tag 3 = 80 decode to an empty model and osVersion, a batteryLevel
                // of 80, and both nullable fields null.
                override fun decode(reader: ProtoReader): PoseMessage.DeviceInfo {
                    var model: String = ""
                    var osVersion: String = ""
                    var batteryLevel: Int = 0
                    var cpuTemperature: String? = null
                    var cpuUtilization: Int? = null
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            1 -> model = ProtoAdapter.STRING.decode(reader)
                            2 -> osVersion = ProtoAdapter.STRING.decode(reader)
                            3 -> batteryLevel = ProtoAdapter.UINT32.decode(reader)
                            4 -> cpuTemperature = ProtoAdapter.STRING.decode(reader)
                            5 -> cpuUtilization = ProtoAdapter.UINT32.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    return DeviceInfo(
                        model = model,
                        osVersion = osVersion,
                        batteryLevel = batteryLevel,
                        cpuTemperature = cpuTemperature,
                        cpuUtilization = cpuUtilization,
                        unknownFields = unknownFields
                    )
                }

                // Redaction here only clears unknownFields. Every known field, including model and
                // osVersion, is kept, since none of the field annotations marks a value for
                // redaction.
                override fun redact(`value`: PoseMessage.DeviceInfo): PoseMessage.DeviceInfo = value.copy(
                    unknownFields = ByteString.EMPTY
                )
            }

            // Fixed Java serialization version id, declared explicitly so it does not shift when
            // fields are added or removed.
            private const val serialVersionUID: Long = 0L
        }
    }

    // One detected body point: type names which point it is, x, y, z and visibility form one set
    // of values, and worldX, worldY, worldZ and worldVisibility form a second set. All nine fields
    // use implicit presence. After decoding, a NOSE landmark cannot be told from one whose type
    // was never set, and a value of exactly 0.0f cannot be told from a missing one.
    class Landmark(
        @field:WireField(
            tag = 1,
            adapter = "com.privovan.camera.proto.PoseMessage${'$'}LandmarkType#ADAPTER",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 0,
        )
        @JvmField
        val type: PoseMessage.LandmarkType = PoseMessage.LandmarkType.NOSE,
        @field:WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 1,
        )
        @JvmField
        val x: Float = 0.0f,
        @field:WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 2,
        )
        @JvmField
        val y: Float = 0.0f,
        @field:WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 3,
        )
        @JvmField
        val z: Float = 0.0f,
        @field:WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 4,
        )
        @JvmField
        val visibility: Float = 0.0f,
        @field:WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 5,
        )
        @JvmField
        val worldX: Float = 0.0f,
        @field:WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 6,
        )
        @JvmField
        val worldY: Float = 0.0f,
        @field:WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 7,
        )
        @JvmField
        val worldZ: Float = 0.0f,
        @field:WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            label = Label.OMIT_IDENTITY,
            schemaIndex = 8,
        )
        @JvmField
        val worldVisibility: Float = 0.0f,
        unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<Landmark, Nothing>(ADAPTER, unknownFields) {
        @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN,
        )
        // Same rule as PoseMessage.newBuilder: it always throws, so use copy.
        override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

        // After unknownFields, compares type and the eight Float fields as primitive floats, so
        // 0.0f and -0.0f compare equal here.
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is Landmark) return false
            if (unknownFields != other.unknownFields) return false
            if (type != other.type) return false
            if (x != other.x) return false
            if (y != other.y) return false
            if (z != other.z) return false
            if (visibility != other.visibility) return false
            if (worldX != other.worldX) return false
            if (worldY != other.worldY) return false
            if (worldZ != other.worldZ) return false
            if (worldVisibility != other.worldVisibility) return false
            return true
        }

        // Cached hash as in PoseMessage.hashCode, folding in type's hash and each float's
        // Float.hashCode, which is derived from the float's bit pattern.
        override fun hashCode(): Int {
            var result = super.hashCode
            if (result == 0) {
                result = unknownFields.hashCode()
                result = result * 37 + type.hashCode()
                result = result * 37 + x.hashCode()
                result = result * 37 + y.hashCode()
                result = result * 37 + z.hashCode()
                result = result * 37 + visibility.hashCode()
                result = result * 37 + worldX.hashCode()
                result = result * 37 + worldY.hashCode()
                result = result * 37 + worldZ.hashCode()
                result = result * 37 + worldVisibility.hashCode()
                super.hashCode = result
            }
            return result
        }

        // Prints all nine fields every time, without dropping defaults; unknownFields is not
        // shown.
        override fun toString(): String {
            val result = mutableListOf<String>()
            result += """type=$type"""
            result += """x=$x"""
            result += """y=$y"""
            result += """z=$z"""
            result += """visibility=$visibility"""
            result += """worldX=$worldX"""
            result += """worldY=$worldY"""
            result += """worldZ=$worldZ"""
            result += """worldVisibility=$worldVisibility"""
            return result.joinToString(prefix = "Landmark{", separator = ", ", postfix = "}")
        }

        // Used by redact to drop unknownFields; coordinates and type carry over unless they are
        // replaced.
        fun copy(
            type: PoseMessage.LandmarkType = this.type,
            x: Float = this.x,
            y: Float = this.y,
            z: Float = this.z,
            visibility: Float = this.visibility,
            worldX: Float = this.worldX,
            worldY: Float = this.worldY,
            worldZ: Float = this.worldZ,
            worldVisibility: Float = this.worldVisibility,
            unknownFields: ByteString = this.unknownFields,
        ): Landmark = Landmark(type, x, y, z, visibility, worldX, worldY, worldZ, worldVisibility, unknownFields)

        companion object {
            // Adapter for Landmark. Besides direct use, it is the value adapter inside
            // PoseMessage's landmarks map adapter, so every map entry's value is sized, written
            // and read by these methods.
            @JvmField
            val ADAPTER: ProtoAdapter<PoseMessage.Landmark> = object : ProtoAdapter<Landmark>(
                FieldEncoding.LENGTH_DELIMITED,
                Landmark::class,
                "type.googleapis.com/PoseMessage.Landmark",
                PROTO_3,
                null,
                "com/privovan/camera/pose_message.proto",
            ) {
                // Counts what encode writes: type only when it is not NOSE, and each float only
                // when it is not equal to 0f under Float.equals. Because that equals compares bit
                // patterns, -0.0f and NaN count as non-default and are written. Each written float
                // costs a one-byte tag plus four fixed bytes. For example, a LEFT_HIP landmark
                // with only x = 0.5f set takes 2 bytes for type (tag plus varint 17) and 5 for x,
                // 7 in total.
                override fun encodedSize(`value`: PoseMessage.Landmark): Int {
                    var size = value.unknownFields.size
                    if (value.type != PoseMessage.LandmarkType.NOSE) size += PoseMessage.LandmarkType.ADAPTER.encodedSizeWithTag(1, value.type)
                    if (!value.x.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.x)
                    if (!value.y.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.y)
                    if (!value.z.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.z)
                    if (!value.visibility.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(5, value.visibility)
                    if (!value.worldX.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.worldX)
                    if (!value.worldY.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(7, value.worldY)
                    if (!value.worldZ.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(8, value.worldZ)
                    if (!value.worldVisibility.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(9, value.worldVisibility)
                    return size
                }

                // Forward encode in tag order 1 to 9, with unknownFields last. The skip conditions
                // must stay identical to encodedSize, because the map entry holding this Landmark
                // is length-prefixed with that size.
                override fun encode(writer: ProtoWriter, `value`: PoseMessage.Landmark) {
                    if (value.type != PoseMessage.LandmarkType.NOSE) PoseMessage.LandmarkType.ADAPTER.encodeWithTag(writer, 1, value.type)
                    if (!value.x.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.x)
                    if (!value.y.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.y)
                    if (!value.z.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.z)
                    if (!value.visibility.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.visibility)
                    if (!value.worldX.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.worldX)
                    if (!value.worldY.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.worldY)
                    if (!value.worldZ.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 8, value.worldZ)
                    if (!value.worldVisibility.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 9, value.worldVisibility)
                    writer.writeBytes(value.unknownFields)
                }

                // Reverse counterpart: unknownFields first, then tags 9 down to 1, producing the
                // same bytes as the forward method.
                override fun encode(writer: ReverseProtoWriter, `value`: PoseMessage.Landmark) {
                    writer.writeBytes(value.unknownFields)
                    if (!value.worldVisibility.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 9, value.worldVisibility)
                    if (!value.worldZ.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 8, value.worldZ)
                    if (!value.worldY.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.worldY)
                    if (!value.worldX.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.worldX)
                    if (!value.visibility.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.visibility)
                    if (!value.z.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.z)
                    if (!value.y.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.y)
                    if (!value.x.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.x)
                    if (value.type != PoseMessage.LandmarkType.NOSE) PoseMessage.LandmarkType.ADAPTER.encodeWithTag(writer, 1, value.type)
                }

                // Defaults every field, then fills fields in from the tags present. A repeated
                // float tag overwrites the earlier value, and unrecognized tags end up in
                // unknownFields.
                override fun decode(reader: ProtoReader): PoseMessage.Landmark {
                    var type: PoseMessage.LandmarkType = PoseMessage.LandmarkType.NOSE
                    var x: Float = 0.0f
                    var y: Float = 0.0f
                    var z: Float = 0.0f
                    var visibility: Float = 0.0f
                    var worldX: Float = 0.0f
                    var worldY: Float = 0.0f
                    var worldZ: Float = 0.0f
                    var worldVisibility: Float = 0.0f
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            // A LandmarkType number this code does not know, such as 40, raises
                            // EnumConstantNotFoundException. The catch leaves type at its previous
                            // value (NOSE if no earlier tag 1 came) and stores the raw number
                            // under tag 1 in unknownFields. Re-encoding the landmark then writes
                            // 40 back out.
                            1 -> try {
                                type = PoseMessage.LandmarkType.ADAPTER.decode(reader)
                            } catch (e: EnumConstantNotFoundException) {
                                // Recorded as a VARINT because enum numbers travel as varints; the
                                // exception's int is widened to the Long that addUnknownField
                                // takes.
                                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                            }
                            2 -> x = ProtoAdapter.FLOAT.decode(reader)
                            3 -> y = ProtoAdapter.FLOAT.decode(reader)
                            4 -> z = ProtoAdapter.FLOAT.decode(reader)
                            5 -> visibility = ProtoAdapter.FLOAT.decode(reader)
                            6 -> worldX = ProtoAdapter.FLOAT.decode(reader)
                            7 -> worldY = ProtoAdapter.FLOAT.decode(reader)
                            8 -> worldZ = ProtoAdapter.FLOAT.decode(reader)
                            9 -> worldVisibility = ProtoAdapter.FLOAT.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    return Landmark(
                        type = type,
                        x = x,
                        y = y,
                        z = z,
                        visibility = visibility,
                        worldX = worldX,
                        worldY = worldY,
                        worldZ = worldZ,
                        worldVisibility = worldVisibility,
                        unknownFields = unknownFields
                    )
                }

                // Drops only unknownFields and keeps all coordinates. PoseMessage's redact calls
                // this for every map value.
                override fun redact(`value`: PoseMessage.Landmark): PoseMessage.Landmark = value.copy(
                    unknownFields = ByteString.EMPTY
                )
            }

            private const val serialVersionUID: Long = 0L
        }
    }

    companion object {
        /**
         * Top-level adapter. It hands field 5 to DeviceInfo.ADAPTER, field 6 to
         * EstimationSource.ADAPTER and field 1 to a map adapter built over Landmark.ADAPTER, and
         * writes the remaining scalars itself.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<PoseMessage> = object : ProtoAdapter<PoseMessage>(
            FieldEncoding.LENGTH_DELIMITED,
            PoseMessage::class,
            "type.googleapis.com/PoseMessage",
            PROTO_3,
            null,
            "com/privovan/camera/pose_message.proto",
        ) {
            // Created by lazy on the first size, encode or decode call rather than while the
            // companion object initializes. Following protobuf map encoding, each map entry
            // becomes a separate tag-1 record holding a string key and a Landmark value.
            private val landmarksAdapter: ProtoAdapter<Map<String, PoseMessage.Landmark>> by lazy {
                ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, PoseMessage.Landmark.ADAPTER)
            }

            // Sums unknownFields and every field encode would write, using the same skip
            // conditions. uint32 and uint64 fields are varints, so their cost depends on the
            // value: a frameWidth of 1280 takes one tag byte plus two varint bytes, and a negative
            // Int, being nonzero, is written as a five-byte uint32 varint. deviceInfo is counted
            // with its own length prefix through DeviceInfo.ADAPTER.
            override fun encodedSize(`value`: PoseMessage): Int {
                var size = value.unknownFields.size
                size += landmarksAdapter.encodedSizeWithTag(1, value.landmarks)
                if (value.frameWidth != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.frameWidth)
                if (value.frameHeight != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.frameHeight)
                if (value.isFrameMirrored != false) size += ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isFrameMirrored)
                if (value.deviceInfo != null) size += DeviceInfo.ADAPTER.encodedSizeWithTag(5, value.deviceInfo)
                if (value.source != PoseMessage.EstimationSource.MLKIT) size += PoseMessage.EstimationSource.ADAPTER.encodedSizeWithTag(
                    6,
                    value.source
                )
                if (value.timestamp != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(7, value.timestamp)
                if (value.modelComplexity != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(8, value.modelComplexity)
                if (value.estimationDuration != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(9, value.estimationDuration)
                if (value.frameId != 0L) size += ProtoAdapter.UINT64.encodedSizeWithTag(10, value.frameId)
                if (value.sourceAppVersion != "") size += ProtoAdapter.STRING.encodedSizeWithTag(11, value.sourceAppVersion)
                // frameBrightnessLevel and sourceBuildNumber cost bytes whenever they are
                // non-null, even at 0.0f or an empty string, and nothing when null.
                size += ProtoAdapter.FLOAT.encodedSizeWithTag(12, value.frameBrightnessLevel)
                size += ProtoAdapter.STRING.encodedSizeWithTag(13, value.sourceBuildNumber)
                return size
            }

            // Forward encode: tags 1 to 13 in ascending order, then unknownFields. Every condition
            // must match encodedSize, since any length prefix for this message is taken from that
            // size.
            override fun encode(writer: ProtoWriter, `value`: PoseMessage) {
                // No guard is needed: the map adapter writes one record per entry, so an empty map
                // adds nothing.
                landmarksAdapter.encodeWithTag(writer, 1, value.landmarks)
                if (value.frameWidth != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.frameWidth)
                if (value.frameHeight != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.frameHeight)
                // Only true is written; false is the identity value and is absent on the wire.
                if (value.isFrameMirrored != false) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isFrameMirrored)
                // A present DeviceInfo is always written, even one whose own fields are all
                // defaults. It then goes out as tag 5 with length zero and decodes as a non-null
                // DeviceInfo rather than null.
                if (value.deviceInfo != null) DeviceInfo.ADAPTER.encodeWithTag(writer, 5, value.deviceInfo)
                // Only MEDIA_PIPE or ASENSEI reach the wire; MLKIT is left out.
                if (value.source != PoseMessage.EstimationSource.MLKIT) PoseMessage.EstimationSource.ADAPTER.encodeWithTag(writer, 6, value.source)
                if (value.timestamp != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.timestamp)
                if (value.modelComplexity != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.modelComplexity)
                if (value.estimationDuration != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.estimationDuration)
                if (value.frameId != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.frameId)
                if (value.sourceAppVersion != "") ProtoAdapter.STRING.encodeWithTag(writer, 11, value.sourceAppVersion)
                ProtoAdapter.FLOAT.encodeWithTag(writer, 12, value.frameBrightnessLevel)
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.sourceBuildNumber)
                writer.writeBytes(value.unknownFields)
            }

            // Mirror of the forward encode: unknownFields first, then tags 13 down to 1, producing
            // the same bytes. Any new field must be added to encodedSize and to both encode
            // methods at matching positions.
            override fun encode(writer: ReverseProtoWriter, `value`: PoseMessage) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.sourceBuildNumber)
                ProtoAdapter.FLOAT.encodeWithTag(writer, 12, value.frameBrightnessLevel)
                if (value.sourceAppVersion != "") ProtoAdapter.STRING.encodeWithTag(writer, 11, value.sourceAppVersion)
                if (value.frameId != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.frameId)
                if (value.estimationDuration != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.estimationDuration)
                if (value.modelComplexity != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.modelComplexity)
                if (value.timestamp != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.timestamp)
                if (value.source != PoseMessage.EstimationSource.MLKIT) PoseMessage.EstimationSource.ADAPTER.encodeWithTag(writer, 6, value.source)
                if (value.deviceInfo != null) DeviceInfo.ADAPTER.encodeWithTag(writer, 5, value.deviceInfo)
                if (value.isFrameMirrored != false) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isFrameMirrored)
                if (value.frameHeight != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.frameHeight)
                if (value.frameWidth != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.frameWidth)
                landmarksAdapter.encodeWithTag(writer, 1, value.landmarks)
            }

            // Reads tags until this message ends. Every local starts at the value encode omits, so
            // an absent tag comes back as that default. A repeated scalar tag replaces the earlier
            // value, while landmarks accumulate across records, and unrecognized tags are kept as
            // raw bytes.
            override fun decode(reader: ProtoReader): PoseMessage {
                // Mutable accumulator that is passed to the constructor, which stores it through
                // immutableCopyOf.
                val landmarks: MutableMap<String, PoseMessage.Landmark> = mutableMapOf()
                var frameWidth: Int = 0
                var frameHeight: Int = 0
                var isFrameMirrored: Boolean = false
                var deviceInfo: DeviceInfo? = null
                var source: PoseMessage.EstimationSource = PoseMessage.EstimationSource.MLKIT
                var timestamp: Long = 0L
                var modelComplexity: Int = 0
                var estimationDuration: Long = 0L
                var frameId: Long = 0L
                var sourceAppVersion: String = ""
                var frameBrightnessLevel: Float? = null
                var sourceBuildNumber: String? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // Each tag-1 record decodes to one key and Landmark pair, and putAll adds
                        // it. A key seen twice keeps the later value: "a" to L1 followed by "a" to
                        // L2 leaves only "a" to L2.
                        1 -> landmarks.putAll(landmarksAdapter.decode(reader))
                        2 -> frameWidth = ProtoAdapter.UINT32.decode(reader)
                        3 -> frameHeight = ProtoAdapter.UINT32.decode(reader)
                        4 -> isFrameMirrored = ProtoAdapter.BOOL.decode(reader)
                        // A second tag 5 replaces the earlier DeviceInfo instead of merging with
                        // it.
                        5 -> deviceInfo = DeviceInfo.ADAPTER.decode(reader)
                        // Same handling as Landmark.type. An unknown source number such as 9
                        // leaves source at its previous value (MLKIT if no earlier tag 6 came) and
                        // moves the raw number into unknownFields under tag 6, so a re-encode
                        // reproduces it.
                        6 -> try {
                            source = PoseMessage.EstimationSource.ADAPTER.decode(reader)
                        } catch (e: EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        7 -> timestamp = ProtoAdapter.UINT64.decode(reader)
                        8 -> modelComplexity = ProtoAdapter.UINT32.decode(reader)
                        9 -> estimationDuration = ProtoAdapter.UINT64.decode(reader)
                        10 -> frameId = ProtoAdapter.UINT64.decode(reader)
                        11 -> sourceAppVersion = ProtoAdapter.STRING.decode(reader)
                        // These two become non-null as soon as their tag appears, even with 0.0f
                        // or empty contents, which keeps "sent as zero" distinct from "not sent".
                        12 -> frameBrightnessLevel = ProtoAdapter.FLOAT.decode(reader)
                        13 -> sourceBuildNumber = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return PoseMessage(
                    landmarks = landmarks,
                    frameWidth = frameWidth,
                    frameHeight = frameHeight,
                    isFrameMirrored = isFrameMirrored,
                    deviceInfo = deviceInfo,
                    source = source,
                    timestamp = timestamp,
                    modelComplexity = modelComplexity,
                    estimationDuration = estimationDuration,
                    frameId = frameId,
                    sourceAppVersion = sourceAppVersion,
                    frameBrightnessLevel = frameBrightnessLevel,
                    sourceBuildNumber = sourceBuildNumber,
                    unknownFields = unknownFields
                )
            }

            // Returns a copy with unknownFields removed at this level, inside every Landmark, and
            // inside the DeviceInfo when present. Known fields, including sourceAppVersion,
            // sourceBuildNumber and the device strings, are kept unchanged.
            override fun redact(`value`: PoseMessage): PoseMessage = value.copy(
                landmarks = value.landmarks.mapValues { PoseMessage.Landmark.ADAPTER.redact(it.value) },
                deviceInfo = value.deviceInfo?.let(DeviceInfo.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        /**
         * Fixed Java serialization version id, declared explicitly like those of the nested
         * message classes.
         */
        private const val serialVersionUID: Long = 0L
    }
}
