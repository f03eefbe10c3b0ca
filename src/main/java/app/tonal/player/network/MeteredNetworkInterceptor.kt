/*
 * Makes OkHttp calls fail with MeteredNetworkException unless the active network is unmetered,
 * checking before each request proceeds.
 */
package app.tonal.player.network

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

@Suppress("DEPRECATION")
internal class MeteredNetworkInterceptor(
    private val connectivityManager: ConnectivityManager
) : Interceptor {


    private fun isUnmeteredNetwork(): Boolean {
        // Before Android M only Wi-Fi counts as unmetered; no active network counts as metered.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            !connectivityManager.isActiveNetworkMetered
        } else {
            val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            activeNetworkInfo != null &&
                    activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Being an IOException, it reaches the OkHttp caller as an ordinary call failure.
        if (!isUnmeteredNetwork()) throw MeteredNetworkException()

        return chain.proceed(chain.request())
    }
}
