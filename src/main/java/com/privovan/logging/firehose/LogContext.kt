/*
 * Holds process-wide logging metadata plus a component name kept per thread. Every write to a
 * metadata property builds a new immutable Snapshot, whose defaults read the current values, so
 * readers get one consistent copy of all fields at once. The username is kept raw but appears in
 * snapshots only in anonymized form. The component is visible only to the thread that set it.
 */
package com.privovan.logging.firehose

import android.os.Process
import java.math.BigInteger
import java.security.MessageDigest
import java.util.regex.Pattern
import kotlin.properties.Delegates.observable

object LogContext {

  /**
   * Only lowercase hex UUIDs match; an uppercase UUID is hashed.
   */
  private val uuidPattern by lazy { Pattern.compile("^[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}\$") }
  private val md5Digest by lazy { MessageDigest.getInstance("MD5") }
  private var component = ThreadLocal<String>()

  /**
   * Each assignment rebuilds the snapshot, so setting several fields builds one snapshot per
   * field.
   */
  var deviceId: String? by observable(null) { _, _, _ -> snapshot = Snapshot() }
  var source: String? by observable(null) { _, _, _ -> snapshot = Snapshot() }
  var externalIp: String? by observable(null) { _, _, _ -> snapshot = Snapshot() }
  var localIp: String? by observable(null) { _, _, _ -> snapshot = Snapshot() }
  var environmentName: String? by observable(null) { _, _, _ -> snapshot = Snapshot() }
  var appName: String? by observable(null) { _, _, _ -> snapshot = Snapshot() }
  var appVersion: String? by observable(null) { _, _, _ -> snapshot = Snapshot() }
  var username: String? by observable(null) { _, _, _ -> snapshot = Snapshot() }
  /**
   * Falls back to -1 when Process.myPid throws.
   */
  var pid: Int by observable(runCatching { Process.myPid() }.getOrElse { -1 }) { _, _, _ -> snapshot = Snapshot() }
  /**
   * Snapshot() with no arguments captures the values current at construction.
   */
  var snapshot = Snapshot()
    private set

  // Usernames that are not UUIDs are replaced by their MD5 hash.
  private fun anonymizeUsername(username: String?): String? {
    return when {
      // Null and empty usernames pass through unchanged.
      username.isNullOrEmpty() -> username
      uuidPattern.matcher(username).matches() -> username
      else -> "md5-${md5(username)}"
    }
  }

  private fun md5(input: String): String {
    val bigInt = BigInteger(1, synchronized(md5Digest) { md5Digest.digest(input.toByteArray(Charsets.UTF_8)) })
    // BigInteger drops leading zero bytes, so a digest starting 0x0f yields "f…"; padding restores
    // the fixed 32-character width.
    return bigInt.toString(16).padStart(32, '0')
  }

  fun component(): String? = component.get()

  fun component(name: String) {
    component.set(name)
  }

  fun clearComponent() {
    component.remove()
  }

  data class Snapshot(
      val deviceId: String? = LogContext.deviceId,
      val source: String? = LogContext.source,
      val externalIp: String? = LogContext.externalIp,
      val localIp: String? = LogContext.localIp,
      val environmentName: String? = LogContext.environmentName,
      val appName: String? = LogContext.appName,
      val appVersion: String? = LogContext.appVersion,
      val anonymizedUsername: String? = anonymizeUsername(LogContext.username),
      val pid: Int = LogContext.pid
  )

}
