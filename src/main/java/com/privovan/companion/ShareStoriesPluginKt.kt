/*
 * Package names used to detect both apps and grant them URI access.
 */
@file:JvmName("ShareStoriesPluginKt")

package com.privovan.companion

const val FACEBOOK_PACKAGE = "com.facebook.katana"

const val INSTAGRAM_PACKAGE = "com.instagram.android"
