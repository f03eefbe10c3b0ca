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
      androidx.lifecycle.LifecycleOwner owner, Function1 onStopComplete) {
    return delegateFactory.get(workoutId, setId, cameraName, orderedDeviceLabelsPipeDelimited, deviceCrop, saveFolderName, owner, onStopComplete);
  }

  public static dagger.internal.Provider createFactoryProvider(
      WorkoutSetSession_Factory delegateFactory) {
    // Both static helpers wrap a new adapter with rp.d_2.a. They differ only in the declared
    // return type: dagger.internal.Provider here and javax.inject.Provider below.
    return dagger.internal.InstanceFactory.create(new WorkoutSetSession_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider create(WorkoutSetSession_Factory delegateFactory) {
    return dagger.internal.InstanceFactory.create(new WorkoutSetSession_Factory_Impl(delegateFactory));
  }
}
