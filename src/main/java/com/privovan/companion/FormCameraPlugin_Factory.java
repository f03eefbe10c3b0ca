/*
 * Builds FormCameraPlugin from six dependencies: three session factories (CameraScreenSession,
 * WorkoutSession and WorkoutSetSession), a PoseDetector, a work manager and a moshi value. create
 * only stores the six providers; nothing is fetched until get, which reads each provider once,
 * casts the value and passes it to newInstance. Every get call therefore produces a new
 * FormCameraPlugin, though the objects inside it may be shared when their providers return the
 * same instance.
 */
package com.privovan.companion;

import com.privovan.camera.CameraScreenSession;
import com.privovan.camera.PoseDetector;
import com.privovan.camera.WorkoutSession;
import com.privovan.camera.WorkoutSetSession;

public final class FormCameraPlugin_Factory implements dagger.internal.Factory {
   private final dagger.internal.Provider cameraScreenSessionFactoryProvider;
   private final dagger.internal.Provider workoutSessionFactoryProvider;
   private final dagger.internal.Provider workoutSetSessionFactoryProvider;
   private final dagger.internal.Provider poseDetectorProvider;
   private final dagger.internal.Provider workManagerProvider;
   private final dagger.internal.Provider moshiProvider;

   /**
    * Private, so instances come only through create; the providers are kept as given and never
    * called here.
    */
   private FormCameraPlugin_Factory(dagger.internal.Provider cameraScreenSessionFactoryProvider, dagger.internal.Provider workoutSessionFactoryProvider, dagger.internal.Provider workoutSetSessionFactoryProvider, dagger.internal.Provider poseDetectorProvider, dagger.internal.Provider workManagerProvider, dagger.internal.Provider moshiProvider) {
      this.cameraScreenSessionFactoryProvider = cameraScreenSessionFactoryProvider;
      this.workoutSessionFactoryProvider = workoutSessionFactoryProvider;
      this.workoutSetSessionFactoryProvider = workoutSetSessionFactoryProvider;
      this.poseDetectorProvider = poseDetectorProvider;
      this.workManagerProvider = workManagerProvider;
      this.moshiProvider = moshiProvider;
   }

   public static FormCameraPlugin_Factory create(dagger.internal.Provider cameraScreenSessionFactoryProvider, dagger.internal.Provider workoutSessionFactoryProvider, dagger.internal.Provider workoutSetSessionFactoryProvider, dagger.internal.Provider poseDetectorProvider, dagger.internal.Provider workManagerProvider, dagger.internal.Provider moshiProvider) {
      return new FormCameraPlugin_Factory(cameraScreenSessionFactoryProvider, workoutSessionFactoryProvider, workoutSetSessionFactoryProvider, poseDetectorProvider, workManagerProvider, moshiProvider);
   }

   public static FormCameraPlugin newInstance(CameraScreenSession.Factory cameraScreenSessionFactory, WorkoutSession.Factory workoutSessionFactory, WorkoutSetSession.Factory workoutSetSessionFactory, PoseDetector poseDetector, androidx.work.WorkManager workManager, com.squareup.moshi.Moshi moshi) {
      return new FormCameraPlugin(cameraScreenSessionFactory, workoutSessionFactory, workoutSetSessionFactory, poseDetector, workManager, moshi);
   }

   @Override
   public FormCameraPlugin get() {
      // Arguments are evaluated left to right, so the providers are queried in the listed order;
      // if one throws or returns a value of the wrong type, the later providers are not called and
      // no plugin is built.
      return newInstance((CameraScreenSession.Factory)this.cameraScreenSessionFactoryProvider.get(), (WorkoutSession.Factory)this.workoutSessionFactoryProvider.get(), (WorkoutSetSession.Factory)this.workoutSetSessionFactoryProvider.get(), (PoseDetector)this.poseDetectorProvider.get(), (androidx.work.WorkManager)this.workManagerProvider.get(), (com.squareup.moshi.Moshi)this.moshiProvider.get());
   }
}
