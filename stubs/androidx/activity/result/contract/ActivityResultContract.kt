// Stand-in for androidx.activity's ActivityResultContract (androidx.activity is not served here):
// how an input becomes the Intent that starts an activity, and how its result is read back.
package androidx.activity.result.contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
