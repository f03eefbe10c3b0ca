/*
 * Runs each task at once on the calling thread; await's future listeners use it, so a listener
 * runs on the thread that completes the future.
 */
package com.privovan.companion

import java.util.concurrent.Executor

object ImmediateExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
