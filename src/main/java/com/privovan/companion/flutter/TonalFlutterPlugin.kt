/*
 * Routes calls from a named Flutter method channel to suspend handlers that subclasses register by
 * name, running each as a coroutine on the main thread. On each call, the channel handler looks up
 * the name, wraps the call, result, current activity and texture registry in a MethodCallScope,
 * and launches the handler under a child job for that name. Unregistered names get notImplemented.
 * A paired cancel method first cancels and awaits all running calls of its target, then runs its
 * own body.
 */
package com.privovan.companion.flutter

import android.app.Activity
import com.privovan.companion.SimpleActivityAwareFlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

abstract class TonalFlutterPlugin(private val channelName: String) : SimpleActivityAwareFlutterPlugin {

  private var activity: Activity? = null
  /**
   * Supervisor parent of every per-name job, so one failing handler does not cancel the others;
   * cancelling it stops them all.
   */
  private val job = SupervisorJob()
  private val scope = CoroutineScope(Dispatchers.Main + job)
  /**
   * One job per method name, created on the first call and reused for later calls, so cancelling
   * it stops every running call of that name at once.
   */
  private val jobs = mutableMapOf<String, Job>()
  private var registeredMethods =
    mutableMapOf<String, suspend MethodCallScope.() -> Unit>()

  /* FLUTTER ENGINE LIFECYCLE */

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    MethodChannel(binding.binaryMessenger, channelName).setMethodCallHandler { call, result ->
      handleMethodCall(this, binding, call, result)
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Cancels all handler coroutines through the shared parent and drops the per-name jobs.
    job.cancel()
    jobs.clear()
  }

  /* METHOD HANDLING */

  companion object {

    private fun handleMethodCall(
      plugin: TonalFlutterPlugin,
      binding: FlutterPlugin.FlutterPluginBinding,
      call: MethodCall,
      result: MethodChannel.Result
    ) {
      val method = plugin.registeredMethods[call.method]

      if (method != null) {
        // The !! means a call arriving while no activity is attached throws here rather than
        // reaching the handler.
        val methodCallScope =
          MethodCallScope(call, result, plugin.activity!!, binding.textureRegistry)
        // Each method name gets its own child job so its calls can be cancelled together
        val methodJob = plugin.jobs.getOrPut(call.method) { Job(plugin.job) }

        plugin.scope.launch(methodJob) { method.invoke(methodCallScope) }
      } else {
        result.notImplemented()
      }
    }
  }

  /**
   * Cancels the running calls under each name's job, then suspends until they finish, so the
   * caller resumes only after those calls have stopped; the job itself stays active for later
   * calls of that name. Names with no job are skipped.
   */
  suspend fun cancelMethods(methods: Array<Method>) {
    for (method in methods) {
      jobs[method.name]?.cancelChildren()
      jobs[method.name]?.children?.toList()?.joinAll()
    }
  }

  suspend fun cancelMethods(methods: Array<String>) {
    for (method in methods) {
      jobs[method]?.cancelChildren()
      jobs[method]?.children?.toList()?.joinAll()
    }
  }

  fun onMethod(method: Method, cancelMethod: Method? = null): Method {
    // A name may be registered only once. A null cancelMethod passes the second check.
    require(!registeredMethods.containsKey(method.name)) { "$method is already registered!" }
    require(!registeredMethods.containsKey(cancelMethod?.name)) { "$method is already registered!" }

    registeredMethods[method.name] = { method.invoke(this) }
    // Cancelling and awaiting the target first means the cancel body never overlaps a running call
    // of the target.
    if (cancelMethod != null) registeredMethods[cancelMethod.name] = {
      cancelMethods(arrayOf(method))
      cancelMethod.invoke(this)
    }

    return method
  }

  /**
   * A cancel name becomes a Method with an empty body, so calling it only cancels the target.
   */
  fun onMethod(
    name: String,
    cancelMethod: String? = null,
    callback: suspend MethodCallScope.() -> Unit = {}
  ) = onMethod(Method(name, callback), cancelMethod?.let { Method(it) {} })

  /**
   * Pairs the callback with its argument spec in a Method1; the overloads below do the same with
   * Method2 to Method4.
   */
  fun <T> onMethod(
    name: String,
    arg1: PluginArgSpec<T>,
    cancelMethod: String? = null,
    callback: suspend MethodCallScope.(T) -> Unit
  ) = onMethod(Method1(name, arg1, callback), cancelMethod?.let { Method(it) {} })

  fun <T1, T2> onMethod(
    name: String,
    arg1: PluginArgSpec<T1>,
    arg2: PluginArgSpec<T2>,
    cancelMethod: String? = null,
    callback: suspend MethodCallScope.(T1, T2) -> Unit
  ) = onMethod(Method2(name, arg1, arg2, callback), cancelMethod?.let { Method(it) {} })

  fun <T1, T2, T3> onMethod(
    name: String,
    arg1: PluginArgSpec<T1>,
    arg2: PluginArgSpec<T2>,
    arg3: PluginArgSpec<T3>,
    cancelMethod: String? = null,
    callback: suspend MethodCallScope.(T1, T2, T3) -> Unit
  ) = onMethod(Method3(name, arg1, arg2, arg3, callback), cancelMethod?.let { Method(it) {} })

  fun <T1, T2, T3, T4> onMethod(
    name: String,
    arg1: PluginArgSpec<T1>,
    arg2: PluginArgSpec<T2>,
    arg3: PluginArgSpec<T3>,
    arg4: PluginArgSpec<T4>,
    cancelMethod: String? = null,
    callback: suspend MethodCallScope.(T1, T2, T3, T4) -> Unit
  ) = onMethod(
    Method4(name, arg1, arg2, arg3, arg4, callback),
    cancelMethod?.let { Method(it) {} }
  )
}
