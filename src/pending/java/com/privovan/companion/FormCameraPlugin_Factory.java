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

public final class FormCameraPlugin_Factory implements rp.c_2 {
   private final rp.f_2 cameraScreenSessionFactoryProvider;
   private final rp.f_2 workoutSessionFactoryProvider;
   private final rp.f_2 workoutSetSessionFactoryProvider;
   private final rp.f_2 poseDetectorProvider;
   private final rp.f_2 workManagerProvider;
   private final rp.f_2 moshiProvider;

   /**
    * Private, so instances come only through create; the providers are kept as given and never
    * called here.
    */
   private FormCameraPlugin_Factory(rp.f_2 cameraScreenSessionFactoryProvider, rp.f_2 workoutSessionFactoryProvider, rp.f_2 workoutSetSessionFactoryProvider, rp.f_2 poseDetectorProvider, rp.f_2 workManagerProvider, rp.f_2 moshiProvider) {
      this.cameraScreenSessionFactoryProvider = cameraScreenSessionFactoryProvider;
      this.workoutSessionFactoryProvider = workoutSessionFactoryProvider;
      this.workoutSetSessionFactoryProvider = workoutSetSessionFactoryProvider;
      this.poseDetectorProvider = poseDetectorProvider;
      this.workManagerProvider = workManagerProvider;
      this.moshiProvider = moshiProvider;
   }

   public static FormCameraPlugin_Factory create(rp.f_2 cameraScreenSessionFactoryProvider, rp.f_2 workoutSessionFactoryProvider, rp.f_2 workoutSetSessionFactoryProvider, rp.f_2 poseDetectorProvider, rp.f_2 workManagerProvider, rp.f_2 moshiProvider) {
      return new FormCameraPlugin_Factory(cameraScreenSessionFactoryProvider, workoutSessionFactoryProvider, workoutSetSessionFactoryProvider, poseDetectorProvider, workManagerProvider, moshiProvider);
   }

   public static FormCameraPlugin newInstance(CameraScreenSession.Factory cameraScreenSessionFactory, WorkoutSession.Factory workoutSessionFactory, WorkoutSetSession.Factory workoutSetSessionFactory, PoseDetector poseDetector, o8.h0_2 workManager, zo.j0_2 moshi) {
      return new FormCameraPlugin(cameraScreenSessionFactory, workoutSessionFactory, workoutSetSessionFactory, poseDetector, workManager, moshi);
   }

   @Override
   public FormCameraPlugin get() {
      // Arguments are evaluated left to right, so the providers are queried in the listed order;
      // if one throws or returns a value of the wrong type, the later providers are not called and
      // no plugin is built.
      return newInstance((CameraScreenSession.Factory)this.cameraScreenSessionFactoryProvider.get(), (WorkoutSession.Factory)this.workoutSessionFactoryProvider.get(), (WorkoutSetSession.Factory)this.workoutSetSessionFactoryProvider.get(), (PoseDetector)this.poseDetectorProvider.get(), (o8.h0_2)this.workManagerProvider.get(), (zo.j0_2)this.moshiProvider.get());
   }
}
