/*
 * Exposes the application's injection entry points: inject(MainActivity) fills the activity's
 * plugin set, tonalWorkerFactoryRegistry returns the registry, and inject(TonalApplication) sets
 * the initializers and the registry on the application. All of this runs through the public
 * provider fields, which this class never assigns, so they must be set before any of these methods
 * is called or the calls fail with NullPointerException.
 */
package com.privovan.companion;

import com.privovan.camera.CameraModule_ProvideFrontFacingCameraNameFactory;
import com.privovan.camera.CameraModule_ProvideWorkManagerFactory;
import com.privovan.camera.CameraScreenSession_Factory_Factory;
import com.privovan.camera.TimeLapseOverlayRenderer_Factory;
import com.privovan.camera.UploadWorkoutMediaInitializeWorker_Factory_Factory;
import com.privovan.camera.UploadWorkoutMediaWorker_Factory_Factory;
import com.privovan.camera.WorkoutVideoRecorder_Factory;
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploadWorker_Factory_Factory;
import com.privovan.companion.flutter.TonalFlutterPlugin;

import java.util.Objects;

public final class TonalApplicationComponent implements AppComponent {
   public WorkoutSetActivityRecordingUploadWorker_Factory_Factory workoutSetUploadWorkerFactory;
   public UploadWorkoutMediaWorker_Factory_Factory uploadWorkoutMediaWorkerFactory;
   public UploadWorkoutMediaInitializeWorker_Factory_Factory uploadWorkoutMediaInitializeWorkerFactory;
   /**
    * Only this field, applicationInitializersProvider and flutterPluginProvider1 to 5 are read by
    * methods in this class; the others are not read here.
    */
   public rp.f_2 tonalWorkerFactoryRegistryProvider;
   public rp.d_2 cameraComponentProvider;
   public rp.f_2 contextProvider;
   public CameraModule_ProvideFrontFacingCameraNameFactory frontFacingCameraNameFactory;
   public rp.f_2 authenticatorProvider;
   public rp.f_2 configProvider;
   public rp.f_2 authInterceptorProvider;
   public CameraScreenSession_Factory_Factory cameraScreenSessionFactoryFactory;
   public TimeLapseOverlayRenderer_Factory timeLapseOverlayRendererFactory;
   public rp.f_2 okHttpClientProvider;
   public WorkoutVideoRecorder_Factory workoutVideoRecorderFactory;
   public rp.f_2 moshiProvider;
   public rp.f_2 workManagerProvider;
   public rp.f_2 workoutSessionFactoryProvider;
   public rp.f_2 flutterPluginProvider1;
   public rp.f_2 workoutSetSessionFactoryProvider;
   public CameraModule_ProvideWorkManagerFactory workManagerFactory;
   public rp.f_2 cameraProvider;
   public rp.f_2 flutterPluginProvider2;
   public rp.f_2 flutterPluginProvider3;
   public rp.f_2 poseDetectorProvider;
   public rp.f_2 flutterPluginProvider4;
   public rp.f_2 flutterPluginProvider5;
   public rp.g_2 applicationInitializersProvider;
   public rp.d_2 workerFactoryProvider;
   public rp.f_2 uploadWorkerProvider;
   public rp.f_2 workerFactoriesProvider;

   @Override
   public final void inject(MainActivity activity) {
      // The five plugins are fetched in the order 2, 1, 3, 4, 5 and passed, with the count 5, to
      // ug.q0_2.q, whose result injectPlugins stores as the activity's Set<TonalFlutterPlugin>.
      // Each cast to TonalFlutterPlugin fails at once if a provider returns another type.
      MainActivity_MembersInjector.injectPlugins(activity, ug.q0_2.q(new Object[]{(TonalFlutterPlugin)this.flutterPluginProvider2.get(), (TonalFlutterPlugin)this.flutterPluginProvider1.get(), (TonalFlutterPlugin)this.flutterPluginProvider3.get(), (TonalFlutterPlugin)this.flutterPluginProvider4.get(), (TonalFlutterPlugin)this.flutterPluginProvider5.get()}, 5));
   }

   @Override
   public final TonalWorkerFactoryRegistry tonalWorkerFactoryRegistry() {
      // Fetched from the provider on every call; whether the same registry comes back each time
      // depends only on that provider.
      return (TonalWorkerFactoryRegistry)this.tonalWorkerFactoryRegistryProvider.get();
   }

   @Override
   public final void inject(TonalApplication application) {
      // Applies the same wrap-or-reuse rule as TonalApplication_MembersInjector: a provider that
      // is already a qp.a_2 is stored as it is, anything else is wrapped in rp.b_2, and null
      // throws NullPointerException in requireNonNull.
      rp.g_2 provider = this.applicationInitializersProvider;
      qp.a_2 initializers;
      if ((Object)provider instanceof qp.a_2) {
         initializers = (qp.a_2)(Object)provider;
      } else {
         initializers = new rp.b_2(Objects.requireNonNull(provider));
      }

      // Initializers are set before the registry is fetched, so a failing registry provider still
      // leaves the initializers assigned.
      TonalApplication_MembersInjector.injectInitializers(application, initializers);
      TonalApplication_MembersInjector.injectTonalWorkerFactoryRegistry(application, (TonalWorkerFactoryRegistry)this.tonalWorkerFactoryRegistryProvider.get());
   }
}
