/*
 * Depending on which constructor ran, this persists a cache index to a file with a backup copy,
 * drives one HTTP exchange, or configures an HTTP sender client. For the index, the entry add and
 * remove callbacks set dirty. startPeriodicWork and writeFile then serialize the entries with a
 * running hash, and postCancellableRunnable reads them back, through a cipher when the file is
 * flagged as encrypted. When the file fails verification, the load discards everything. For an
 * exchange, header and body reads go through the codec held in cache. Every IOException is
 * reported to the listener and recorded by trackFailure, and finishRequest passes the outcome on
 * to the call.
 */
package app.functional

import android.util.SparseArray
import app.cache.CacheEntry
import app.cache.CacheMetadata
import app.cache.ChecksumUtil
import app.cache.FileSink
import app.cache.HeaderBuilder
import app.cache.Journal
import app.cameracore.CacheEntryCodec
import app.cameracore.MultiTargetHolder
import app.export.SenderSettings
import app.io.FileHolder
import app.net.CallListener
import app.net.ClientBuilder
import app.net.ConnectionSpec
import app.net.Dispatcher
import app.net.HttpClient
import app.net.Response
import app.net.ResponseBuilder
import app.net.UrlBuilder
import network.HttpCodec
import network.SourceResponseBody
import app.net.connection.Connection
import app.net.connection.ConnectionFinder
import app.net.connection.RequestCall
import app.net.connection.SourceBody
import app.net.io.Okio
import app.net.io.Source
import app.net.util.NetUtil
import app.retry.RetryPolicy
import app.util.DurationMath
import app.util.Preconditions
import com.google.android.gms.internal.measurement.e4_2
import io.opentelemetry.sdk.internal.d_2
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.SocketException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.time.Duration
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLContext

/**
 * Shares its fields between several roles (cache index storage, HTTP exchange and
 * HTTP sender); each constructor fills them with the values of its own role.
 */
class HttpCacheJournal : Journal {
    @JvmField
    val call: Any?

    @JvmField
    val listener: Any?

    @JvmField
    val fileHolder: Any?

    @JvmField
    var cache: Any? = null

    /**
     * In the index role this is true when entries changed since the last successful writeFile. The
     * sender constructor and trackFailure also set it.
     */
    @JvmField
    var dirty = false

    /**
     * Stores the names and the flag, using the literal defaults shown when a name argument is
     * null; libraryDir may stay null.
     */
    constructor(libraryName: String?, assetsDir: String?, options: String?, libraryDir: String?, enabled: Boolean) {
        this.call = libraryName ?: "libapp.so"
        this.listener = assetsDir ?: "flutter_assets"
        this.cache = libraryDir
        this.fileHolder = options ?: ""
        this.dirty = enabled
    }

    /**
     * In the exchange role, call and listener receive the callbacks and fileHolder keeps the
     * finder. cache holds the codec that getConnection, the response readers and trackFailure cast
     * back.
     */
    constructor(call: RequestCall, listener: CallListener, finder: ConnectionFinder, codec: HttpCodec) {
        this.call = call
        this.listener = listener
        this.fileHolder = finder
        this.cache = codec
    }

    constructor(
        endpoint: String,
        callTimeoutNanos: Long,
        connectTimeoutNanos: Long,
        settings: SenderSettings?,
        retryPolicy: RetryPolicy?,
        sslContext: SSLContext?
    ) {
        // Timeouts arrive in nanoseconds and are clamped to the Int range in milliseconds. For
        // example, 5_000_000_000 ns becomes 5000 ms, and anything above 2147483647 ms is cut to
        // that value.
        val callTimeoutMillis = Math.min(Duration.ofNanos(callTimeoutNanos).toMillis(), 2147483647L).toInt()
        val connectTimeoutMillis = Math.min(Duration.ofNanos(connectTimeoutNanos).toMillis(), 2147483647L).toInt()
        // With no core threads, an unbounded maximum and a SynchronousQueue, each submitted task
        // goes to an idle thread or a new one. Idle threads end after 60 seconds.
        val pool = ThreadPoolExecutor(
            0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(),
            d_2(0)
        )
        val dispatcher = Dispatcher()
        dispatcher.executorService = pool
        dirty = true
        val builder = ClientBuilder()
        builder.dispatcher = dispatcher
        builder.connectTimeout = NetUtil.checkDuration(
            Duration.ofMillis(connectTimeoutMillis.toLong()).toMillis(), TimeUnit.MILLISECONDS
        )
        builder.callTimeout = NetUtil.checkDuration(
            Duration.ofMillis(callTimeoutMillis.toLong()).toMillis(), TimeUnit.MILLISECONDS
        )
        // A retry interceptor is installed only when a policy is given.
        if (retryPolicy != null) {
            builder.interceptors.add(RetryInterceptor(retryPolicy, RetryCondition(0)))
        }
        // Plain http endpoints only get the cleartext connection spec
        if (endpoint.startsWith("http://")) {
            val specs = Collections.singletonList(ConnectionSpec.CLEARTEXT)
            specs.equals(builder.connectionSpecs)
            // Replaces whatever specs the builder held with a one-element immutable list.
            builder.connectionSpecs = NetUtil.toImmutableList(specs)
        }
        // In the sender role, call holds the client and listener the parsed endpoint URL. cache
        // holds the media type value, or null when that lookup rejects its argument, and
        // fileHolder holds the settings.
        call = HttpClient(builder)
        val urlBuilder = UrlBuilder()
        urlBuilder.parse(null, endpoint)
        listener = urlBuilder.build()
        cache = try { e4_2.m("application/x-protobuf") } catch (_: IllegalArgumentException) { null }
        fileHolder = settings
    }

    /**
     * In the index role only the file pair is set. cache stays null until writeFile creates its
     * sink, and call stays null, so postCancellableRunnable treats an encrypted index as
     * unreadable.
     */
    constructor(file: File) {
        this.call = null
        this.listener = null
        this.fileHolder = FileHolder(file)
    }

    override fun onEntryAdded(entry: CacheEntry, neverStored: Boolean) {
        dirty = true
    }

    override fun exists(): Boolean {
        val holder = fileHolder as FileHolder
        // Either file counts, because postCancellableRunnable restores a surviving backup before
        // reading.
        return holder.baseFile.exists() || holder.backupFile.exists()
    }

    @Throws(IOException::class)
    override fun startPeriodicWork(entries: HashMap<String, CacheEntry>) {
        // Skips the write when nothing changed, so periodic calls on a clean index do no I/O.
        if (!dirty) {
            return
        }
        writeFile(entries)
    }

    override fun onCachePathChanged(id: Long) {
        // no-op
    }

    @Throws(IOException::class)
    override fun writeFile(entries: HashMap<String, CacheEntry>) {
        val holder = fileHolder as FileHolder
        var dataOutputStream: DataOutputStream? = null
        try {
            val baseDir = holder.getBaseDir()
            // The sink is created on the first write and reset to the base directory on later
            // writes.
            var fileSink = cache as FileSink?
            if (fileSink == null) {
                fileSink = FileSink(baseDir)
                cache = fileSink
            } else {
                fileSink.reset(baseDir)
            }
            dataOutputStream = DataOutputStream(fileSink)
            // The layout is version 2, flags 0 (unencrypted), the entry count, then each entry's
            // id, key and metadata, and finally the sum of the entry hashes that
            // postCancellableRunnable checks.
            dataOutputStream.writeInt(2)
            dataOutputStream.writeInt(0)
            dataOutputStream.writeInt(entries.size)
            var iHash = 0
            val iterator = entries.values.iterator()
            while (iterator.hasNext()) {
                val cacheEntry = iterator.next()
                dataOutputStream.writeInt(cacheEntry.id)
                dataOutputStream.writeUTF(cacheEntry.key)
                CacheEntryCodec.write(cacheEntry.metadata, dataOutputStream)
                // Int overflow is allowed: the reader sums the same way, so the two totals still
                // match.
                iHash += entryHash(cacheEntry, 2)
            }
            dataOutputStream.writeInt(iHash)
            dataOutputStream.close()
            // The backup is removed only after the new file has closed without error, so a failed
            // write leaves the backup in place for the next load.
            holder.backupFile.delete()
        } catch (th: Throwable) {
            DurationMath.closeQuietly(dataOutputStream)
            throw th
        }
        // Reached only when nothing threw, so a failed write keeps dirty true and the next
        // startPeriodicWork call writes again.
        dirty = false
    }

    override fun onEntryRemoved(entry: CacheEntry) {
        dirty = true
    }

    override fun postCancellableRunnable(entries: HashMap<String, CacheEntry>, suspendedSessionKeys: SparseArray<String>) {
        // Loading requires that there are no unsaved changes, because the maps passed in are
        // filled from disk.
        Preconditions.checkState(!dirty)
        val cipher = call as Cipher?
        val holder = fileHolder as FileHolder
        val primaryFile = holder.baseFile
        val backupFile = holder.backupFile
        if (!primaryFile.exists() && !backupFile.exists()) {
            return
        }
        var dataInputStream: DataInputStream? = null
        var loaded = false
        try {
            // A leftover backup takes priority and replaces the primary file before reading.
            if (backupFile.exists()) {
                primaryFile.delete()
                backupFile.renameTo(primaryFile)
            }
            val bufferedInputStream = BufferedInputStream(FileInputStream(primaryFile))
            var input = DataInputStream(bufferedInputStream)
            dataInputStream = input
            val version = input.readInt()
            // Any version outside 0 to 2 leaves loaded false, which leads to wiping the maps and
            // both files below.
            if (version in 0..2) {
                var readable = true
                // Bit 0 of the flags marks an encrypted index
                if ((input.readInt() and 1) != 0) {
                    // Without a cipher an encrypted index cannot be read, which also ends in the
                    // wipe.
                    if (cipher == null) {
                        readable = false
                    } else {
                        // The 16-byte IV follows the flags, and the rest of the stream is
                        // decrypted (mode 2 is Cipher.DECRYPT_MODE) with the key held in listener.
                        // Key or IV errors surface as IllegalStateException instead of leading to
                        // the wipe.
                        val bArr = ByteArray(16)
                        input.readFully(bArr)
                        val ivParameterSpec = IvParameterSpec(bArr)
                        try {
                            cipher.init(2, listener as SecretKeySpec, ivParameterSpec)
                        } catch (e: InvalidKeyException) {
                            throw IllegalStateException(e)
                        } catch (e: InvalidAlgorithmParameterException) {
                            throw IllegalStateException(e)
                        }
                        input = DataInputStream(CipherInputStream(bufferedInputStream, cipher))
                        dataInputStream = input
                    }
                }
                if (readable) {
                    val count = input.readInt()
                    var hash = 0
                    for (index in 0 until count) {
                        val cacheEntry = readEntry(version, input)
                        val key = cacheEntry.key
                        entries[key] = cacheEntry
                        // Records the id-to-key mapping alongside the key-to-entry map.
                        suspendedSessionKeys.put(cacheEntry.id, key)
                        hash += entryHash(cacheEntry, version)
                    }
                    val storedHash = input.readInt()
                    // The file must end right after the stored hash; trailing bytes fail
                    // verification just like a hash mismatch.
                    val atEnd = input.read() == -1
                    loaded = storedHash == hash && atEnd
                }
            }
            DurationMath.closeQuietly(input)
        } catch (e: IOException) {
            if (dataInputStream != null) {
                DurationMath.closeQuietly(dataInputStream)
            }
        } catch (th: Throwable) {
            if (dataInputStream != null) {
                DurationMath.closeQuietly(dataInputStream)
            }
            throw th
        }
        if (loaded) {
            return
        }
        // Partial entries from a failed load are discarded along with both files, leaving an empty
        // index.
        entries.clear()
        suspendedSessionKeys.clear()
        primaryFile.delete()
        backupFile.delete()
    }

    override fun onCacheCleared() {
        val holder = fileHolder as FileHolder
        holder.baseFile.delete()
        holder.backupFile.delete()
    }

    fun getConnection(): Connection {
        val carrier = (cache as HttpCodec).getExchange()
        // Throws with the message shown when the codec's exchange is not a Connection.
        return carrier as? Connection ?: throw IllegalStateException("no connection for CONNECT tunnels")
    }

    @Throws(IOException::class)
    fun openResponseBody(response: Response): SourceResponseBody {
        val codec = cache as HttpCodec
        try {
            val contentType = response.headers.get("Content-Type")
            val contentLength = codec.reportedContentLength(response)
            val source: Source = codec.openResponseBody(response)
            // The body reads through a SourceBody tied to this journal, and the reported length
            // goes both to that wrapper and to the response body.
            val body = SourceBody(this, source, contentLength, false)
            return SourceResponseBody(contentType, contentLength, Okio.buffer(body))
        } catch (e: IOException) {
            (listener as CallListener).responseFailed(call as RequestCall, e)
            // The listener is notified first, then the failure is recorded, and the same exception
            // is rethrown.
            trackFailure(e)
            throw e
        }
    }

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder? {
        try {
            val builder = (cache as HttpCodec).readResponseHeaders(expectContinue)
            if (builder != null) {
                // A non-null builder is linked back to this journal; null is returned as is.
                builder.cacheJournal = this
                return builder
            }
            return builder
        } catch (e: IOException) {
            (listener as CallListener).responseFailed(call as RequestCall, e)
            trackFailure(e)
            throw e
        }
    }

    fun trackFailure(e: IOException) {
        // Marks the journal dirty and passes the failure, together with the call, to the codec's
        // exchange.
        dirty = true
        (cache as HttpCodec).let { codec ->
            codec.getExchange().onFailure(call as RequestCall, e)
        }
    }

    @Throws(SocketException::class)
    fun upgradeToTunnel(): MultiTargetHolder {
        val requestCall = call as RequestCall
        // The call is marked executed and its finder released before the locked checks run. Those
        // checks require a live exchange, neither body side finished, no cancel, and new exchanges
        // still allowed; any failure throws IllegalStateException.
        if (requestCall.executed) throw IllegalStateException("Check failed.")
        requestCall.executed = true
        requestCall.exchangeFinder.release()
        synchronized(requestCall) {
            if (requestCall.exchange == null) throw IllegalStateException("Check failed.")
            if (requestCall.requestBodyDone || requestCall.responseBodyDone) throw IllegalStateException("Check failed.")
            if (requestCall.canceled) throw IllegalStateException("Check failed.")
            if (!requestCall.newExchangeAllowed) throw IllegalStateException("Check failed.")
            // Marks both body sides done and forbids further exchanges on this call.
            requestCall.newExchangeAllowed = false
            requestCall.requestBodyDone = true
            requestCall.responseBodyDone = true
        }
        val carrier = (cache as HttpCodec).getExchange()
        val connection = carrier as Connection
        // A read timeout of 0 lets reads on the upgraded socket block without limit.
        connection.socket.soTimeout = 0
        connection.markUpgraded()
        return MultiTargetHolder(this)
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun readEntry(version: Int, dataInputStream: DataInputStream): CacheEntry {
            val metadata: CacheMetadata
            val readInt = dataInputStream.readInt()
            val readUTF = dataInputStream.readUTF()
            // Versions 0 and 1 store a single long, which is wrapped as metadata under the exo_len
            // name; version 2 reads the full metadata through the codec.
            if (version < 2) {
                val readLong = dataInputStream.readLong()
                val simpleCacheSpan = HeaderBuilder()
                simpleCacheSpan.add(readLong, "exo_len")
                metadata = CacheMetadata.EMPTY.fromBuilder(simpleCacheSpan)
            } else {
                metadata = CacheEntryCodec.read(dataInputStream)
            }
            return CacheEntry(readInt, readUTF, metadata)
        }

        @JvmStatic
        fun entryHash(cacheEntry: CacheEntry, version: Int): Int {
            // For example, id 3 and key hash 10 give 3*31 + 10 = 103. Version 2 then returns
            // 103*31 plus the metadata hash, while older versions fold the 64-bit checksum into 32
            // bits by xoring its halves.
            val hash = (cacheEntry.id * 31) + cacheEntry.key.hashCode()
            return if (version < 2) {
                val checksum = ChecksumUtil.hash(cacheEntry.metadata)
                (hash * 31) + (checksum xor (checksum ushr 32)).toInt()
            } else {
                (hash * 31) + cacheEntry.metadata.hashCode()
            }
        }

        @JvmStatic
        fun finishRequest(
            journal: HttpCacheJournal,
            bytes: Long,
            done: Boolean,
            e: IOException?,
            mask: Int
        ): IOException? {
            val requestCall = journal.call as RequestCall?

            // Bits 4 and 8 of the mask leave out the response and the request side
            val responseSide = (mask and 4) == 0
            // For example, mask 4 makes responseSide false and requestSide true, so only
            // requestBodyEnd or requestFailed fires.
            val requestSide = (mask and 8) == 0
            val callListener = journal.listener as CallListener?

            if (e != null) journal.trackFailure(e)

            if (requestSide) {
                if (e != null) callListener!!.requestFailed(requestCall, e)
                else callListener!!.requestBodyEnd(requestCall, bytes)
            }

            if (responseSide) {
                if (e != null) callListener!!.responseFailed(requestCall, e)
                else callListener!!.responseBodyEnd(requestCall, bytes)
            }

            // With mask 4 and done true, the flags passed are false, false, false, true, followed
            // by e. finishExchange's result is returned unchanged.
            return requestCall!!.finishExchange(
                journal,
                requestSide && !done,
                responseSide && !done,
                responseSide && done,
                requestSide && done,
                e
            )
        }
    }
}
