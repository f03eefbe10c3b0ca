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
    public dagger.internal.Provider workerFactoryRegistryProvider;
    public dagger.internal.Provider developerToolsPluginProvider;
    public dagger.internal.Factory contextProvider;
    public dagger.internal.Provider tonalVisionConfigProvider;
    public CameraModule_ProvideFrontFacingCameraNameFactory frontFacingCameraNameFactory;
    public dagger.internal.Provider eglBaseProvider;
    public dagger.internal.Provider cameraVideoFrameFeedProvider;
    public dagger.internal.Provider poseDetectorProvider;
    public CameraScreenSession_Factory_Factory cameraScreenSessionFactory;
    public TimeLapseOverlayRenderer_Factory timeLapseOverlayRendererFactory;
    public dagger.internal.Provider workoutSessionProvider;
    public WorkoutVideoRecorder_Factory workoutVideoRecorderFactory;
    public dagger.internal.Provider poseDetectionDataLoggerProvider;
    public dagger.internal.Provider peerConnectionFactoryProvider;
    public dagger.internal.Provider moshiProvider;
    public dagger.internal.Provider webRtcClientPluginProvider;
    public dagger.internal.Provider p2pMessageSenderProvider;
    public CameraModule_ProvideWorkManagerFactory workManagerFactory;
    public dagger.internal.Provider workoutSetActivityRecordingUploaderImplProvider;
    public dagger.internal.Provider formCameraPluginProvider;
    public dagger.internal.Provider shareStoriesPluginProvider;
    public dagger.internal.Provider tonalAuthTokenProviderProvider;
    public dagger.internal.Provider tonalAuthPluginProvider;
    /**
     * Built with exactly one individual provider, the recording uploader, and an empty collection
     * list.
     */
    public dagger.internal.SetFactory workerFactoryInitializers;
    public dagger.internal.Factory appCoroutineScopeProvider;
    public dagger.internal.Provider tonalAuthenticatorProvider;
    public dagger.internal.Provider okHttpClientProvider;

    @Override
    public final void inject(MainActivity mainActivity) {
        // Resolves the five plugin providers in this fixed order and passes the set of them, in
        // that order, to injectPlugins. Each cast to TonalFlutterPlugin throws
        // ClassCastException if a provider yields another type.
        MainActivity_MembersInjector.injectPlugins(mainActivity,
                kotlin.collections.SetsKt.setOf(new TonalFlutterPlugin[]{(TonalFlutterPlugin) this.developerToolsPluginProvider.get(),
                (TonalFlutterPlugin) this.formCameraPluginProvider.get(),
                (TonalFlutterPlugin) this.shareStoriesPluginProvider.get(),
                (TonalFlutterPlugin) this.tonalAuthPluginProvider.get(),
                (TonalFlutterPlugin) this.webRtcClientPluginProvider.get()}));
    }

    @Override
    public final void inject(TonalApplication tonalApplication) {
        // Read once into a local so the type check and the wrapping below both see the same
        // object.
        dagger.internal.SetFactory initializers = this.workerFactoryInitializers;
        // Reuse the provider when it is already lazy, otherwise wrap it.
        TonalApplication_MembersInjector.injectInitializers(tonalApplication,
                (Object) initializers instanceof dagger.Lazy ? (dagger.Lazy) (Object) initializers
                        : dagger.internal.DoubleCheck.lazy(Objects.requireNonNull(initializers)));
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
