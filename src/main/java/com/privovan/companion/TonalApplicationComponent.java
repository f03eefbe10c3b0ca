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
   public dagger.internal.Provider tonalWorkerFactoryRegistryProvider;
   public dagger.internal.Provider cameraComponentProvider;
   public dagger.internal.Provider contextProvider;
   public CameraModule_ProvideFrontFacingCameraNameFactory frontFacingCameraNameFactory;
   public dagger.internal.Provider authenticatorProvider;
   public dagger.internal.Provider configProvider;
   public dagger.internal.Provider authInterceptorProvider;
   public CameraScreenSession_Factory_Factory cameraScreenSessionFactoryFactory;
   public TimeLapseOverlayRenderer_Factory timeLapseOverlayRendererFactory;
   public dagger.internal.Provider okHttpClientProvider;
   public WorkoutVideoRecorder_Factory workoutVideoRecorderFactory;
   public dagger.internal.Provider moshiProvider;
   public dagger.internal.Provider workManagerProvider;
   public dagger.internal.Provider workoutSessionFactoryProvider;
   public dagger.internal.Provider flutterPluginProvider1;
   public dagger.internal.Provider workoutSetSessionFactoryProvider;
   public CameraModule_ProvideWorkManagerFactory workManagerFactory;
   public dagger.internal.Provider cameraProvider;
   public dagger.internal.Provider flutterPluginProvider2;
   public dagger.internal.Provider flutterPluginProvider3;
   public dagger.internal.Provider poseDetectorProvider;
   public dagger.internal.Provider flutterPluginProvider4;
   public dagger.internal.Provider flutterPluginProvider5;
   public dagger.internal.SetFactory applicationInitializersProvider;
   public dagger.internal.Provider workerFactoryProvider;
   public dagger.internal.Provider uploadWorkerProvider;
   public dagger.internal.Provider workerFactoriesProvider;

   @Override
   public final void inject(MainActivity activity) {
      // The five plugins are fetched in the order 2, 1, 3, 4, 5 and passed to SetsKt.setOf, whose
      // result injectPlugins stores as the activity's Set<TonalFlutterPlugin>.
      // Each cast to TonalFlutterPlugin fails at once if a provider returns another type.
      MainActivity_MembersInjector.injectPlugins(activity, kotlin.collections.SetsKt.setOf(new TonalFlutterPlugin[]{(TonalFlutterPlugin)this.flutterPluginProvider2.get(), (TonalFlutterPlugin)this.flutterPluginProvider1.get(), (TonalFlutterPlugin)this.flutterPluginProvider3.get(), (TonalFlutterPlugin)this.flutterPluginProvider4.get(), (TonalFlutterPlugin)this.flutterPluginProvider5.get()}));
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
      // is already a dagger.Lazy is stored as it is, anything else is wrapped by DoubleCheck.lazy,
      // and null throws NullPointerException in requireNonNull.
      dagger.internal.SetFactory provider = this.applicationInitializersProvider;
      dagger.Lazy initializers;
      if ((Object)provider instanceof dagger.Lazy) {
         initializers = (dagger.Lazy)(Object)provider;
      } else {
         initializers = dagger.internal.DoubleCheck.lazy(Objects.requireNonNull(provider));
      }

      // Initializers are set before the registry is fetched, so a failing registry provider still
      // leaves the initializers assigned.
      TonalApplication_MembersInjector.injectInitializers(application, initializers);
      TonalApplication_MembersInjector.injectTonalWorkerFactoryRegistry(application, (TonalWorkerFactoryRegistry)this.tonalWorkerFactoryRegistryProvider.get());
   }
}
