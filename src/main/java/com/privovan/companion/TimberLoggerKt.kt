/*
 * Lets `val log by timber("Tag")` supply a TimberLogger that is built on first read.
 */
@file:JvmName("TimberLoggerKt")

package com.privovan.companion

fun timber(tag: String) = TimberLoggerProperty(tag)
