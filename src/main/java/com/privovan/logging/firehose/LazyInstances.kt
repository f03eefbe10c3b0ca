/*
 * Hands out factories rather than shared objects, so each call yields a fresh MD5 digest, a
 * compiled UUID pattern, or a Moshi adapter for LogRecordJson built with its date adapter.
 */
package com.privovan.logging.firehose

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.security.MessageDigest
import java.util.regex.Pattern

/**
 * Factories for objects used in the library.
 */
internal class LazyInstances private constructor() {
    /**
     * A new MessageDigest per call matters because a digest keeps state between updates and cannot
     * be shared across threads.
     */
    companion object {
        /**
         * Factory for MD5 [MessageDigest] instances.
         */
        val MD5_DIGEST_FACTORY: () -> MessageDigest = { MessageDigest.getInstance("MD5") }

        /**
         * Pattern that matches a UUID string.
         */
        val UUID_PATTERN_FACTORY: () -> Pattern = {
            Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")
        }

        /**
         * JSON adapter for [LogRecordJson].
         */
        val LOG_RECORD_ADAPTER_FACTORY: () -> JsonAdapter<LogRecordJson> = {
            Moshi.Builder()
                .add(LogRecordJson.DateAdapter)
                .build()
                .adapter(LogRecordJson::class.java)
        }
    }
}
