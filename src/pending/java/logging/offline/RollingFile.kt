/*
 * Keeps a rotating set of gzip log files. Raw input files are moved into a temp directory,
 * compressed one at a time by a background coroutine, and appended as new gzip members to the
 * current numbered file. A small index file records the head, meaning the newest file's sequence
 * number and its byte length. When the head reaches maxBytes, the next file is started and files
 * older than maxFiles are deleted. Readers pass two Index positions to openInputStream and get the
 * compressed bytes between them, decompressed as one stream.
 */
package logging.offline

import com.privovan.logging.offline.limited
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Passing a null tempDirectory makes the instance read-only: nothing is compressed, and addFile
 * throws.
 */
class RollingFile(
    private val directory: File,
    val tempDirectory: File? = null,
    private val maxBytes: Long = 1024 * 1024,
    private val maxFiles: Int = 10,
    private val fileNameFormat: String
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val indexFile = fileNamed("index")
    /**
     * Caches the head so the index file is read at most once; it is set by loadHead and by
     * writeIndex.
     */
    private val headRef = AtomicReference<Index?>(null)
    private val compressQueue: Channel<File> = Channel(Channel.UNLIMITED)
    /**
     * Counts files that have been queued but not yet compressed; awaitFlush waits for it to reach
     * zero.
     */
    private val pendingCount: MutableStateFlow<Int> = MutableStateFlow(0)

    data class Index(val sequenceNumber: Int = 0, val byteCount: Long = 0) {

        fun writeTo(file: File) {
            // The record is 16 bytes, all big-endian: a version int (1), the sequence number, then
            // the byte count as a long.
            val buffer = ByteBuffer.allocate(Int.SIZE_BYTES * 2 + Long.SIZE_BYTES)
            buffer.order(ByteOrder.BIG_ENDIAN)
            buffer.putInt(1)
            buffer.putInt(sequenceNumber)
            buffer.putLong(byteCount)
            // Mode "rws" makes each write reach the device, content and metadata, before it
            // returns.
            return RandomAccessFile(file, "rws").use { it.write(buffer.array()) }
        }

        companion object {
            fun read(file: File): Index {
                file.inputStream().use {
                    // DataInputStream reads big-endian, which matches the layout writeTo produces.
                    val data = DataInputStream(it.buffered(128))
                    val version = data.readInt()
                    if (version != 1) throw IOException("version mismatch: $version")
                    return Index(data.readInt(), data.readLong())
                }
            }
        }
    }

    init {
        require(fileNameFormat.contains("{}")) { "fileNameFormat must contain a placeholder: {}" }
        scope.launch {
            val tempDirectory = tempDirectory ?: return@launch
            val inputFileNamePattern = inputFileNamePattern()
            val fileList =
                tempDirectory.listFiles { dir, name -> matchesPattern(inputFileNamePattern, dir, name) }
                    .orEmpty()
            // Input files left over from an earlier run are queued again, oldest first by
            // modification time.
            fileList.sortedBy { it.lastModified() }.forEach {
                pendingCount.increment()
                if (!compressQueue.trySend(it).isSuccess)
                    pendingCount.decrement()
            }
            // This loop runs for the life of the scope and compresses one file at a time, so the
            // head is only advanced from here.
            for (inputFile in compressQueue) {
                try {
                    val head = advanceHead()
                    val outputFile = fileFor(head.sequenceNumber)
                    val newSize = compressInto(inputFile, outputFile, head.byteCount)
                    writeIndex(head.copy(byteCount = newSize))
                    // The input is deleted only after the index has been written, so an input that
                    // fails partway stays in the temp directory.
                    inputFile.delete()
                } catch (e: Exception) {
                    Timber.tag("RollingFile").e(e, "error while writing compressed file")
                }
                pendingCount.decrement()
            }
        }
    }

    private fun matchesPattern(inputFileNamePattern: String, dir: File, name: String): Boolean {
        return name.startsWith(inputFileNamePattern)
    }

    fun addFile(file: File) {
        val tempDir = tempDirectory ?: error("This RollingFile is read-only")
        tempDir.mkdirs()
        val target = File.createTempFile(inputFileNamePattern(), null, tempDirectory)
        // renameTo moves the file without copying, so the source and the temp directory must share
        // a filesystem.
        require(file.renameTo(target)) { "input file must be on the same partition as input directory ($tempDirectory)" }
        // The count is raised before sending so that awaitFlush cannot see zero while a file is
        // still in flight.
        pendingCount.increment()
        if (!compressQueue.trySend(target).isSuccess)
            pendingCount.decrement()
    }

    suspend fun awaitFlush(): Int {
        // Suspends until every queued file has been compressed, then returns 0.
        return pendingCount.first { it == 0 }
    }

    fun fileNamed(name: String, suffix: String? = null): File {
        val formatted = fileNameFormat.replace("{}", name)
        return File(directory, if (suffix != null) "$formatted.$suffix" else formatted)
    }

    fun head(): Index = headRef.get() ?: loadHead()

    fun openInputStream(start: Index, end: Index): InputStream {
        val stream = concatenate(sequence {
            // walk back from the newest file while files exist, then read them oldest first
            val readableIds = (end.sequenceNumber downTo start.sequenceNumber)
                .takeWhile { fileFor(it).isFile }
                .asReversed()

            for (i in readableIds) {
                val file = fileFor(i)
                val skipByteCount = if (i == start.sequenceNumber) start.byteCount else 0
                // The readable length is end.byteCount for the end file and the file length
                // otherwise. Example: start (3,100) and end (3,250) give 150 bytes to read.
                if ((if (i == end.sequenceNumber) end.byteCount else file.length()) - skipByteCount <= 0) {
                    continue
                }
                val fileStream = try {
                    file.inputStream()
                } catch (e: FileNotFoundException) {
                    continue
                }
                try {
                    // The limit is applied before the skip, so end.byteCount counts from the start
                    // of the file, not from the skipped offset.
                    val stream = if (i == end.sequenceNumber) fileStream.limited(end.byteCount) else fileStream
                    if (skipByteCount > 0) stream.skipBytes(skipByteCount)
                    yield(GZIPInputStream(stream))
                } catch (e: IOException) {
                    fileStream.close()
                    throw e
                }
            }
        })
        return stream.buffered()
    }

    private fun advanceHead(): Index {
        var head = head()
        // Example: with maxFiles 10 and a full head 12, this seals 12, deletes files 3 down to 0
        // while they exist, and moves to 13, leaving files 4 through 13.
        if (head.byteCount >= maxBytes) {
            fileFor(head.sequenceNumber).sealFile(head.byteCount)
            val deleteTo = head.sequenceNumber + 1 - maxFiles
            deleteBefore(deleteTo)
            head = Index(head.sequenceNumber + 1, 0L)
        }
        return head
    }

    private fun deleteBefore(i: Int) {
        (i downTo 0).asSequence()
            .map { fileFor(it) }
            .takeWhile { it.exists() }
            .toList()
            .reversed()
            .forEach { it.delete() }
    }

    private fun compressInto(inputFile: File, outputFile: File, outputSeek: Long): Long {
        outputFile.parentFile?.mkdirs()
        RandomAccessFile(outputFile, "rw").use { output ->
            output.seek(outputSeek)
            GZIPOutputStream(output.sink().buffered()).use { gzipOut ->
                inputFile.inputStream().use {
                    it.copyTo(gzipOut)
                }
                gzipOut.finish()
                gzipOut.flush()
                output.getFD().sync()
                // The file pointer after the synced write is the file's new byte count, which the
                // caller stores in the index.
                return output.filePointer
            }
        }
    }

    private fun fileFor(i: Int): File {
        // Example: with format "log-{}", id 26 becomes "0000001a", giving the file
        // "log-0000001a.gz".
        val idString = i.toString(16)
        return fileNamed(idString.padStart(8, '0'), "gz")
    }

    private fun inputFileNamePattern(): String {
        return fileNameFormat.replace("{}", "input")
    }

    private fun loadHead(): Index {
        var index: Index
        index = try {
            Index.read(indexFile)
        } catch (e: FileNotFoundException) {
            Index()
        } catch (e: Exception) {
            Timber.tag("RollingFile").e(e, "Index file is corrupted, restarting from scratch")
            Index()
        }
        // If another thread has already cached a head, that head is returned instead, so every
        // caller sees the same instance.
        if (!headRef.compareAndSet(null, index))
            index = checkNotNull(headRef.get()) { "headRef is null" }
        return index
    }

    private fun writeIndex(newHead: Index) {
        newHead.writeTo(indexFile)
        headRef.set(newHead)
    }

    companion object SizeCounter {
        // compare-and-set loop until the transformed value is stored
        private fun <T> MutableStateFlow<T>.update(function: (T) -> T) {
            do {
                val value = this.value
            } while (!compareAndSet(value, function(value)))
        }

        private fun MutableStateFlow<Int>.decrement() = update { it - 1 }
        private fun MutableStateFlow<Int>.increment() = update { it + 1 }
    }
}
