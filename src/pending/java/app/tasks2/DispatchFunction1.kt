/*
 * Maps one single-argument call to one of many static functions, chosen by an integer kind fixed
 * at construction, so a single class can serve in place of many separate lambdas. invoke casts its
 * argument to the type the chosen target expects and returns that target's result unchanged. An
 * argument of the wrong type ends in ClassCastException. No state is kept beyond kind.
 */
package app.tasks2

import com.privovan.camera.PoseDetectionDataLogger
import com.privovan.posedetection.Pose
import org.json.JSONObject

/**
 * kind picks the branch in invoke. Values 0 to 28 each have their own branch, and any other value,
 * negative ones included, falls to the final Pose branch.
 */
class DispatchFunction1(val kind: Int) : Function1<Any?, Any?> {

  /**
   * source is not stored, so this constructor always builds a kind 0 instance.
   */
  constructor(source: com.squareup.wire.h0_2) : this(0)

  override fun invoke(p0: Any?): Any? = when (kind) {
    0 -> {
      // The argument must be both an n_2 and a k_2, because the second cast is what makes e
      // callable, and e is then always called with null.
      val p0 = p0 as com.squareup.wire.n_2 
      (p0 as com.squareup.wire.k_2).e(null)
    }
    1 -> { com.onesignal.core.internal.application.impl.b_2.b(p0 as il.e_2) }
    2 -> { com.onesignal.core.internal.application.impl.b_2.i(p0 as il.e_2) }
    3 -> { com.onesignal.core.internal.application.impl.b_2.g(p0 as com.onesignal.core.internal.application.impl.c_2) }
    4 -> { com.onesignal.debug.internal.logging.b_2.a(p0 as am.c_2) }
    5 -> { com.onesignal.debug.internal.logging.b_2.b(p0 as am.c_2) }
    6 -> { com.onesignal.internal.g_2.f(p0 as am.c_2) }
    7 -> { com.onesignal.internal.g_2.g(p0 as xn.f_2) }
    8 -> { com.onesignal.internal.g_2.d(p0 as android.content.Context) }
    9 -> { com.onesignal.location.internal.permissions.b_2.b(p0 as com.onesignal.location.internal.permissions.a_2) }
    10 -> { com.onesignal.location.internal.permissions.b_2.a(p0 as com.onesignal.location.internal.permissions.a_2) }
    11 -> { com.onesignal.location.internal.permissions.b_2.b.a(p0 as com.onesignal.location.internal.permissions.a_2) }
    12 -> { com.onesignal.session.internal.session.impl.c_2.c(p0 as ho.a_2) }
    13 -> { com.onesignal.session.internal.session.impl.c_2.a(p0 as ho.a_2) }
    14 -> { com.onesignal.user.internal.backend.impl.b_2.a(p0 as ko.g_2) }
    15 -> { com.onesignal.user.internal.backend.impl.b_2.b(p0 as JSONObject) }
    // Kinds 16 through 28 and the else branch all cast the argument to Pose and return whatever
    // the named PoseDetectionDataLogger function returns.
    16 -> { PoseDetectionDataLogger.sourceBuildNumber(p0 as Pose) }
    17 -> { PoseDetectionDataLogger.deviceOsVersion(p0 as Pose) }
    18 -> { PoseDetectionDataLogger.deviceModel(p0 as Pose) }
    19 -> { PoseDetectionDataLogger.deviceBatteryLevel(p0 as Pose) }
    20 -> { PoseDetectionDataLogger.frameMirrored(p0 as Pose) }
    21 -> { PoseDetectionDataLogger.unsetColumnValue(p0 as Pose) }
    22 -> { PoseDetectionDataLogger.unsetOptionalValue(p0 as Pose) }
    23 -> { PoseDetectionDataLogger.frameId(p0 as Pose) }
    24 -> { PoseDetectionDataLogger.frameWidth(p0 as Pose) }
    25 -> { PoseDetectionDataLogger.frameHeight(p0 as Pose) }
    26 -> { PoseDetectionDataLogger.modelComplexity(p0 as Pose) }
    27 -> { PoseDetectionDataLogger.estimationDuration(p0 as Pose) }
    28 -> { PoseDetectionDataLogger.sourceAppVersion(p0 as Pose) }
    else -> { PoseDetectionDataLogger.frameBrightnessLevel(p0 as Pose) }
  }
}
