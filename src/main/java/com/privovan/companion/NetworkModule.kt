/*
 * Builds the shared Moshi instance and an OkHttpClient with 60-second connect, read and write
 * timeouts. The client carries an auth interceptor, an authenticator and a logging interceptor.
 */
package com.privovan.companion

import com.squareup.moshi.Moshi
import com.privovan.companion.auth.TonalAuthInterceptor
import com.privovan.companion.auth.TonalAuthenticator
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object NetworkModule {

  fun provideMoshi(): Moshi = Moshi.Builder().build()

  fun provideOkHttpClient(
      authenticator: TonalAuthenticator,
      authInterceptor: TonalAuthInterceptor
  ): OkHttpClient = OkHttpClient.Builder().apply {
      connectTimeout(API_CONNECT_TIMEOUT_SECS.toLong(), TimeUnit.SECONDS)
      readTimeout(API_READ_TIMEOUT_SECS.toLong(), TimeUnit.SECONDS)
      writeTimeout(API_WRITE_TIMEOUT_SECS.toLong(), TimeUnit.SECONDS)

      // Level NONE makes this network interceptor log nothing.
      addNetworkInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
      // As an application interceptor, this runs once per call. The authenticator is consulted
      // only when a response carries an authentication challenge.
      addInterceptor(authInterceptor)
      this.authenticator(authenticator)
    }
      .build()

  private const val API_CONNECT_TIMEOUT_SECS = 60
  private const val API_READ_TIMEOUT_SECS = 60
  private const val API_WRITE_TIMEOUT_SECS = 60
}
