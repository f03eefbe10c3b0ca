/*
 * The start command (the `start` script at the project's root runs it): boots the app under
 * Robolectric as Android starts it (the Application and the launcher activity that the manifest
 * names) and plays Dart's side for what its command line gives (see AppStartRun). Robolectric
 * runs inside JUnit, so main hands its arguments on through a system property and runs
 * AppStartRun with JUnitCore.
 */
package com.privovan.companion.start

import kotlin.system.exitProcess
import org.json.JSONArray
import org.junit.runner.JUnitCore

object AppStart {
    const val ARGS_PROPERTY = "app.start.args"

    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty(ARGS_PROPERTY, JSONArray(args.toList()).toString())
        val result = JUnitCore().run(AppStartRun::class.java)
        for (failure in result.failures) {
            System.err.println("start failed: ${failure.message}")
            failure.exception?.printStackTrace()
        }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** A start setting: the system property, else the environment variable; blank counts as unset. */
internal fun startSetting(property: String, env: String): String? =
    (System.getProperty(property) ?: System.getenv(env))?.takeIf { it.isNotBlank() }
