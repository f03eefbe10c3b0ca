/*
 * Holds the providers wired by AppComponentFactory and uses them to fill in MainActivity and
 * TonalApplication and to hand out the worker-factory registry. The fields are public and are set
 * one by one by the factory, so no method here works until that factory's create has returned.
 * Each injection calls get on a provider at the moment of injection instead of storing the
 * provider, except for the initializer set, which is passed on as a provider-like object.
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

public final class AppComponentImpl implements AppComponent {
    /**
     * The three worker factory fields are read back by AppComponentFactory when it builds the map
     * keyed by worker class.
     */
    public UploadWorkoutMediaInitializeWorker_Factory_Factory uploadWorkoutMediaInitializeWorkerFactoryFactory;
    public UploadWorkoutMediaWorker_Factory_Factory uploadWorkoutMediaWorkerFactoryFactory;
    public WorkoutSetActivityRecordingUploadWorker_Factory_Factory workoutSetActivityRecordingUploadWorkerFactoryFactory;
    public na.f_2 workerFactoryRegistryProvider;
    public na.f_2 developerToolsPluginProvider;
    public na.d_2 contextProvider;
    public na.f_2 tonalVisionConfigProvider;
    public CameraModule_ProvideFrontFacingCameraNameFactory frontFacingCameraNameFactory;
    public na.f_2 eglBaseProvider;
    public na.f_2 cameraVideoFrameFeedProvider;
    public na.f_2 poseDetectorProvider;
    public CameraScreenSession_Factory_Factory cameraScreenSessionFactory;
    public TimeLapseOverlayRenderer_Factory timeLapseOverlayRendererFactory;
    public na.f_2 workoutSessionProvider;
    public WorkoutVideoRecorder_Factory workoutVideoRecorderFactory;
    public na.f_2 poseDetectionDataLoggerProvider;
    public na.f_2 peerConnectionFactoryProvider;
    public na.f_2 moshiProvider;
    public na.f_2 webRtcClientPluginProvider;
    public na.f_2 p2pMessageSenderProvider;
    public CameraModule_ProvideWorkManagerFactory workManagerFactory;
    public na.f_2 workoutSetActivityRecordingUploaderImplProvider;
    public na.f_2 formCameraPluginProvider;
    public na.f_2 shareStoriesPluginProvider;
    public na.f_2 tonalAuthTokenProviderProvider;
    public na.f_2 tonalAuthPluginProvider;
    /**
     * Built with exactly one individual provider, the recording uploader, and an empty collection
     * list.
     */
    public na.g_2 workerFactoryInitializers;
    public na.d_2 appCoroutineScopeProvider;
    public na.f_2 tonalAuthenticatorProvider;
    public na.f_2 okHttpClientProvider;

    @Override
    public final void inject(MainActivity mainActivity) {
        // Resolves the five plugin providers in this fixed order and passes them, with their count
        // 5, to s6.U_2.r and the outcome to injectPlugins. Each cast to TonalFlutterPlugin throws
        // ClassCastException if a provider yields another type.
        MainActivity_MembersInjector.injectPlugins(mainActivity,
                s6.U_2.r(new Object[]{(TonalFlutterPlugin) this.developerToolsPluginProvider.get(),
                (TonalFlutterPlugin) this.formCameraPluginProvider.get(),
                (TonalFlutterPlugin) this.shareStoriesPluginProvider.get(),
                (TonalFlutterPlugin) this.tonalAuthPluginProvider.get(),
                (TonalFlutterPlugin) this.webRtcClientPluginProvider.get()}, 5));
    }

    @Override
    public final void inject(TonalApplication tonalApplication) {
        // Read once into a local so the type check and the wrapping below both see the same
        // object.
        na.g_2 initializers = this.workerFactoryInitializers;
        // Reuse the provider when it is already lazy, otherwise wrap it.
        TonalApplication_MembersInjector.injectInitializers(tonalApplication,
                (Object) initializers instanceof ma.a_2 ? (ma.a_2) (Object) initializers
                        : new na.b_2(Objects.requireNonNull(initializers)));
        // Injected after the initializers; it is the same provider get that
        // tonalWorkerFactoryRegistry calls, so both see whatever instance that provider returns.
        TonalApplication_MembersInjector.injectTonalWorkerFactoryRegistry(tonalApplication,
                (TonalWorkerFactoryRegistry) this.workerFactoryRegistryProvider.get());
    }

    @Override
    public final TonalWorkerFactoryRegistry tonalWorkerFactoryRegistry() {
        // Exposes the same registry provider that TonalApplication receives, for callers outside
        // injection.
        return (TonalWorkerFactoryRegistry) this.workerFactoryRegistryProvider.get();
    }
}
