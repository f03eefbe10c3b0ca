/*
 * Adapts one object to many unrelated callback interfaces: each instance carries an integer kind
 * and an untyped value, and every method casts value to the one type it needs, so calling a method
 * meant for another role fails with ClassCastException. Constructors fix kind and, for several
 * kinds, build the value themselves. get, onFailure and onSuccess then branch on kind to choose
 * what they do. The largest paths parse container elements for an MkvExtractor: integerElement
 * fills track, cue and timing fields, and binaryElement walks a block through blockState 0, 1 and
 * 2 while splitting laced samples.
 */
package io.flutter.embedding.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.os.StatFs
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import callbacks.CallbackAdapter
import capture.ClosableSession
import collectionutil.CollectionHelpers
import common.LogUtil
import common.MinCollectionSize
import common.ReferrerCallback
import common.SdkConstants
import containers.Containers
import conversion.Conversions
import crypto.EngineLookup
import crypto.EngineSource
import descriptors.ClassDescriptor
import descriptors.ContextHolder
import di.InstanceProvider
import dispatch.DispatchState
import dispatch.StopEvent
import dispatch.StopListener
import encoder.InputBuffer
import encoder.MediaEncoder
import engine.EngineMessenger
import extract.CryptoData
import extract.ExtractorInput
import futures.FutureUtils
import futures.ResultCallback
import headers.UserAgentKey
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.JSONMessageCodec
import io.opentelemetry.sdk.internal.e_2
import libload.LibraryState
import lists.ListConsumer
import loader.LoadCallback
import loader.LoadErrorAction
import loader.Loadable
import loader.TaskLoader
import loading.LoadTracker
import lookup.LookupLocation
import media.ColorValues
import media.ParserException
import mkv.MkvExtractor
import mkv.MkvTrack
import names.Name
import origins.Origin
import packages.JavaPackageFragment
import persist.PersistentList
import providers.PackageFragmentProvider
import recycler.BoundsCallback
import recycler.ItemLayoutManager
import recycler.ItemLayoutParams
import referrer.InternalFlutterEngine
import reflectjava.ReflectJavaClass
import request.RequestConfig
import room.Handle
import safety.CrashGuard
import sdk.SdkContext
import sizing.Capacities
import sqlite.SqlProgram
import sqlite.SqlQuery
import strings.TextUtil
import supply.ValueSource
import sync.Monitor
import tasks.PostedTask
import textutil.TextMatch
import video.OutputOptions
import work.PendingTask
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.ConcurrentModificationException
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.NoSuchPaddingException

/**
 * Its only state is value, which the MKV paths and appendUserAgent change in place; kind never
 * changes after construction, so the branch a kind-switching method takes is fixed for the life of
 * the instance.
 */
class ValueWrapper : ResultCallback<Any?>, BoundsCallback, ListConsumer, ValueSource<Any?>, SqlQuery, RequestConfig,
    EngineSource, LoadCallback<Loadable>, StopListener {

    /**
     * Selects the branch in get, onFailure and onSuccess; constructors that build their own value
     * pin it, for example 8 for the message channel and 1 for OutputOptions.
     */
    @JvmField
    val kind: Int

    /**
     * Public and mutable, so callers can replace it after construction; every method casts it
     * without checking, so its runtime type must match the role the caller uses.
     */
    @JvmField
    var value: Any? = null

    /**
     * Leaves value null, so any method that casts it before it is assigned will throw.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Wraps an existing object; taking the value first is what separates this overload from the
     * (kind, flag) one.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Opens a BasicMessageChannel named "flutter/system" with the JSON codec, so messages passed
     * through it are encoded as JSON.
     */
    constructor(messenger: EngineMessenger) {
        kind = 8
        value = BasicMessageChannel<Any>(messenger, "flutter/system", JSONMessageCodec.INSTANCE)
    }

    /**
     * Kind 1 pairs with getAvailableBytes, which reads the output file from these options.
     */
    constructor(outputOptions: OutputOptions) {
        kind = 1
        value = outputOptions
    }

    /**
     * The client becomes value; onInstallReferrerSetupFinished casts it back to fetch the referrer
     * and end the connection.
     */
    constructor(client: InternalFlutterEngine, callback: ReferrerCallback) {
        kind = 2
        value = client
    }

    /**
     * Builds the value from the kind alone; any kind not listed, for example 3, gets an empty
     * SparseIntArray.
     */
    constructor(kind: Int) {
        this.kind = kind
        value = when (kind) {
            10 -> EnumMap<UserAgentKey, Any?>(UserAgentKey::class.java)
            14 -> Monitor(3)
            16 -> e_2(24)
            // Handler.createAsync posts asynchronous messages on the main looper, so
            // synchronization barriers that hold back ordinary messages do not delay them.
            21 -> Handler.createAsync(Looper.getMainLooper())
            27 -> AtomicInteger(0)
            else -> SparseIntArray()
        }
    }

    /**
     * Discards the throwable; nothing is logged or rethrown.
     */
    private fun ignoreFailure(error: Throwable) {}

    /**
     * Left edge of the child including its item decoration and left margin, found by subtracting
     * both from View.left: left 100, inset 4 and margin 8 give 88. The child's layout params must
     * be ItemLayoutParams or the cast throws.
     */
    override fun getChildStart(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.left - (view.layoutParams as ItemLayoutParams).decorInsets.left - layoutParams.leftMargin
    }

    /**
     * Ignores the list it is given.
     */
    override fun accept(list: List<*>) {}

    /**
     * The start bound of the parent's content area is its left padding.
     */
    override fun getParentStart(): Int {
        return (value as ItemLayoutManager).getPaddingLeft()
    }

    /**
     * The end bound is the width minus the right padding, so a manager 1080 pixels wide with 16
     * pixels of right padding gives 1064.
     */
    override fun getParentEnd(): Int {
        val b = value as ItemLayoutManager
        return b.width - b.getPaddingRight()
    }

    /**
     * Stops the engine first, then resets the monitor if it is active, and only then posts the
     * follow-up task, so the posted task runs after both have happened.
     */
    override fun onStopped(event: StopEvent) {
        (value as DispatchState).session.engine.stop()
        val monitor = (value as DispatchState).monitor
        // The monitor is its own lock; the active check and the reset happen under it, so no other
        // thread locking on it can act between the two.
        synchronized(monitor) {
            if (monitor.active) {
                monitor.reset()
            }
        }
        (value as DispatchState).handler.post(PostedTask(this, event, 21))
    }

    /**
     * Hands the lookup to the EngineLookup in value with null as the second argument; the declared
     * exceptions pass through unchanged.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(algorithm: String): Any? {
        return (value as EngineLookup).getInstance(algorithm, null)
    }

    /**
     * The index goes straight to the layout manager.
     */
    override fun getChildAt(index: Int): View {
        return (value as ItemLayoutManager).getChildAt(index)
    }

    /**
     * Kind 7 builds a new ContextHolder on every call, kind 11 returns value itself, and every
     * other kind reads the package name from a provided Context.
     */
    override fun get(): Any? {
        when (kind) {
            7 -> {
                // Two levels of unwrapping: value is another ValueWrapper whose own value must be
                // a Context.
                val context = (value as ValueWrapper).value as Context
                val persistentList = PersistentList(2)
                val minSize = MinCollectionSize(2)
                return ContextHolder(context, persistentList, minSize, 9)
            }
            11 -> return value
            else -> {
                // The provider is asked on every call, so each call reads the package name of the
                // Context it currently supplies.
                val packageName = ((value as InstanceProvider).get() as Context).packageName
                // A null package name is reported as a NullPointerException, following the
                // provider rule named in the message, instead of being returned.
                if (packageName == null) {
                    throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                }
                return packageName
            }
        }
    }

    /**
     * Mirror of getChildStart on the right side: right 500, inset 4 and margin 8 give 512.
     */
    override fun getChildEnd(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.right + (view.layoutParams as ItemLayoutParams).decorInsets.right + layoutParams.rightMargin
    }

    /**
     * The SQL text is the Handle's key.
     */
    override fun getSql(): String {
        return (value as Handle).key
    }

    /**
     * Signals the monitor with count only when enabled; value is cast even when disabled, so a
     * wrong type fails either way.
     */
    fun signalIfEnabled(count: Int, enabled: Boolean) {
        val b = value as Monitor
        if (enabled) {
            b.signal(count)
        }
    }

    /**
     * Works on the EnumMap that the kind-10 constructor creates; value must hold that map or the
     * cast fails.
     */
    @Suppress("UNCHECKED_CAST")
    fun appendUserAgent(agent: String) {
        val map = value as EnumMap<UserAgentKey, Any?>
        val key = UserAgentKey.USER_AGENT
        // A missing USER_AGENT entry counts as empty, so the first append starts from the empty
        // string.
        var current = map[key] as String?
        if (current == null) {
            current = ""
        }
        // String.contains tests for a substring, so an agent already present anywhere in the
        // stored text is not added again: with "lib/2 app/1" stored, appending "app/1" leaves the
        // entry unchanged.
        map[key] = if (!current.contains(agent)) TextUtil.concat(current, " ", agent) else current
    }

    /**
     * Consumes one binary element of contentSize bytes from input, chosen by id. Ids 161 and 163
     * carry blocks and drive blockState: 0 reads the track number, 1 reads the header and lacing
     * and fills blockSampleSizes, 2 writes sample data. Ids 165, 16877, 16981, 18402, 21419, 25506
     * and 30322 fill track, block-addition or seek fields; any other id throws ParserException.
     */
    @Throws(ParserException::class)
    fun binaryElement(id: Int, contentSize: Int, input: ExtractorInput) {
        val b = value as MkvExtractor
        val varintReader = b.varintReader
        val tracks = b.tracks
        val seekEntryIdBytes = b.seekEntryIdBytes
        val scratch = b.scratch
        if (id == 161 || id == 163) {
            // State 0 marks a new block: the track number varint is read and its byte length kept,
            // because all later size arithmetic subtracts it from contentSize.
            if (b.blockState == 0) {
                b.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                b.blockTrackNumberLength = varintReader.length
                b.blockDurationUs = -9223372036854775807L
                b.blockState = 1
                // Scratch is emptied so the header reads that follow start at index 0.
                scratch.reset(0)
            }
            // A block whose track number is not in tracks is skipped whole: the track number bytes
            // are already consumed, so only the rest is skipped, and the state returns to 0 for
            // the next block.
            val track = tracks.get(b.blockTrackNumber) as MkvTrack?
            if (track == null) {
                input.skipFully(contentSize - b.blockTrackNumberLength)
                b.blockState = 0
                return
            }
            // A known track must already have an output, or checkNotNull throws
            // IllegalStateException.
            checkNotNull(track.output)
            // State 1 reads the three fixed header bytes: two bytes of relative timecode and one
            // flags byte.
            if (b.blockState == 1) {
                b.readScratch(input, 3)
                // The lacing mode is bits 1 and 2 of the flags byte: flags 0x06 give (6 and 6) shr
                // 1 = 3, flags 0x02 give 1, and 0 means one sample.
                val lacing = (scratch.data[2].toInt() and 6) shr 1
                if (lacing == 0) {
                    b.blockSampleCount = 1
                    // blockSampleSizes is reused across blocks and reallocated only when too
                    // small.
                    var sizes = b.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(1)
                    } else if (sizes.size < 1) {
                        sizes = IntArray(Math.max(sizes.size * 2, 1))
                    }
                    b.blockSampleSizes = sizes
                    // The whole payload is one sample: contentSize 100 with a one-byte track
                    // number gives 100 - 1 - 3 = 96 bytes.
                    sizes[0] = contentSize - b.blockTrackNumberLength - 3
                } else {
                    b.readScratch(input, 4)
                    // The fourth header byte holds the sample count minus one, read unsigned: 0x02
                    // means 3 samples and 0xFF means 256.
                    val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
                    b.blockSampleCount = sampleCount
                    // With an existing array of 4 and 9 samples, max(8, 9) = 9 slots are
                    // allocated; old contents are not copied, because every slot up to the count
                    // is written again below.
                    var sizes = b.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(sampleCount)
                    } else if (sizes.size < sampleCount) {
                        sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                    }
                    b.blockSampleSizes = sizes
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte.
                            var sampleIndex = 0
                            var totalSize = 0
                            var headerSize = 4
                            var lastIndex = 0
                            // Every sample but the last has its size in the header; the last is
                            // derived from what remains once the loop ends.
                            while (true) {
                                lastIndex = b.blockSampleCount - 1
                                if (sampleIndex >= lastIndex) {
                                    break
                                }
                                b.blockSampleSizes[sampleIndex] = 0
                                while (true) {
                                    // Reads one more header byte into scratch; headerSize counts
                                    // the header bytes consumed so far, starting after the four
                                    // fixed ones.
                                    val next = headerSize + 1
                                    b.readScratch(input, next)
                                    val byteValue = scratch.data[headerSize].toInt() and 0xff
                                    b.blockSampleSizes[sampleIndex] += byteValue
                                    val size = b.blockSampleSizes[sampleIndex]
                                    // A byte below 255 ends the current size: bytes 255, 255, 10
                                    // give 520 and move headerSize on by 3.
                                    if (byteValue != 255) {
                                        totalSize += size
                                        sampleIndex++
                                        headerSize = next
                                        break
                                    }
                                    headerSize = next
                                }
                            }
                            // The last sample takes the leftover payload: contentSize 1000, a
                            // one-byte track number, and sizes 265 (bytes 255, 10) and 50 (one
                            // byte) give headerSize 7 and totalSize 315, so the last size is 1000
                            // - 1 - 7 - 315 = 677.
                            b.blockSampleSizes[lastIndex] = contentSize - b.blockTrackNumberLength - headerSize - totalSize
                        } else {
                            if (lacing != 3) {
                                throw ParserException.malformed(null, "Unexpected lacing value: $lacing")
                            }
                            // EBML lacing: the first size is a varint, later ones are signed differences.
                            var sampleIndex = 0
                            var totalSize = 0
                            var headerSize = 4
                            var lastIndex = 0
                            while (true) {
                                lastIndex = b.blockSampleCount - 1
                                if (sampleIndex >= lastIndex) {
                                    break
                                }
                                b.blockSampleSizes[sampleIndex] = 0
                                var next = headerSize + 1
                                b.readScratch(input, next)
                                // The first varint byte must hold a marker bit; a zero byte has
                                // none, so its length cannot be found.
                                if (scratch.data[headerSize].toInt() == 0) {
                                    throw ParserException.malformed(null, "No valid varint length mask found")
                                }
                                var bit = 0
                                var end = next
                                var readValue = 0L
                                // Finds the highest set bit; its position is the number of extra
                                // bytes that follow the first.
                                while (true) {
                                    if (bit >= 8) {
                                        readValue = 0L
                                        end = next
                                        break
                                    }
                                    val mask = 1 shl (7 - bit)
                                    if ((scratch.data[headerSize].toInt() and mask) == 0) {
                                        bit++
                                        continue
                                    }
                                    // end marks the index just past the varint's extra bytes.
                                    end = next + bit
                                    b.readScratch(input, end)
                                    // The marker bit is cleared and the remaining bits are joined
                                    // big-endian with the extra bytes: 0x40 0x64 gives 0 and then
                                    // 100.
                                    readValue = (mask.inv() and (scratch.data[headerSize].toInt() and 0xff)).toLong()
                                    while (next < end) {
                                        readValue = (readValue shl 8) or (scratch.data[next].toInt() and 0xff).toLong()
                                        next++
                                    }
                                    // After the first sample the varint is a signed difference
                                    // stored with a bias of 2^(7*bit+6) - 1: a one-byte 0xBF gives
                                    // 63 - 63 = 0, and 0x81 gives 1 - 63 = -62.
                                    if (sampleIndex > 0) {
                                        readValue -= (1L shl (bit * 7 + 6)) - 1L
                                    }
                                    break
                                }
                                // A value outside the Int range is rejected before toInt could
                                // truncate it.
                                if (readValue < -2147483648L || readValue > 2147483647L) {
                                    throw ParserException.malformed(null, "EBML lacing sample size out of range.")
                                }
                                var size = readValue.toInt()
                                val sampleSizes = b.blockSampleSizes
                                // Differences add onto the previous size: a first size of 100
                                // followed by 0xBF gives 100 again, and then 0x81 gives 38.
                                if (sampleIndex != 0) {
                                    size += sampleSizes[sampleIndex - 1]
                                }
                                sampleSizes[sampleIndex] = size
                                totalSize += size
                                sampleIndex++
                                headerSize = end
                            }
                            // Same leftover rule as the Xiph branch, with headerSize now counting
                            // the varint bytes.
                            b.blockSampleSizes[lastIndex] = contentSize - b.blockTrackNumberLength - headerSize - totalSize
                        }
                    } else {
                        // Fixed-size lacing: all samples share the remaining bytes equally.
                        val remaining = contentSize - b.blockTrackNumberLength - 4
                        // Integer division: contentSize 101 with a one-byte track number leaves
                        // 96, and 4 samples get 24 each; any remainder is dropped.
                        val count = b.blockSampleCount
                        Arrays.fill(sizes, 0, count, remaining / count)
                    }
                }
                val header = scratch.data
                // The timecode is signed, because toInt sign-extends header[0]: bytes 0xFF 0xFE
                // give -256 or 254 = -2, two ticks before the cluster.
                val high = header[0].toInt() shl 8
                val timecode = (header[1].toInt() and 0xff) or high
                val clusterTimeUs = b.clusterTimecodeUs
                // The absolute block time is the scaled relative timecode plus clusterTimecodeUs,
                // which integerElement stores for id 231.
                b.blockTimeUs = b.scaleTimecodeToUs(timecode.toLong()) + clusterTimeUs
                // blockFlags is 1 for a track of type 2 whatever the id, or for id 163 when bit
                // 0x80 of the flags byte is set; otherwise it is 0.
                b.blockFlags = if (track.type != 2 && (id != 163 || (scratch.data[2].toInt() and 0x80) != 128)) 0 else 1
                // State 2 records that the header is parsed, so this branch does not run again for
                // the block; blockSampleIndex restarts at 0.
                b.blockState = 2
                b.blockSampleIndex = 0
            }
            // For id 163 each sample is written and committed at once, at blockTimeUs plus index
            // times the default duration in microseconds: 20,000,000 ns per sample puts index 2 at
            // 40,000 µs after the block time. The state then returns to 0.
            if (id == 163) {
                while (true) {
                    val index = b.blockSampleIndex
                    if (index >= b.blockSampleCount) {
                        break
                    }
                    val written = b.writeSampleData(input, track, b.blockSampleSizes[index], false)
                    val timeUs = b.blockTimeUs
                    b.commitSampleToOutput(track, b.blockSampleIndex * track.defaultSampleDurationNs / 1000 + timeUs, b.blockFlags, written, 0)
                    b.blockSampleIndex++
                }
                b.blockState = 0
                return
            }
            // For id 161 each size slot is replaced by what writeSampleData returns, and
            // blockState stays 2, the state the id 165 branch requires.
            while (true) {
                val index = b.blockSampleIndex
                if (index >= b.blockSampleCount) {
                    return
                }
                val sizes = b.blockSampleSizes
                sizes[index] = b.writeSampleData(input, track, sizes[index], true)
                b.blockSampleIndex++
            }
        }
        // Ids other than the block ids: any id outside the handled set is malformed input.
        if (id != 165) {
            if (id != 16877) {
                if (id != 16981) {
                    if (id != 18402) {
                        if (id != 21419) {
                            if (id != 25506) {
                                if (id != 30322) {
                                    throw ParserException.malformed(null, "Unexpected id: $id")
                                }
                                // Each track-level id calls assertInTrackEntry before it touches
                                // currentTrack; here the payload becomes projectionData.
                                b.assertInTrackEntry(id)
                                val projectionData = ByteArray(contentSize)
                                b.currentTrack.projectionData = projectionData
                                input.readFully(projectionData, 0, contentSize)
                                return
                            }
                            // The payload is copied as it is into codecPrivate.
                            b.assertInTrackEntry(id)
                            val codecPrivate = ByteArray(contentSize)
                            b.currentTrack.codecPrivate = codecPrivate
                            input.readFully(codecPrivate, 0, contentSize)
                            return
                        }
                        Arrays.fill(seekEntryIdBytes.data, 0.toByte())
                        // Right-aligns up to four bytes in the zeroed buffer so readUnsignedInt
                        // yields their big-endian value: bytes 0x12 0x34 read as 0x00001234 =
                        // 4660.
                        input.readFully(seekEntryIdBytes.data, 4 - contentSize, contentSize)
                        seekEntryIdBytes.setPosition(0)
                        b.seekEntryId = seekEntryIdBytes.readUnsignedInt().toInt()
                        return
                    }
                    // The payload is wrapped in a CryptoData with the fixed leading arguments 1,
                    // 0, 0 and stored on the current track.
                    val bytes = ByteArray(contentSize)
                    input.readFully(bytes, 0, contentSize)
                    b.assertInTrackEntry(id)
                    b.currentTrack.cryptoData = CryptoData(1, 0, 0, bytes)
                    return
                }
                b.assertInTrackEntry(id)
                val strippedBytes = ByteArray(contentSize)
                b.currentTrack.sampleStrippedBytes = strippedBytes
                input.readFully(strippedBytes, 0, contentSize)
                return
            }
            b.assertInTrackEntry(id)
            val currentTrack = b.currentTrack
            val addIdType = currentTrack.blockAddIdType
            // Only the two blockAddIdType values compared here keep the payload in
            // dolbyVisionConfigBytes; any other type skips contentSize bytes.
            if (addIdType != 1685485123 && addIdType != 1685480259) {
                input.skipFully(contentSize)
                return
            }
            val configBytes = ByteArray(contentSize)
            currentTrack.dolbyVisionConfigBytes = configBytes
            input.readFully(configBytes, 0, contentSize)
            return
        }
        // Id 165 is acted on only inside a parsed block (state 2); in any other state the method
        // returns without reading.
        if (b.blockState == 2) {
            val track = tracks.get(b.blockTrackNumber) as MkvTrack?
            val additionalId = b.blockAdditionalId
            val additionalData = b.blockAdditionalData
            // Data is kept only when blockAdditionalId, set by id 238 in integerElement, is 4 and
            // the block's track codec is V_VP9; the track must exist, or the non-null assertion
            // throws.
            if (additionalId == 4 && "V_VP9" == track!!.codecId) {
                additionalData.reset(contentSize)
                input.readFully(additionalData.data, 0, contentSize)
                return
            }
            input.skipFully(contentSize)
            return
        }
    }

    /**
     * Copies the Handle's recorded arguments into program. SQLite argument indexes start at 1, so
     * slot 0 of each array is never bound; a type code outside 1 to 5 binds nothing at that index.
     */
    override fun bindTo(program: SqlProgram) {
        val b = value as Handle
        val length = b.bindingTypes.size
        for (index in 1 until length) {
            when (b.bindingTypes[index]) {
                1 -> program.bindLong(index, b.longBindings[index])
                2 -> program.bindDouble(index, b.doubleBindings[index])
                // String and blob slots marked with codes 3 and 4 must be non-null, or the !!
                // assertion throws.
                3 -> program.bindString(index, b.stringBindings[index]!!)
                4 -> program.bindBlob(index, b.blobBindings[index]!!)
                5 -> program.bindNull(index)
            }
        }
    }

    /**
     * Free bytes on the volume that holds the output file's parent directory. A file with no
     * parent throws NullPointerException, a RuntimeException, which is logged and answered with
     * Long.MAX_VALUE; the AssertionError raised when value is not OutputOptions, including null,
     * is an Error and is not caught.
     */
    fun getAvailableBytes(): Long {
        val b = value as OutputOptions?
        try {
            if (b !is OutputOptions) {
                throw AssertionError("Unknown OutputOptions: $b")
            }
            val parentFile = b.fileOptions.file.parentFile!!
            val path = parentFile.path
            return StatFs(path).availableBytes
        } catch (e: RuntimeException) {
            LogUtil.warn("OutputStorageImpl", "Fail to access the available bytes.", e)
            return Long.MAX_VALUE
        }
    }

    /**
     * Kind 3 closes the session, kind 4 ignores the failure, and any other kind reports it to the
     * MediaEncoder with error code 0.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            3 -> {
                (value as ClosableSession).close()
                return
            }
            4 -> {}
            else -> (value as MediaEncoder).handleError(0, t, "Unable to acquire InputBuffer.")
        }
    }

    /**
     * Cancellation needs no handling.
     */
    override fun onLoadCanceled(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {}

    override fun onLoadCompleted(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        val b = value as LoadTracker
        // The loaded flag is read under LibraryState.lock so the read agrees with writers that
        // hold that lock; the listener is called only after the lock is released.
        val loaded = synchronized(LibraryState.lock) {
            LibraryState.loaded
        }
        // A completed load while the library is not marked loaded is reported as an IOException
        // wrapping ConcurrentModificationException, and onComplete is skipped.
        if (!loaded) {
            val error = IOException(ConcurrentModificationException())
            b.listener.onError(error)
            return
        }
        b.onComplete()
    }

    /**
     * Every error goes to the listener and is never retried, whatever errorCount is.
     */
    override fun onLoadError(
        loadable: Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): LoadErrorAction {
        (value as LoadTracker).listener.onError(error)
        return TaskLoader.DONT_RETRY
    }

    /**
     * Kind 3 ignores the result, kind 4 runs the pending task, and every other kind treats the
     * result as an InputBuffer to submit.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            3 -> return
            4 -> {
                (value as PendingTask).run()
                return
            }
            else -> {
                val buffer = result as InputBuffer
                val b = value as MediaEncoder
                // Stamps the buffer with the encoder's current uptime in microseconds.
                buffer.setTimestamp(b.timeProvider.uptimeUs())
                // A buffer whose terminated flag is set was already submitted or canceled and
                // cannot be submitted again.
                if (buffer.terminated.get()) {
                    throw IllegalStateException("The buffer is submitted or canceled.")
                }
                buffer.ready = true
                buffer.submit()
                // Once the buffer is submitted, a CallbackAdapter built from this wrapper with
                // code 24 is attached to the buffer's future and runs on the encoder's executor.
                FutureUtils.addCallback(FutureUtils.nonCancellationPropagating(buffer.future), CallbackAdapter(this, 24), b.executor)
                return
            }
        }
    }

    @Throws(ParserException::class)
    fun integerElement(id: Int, elementValue: Long) {
        val b = value as MkvExtractor
        // Ids 20529 and 20530 are checked first: the first must be 0 and the second 1, as their
        // messages state.
        if (id != 20529) {
            if (id != 20530) {
                when (id) {
                    131 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.type = elementValue.toInt()
                    }
                    136 -> {
                        b.assertInTrackEntry(id)
                        // Only the exact value 1 counts as true; 0 or any other value stores
                        // false.
                        b.currentTrack.flagDefault = elementValue == 1L
                    }
                    155 -> {
                        // The block duration is stored in microseconds through scaleTimecodeToUs.
                        b.blockDurationUs = b.scaleTimecodeToUs(elementValue)
                    }
                    159 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.channelCount = elementValue.toInt()
                    }
                    176 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.width = elementValue.toInt()
                    }
                    179 -> {
                        b.assertInCues(id)
                        // Cue times are appended in the order the elements arrive.
                        b.cueTimesUs.add(b.scaleTimecodeToUs(elementValue))
                    }
                    186 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.height = elementValue.toInt()
                    }
                    215 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.number = elementValue.toInt()
                    }
                    231 -> {
                        // This cluster base time is added to each block's relative timecode in
                        // binaryElement.
                        b.clusterTimecodeUs = b.scaleTimecodeToUs(elementValue)
                    }
                    238 -> {
                        // The id 165 branch of binaryElement reads this, where 4 selects the VP9
                        // handling.
                        b.blockAdditionalId = elementValue.toInt()
                    }
                    241 -> {
                        // Only the first position is recorded; while seenClusterPosition stays
                        // set, further positions are ignored.
                        if (!b.seenClusterPosition) {
                            b.assertInCues(id)
                            b.cueClusterPositions.add(elementValue)
                            b.seenClusterPosition = true
                        }
                    }
                    251 -> {
                        b.blockHasReferenceBlock = true
                    }
                    16871 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.blockAddIdType = elementValue.toInt()
                    }
                    16980 -> {
                        // Only algorithm 3 is accepted; any other value throws.
                        if (elementValue != 3L) {
                            throw ParserException.malformed(null, "ContentCompAlgo $elementValue not supported")
                        }
                    }
                    17029 -> {
                        // The accepted range is 1 to 2 inclusive.
                        if (elementValue < 1L || elementValue > 2L) {
                            throw ParserException.malformed(null, "DocTypeReadVersion $elementValue not supported")
                        }
                    }
                    17143 -> {
                        if (elementValue != 1L) {
                            throw ParserException.malformed(null, "EBMLReadVersion $elementValue not supported")
                        }
                    }
                    18401 -> {
                        if (elementValue != 5L) {
                            throw ParserException.malformed(null, "ContentEncAlgo $elementValue not supported")
                        }
                    }
                    18408 -> {
                        if (elementValue != 1L) {
                            throw ParserException.malformed(null, "AESSettingsCipherMode $elementValue not supported")
                        }
                    }
                    21420 -> {
                        // Seek positions are relative to the segment content, so its start is
                        // added: 500 with segmentContentPosition 4000 gives 4500.
                        b.seekEntryPosition = elementValue + b.segmentContentPosition
                    }
                    21432 -> {
                        // Maps the mode: 0 stays 0, 1 becomes 2, 3 becomes 1 and 15 becomes 3; any
                        // other value leaves stereoMode unchanged.
                        val mode = elementValue.toInt()
                        b.assertInTrackEntry(id)
                        when (mode) {
                            0 -> b.currentTrack.stereoMode = 0
                            1 -> b.currentTrack.stereoMode = 2
                            3 -> b.currentTrack.stereoMode = 1
                            15 -> b.currentTrack.stereoMode = 3
                        }
                    }
                    21680 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.displayWidth = elementValue.toInt()
                    }
                    21682 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.displayUnit = elementValue.toInt()
                    }
                    21690 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.displayHeight = elementValue.toInt()
                    }
                    21930 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.flagForced = elementValue == 1L
                    }
                    21938 -> {
                        b.assertInTrackEntry(id)
                        val currentTrack = b.currentTrack
                        // Bits per channel alone is enough to mark the track as having colour
                        // information.
                        currentTrack.hasColorInfo = true
                        currentTrack.bitsPerChannel = elementValue.toInt()
                    }
                    21998 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.maxBlockAdditionId = elementValue.toInt()
                    }
                    22186 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.codecDelayNs = elementValue
                    }
                    22203 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.seekPreRollNs = elementValue
                    }
                    25188 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.audioBitDepth = elementValue.toInt()
                    }
                    30114 -> {
                        b.discardPaddingNs = elementValue
                    }
                    30321 -> {
                        b.assertInTrackEntry(id)
                        // Values 0 to 3 are copied as they are; anything else leaves
                        // projectionType unchanged.
                        when (elementValue.toInt()) {
                            0 -> b.currentTrack.projectionType = 0
                            1 -> b.currentTrack.projectionType = 1
                            2 -> b.currentTrack.projectionType = 2
                            3 -> b.currentTrack.projectionType = 3
                        }
                    }
                    2352003 -> {
                        b.assertInTrackEntry(id)
                        b.currentTrack.defaultSampleDurationNs = elementValue.toInt()
                    }
                    2807729 -> {
                        b.timecodeScale = elementValue
                    }
                    else -> when (id) {
                        // Ids missing from the first table fall through to this second one; an id
                        // in neither is ignored.
                        21945 -> {
                            b.assertInTrackEntry(id)
                            when (elementValue.toInt()) {
                                // The range codes are swapped, 1 becoming 2 and 2 becoming 1;
                                // other values leave colorRange unchanged.
                                1 -> b.currentTrack.colorRange = 2
                                2 -> b.currentTrack.colorRange = 1
                            }
                        }
                        21946 -> {
                            b.assertInTrackEntry(id)
                            val transfer = ColorValues.transferFromIso(elementValue.toInt())
                            // ColorValues returns -1 when it has no mapping, and then the previous
                            // colorTransfer is kept.
                            if (transfer != -1) {
                                b.currentTrack.colorTransfer = transfer
                            }
                        }
                        21947 -> {
                            b.assertInTrackEntry(id)
                            // hasColorInfo is set even when the colour space has no mapping.
                            b.currentTrack.hasColorInfo = true
                            val colorSpace = ColorValues.colorSpaceFromIso(elementValue.toInt())
                            if (colorSpace != -1) {
                                b.currentTrack.colorSpace = colorSpace
                            }
                        }
                        21948 -> {
                            b.assertInTrackEntry(id)
                            b.currentTrack.maxContentLuminance = elementValue.toInt()
                        }
                        21949 -> {
                            b.assertInTrackEntry(id)
                            b.currentTrack.maxFrameAverageLuminance = elementValue.toInt()
                        }
                    }
                }
            } else if (elementValue != 1L) {
                throw ParserException.malformed(null, "ContentEncodingScope $elementValue not supported")
            }
        } else if (elementValue != 0L) {
            throw ParserException.malformed(null, "ContentEncodingOrder $elementValue not supported")
        }
    }

    /**
     * Handles the client's setup result. Code 0 fetches the referrer, stores it in the SDK's
     * shared preferences when it matches either marker, and marks the referrer as updated; code 2
     * only marks it updated; any other code changes nothing. The connection is then ended, and any
     * throwable goes to CrashGuard instead of propagating.
     */
    fun onInstallReferrerSetupFinished(responseCode: Int) {
        val client = value as InternalFlutterEngine
        // When CrashGuard has marked this object as crashing, the call returns before touching the
        // client.
        if (CrashGuard.isObjectCrashing(this)) {
            return
        }
        try {
            if (responseCode != 0) {
                if (responseCode == 2) {
                    SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putBoolean("is_referrer_updated", true).apply()
                }
            } else {
                // A RemoteException while fetching returns at once: nothing is stored, the updated
                // flag is not set, and endConnection is not reached.
                val details = try {
                    client.getInstallReferrer()
                } catch (e: RemoteException) {
                    return
                }
                val referrer = details.installReferrer
                // A null referrer, or one matching neither marker, is not stored, but the updated
                // flag is still set below.
                if (referrer != null && (TextMatch.matches(referrer, "fb", false) || TextMatch.matches(referrer, "facebook", false))) {
                    val tag = SdkConstants.appEventsTag
                    SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putString("install_referrer", referrer).apply()
                }
                SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                    .putBoolean("is_referrer_updated", true).apply()
            }
            try {
                client.endConnection()
            } catch (e: Exception) {
                // Failing to close the connection is ignored.
            }
        } catch (e: Throwable) {
            // Any throwable, including one from the preference edits, goes to
            // CrashGuard.handleThrowable, so nothing reaches the caller.
            CrashGuard.handleThrowable(e, this)
        }
    }

    /**
     * Maps a reflected class to a descriptor. A nested class is resolved by first resolving its
     * declaring class, recursing once per nesting level, and then looking up its simple name in
     * that descriptor's inner-classes scope; a top-level class goes through the resolver of the
     * first package fragment for its parent package. Returns null when Origin.SOURCE is null, when
     * no descriptor or fragment is found, or when the inner lookup gives something other than a
     * ClassDescriptor.
     */
    fun resolveClass(javaClass: ReflectJavaClass): ClassDescriptor? {
        val klass: Class<*> = javaClass.klass
        val fqName = javaClass.getFqName()
        if (Origin.SOURCE != null) {
            val declaringClass = klass.declaringClass
            val outer = if (declaringClass != null) ReflectJavaClass(declaringClass) else null
            if (outer != null) {
                val outerDescriptor = resolveClass(outer)
                val scope = outerDescriptor?.getInnerClassesScope()
                val classifier = scope?.getContributedClassifier(Name.identifier(klass.simpleName), LookupLocation.FROM_JAVA_LOADER)
                if (classifier is ClassDescriptor) {
                    return classifier
                }
            } else {
                val fragment = CollectionHelpers.firstOrNull(
                    Conversions.toList((value as PackageFragmentProvider).getPackageFragments(fqName.parent()))
                ) as JavaPackageFragment?
                if (fragment != null) {
                    val resolver = fragment.components.resolver
                    return resolver.resolveClass(Name.identifier(klass.simpleName), javaClass)
                }
            }
        }
        return null
    }

    companion object {
        // Counts the groups of at most groupSize items that itemCount items fill.
        @JvmStatic
        fun countGroups(itemCount: Int, groupSize: Int): Int {
            // With 5 items in groups of 2, position reaches 2 twice, so groups is 2 and the one
            // trailing item leaves position at 1; the final check adds a group only when position
            // + 1 exceeds groupSize, and 1 + 1 > 2 is false, so the result is 2. With groupSize 1
            // every item closes a group and the result is itemCount.
            var position = 0
            var groups = 0
            for (i in 0 until itemCount) {
                position++
                if (position == groupSize) {
                    groups++
                    position = 0
                } else if (position > groupSize) {
                    groups++
                    position = 1
                }
            }
            return if (position + 1 > groupSize) groups + 1 else groups
        }

        /**
         * Builds a kind-26 wrapper around a container whose capacity comes from
         * Capacities.of(size).
         */
        @JvmStatic
        fun withCapacity(size: Int): ValueWrapper {
            return ValueWrapper(Containers.create(Capacities.of(size)), 26)
        }
    }
}
