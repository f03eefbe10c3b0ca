/*
 * Header name and bearer prefix shared by the interceptor and authenticator.
 */
@file:JvmName("TonalAuthInterceptorKt")

package com.privovan.timelineplayer.auth

const val AUTH_HEADER: String = "Authorization"

const val AUTH_BEARER_PREFIX: String = "Bearer "
