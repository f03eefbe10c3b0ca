/*
 * Adapts WorkoutSetSession_Factory to the WorkoutSetSession.Factory interface. create forwards its
 * eight arguments unchanged to the delegate's get, so each call yields a new session built from
 * freshly read dependencies.
 */
package com.privovan.camera;

import kotlin.jvm.functions.Function1;

public final class WorkoutSetSession_Factory_Impl implements WorkoutSetSession.Factory {
  private final WorkoutSetSession_Factory delegateFactory;

  public WorkoutSetSession_Factory_Impl(WorkoutSetSession_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WorkoutSetSession create(String workoutId, String setId, String cameraName,
      String orderedDeviceLabelsPipeDelimited, boolean deviceCrop, String saveFolderName,
      h4.s owner, Function1 onStopComplete) {
    return delegateFactory.get(workoutId, setId, cameraName, orderedDeviceLabelsPipeDelimited, deviceCrop, saveFolderName, owner, onStopComplete);
  }

  public static rp.f_2 createFactoryProvider(
      WorkoutSetSession_Factory delegateFactory) {
    // Both static helpers wrap a new adapter with rp.d_2.a. They differ only in the declared
    // return type: rp.f_2 here and bt.a_2 below.
    return rp.d_2.a(new WorkoutSetSession_Factory_Impl(delegateFactory));
  }

  public static bt.a_2 create(WorkoutSetSession_Factory delegateFactory) {
    return rp.d_2.a(new WorkoutSetSession_Factory_Impl(delegateFactory));
  }
}
