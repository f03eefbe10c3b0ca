/*
 * Gathers stateless static helpers that work only from their arguments and from static lookup
 * tables. The contact helpers send provider operations in batches of 200, and photo removal also
 * clears each raw contact's display photo. The UTF-8 helpers decode one multi-byte sequence each
 * from signed bytes and share the trailing-byte test. The reflection helpers chain together:
 * unboxValue gets a receiver type from getValueType, turns it into a Class through
 * getJavaClassForType and toJavaClass, then invokes the method getUnboxMethod finds.
 * getFieldSignature builds on renderSignature.
 */
package com.bumptech.glide

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentResolver
import android.content.ContentUris
import android.content.OperationApplicationException
import android.net.Uri
import android.os.RemoteException
import android.provider.ContactsContract

import bridge.w_2

import com.google.android.gms.internal.measurement.e4_2

import cu.f2_2
import cu.v1_2

import iu.h1_2
import iu.o0_2
import iu.p_2
import iu.q_2
import iu.w0_2

import java.io.IOException
import java.lang.reflect.Method
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException

import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

import lu.j0_2
import lu.l0_2
import lu.r0
import lu.s0_2

import lw.b0_2
import lw.c0_2
import lw.z_2

import nw.s

import ug.i1_2

import yv.b1_2

import yw.t_2

import zt.g0_2

object d_2 {
    // Starts a channel-backed coroutine in the given scope; bit 2 of defaultsMask selects the default capacity.
    @JvmStatic
    fun startChannelCoroutine(scope: z_2, capacity: Int, block: Function2<*, *, *>, defaultsMask: Int): nw.a_2 {
        // A capacity of 64 with mask 2 becomes 0, while mask 0 keeps 64.
        val actualCapacity = if ((defaultsMask and 2) != 0) 0 else capacity
        val start = b0_2.DEFAULT
        val context = c0_2.y(scope, ht.k_2.a)
        val channel = e4_2.a(actualCapacity, 6, null)
        val coroutine: nw.a_2
        // With a lazy start the coroutine is created with false and stores the block's
        // continuation in its field e; otherwise it is created with true. Either way start.invoke
        // gets the same coroutine as both receiver and completion.
        if (start.isLazy) {
            val lazyCoroutine = s(context, channel, false)
            coroutine = lazyCoroutine
            lazyCoroutine.e = ma.i.e(block, coroutine, coroutine)
        } else {
            coroutine = nw.a_2(context, channel, true)
        }
        start.invoke(block, coroutine, coroutine)
        return coroutine
    }

    @JvmStatic
    @Throws(OperationApplicationException::class, RemoteException::class)
    fun applyContactOperations(
        contentResolver: ContentResolver,
        operations: List<ContentProviderOperation>
    ): List<ContentProviderResult> {
        // An empty list returns at once and never touches the resolver.
        if (operations.isEmpty()) {
            return emptyList()
        }
        val results = ArrayList<ContentProviderResult>()
        // The provider accepts the operations in batches of at most 200.
        for (batch in operations.chunked(200)) {
            // applyBatch takes an ArrayList, so each chunk is copied into one. Results are
            // appended in input order, so results[i] belongs to operations[i]; 450 operations run
            // as batches of 200, 200 and 50. If a later batch throws, the earlier batches stay
            // applied.
            val batchResults = contentResolver.applyBatch("com.android.contacts", ArrayList(batch))
            results.addAll(batchResults.asList())
        }
        return results
    }

    @JvmStatic
    fun awaitFuture(future: CompletableFuture<*>, continuation: ht.e_2): Any? {
        val completableFuture = future.toCompletableFuture()
        // A finished future is read synchronously. get() wraps a failure in ExecutionException, so
        // its cause is rethrown to give the caller the original exception.
        if (completableFuture.isDone) {
            try {
                return completableFuture.get()
            } catch (e: ExecutionException) {
                throw e.cause ?: e
            }
        }
        // The handler receives the continuation before future.handle registers it, so a completion
        // that fires at once still finds it; cont.r() supplies the return value.
        val cont = lw.i(1, ma.i.j(continuation))
        cont.s()
        val handler = qw.a_2()
        handler.cont = cont
        future.handle(handler)
        cont.u(kv.l_2(completableFuture, handler, 2))
        return cont.r()
    }

    @JvmStatic
    fun createDataSpec(dataSource: b5.m_2, path: String, spec: b5.j_2, flags: Int): t4.l_2 {
        val uri = q4.c_2.y(path, spec.c)
        val position = spec.a
        val length = spec.b
        // When the source gives no name, the first entry of b, resolved against spec.c, is used
        // instead. In that case b must not be empty or the index throws.
        val remoteName = dataSource.a() ?: run {
            val firstFile = dataSource.b[0] as b5.b_2
            q4.c_2.y(firstFile.a, spec.c).toString()
        }
        q4.c_2.l(uri, "The uri must be set.")
        return t4.l_2(
            uri,
            0L,
            1,
            null,
            i1_2.g,
            position,
            length,
            remoteName,
            flags
        )
    }

    @JvmStatic
    fun unboxValue(value: Any?, descriptor: iu.d_2): Any? {
        var result = value
        // Values for descriptors that are o0_2 and pass kv.i.d come back unchanged. For all others
        // the value is unboxed only when a receiver type exists and maps to a Class.
        if (descriptor !is o0_2 || !kv.i.d(descriptor as w0_2)) {
            val valueType = getValueType(descriptor)
            if (valueType != null) {
                val unboxedType = getJavaClassForType(valueType)
                if (unboxedType != null) {
                    // Reflectively calls the class's unbox-impl method on value; in every other
                    // case value is returned as given.
                    result = getUnboxMethod(unboxedType, descriptor).invoke(value)
                }
            }
        }
        return result
    }

    @JvmStatic
    fun compareNullable(first: Comparable<Any?>?, second: Comparable<Any?>?): Int {
        // The identity test comes first, so two nulls or the same instance give 0. Null sorts
        // before any value: (null, x) gives -1 and (x, null) gives 1.
        return if (first === second) {
            0
        } else if (first == null) {
            -1
        } else if (second == null) {
            1
        } else {
            first.compareTo(second)
        }
    }

    @JvmStatic
    fun renderSignature(function: iu.v_2, flags: Int): String {
        // Flags 3 produce name, parenthesized parameter types and return type; flags 0 produce
        // only the parenthesized list.
        val withReturnType = (flags and 1) != 0
        val withName = (flags and 2) != 0
        return buildString {
            if (withName) {
                // iu.k_2 descriptors are named <init>, as JVM constructors are. Any other function
                // must be lu.m_2, or the cast throws.
                val name = if (function is iu.k_2) "<init>" else (function as lu.m_2).getName().b()
                append(name)
            }
            append("(")
            val renderer = hw.c_2.a
            // An extension receiver's type is written first inside the parentheses, before the
            // declared parameters.
            function.N()?.let { extensionReceiver ->
                val type = extensionReceiver.getType()
                append(android.support.v4.media.session.a_2.y(type, w_2.k, renderer) as av.n_2)
            }
            for (parameter in function.E() as List<r0>) {
                val type = (parameter as s0_2).getType()
                append(android.support.v4.media.session.a_2.y(type, w_2.k, renderer) as av.n_2)
            }
            append(")")
            if (withReturnType) {
                if (function is iu.k_2) {
                    // iu.k_2 descriptors always end in V, whatever their return type.
                    append("V")
                } else {
                    val returnType = function.getReturnType()!!
                    // A Unit return type is rendered as "V" unless it is nullable or the function is j0_2.
                    if (!fu.h_2.C(returnType, fu.n_2.d) || b1_2.e(function.getReturnType()!!) || function is j0_2) {
                        val mappedReturnType = function.getReturnType()!!
                        append(android.support.v4.media.session.a_2.y(mappedReturnType, w_2.k, renderer) as av.n_2)
                    } else {
                        append("V")
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getFieldSignature(member: iu.b_2): String? {
        // Null is returned at every step where no signature can be formed: kv.e_2.o holds, the
        // container is not iu.f_2, its name's b flag is set, or member.a() is not l0_2.
        if (kv.e_2.o(member)) return null
        val container = member.e_4()
        val classDescriptor = container as? iu.f_2 ?: return null
        if (classDescriptor.getName().b) return null
        val accessorOwner = member.a()
        val accessorFunction = accessorOwner as? l0_2 ?: return null
        // 3 asks for both name and return type; c_2.E then joins the class descriptor with that
        // signature.
        val accessorSignature = renderSignature(accessorFunction, 3)
        return c_2.E(classDescriptor, accessorSignature)
    }

    @JvmStatic
    fun wrapForNullability(type: du.g_2, descriptor: iu.d_2, flag: Boolean): du.g_2 {
        // The type is returned untouched only when kv.i.a fails and kv.i.c holds for no parameter
        // type and not for the return type. In addition, either type is du.f_2 or the receiver
        // type is absent or also fails kv.i.c. Every other case wraps it in du.w_2 with descriptor
        // and flag.
        val isFacadeClass = kv.i.a(descriptor)
        if (!isFacadeClass) {
            val parameters = descriptor.E()
            if (parameters.none { value -> kv.i.c((value as s0_2).getType()) }) {
                val returnType = descriptor.getReturnType()
                if ((returnType == null || !kv.i.c(returnType)) &&
                    (type is du.f_2 || getValueType(descriptor).let { it == null || !kv.i.c(it) })
                ) {
                    return type
                }
            }
        }
        return du.w_2(type, descriptor, flag)
    }

    @JvmStatic
    @Throws(OperationApplicationException::class, RemoteException::class)
    fun applyDeleteContactPhotos(resolver: ContentResolver, contactId: Long, rawContactIds: List<Number>) {
        // One delete removes every photo data row of the contact, matched by contact id and the
        // photo MIME type.
        val deleteAllPhotos = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
            .withSelection(
                "contact_id = ? AND mimetype = ?",
                arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
            )
            .build()
        // The list from g0_2.t goes through the same 200-per-batch path as applyContactOperations.
        @Suppress("UNCHECKED_CAST")
        val operations = g0_2.t(deleteAllPhotos) as List<ContentProviderOperation>
        if (operations.isNotEmpty()) {
            for (batch in operations.chunked(200)) {
                resolver.applyBatch(
                    "com.android.contacts",
                    ArrayList(batch)
                )
            }
        }

        for (element in rawContactIds) {
            val rawContactId = element.toLong()
            val uri = Uri.withAppendedPath(
                ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                "display_photo"
            )
            // Failures for a single raw contact are ignored; the photo entry is only deleted once it was cleared.
            try {
                // Opening in rw mode and writing zero bytes leaves the display photo empty. Both
                // use blocks close the stream and descriptor even on failure. A null descriptor
                // skips the write, and delete still runs.
                resolver.openAssetFileDescriptor(uri, "rw")?.use { descriptor ->
                    descriptor.createOutputStream().use { output ->
                        output.write(ByteArray(0))
                    }
                }
                resolver.delete(uri, null, null)
            } catch (ignored: Throwable) {
            }
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun createHandshake(session: SSLSession): t_2 {
        // A null cipher suite or protocol is an IllegalStateException, while the two null-cipher
        // names and protocol NONE are IOExceptions.
        val cipherSuiteString = session.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
        if (cipherSuiteString == "TLS_NULL_WITH_NULL_NULL" || cipherSuiteString == "SSL_NULL_WITH_NULL_NULL") {
            throw IOException("cipherSuite == $cipherSuiteString")
        }
        val cipherSuite = yw.i.b.c(cipherSuiteString)
        val tlsVersionString = session.protocol ?: throw IllegalStateException("tlsVersion == null")
        if ("NONE" == tlsVersionString) {
            throw IOException("tlsVersion == NONE")
        }
        val tlsVersion = yw.o0_2.a(tlsVersionString)
        // An unverified peer yields an empty peer list instead of failing; local certificates have
        // no such fallback.
        val peerCertificates = try {
            zw.f_2.j(session.peerCertificates)
        } catch (ignored: SSLPeerUnverifiedException) {
            emptyList<Any>()
        }
        val localCertificates = zw.f_2.j(session.localCertificates)
        return t_2(tlsVersion, cipherSuite, localCertificates, w7.c_2(peerCertificates, 3))
    }

    @JvmStatic
    fun getValueType(descriptor: iu.d_2): yv.z_2? {
        // The extension receiver wins over the dispatch receiver. With neither, the result is
        // null.
        val extensionReceiver = descriptor.N()
        val dispatchReceiver = descriptor.J()

        if (extensionReceiver != null) {
            return extensionReceiver.getType()
        }
        if (dispatchReceiver != null) {
            if (descriptor is iu.k_2) { // Constructor: use the dispatch receiver's type
                return dispatchReceiver.getType()
            } else { // Other members: use the containing class's type
                val container = descriptor.e_4()
                // Members whose container is not iu.f_2 get null.
                return when (container) {
                    is iu.f_2 -> container.g()
                    else -> null
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getReadPermission(recordType: zt.d_2): String {
        // Each record type maps to a permission suffix. A missing type throws before any string is
        // built; a suffix S gives android.permission.health.READ_S.
        @Suppress("UNCHECKED_CAST")
        val permissions = l3.a_2.a as Map<Any?, String>
        if (permissions[recordType] == null) {
            throw IllegalArgumentException("Given recordType is not valid : " + recordType + ".simpleName")
        }
        return "android.permission.health.READ_" + permissions[recordType]
    }

    @JvmStatic
    fun getUnboxMethod(javaClass: Class<*>, descriptor: iu.d_2): Method {
        return try {
            // getDeclaredMethod sees only methods declared on the class itself. If unbox-impl is
            // absent, v1_2 is thrown naming the class and the descriptor.
            javaClass.getDeclaredMethod("unbox-impl")
        } catch (e: NoSuchMethodException) {
            throw v1_2("No unbox method found in inline class: $javaClass (calling $descriptor)")
        }
    }

    @JvmStatic
    fun getWritePermission(recordType: zt.d_2): String {
        @Suppress("UNCHECKED_CAST")
        val permissions = l3.a_2.a as Map<Any?, String>
        if (permissions[recordType] == null) {
            throw IllegalArgumentException("Given recordType is not valid : " + recordType + ".simpleName")
        }
        // getOrDefault never falls back here, because a missing entry has already thrown.
        return "android.permission.health.WRITE_" + permissions.getOrDefault(recordType, "")
    }

    // Writes the surrogate pair for a four-byte sequence after validating its trailing bytes and range.
    @JvmStatic
    fun decodeFourByteUtf8(byte0: Byte, byte1: Byte, byte2: Byte, byte3: Byte, cs: CharArray, index: Int) {
        // Bytes are signed, so trailing bytes 0x80..0xBF appear as -128..-65. The shift test folds
        // the lead byte's low bits into byte1 and is zero only when the code point lies in
        // U+10000..U+10FFFF. This rejects overlong and too-large sequences.
        if (isNotTrailingByte(byte1) ||
            ((byte1 + 112 + (byte0.toInt() shl 28)) shr 30) != 0 ||
            isNotTrailingByte(byte2) ||
            isNotTrailingByte(byte3)
        ) {
            throw IllegalArgumentException("Invalid UTF-8")
        } else {
            // F0 9F 98 80 gives 0 | 0x1F000 | 0x600 | 0 = 0x1F600.
            val codePoint = ((byte0.toInt() and 7) shl 18) or
                ((byte1.toInt() and 63) shl 12) or
                ((byte2.toInt() and 63) shl 6) or
                (byte3.toInt() and 63)
            // (cp ushr 10) + 0xD7C0 equals 0xD800 plus the top ten bits of cp - 0x10000. For
            // 0x1F600 that is 0x7D + 0xD7C0 = 0xD83D, and the low half is 0x200 + 0xDC00 = 0xDE00.
            // The caller must leave room at index + 1.
            cs[index] = ((codePoint ushr 10) + 55232).toChar()
            cs[index + 1] = ((codePoint and 1023) + 56320).toChar()
        }
    }

    @JvmStatic
    fun decodeThreeByteUtf8(byte0: Byte, byte1: Byte, byte2: Byte, cs: CharArray, index: Int) {
        // -32 is lead 0xE0, which needs byte1 of at least 0xA0 to exclude overlong forms. -19 is
        // 0xED, which needs byte1 below 0xA0 to exclude the surrogates U+D800..U+DFFF.
        if (isNotTrailingByte(byte1) ||
            (byte0.toInt() == -32 && byte1 < -96) ||
            (byte0.toInt() == -19 && byte1 >= -96) ||
            isNotTrailingByte(byte2)
        ) {
            throw IllegalArgumentException("Invalid UTF-8")
        } else {
            // E2 82 AC gives 0x2000 | 0x80 | 0x2C = 0x20AC.
            cs[index] = (((byte0.toInt() and 15) shl 12) or
                ((byte1.toInt() and 63) shl 6) or
                (byte2.toInt() and 63)).toChar()
        }
    }

    @JvmStatic
    fun decodeTwoByteUtf8(byte0: Byte, byte1: Byte, cs: CharArray, index: Int) {
        // -62 is 0xC2; leads 0xC0 and 0xC1 could only encode ASCII in overlong form. Only this
        // lower bound is checked. Decoding C3 A9 gives 0xC0 | 0x29 = 0xE9.
        if (byte0 < -62) {
            throw IllegalArgumentException("Invalid UTF-8: Illegal leading byte in 2 bytes utf")
        } else if (isNotTrailingByte(byte1)) {
            throw IllegalArgumentException("Invalid UTF-8: Illegal trailing byte in 2 bytes utf")
        } else {
            cs[index] = (((byte0.toInt() and 31) shl 6) or (byte1.toInt() and 63)).toChar()
        }
    }

    @JvmStatic
    fun isNotTrailingByte(byte: Byte): Boolean = byte > -65

    @JvmStatic
    fun mergeItems(item: w6.g_2?, names: Array<String>?, map: Map<String, *>): w6.g_2? {
        // A null item is replaced: one name yields the map entry itself, possibly null, and
        // several names yield a new g_2 fed each entry in order through a. A non-null item gets
        // the entries added in place. Null or empty names return the item unchanged, including
        // null.
        if (item == null) {
            if (names == null) {
                return null
            } else if (names.size == 1) {
                return map[names[0]] as w6.g_2?
            } else if (names.size > 1) {
                val newItem = w6.g_2()

                names.forEach { name ->
                    newItem.a(map[name] as w6.g_2?)
                }
                return newItem
            }
        } else {
            if (names != null && names.size == 1) {
                item.a(map[names[0]] as w6.g_2?)
                return item
            } else if (names != null && names.size > 1) {
                names.forEach { name ->
                    item.a(map[name] as w6.g_2?)
                }
            }
        }
        return item
    }

    @JvmStatic
    fun mapType(classId: h1_2): p_2 {
        // The table lookup comes first; q_2.f builds the result only when the class id has no
        // entry.
        return ru.o_2.d.get(classId) as p_2? ?: q_2.f(classId)
    }

    @JvmStatic
    fun toJavaClass(descriptor: iu.l_2?): Class<*>? {
        // Only iu.f_2 descriptors passing kv.i.b are resolved, and a failed lookup throws v1_2
        // with the name and class id. Every other descriptor yields null.
        return if (descriptor is iu.f_2 && kv.i.b(descriptor)) {
            f2_2.j(descriptor) ?: throw v1_2(
                "Class object for the class ${descriptor.getName()} cannot be found (classId=${ov.d_2.f(descriptor as iu.i)})"
            )
        } else {
            null
        }
    }

    @JvmStatic
    fun getJavaClassForType(type: yv.z_2): Class<*>? {
        val clazz = toJavaClass(type.Q().b())
        return if (clazz != null) {
            // Even when a class is found, null is returned if b1_2.e holds and kv.i.f gives null
            // or a type meeting b1_2.e or fu.h_2.E. unboxValue then leaves the value as it is.
            val isPrimitive = b1_2.e(type)
            if (isPrimitive && (kv.i.f(type)?.let { b1_2.e(it) || fu.h_2.E(it) } ?: true)) {
                null
            } else {
                clazz
            }
        } else {
            null
        }
    }
}
