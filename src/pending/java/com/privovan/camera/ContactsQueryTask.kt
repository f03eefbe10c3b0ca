/*
 * Bundles the callbacks for camera preview frames, Sentry setup and batched raw-contact lookups.
 * Each instance captures three values, receives one argument per call, and casts them according to
 * kind. Kind 2 and the default kind query raw contacts for one account per batch of contact ids.
 * They append the results into a collection owned by the caller.
 */
package com.privovan.camera

import android.content.ContentResolver
import android.provider.ContactsContract
import contacts.ContactsAccount
import database.getLongOrNull
import database.getStringOrNull
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.flutter.SentryFlutter
import java.util.concurrent.atomic.AtomicBoolean

// Several one-argument callbacks in one class; kind selects which one runs.
class ContactsQueryTask(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
    0 -> {
        val frame = arg as CameraFrame
        val firstFrame = first as AtomicBoolean
        // compareAndSet flips the shared flag only once, so the preview size is reported for the
        // first frame alone; every frame, including the first, is still rendered.
        if (firstFrame.compareAndSet(true, false)) {
            @Suppress("UNCHECKED_CAST")
            (second as ((Any?) -> Any?)).invoke(
                CameraPreviewInfo(frame.width, frame.height, 0, true),
            )
        }
        (third as SurfaceTextureEglRenderer).onFrame(frame.videoFrame)
        Unit
    }
    1 -> SentryFlutter.a(
        first as SentryFlutter,
        second as SentryAndroidOptions,
        third as Map<*, *>,
        arg as Map<*, *>,
    )
    2 -> {
        val account = first as ContactsAccount
        val resolver = second as ContentResolver
        @Suppress("UNCHECKED_CAST")
        val ids = third as LinkedHashSet<String>
        @Suppress("UNCHECKED_CAST")
        val batch = arg as List<String>
        val query = resolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(ContactsContract.RawContacts.CONTACT_ID),
            listOf(
                "${ContactsContract.RawContacts.ACCOUNT_TYPE} = ?",
                "${ContactsContract.RawContacts.ACCOUNT_NAME} = ?",
                "${ContactsContract.RawContacts.CONTACT_ID} IN (${batch.joinToString(",") { "?" }})",
            ).joinToString(" AND "),
            (listOf(account.type, account.name) + batch).toTypedArray(),
            null,
        )
        // A null cursor adds nothing; use closes the cursor even if reading throws.
        ids.addAll(
            query?.use { c ->
                val values: List<String?> = if (!c.moveToFirst()) {
                    // moveToFirst returning false means an empty result, so the do-while never
                    // reads a missing row.
                    emptyList()
                } else {
                    buildList {
                        do {
                            add(c.getStringOrNull(ContactsContract.RawContacts.CONTACT_ID))
                        } while (c.moveToNext())
                    }
                }
                // Null ids are dropped and duplicates within the batch removed; the LinkedHashSet
                // also drops ids seen in earlier batches while keeping first-seen order.
                values.filterNotNull().toSet().toList()
            } ?: emptyList(),
        )
        Unit
    }
    else -> {
        val account = first as ContactsAccount
        val resolver = second as ContentResolver
        @Suppress("UNCHECKED_CAST")
        val ids = third as ArrayList<Long>
        @Suppress("UNCHECKED_CAST")
        val batch = arg as List<String>
        val query = resolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(ContactsContract.RawContacts._ID),
            listOf(
                "${ContactsContract.RawContacts.ACCOUNT_TYPE} = ?",
                "${ContactsContract.RawContacts.ACCOUNT_NAME} = ?",
                "${ContactsContract.RawContacts.CONTACT_ID} IN (${batch.joinToString(",") { "?" }})",
            ).joinToString(" AND "),
            (listOf(account.type, account.name) + batch).toTypedArray(),
            null,
        )
        ids.addAll(
            query?.use { c ->
                val values: List<Long?> = if (!c.moveToFirst()) {
                    emptyList()
                } else {
                    buildList {
                        do {
                            add(c.getLongOrNull(ContactsContract.RawContacts._ID))
                        } while (c.moveToNext())
                    }
                }
                values.filterNotNull()
            } ?: emptyList(),
        )
        Unit
    }
}
}
