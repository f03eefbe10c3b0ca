/* Stand-in for androidx.core's ContextCompat (an AAR on Google's repository, not served here). */
package androidx.core.content

import android.content.Context

object ContextCompat {
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)
}
