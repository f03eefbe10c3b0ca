/*
 * Gathers static helpers for a messaging component. They classify and store message parameters in
 * a Bundle and a ParamStore, check permissions together with app ops, copy streams and bytes, and
 * compute a Poly1305 tag. They also decode ZigZag values, flatten nested arrays, persist event
 * batches and build a retrying task chain. storeEntry, storeEntryPair and getValue all depend on
 * getDataCategory, so one key is always routed to the same container(s). The only shared mutable
 * work is the event storage: persistEvents and persistEvent are synchronized on this object, so
 * their load, modify and save sequences never interleave.
 */
package app.messaging.util

import android.app.AppOpsManager
import android.content.Context
import android.content.SharedPreferences
import android.media.ImageReader
import android.os.Binder
import android.os.Bundle
import android.os.UserManager

import com.google.android.gms.internal.measurement.l4_2

import app.dispatch2.RetryTask

import tuples.ContentValuesPair

import metadata.RequirementTable

import chaining.ChainedTask

import scheduling.Tasks

import requirements.RequirementSet
import requirements.ValueReader

import names.IndexedPair
import names.StringWrapper

import crash.CrashReporter

import app.engine.SessionEventsStore

import items.ItemWithValue

import app.tasks3.Futures

import tasks.Task

import output.ByteSink
import processing.ProcessingPolicy
import processing.TimeSource
import input.ByteSource

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.util.Objects

import kotlin.math.min

object MessagingUtils {

   /**
    * Writes into caller-owned containers that must already exist. For CustomAndOperationalData the
    * same key and value go into both.
    */
   fun storeEntry(typeOfParameter: ParameterType, key: String, value: String, customData: Bundle, operationalData: ParamStore) {
      when (getDataCategory(typeOfParameter, key)) {
         DataCategory.CustomData -> {
            customData.putCharSequence(key, value)
         }
         DataCategory.OperationalData -> {
            operationalData.addParameter(typeOfParameter, key, value)
         }
         DataCategory.CustomAndOperationalData -> {
            operationalData.addParameter(typeOfParameter, key, value)
            customData.putCharSequence(key, value)
         }
      }
   }

   /**
    * Nullable-container variant of storeEntry. A container is created only when the key's category
    * actually needs it. The returned pair holds either the caller's instance or the new one.
    * Example: both inputs null and the key is CustomData gives a pair of a new Bundle and null.
    */
   fun storeEntryPair(
      typeOfParameter: ParameterType,
      key: String,
      value: String?,
      bundle: Bundle?,
      paramStore: ParamStore?
   ): ContentValuesPair<Bundle?, ParamStore?> {
      var customData = bundle
      var operationalData = paramStore

      when (getDataCategory(typeOfParameter, key)) {
         DataCategory.CustomData -> {
            (customData
               ?: Bundle().also { newBundle -> customData = newBundle }).putCharSequence(
               key,
               value
            )
         }
         DataCategory.OperationalData -> {
            (operationalData
               ?: ParamStore().also { newParamStore ->
                  operationalData = newParamStore
               }).addParameter(typeOfParameter, key, value)
         }
         DataCategory.CustomAndOperationalData -> {
            (operationalData
               ?: ParamStore().also { newParamStore ->
                  operationalData = newParamStore
               }).addParameter(typeOfParameter, key, value)
            (customData
               ?: Bundle().also { newBundle -> customData = newBundle }).putCharSequence(
               key,
               value
            )
         }
      }

      return ContentValuesPair(customData, operationalData)
   }

   /**
    * Checks a permission and, if it maps to an app op, the app op as well.
    *
    * @return 0 if granted, -1 if the permission is denied, -2 if the app op is denied
    */
   fun checkPermission(context: Context, permission: String, pid: Int, uid: Int, packageName: String?): Int {
      // Any result other than -1 (PERMISSION_DENIED) counts as granted. The app-op check runs only
      // for permissions that map to an op.
      if (context.checkPermission(permission, pid, uid) != -1) {
         val op = AppOpsManager.permissionToOp(permission)
         if (op != null) {
            var targetPackage = packageName
            if (targetPackage == null) {
               val packagesForUid = context.packageManager.getPackagesForUid(uid)
               // A null package name is resolved from the uid, and the first package listed is
               // used. A uid with no packages is reported as a denied permission rather than a
               // denied op.
               if (packagesForUid == null || packagesForUid.size <= 0) {
                  return -1
               }
               targetPackage = packagesForUid[0]
            }
            val myUid = android.os.Process.myUid()
            val ownPackageName = context.packageName
            val mode: Int
            // Checks against the own process: the op must be allowed both for the Binder calling
            // uid with the target package and for uid with the op package name. A missing
            // AppOpsManager yields 1, which is treated as not allowed.
            if (myUid == uid && Objects.equals(ownPackageName, targetPackage)) {
               val appOps = context.getSystemService(AppOpsManager::class.java)
               val callingUid = Binder.getCallingUid()
               var result = if (appOps == null) 1 else appOps.checkOpNoThrow(op, callingUid, targetPackage)
               if (result == 0) {
                  val opPackageName = context.opPackageName
                  result = if (appOps != null) appOps.checkOpNoThrow(op, uid, opPackageName) else 1
               }
               mode = result
            } else {
               // For any other caller the op is noted as a proxy operation on behalf of
               // targetPackage instead of only being checked.
               mode = context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, targetPackage)
            }
            // Any mode other than MODE_ALLOWED (0) becomes -2.
            if (mode != 0) {
               return -2
            }
         }
         return 0
      }
      return -1
   }

   /**
    * Checks the permission for this process's own pid, uid and package.
    */
   fun checkSelfPermission(context: Context, permission: String): Int {
      return checkPermission(context, permission, android.os.Process.myPid(), android.os.Process.myUid(), context.packageName)
   }

   fun closeQuietly(closeable: Closeable?) {
      if (closeable != null) {
         try {
            closeable.close()
         } catch (e: RuntimeException) {
            // Runtime exceptions still propagate. Only checked exceptions thrown by close() are
            // swallowed.
            throw e
         } catch (e: Exception) {
            // Checked exceptions from close() are ignored
         }
      }
   }

   /**
    * Reads four bytes at offset as an unsigned little-endian 32-bit value. Example: bytes 01 02 03
    * 04 give 0x04030201. The caller must make sure offset + 3 is in range.
    */
   fun readLittleEndianInt(offset: Int, bytes: ByteArray): Long {
      val b0 = (bytes[offset].toLong() and 0xFF)
      val b1 = (bytes[offset + 1].toLong() and 0xFF) shl 8
      val b2 = (bytes[offset + 2].toLong() and 0xFF) shl 16
      val b3 = (bytes[offset + 3].toLong() and 0xFF) shl 24
      return (b0 or b1 or b2 or b3) and 0xFFFFFFFFL
   }

   /** Writes the low 32 bits of [data] in little-endian order. */
   fun writeLittleEndianLong(dest: ByteArray, data: Long, offset: Int) {
      // Example: 0x11223344 is written as 44 33 22 11. Higher bits are shifted out and dropped.
      var value = data
      for (i in 0..3) {
         dest[offset + i] = (value and 0xFF).toByte()
         value = value shr 8
      }
   }

   /**
    * Computes a Poly1305 MAC (Message Authentication Code) for the given message.
    *
    * Key Structure:
    * The 32-byte key consists of two parts:
    * - r (16 bytes): The clamped random scalar used for polynomial evaluation
    * - s (16 bytes): The one-time pad added to the final result
    *
    * Polynomial Evaluation:
    * The message is evaluated as a polynomial in the field Z/(2^130 - 5).
    * Each 16-byte block becomes a term in the polynomial:
    *   acc = ((acc + block) * r) mod (2^130 - 5)
    * After processing all blocks, the final result is: (acc + s) mod 2^128
    *
    * @return 16-byte authentication tag
    */
   fun computeMac(key: ByteArray, message: ByteArray): ByteArray {
      if (key.size != 32) {
         throw IllegalArgumentException("The key length in bytes must be 32.")
      }

      // ===== CLAMPING THE R VALUE =====
      // r is read as five 26-bit limbs from overlapping little-endian words;
      // the masks clear the bits that the clamping requires to be zero.
      val k0 = readLittleEndianInt(0, key)
      // Offsets 3, 6, 9 and 12 shifted right by 2, 4, 6 and 8 bits start the limbs at bits 26, 52,
      // 78 and 104. Byte 3 begins at bit 24, and shifting by 2 moves bit 26 to bit 0.
      val k1 = readLittleEndianInt(3, key)
      val k2 = readLittleEndianInt(6, key)
      val k3 = readLittleEndianInt(9, key)
      val k4 = readLittleEndianInt(12, key)

      val r0 = k0 and 0x03ffffff.toLong()
      val r1 = (k1 shr 2) and 0x03ffff03.toLong()
      val r2 = (k2 shr 4) and 0x03ffc0ff.toLong()
      val r3 = (k3 shr 6) and 0x03f03fff.toLong()
      val r4 = (k4 shr 8) and 0x000fffff.toLong()

      // Precompute 5 * r for the reduction modulo 2^130 - 5
      val s1 = r1 * 5
      // Since 2^130 is congruent to 5 modulo 2^130 - 5, any partial product landing at limb 5 or
      // above folds back down multiplied by 5. Precomputing r times 5 saves that multiplication in
      // every block.
      val s2 = r2 * 5
      val s3 = r3 * 5
      val s4 = r4 * 5

      // ===== INITIALIZING THE ACCUMULATOR =====
      // The accumulator h is initialized to 0 (represented here in base-2^26 limbs) and the
      // pad s is in bytes 16 through 31.
      var h0 = 0L
      var h1 = 0L
      var h2 = 0L
      var h3 = 0L
      var h4 = 0L

      // ===== BLOCK PROCESSING =====
      // Now, the message is divided into 16-byte blocks and processed by
      // adding the encoded block with a single bit and then multiplying by r:
      // h = ((h + c[i]) * r) % p

      // Reusable block buffer: 16 data bytes + 1 high bit = 17 bytes
      val bl = ByteArray(17)

      var offset = 0
      while (offset < message.size) {
         val count = min(16, message.size - offset)

         // c[i] = (msg[i] + 2^128) is equivalent to placing the single bit into t4 (i.e. bit 128)
         message.copyInto(destination = bl, destinationOffset = 0, startIndex = offset, endIndex = offset + count)
         // The 1 byte right after the data is the extra high bit. For a full block it sits in
         // bl[16] and means 2^128. For a short block it lands inside the data bytes, and the fill
         // below clears whatever is left over from the previous block.
         bl[count] = 1

         // Pad with zeros if the block is not full
         if (count != 16) {
            bl.fill(0, count + 1, 17)
         }

         // ===== READING THE BLOCK AS A 130-BIT LITTLE-ENDIAN INTEGER =====
         // Read overlapping 32-bit little-endian words at offsets 0, 3, 6, 9 and 12.
         val t0 = readLittleEndianInt(0, bl)
         val t1 = readLittleEndianInt(3, bl)
         val t2 = readLittleEndianInt(6, bl)
         val t3 = readLittleEndianInt(9, bl)
         val t4 = readLittleEndianInt(12, bl)

         // ===== ADDING THE NEXT INPUT TO THE ACCUMULATOR =====
         // h += c[i] (in 26-bit limbs)
         h0 += t0 and 0x03ffffffL
         h1 += (t1 shr 2) and 0x03ffffffL
         h2 += (t2 shr 4) and 0x03ffffffL
         h3 += (t3 shr 6) and 0x03ffffffL
         // The top limb holds bits 104 to 129. bl[16] shifted by 24 puts the full-block marker at
         // bit 128.
         h4 += ((t4 shr 8) and 0x03ffffffL) or (bl[16].toLong() shl 24)

         // ===== MULTIPLYING WITH THE CLAMPED R VALUE =====
         // h = h*r % P (performing carry propagation along the way to keep h bounded)
         val r0h0 = h0 * r0
         val s4h1 = h1 * s4
         val s3h2 = h2 * s3
         val s2h3 = h3 * s2
         val s1h4 = h4 * s1
         // Each xN sums the products whose limb indices add to N, or to N + 5 using the
         // 5-multiplied r limbs. Each sum also takes the 26-bit carry of the previous column.
         val x0 = r0h0 + s4h1 + s3h2 + s2h3 + s1h4

         val r0h1 = h0 * r1
         val r1h0 = h1 * r0
         val s4h2 = h2 * s4
         val s3h3 = h3 * s3
         val s2h4 = h4 * s2
         val x1 = x0 shr 26
         val x1Out = r0h1 + r1h0 + s4h2 + s3h3 + s2h4 + x1

         val r0h2 = h0 * r2
         val r1h1 = h1 * r1
         val r2h0 = h2 * r0
         val s4h3 = h3 * s4
         val s3h4 = h4 * s3
         val x2 = x1Out shr 26
         val x2Out = r0h2 + r1h1 + r2h0 + s4h3 + s3h4 + x2

         val r0h3 = h0 * r3
         val r1h2 = h1 * r2
         val r2h1 = h2 * r1
         val r3h0 = h3 * r0
         val s4h4 = h4 * s4
         val x3 = x2Out shr 26
         val x3Out = r0h3 + r1h2 + r2h1 + r3h0 + s4h4 + x3

         val r0h4 = h0 * r4
         val r1h3 = h1 * r3
         val r2h2 = h2 * r2
         val r3h1 = h3 * r1
         val r4h0 = h4 * r0
         val x4 = x3Out shr 26
         val x4Out = r0h4 + r1h3 + r2h2 + r3h1 + r4h0 + x4

         // ===== REDUCING THE PRODUCT =====
         // The carry out of the top limb is multiplied by 5 and folded back into the lowest limb
         h4 = x4Out and 0x03ffffffL
         // The carry out of bit 130 is multiplied by 5 and added to limb 0, keeping h below about
         // 2^131 between blocks. The bits of h1 above 26 are left for the next block's products or
         // for the final carry pass.
         val carry = (x4Out shr 26) * 5 + (x0 and 0x03ffffffL)
         // offset is advanced by 16 even for the last short block, which ends the loop.
         offset += 16
         h2 = x2Out and 0x03ffffffL
         h3 = x3Out and 0x03ffffffL
         h0 = carry and 0x03ffffffL
         h1 = (x1Out and 0x03ffffffL) + (carry shr 26)
      }

      // ===== SELECTING THE FINAL ACCUMULATOR =====
      // After processing all message blocks and performing carry propagation,
      // we have h = f % P where 0 <= h < P. However, if 2^130 <= h < 2^130+P,
      // subtracting P might be necessary.

      h2 += h1 shr 26
      h1 = h1 and 0x03ffffffL

      h3 += h2 shr 26
      h2 = h2 and 0x03ffffffL

      h4 += h3 shr 26
      h3 = h3 and 0x03ffffffL

      h0 += 5 * (h4 shr 26)
      h4 = h4 and 0x03ffffffL

      h1 += h0 shr 26
      h0 = h0 and 0x03ffffffL

      // ===== COMPUTING H - P =====
      // h + -P in constant time
      var g = h0 + 5
      var g0 = g and 0x03ffffffL

      g = h1 + (g shr 26)
      var g1 = g and 0x03ffffffL

      g = h2 + (g shr 26)
      val g2 = g and 0x03ffffffL

      g = h3 + (g shr 26)
      val g3 = g and 0x03ffffffL

      g = h4 + (g shr 26) - (1L shl 26)

      // Select h if h < p or h + -p if h >= p
      val mask = g shr 63 // The mask is 0xFFFFFFFFFFFFFFFF iff (g < 0)
      g0 = g0 and mask.inv()
      g1 = g1 and mask.inv()
      val g2i = g2 and mask.inv()
      val g3i = g3 and mask.inv()
      val g4i = g and mask.inv()

      h0 = (h0 and mask) or g0
      h1 = (h1 and mask) or g1
      h2 = (h2 and mask) or g2i
      h3 = (h3 and mask) or g3i
      h4 = (h4 and mask) or g4i

      // ===== COMBINING H AND S =====
      // and finally we have h = (h + s) % 2^128, repacked into 32-bit words with carry propagation
      val f0 = readLittleEndianInt(16, key) + ((h0 or (h1 shl 26)) and 0xffffffffL)
      val f1 = readLittleEndianInt(20, key) + (((h1 shr 6) or (h2 shl 20)) and 0xffffffffL) + (f0 shr 32)
      val f2 = readLittleEndianInt(24, key) + (((h2 shr 12) or (h3 shl 14)) and 0xffffffffL) + (f1 shr 32)
      // The final carry out of word 3 is dropped by the mask, which is the reduction modulo 2^128.
      val f3 = (readLittleEndianInt(28, key) + (((h3 shr 18) or (h4 shl 8)) and 0xffffffffL) + (f2 shr 32)) and 0xffffffffL

      // ===== CONCATENATING THE WORDS =====
      val tag = ByteArray(16)
      writeLittleEndianLong(tag, f0 and 0xffffffffL, 0)
      writeLittleEndianLong(tag, f1 and 0xffffffffL, 4)
      writeLittleEndianLong(tag, f2 and 0xffffffffL, 8)
      writeLittleEndianLong(tag, f3, 12)

      return tag
   }

   /**
    * An IntArray is widened into a new LongArray. A LongArray is returned as the same instance.
    * Any other value, and null, gives null.
    */
   fun toLongArray(serializable: Serializable?): LongArray? {
      if (serializable is IntArray) {
         val values = LongArray(serializable.size)
         for (index in serializable.indices) {
            values[index] = serializable[index].toLong()
         }
         return values
      }
      if (serializable is LongArray) {
         return serializable
      }
      return null
   }

   @Throws(IOException::class)
   fun copyStream(input: InputStream, output: OutputStream) {
      // Copies in chunks of up to 8192 bytes until read returns -1. Neither stream is closed here.
      val buffer = ByteArray(8192)
      while (true) {
         val read = input.read(buffer)
         if (read == -1) {
            return
         }
         output.write(buffer, 0, read)
      }
   }

   @Throws(IOException::class)
   fun copyBytes(source: ByteSource, sink: ByteSink, count: Int) {
      val buffer = ByteArray(8192)
      var remaining = count
      while (remaining > 0) {
         val toRead = min(remaining, 8192)
         val read = source.read(buffer, 0, toRead)
         // Any short read is treated as a failure, even if more bytes would come later. Example:
         // count 10000 reads 8192 and then 1808 bytes, each of which must come back in full.
         if (read != toRead) {
            throw IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.")
         }
         remaining -= read
         sink.write(buffer, 0, read)
      }
   }

   fun createRequirementSet(table: RequirementTable): RequirementSet {
      // An empty table maps to the shared EMPTY set instead of a new instance.
      if (table.requirementList.size == 0) {
         return RequirementSet.EMPTY
      }
      return RequirementSet(table.requirementList)
   }

   fun createImageReader(width: Int, height: Int, format: Int, maxImages: Int): l4_2 {
      val reader = ImageReader.newInstance(width, height, format, maxImages)
      return l4_2(reader)
   }

   /** Decodes a ZigZag-encoded 32-bit value. */
   fun decodeZigZag32(n: Int): Int {
      // Example: 3 decodes to -2 and 4 decodes to 2. The low bit gives the sign, and the rest is
      // the magnitude, inverted when negative.
      return -(n and 1) xor (n ushr 1)
   }

   /** Decodes a ZigZag-encoded 64-bit value. */
   fun decodeZigZag64(n: Long): Long {
      // Same mapping as the 32-bit version on a Long. ushr keeps the sign bit from spreading into
      // the magnitude.
      return -(n and 1L) xor (n ushr 1)
   }

   /** Flattens nested object arrays into a single array. */
   @Suppress("UNCHECKED_CAST")
   fun flatten(array: Array<Any?>): Array<Any?> {
      // Recurses into any nested array at any depth and keeps null elements. Example: [1, [2,
      // [3]], 4] becomes [1, 2, 3, 4].
      val list = ArrayList<Any?>()
      for (element in array) {
         if (element is Array<*>) {
            val nested = flatten(element as Array<Any?>)
            for (nestedElement in nested) {
               list.add(nestedElement)
            }
         } else {
            list.add(element)
         }
      }
      return list.toTypedArray()
   }

   fun ValueReader.getIndexedPair(index: Int): IndexedPair {
      // Builds the pair from the class name at index and the local-name flag at the same index.
      return IndexedPair.create(getQualifiedClassName(index), isLocalClassName(index))
   }

   fun ValueReader.getStringWrapper(index: Int): StringWrapper {
      return StringWrapper.of(getString(index))
   }

   fun getValue(typeOfParameter: ParameterType, key: String, standardAttributes: Bundle?, standardParams: ParamStore?): Any? {
      val parameters = standardParams?.parameters
      // A value in the ParamStore takes precedence over one in the Bundle. When neither holds the
      // key, the result is null.
      val fromParams = if (parameters != null && parameters.containsKey(typeOfParameter)) {
         parameters[typeOfParameter]?.get(key)
      } else {
         null
      }
      val fromBundle = standardAttributes?.getCharSequence(key)
      return fromParams ?: fromBundle
   }

   /**
    * Classifies a parameter by the known parameter sets of its type: parameters of the first set are
    * operational data, those of the second set are both custom and operational data, and all others
    * are custom data.
    */
   fun getDataCategory(typeOfParameter: ParameterType, parameter: String): DataCategory {
      val standardAttributes = ParamStore.knownParameters[typeOfParameter]?.first
      val additionalStringParams = ParamStore.knownParameters[typeOfParameter]?.second

      return when {
         // The first set is tested first, so a key listed in both sets is classified as
         // OperationalData only. A type with no known sets always gives CustomData.
         standardAttributes?.contains(parameter) == true -> DataCategory.OperationalData
         additionalStringParams?.contains(parameter) == true -> DataCategory.CustomAndOperationalData
         else -> DataCategory.CustomData
      }
   }

   fun getPreferences(context: Context): SharedPreferences {
      val applicationContext = context.applicationContext
      // Prefers the application context so the preferences do not depend on a short-lived context.
      // Mode 0 is MODE_PRIVATE.
      return (applicationContext ?: context)
         .getSharedPreferences("com.google.firebase.messaging", 0)
   }

   fun isUserUnlocked(context: Context): Boolean {
      // Fails with a NullPointerException if the UserManager service is unavailable.
      return context.getSystemService(UserManager::class.java)!!.isUserUnlocked
   }

   @Suppress("UNCHECKED_CAST")
   @Synchronized
   fun persistEvents(eventsToPersist: SessionEventsStore) {
      // Does nothing while CrashReporter has this class disabled. Any throwable from loading,
      // merging or saving is passed to CrashReporter and not rethrown.
      if (CrashReporter.isDisabled(MessagingUtils::class.java)) {
         return
      }
      try {
         val persistedEvents = EventStorage.load()
         for (eventKey in eventsToPersist.keySet() as Set<EventKey>) {
            // A key without a batch fails here, and the whole call then stops before saving.
            val batch = checkNotNull(eventsToPersist.get(eventKey))
            persistedEvents.addEvents(eventKey, batch.persistableEvents())
         }
         // All batches are merged into one loaded copy and saved once, so a failure part way
         // through saves nothing.
         EventStorage.save(persistedEvents)
      } catch (e: Throwable) {
         CrashReporter.handleThrowable(e, MessagingUtils::class.java)
      }
   }

   @Synchronized
   fun persistEvent(eventKey: EventKey, batch: EventBatch) {
      if (CrashReporter.isDisabled(MessagingUtils::class.java)) {
         return
      }
      try {
         val persistedEvents = EventStorage.load()
         persistedEvents.addEvents(eventKey, batch.persistableEvents())
         EventStorage.save(persistedEvents)
      } catch (e: Throwable) {
         CrashReporter.handleThrowable(e, MessagingUtils::class.java)
      }
   }

   fun startsWith(bytes: ByteArray, prefix: ByteArray?): Boolean {
      // A null prefix, or a prefix longer than bytes, returns false. An empty prefix returns true.
      if (prefix != null && bytes.size >= prefix.size) {
         for (index in prefix.indices) {
            if (bytes[index] != prefix[index]) {
               return false
            }
         }
         return true
      }
      return false
   }

   fun buildTask(items: List<ItemWithValue>, policy: ProcessingPolicy, timeSource: TimeSource): Task<*> {
      val futures = ArrayList<Any?>()
      for (item in items) {
         // Each item's value is wrapped in an already completed future, so the combined list
         // future waits on nothing.
         futures.add(Futures.immediateFuture(item.value()))
      }
      val group = Futures.allAsList(futures)
      // The combined future is wrapped in a RetryTask with the given time source. That task is
      // then chained with the policy and the original items.
      val task = Tasks.create(RetryTask(group, timeSource, 5000L, 3))
      return Tasks.create(ChainedTask(task, policy, items, 10))
   }
}
