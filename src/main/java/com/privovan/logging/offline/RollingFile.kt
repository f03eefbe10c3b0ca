/*
 * Stores appended files as gzip members written back to back into numbered files in an output
 * directory, and reads the stored bytes back as one stream. append moves each input file into the
 * input directory and queues it. A single coroutine on the IO dispatcher writes queued files one
 * at a time. The head Index, kept in memory and persisted to the index file, marks the committed
 * end of data. A new file is started once the current one reaches maxFileSize, and only the newest
 * maxFileCount files are kept; openInputStream returns the uncompressed bytes between two Index
 * values.
 */
package com.privovan.logging.offline

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * A set of rolling, gzip-compressed files.
 *
 * `fileNameFormat` is a convenience format to create rolling file names. It must contain a
 * `{}` placeholder where sequence number will be put.
 *
 * `directory` will be used to create following files:
 *
 *     ${fileNameFormat} -  Gzip-compressed copies of what is appended via `append` method.
 *     index            -   Sequence number and byte offset of the current write position.
 *
 * `inputDirectory` will be used to store copies of what is given via `append` method. We simply
 * `rename` what is given to `append`.
 */
internal class RollingFile(
    /**
     * Location of the output directory
     */
    val directory: File,

    /**
     * If this is null, this [RollingFile] is read-only.
     */
    val inputDirectory: File? = null,

    /**
     * Size in bytes after which appends roll over to the next file.
     */
    private val maxFileSize: Long = 1 shl 20,

    /**
     * Maximum number of files that will be kept in the output directory.
     */
    private val maxFileCount: Int = 10,

    /**
     * File names in the output directory. Its `{}` placeholder is replaced by the file's name.
     */
    private val fileNameFormat: String,
) {

    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Loaded from the index file on first read, then served from headRef, which commitWrite keeps
     * in step with that file.
     */
    val head: Index
        get() = headRef.get() ?: initHeadRef()
    private val indexFile = getFile("index")
    private val headRef = AtomicReference<Index?>(null)

    // 'input' will be used as substitute '{}' in fileNameFormat
    val inputFilePrefix: String
        get() = fileNameFormat.replace("{}", "input")

    /**
     * Position in the rolling files: sequence number of a file and byte offset within it
     */
    internal data class Index(
        val sequenceNumber: Int = 0,
        val byteCount: Long = 0L,
    ) {
        // Orders by sequence number first and byte offset second, so Index(1, 500) comes before
        // Index(2, 0).
        operator fun compareTo(other: Index): Int = compareBy<Index>(
            { it.sequenceNumber },
            { it.byteCount },
        ).compare(this, other)

        companion object {

            /* Integer */
            private const val VERSION = 1
            // Reads the big-endian layout that writeToFile produces: version, sequence number,
            // byte count. A different version throws IOException, which initHeadRef treats as a
            // corrupted index.
            fun readFromFile(file: File): Index =
                file.inputStream().use { fos ->
                    val dis = DataInputStream(
                        BufferedInputStream(
                            fos,
                            128
                        )
                    )
                    val version = dis.readInt()
                    if (version != VERSION)
                        throw IOException("version mismatch: $version")
                    val sequenceNumber = dis.readInt()
                    val byteCount = dis.readLong()
                    Index(
                        sequenceNumber = sequenceNumber,
                        byteCount = byteCount,
                    )
                }
        }

        fun writeToFile(file: File) {
            // Holds 4 + 4 + 8 = 16 bytes: the version int, the sequence int and the byteCount
            // long.
            val byteBuffer = ByteBuffer.allocate(1 /* byte */ * 4 /* integer length */ + 4 + 8)
            byteBuffer.order(ByteOrder.BIG_ENDIAN)
            byteBuffer.putInt(VERSION)
            byteBuffer.putInt(sequenceNumber)
            byteBuffer.putLong(byteCount)
            // Mode "rws" makes each write reach the storage device together with its metadata
            // before returning. The fixed 16 bytes overwrite the file from offset 0.
            RandomAccessFile(file, "rws").use {
                it.write(byteBuffer.array())
            }
        }
    }

    /**
     * Input files waiting to be written by the single writer coroutine.
     */
    internal val appendQueue = Channel<File>(Channel.UNLIMITED)

    /**
     * Number of appended files not yet written; [awaitFlush] waits for it to reach zero.
     */
    internal val appendQueueSize = MutableStateFlow(0)

    init {
        require(fileNameFormat.contains("{}")) { "fileNameFormat must contain a placeholder: {}" }
        // The init block follows the property declarations, so the coroutine starts only after
        // headRef, indexFile and the queue exist.
        scope.launch {
            fun writeInput(inputFile: File) {
                // a file left over from an earlier run may also be queued
                if (!inputFile.exists()) return
                try {
                    val position = getAppendPosition()
                    val newByteCount = writeGzip(
                        inputFile,
                        getFile(position.sequenceNumber),
                        position.byteCount
                    )
                    // The index moves only after writeGzip has synced the data, and the input is
                    // deleted only after that. If the process stops in between, the input file
                    // stays in place and is written again on the next start.
                    commitWrite(position.copy(byteCount = newByteCount))
                    inputFile.delete()
                } catch (e: IOException) {
                    // A failed write is logged, and the writer goes on with the next input.
                    Timber.tag(TAG).e(e, "Failed to write input file")
                }
            }

            // input files left over from an earlier run are written first, oldest first
            inputDirectory
                ?.listFiles()
                ?.filter { it.name.startsWith(inputFilePrefix) }
                ?.sortedBy { it.lastModified() }
                ?.forEach { writeInput(it) }

            // Iterating the channel suspends while it is empty. Each input is counted down only
            // after its write has finished or failed, and that count is what awaitFlush watches.
            for (inputFile in appendQueue) {
                writeInput(inputFile)
                appendQueueSize.decrement()
            }
        }
    }

    /**
     * Persists the index file before publishing in memory, so head never points past what the
     * index file records.
     */
    fun commitWrite(newHead: Index) {
        newHead.writeToFile(indexFile)
        headRef.set(newHead)
    }

    // rolls over to the next file once the current one reached maxFileSize
    fun getAppendPosition(): Index {
        val currentIndex = head
        // With the default maxFileSize of 1 shl 20 = 1048576, head (5, 1050000) rolls over and
        // returns (6, 0). The rolled position is stored only when commitWrite runs after the
        // write.
        if (currentIndex.byteCount >= maxFileSize) {
            getFile(currentIndex.sequenceNumber).truncate(currentIndex.byteCount)
            // With maxFileCount 10 and sequence 12, this removes files 3 down to 0 and keeps 4 to
            // 13. Early on, the argument is negative and nothing is removed.
            removeFilesBefore(currentIndex.sequenceNumber + 1 - maxFileCount)
            return Index(currentIndex.sequenceNumber + 1, 0L)
        }
        return currentIndex
    }

    private fun removeFilesBefore(fileSequence: Int) {
        // Walks down from fileSequence to 0 and deletes whichever of those files exist.
        val files = (fileSequence downTo 0)
            .asSequence()
            .map(::getFile)
            .filter(File::exists)
            .toList()
        for (file in files)
            file.delete()
    }

    /** Appends the gzip-compressed [source] to [target] at [targetOffset] and returns the new end offset */
    fun writeGzip(source: File, target: File, targetOffset: Long): Long {
        target.parentFile?.mkdirs()
        // Each call writes one complete gzip member starting at targetOffset, so a file
        // accumulates several members back to back.
        return RandomAccessFile(target, "rw").use { file ->
            file.seek(targetOffset)
            GZIPOutputStream(file.outputStream().buffered()).use { stream ->
                source.inputStream().use { it.copyTo(stream) }
                // finish writes the gzip trailer, and sync forces the bytes to disk before filePointer
                // is returned as the new end offset.
                stream.finish()
                stream.flush()
                file.fd.sync()
                file.filePointer
            }
        }
    }

    /**
     * A missing index file means a fresh start at (0, 0). Any other read failure is logged and
     * also restarts at (0, 0).
     */
    private fun initHeadRef(): Index {
        var index = try {
            Index.readFromFile(indexFile)
        } catch (e: FileNotFoundException) {
            Index()
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Index file is corrupted, restarting from scratch")
            Index()
        }
        // Publishes the read value only while no head is set. If another caller already set one,
        // that value is returned instead, so every caller gets the same head.
        while (!headRef.compareAndSet(null, index)) {
            if (headRef.get() != null) {
                index = headRef.get()
                    ?: error("headRef is null")
                break
            }
        }
        return index
    }

    /** Produces a new [InputStream] of the bytes between provided [Index]es */
    fun openInputStream(
        start: Index = Index(),

        // end is exclusive
        end: Index = head
    ): InputStream = sequence<GZIPInputStream> {
        // SequenceReader yields each file's gzip members between the two indexes, decompressed
        with(SequenceReader(end, start, this@RollingFile)) { read() }
    }.concat().buffered(8 * 1024)

    /**
     * Names are 8-digit hex, so sequence 26 becomes "0000001a" with extension gz.
     */
    fun getFile(sequenceNumber: Int): File =
        getFile(sequenceNumber.toString(16).padStart(8, '0'), "gz")

    fun append(file: File) {
        checkNotNull(inputDirectory) { "This RollingFile is read-only" }
        inputDirectory.mkdirs()

        // The temp name starts with inputFilePrefix, which is how the startup scan in init
        // recognizes leftover inputs.
        val destFile = File.createTempFile(inputFilePrefix, null, inputDirectory)
        require(file.renameTo(destFile)) { "input file must be on the same partition as input directory ($inputDirectory)" }
        // Counting up before sending keeps awaitFlush from seeing zero while this file is queued.
        // If the send fails, the count is rolled back and the file stays in the input directory.
        appendQueueSize.increment()
        if (!appendQueue.trySend(destFile).isSuccess)
            appendQueueSize.decrement()
    }

    /**
     * Suspends until every queued append has been written and returns 0. Inputs left over from an
     * earlier run are not counted.
     */
    suspend fun awaitFlush(): Int = appendQueueSize.first { it == 0 }

    /**
     * @param name file name without extension
     */
    internal fun getFile(name: String, extension: String? = null): File =
        File(directory, fileNameFormat.replace("{}", name).let {
            // With format "log-{}", name "0000001a" and extension "gz", the result is
            // log-0000001a.gz in directory.
            extension?.run { "$it.$extension" } ?: it }
        )

    companion object {
        private const val TAG = "RollingFile"

        /**
         * Using [atomicUpdate] we can achieve a thread safe way to update value since
         * [MutableStateFlow]'s equality check will be done via [MutableStateFlow.compareAndSet]
         */
        private fun <T> MutableStateFlow<T>.atomicUpdate(updater: (T) -> T) {
            // The updater may run several times if another thread changes the value between the
            // read and compareAndSet.
            var actionReady: Boolean
            do {
                val prevValue = value
                val actionValue = updater(prevValue)
                actionReady = compareAndSet(prevValue, actionValue)
            } while (!actionReady)
        }

        fun MutableStateFlow<Int>.decrement() = atomicUpdate { size -> size - 1 }

        fun MutableStateFlow<Int>.increment() = atomicUpdate { size -> size + 1 }
    }
}
