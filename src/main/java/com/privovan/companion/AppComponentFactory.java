/*
 * Builds the app's object graph by hand. create checks both arguments and then fills every
 * provider field of a new AppComponentImpl in dependency order, because each factory call receives
 * providers assigned on earlier lines. Camera, pose detection, WebRTC, upload and auth providers
 * are chained through the shared context, config, EGL and Moshi providers. Most providers pass
 * through DoubleCheck.provider, but the front-facing camera name, camera screen session, overlay renderer,
 * video recorder and work manager factories are stored without it. The last step gathers the three
 * upload worker factories into a map keyed by worker class and wraps it in the worker-factory
 * registry provider.
 */
package com.privovan.companion;

import android.content.Context;

import com.privovan.camera.CameraModule;
import com.privovan.camera.CameraModule_ProvideFrontFacingCameraNameFactory;
import com.privovan.camera.CameraModule_ProvideTonalVisionConfigFactory;
import com.privovan.camera.CameraModule_ProvideWorkManagerFactory;
import com.privovan.camera.CameraScreenSession_Factory_Factory;
import com.privovan.camera.CameraVideoFrameFeed_Factory;
import com.privovan.camera.GzipDataLoggerFactory_Factory;
import com.privovan.camera.PoseDetectionDataLogger_Factory_Factory;
import com.privovan.camera.PoseDetector_Factory;
import com.privovan.camera.TimeLapseEncoderFactory_Factory;
import com.privovan.camera.TimeLapseOverlayRenderer_Factory;
import com.privovan.camera.UploadWorkoutMediaInitializeWorker;
import com.privovan.camera.UploadWorkoutMediaInitializeWorker_Factory_Factory;
import com.privovan.camera.UploadWorkoutMediaWorker;
import com.privovan.camera.UploadWorkoutMediaWorker_Factory_Factory;
import com.privovan.camera.WorkoutSession_Factory_Factory;
import com.privovan.camera.WorkoutSetSession_Factory;
import com.privovan.camera.WorkoutSetSession_Factory_Impl;
import com.privovan.camera.WorkoutVideoRecorder_Factory;
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploadWorker;
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploadWorker_Factory_Factory;
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploaderImpl_Factory;
import com.privovan.companion.auth.TonalAuthInterceptor_Factory;
import com.privovan.companion.auth.TonalAuthPlugin_Factory;
import com.privovan.companion.auth.TonalAuthTokenProvider_Factory;
import com.privovan.companion.auth.TonalAuthenticator_Factory;
import com.privovan.companion.p2pserver.P2PMessageSender_Factory;
import com.privovan.companion.p2pserver.P2PServerMessageIOImpl_Factory;
import com.privovan.companion.p2pserver.WebRtcClientPlugin_Factory;
import com.privovan.companion.p2pserver.WebRtcModule_ProvideEglBaseFactory;
import com.privovan.companion.p2pserver.WebRtcModule_ProvidePeerConnectionFactoryFactory;

import java.util.Objects;

public final class AppComponentFactory implements AppComponent.Factory {
    @Override
    public final AppComponent create(Context context, AppCoroutineScope appCoroutineScope) {
        // Throws NullPointerException before anything is built if either argument is null, so a
        // half-filled component is never returned.
        Objects.requireNonNull(context);
        Objects.requireNonNull(appCoroutineScope);
        // One module instance is shared by the config, camera-name and work-manager factories
        // below.
        CameraModule module = new CameraModule();
        AppComponentImpl component = new AppComponentImpl();
        component.developerToolsPluginProvider = dagger.internal.DoubleCheck.provider(DeveloperToolsPlugin_Factory.create());
        // Wrapped with InstanceFactory.create rather than DoubleCheck.provider; almost every later factory takes this
        // context provider.
        component.contextProvider = dagger.internal.InstanceFactory.create(context);
        component.tonalVisionConfigProvider = dagger.internal.DoubleCheck.provider(CameraModule_ProvideTonalVisionConfigFactory.create(module));
        component.frontFacingCameraNameFactory = CameraModule_ProvideFrontFacingCameraNameFactory.create(module,
                component.contextProvider);
        component.eglBaseProvider = dagger.internal.DoubleCheck.provider(WebRtcModule_ProvideEglBaseFactory.create());
        // Takes the context, config, camera-name and EGL providers, so it must follow all four
        // assignments; moving it earlier would pass fields that are still null.
        component.cameraVideoFrameFeedProvider = dagger.internal.DoubleCheck.provider(CameraVideoFrameFeed_Factory.create(component.contextProvider,
                component.tonalVisionConfigProvider, component.frontFacingCameraNameFactory, component.eglBaseProvider));
        // Pose detection takes the frame feed and EGL base, both assigned above.
        component.poseDetectorProvider = dagger.internal.DoubleCheck.provider(PoseDetector_Factory.create(component.contextProvider,
                component.cameraVideoFrameFeedProvider, component.eglBaseProvider));
        component.cameraScreenSessionFactory = CameraScreenSession_Factory_Factory.create(component.contextProvider,
                component.cameraVideoFrameFeedProvider, component.poseDetectorProvider, component.eglBaseProvider);
        component.timeLapseOverlayRendererFactory = TimeLapseOverlayRenderer_Factory.create(component.contextProvider);
        // Kept in a local because only the workout session provider just below takes it.
        dagger.internal.Provider timeLapseEncoderFactoryProvider = dagger.internal.DoubleCheck.provider(TimeLapseEncoderFactory_Factory.create(component.contextProvider,
                component.cameraVideoFrameFeedProvider, component.eglBaseProvider));
        component.workoutSessionProvider = dagger.internal.DoubleCheck.provider(WorkoutSession_Factory_Factory.create(component.contextProvider,
                component.timeLapseOverlayRendererFactory, timeLapseEncoderFactoryProvider));
        component.workoutVideoRecorderFactory = WorkoutVideoRecorder_Factory.create(component.contextProvider,
                component.eglBaseProvider, component.cameraVideoFrameFeedProvider);
        // Kept local as well; the pose-detection data logger is its only user.
        dagger.internal.Provider gzipDataLoggerFactoryProvider = dagger.internal.DoubleCheck.provider(GzipDataLoggerFactory_Factory.create());
        component.poseDetectionDataLoggerProvider = dagger.internal.DoubleCheck.provider(PoseDetectionDataLogger_Factory_Factory.create(
                component.contextProvider, gzipDataLoggerFactoryProvider));
        // Peer connections share the EGL base with the camera feed and also take the vision
        // config.
        component.peerConnectionFactoryProvider = dagger.internal.DoubleCheck.provider(WebRtcModule_ProvidePeerConnectionFactoryFactory.create(
                component.contextProvider, component.eglBaseProvider, component.tonalVisionConfigProvider));
        component.moshiProvider = dagger.internal.DoubleCheck.provider(NetworkModule_ProvideMoshiFactory.create());
        // The P2P message I/O needs only Moshi and is passed only to the WebRTC plugin.
        dagger.internal.Provider p2pServerMessageIOImplProvider = dagger.internal.DoubleCheck.provider(P2PServerMessageIOImpl_Factory.create(component.moshiProvider));
        component.webRtcClientPluginProvider = dagger.internal.DoubleCheck.provider(WebRtcClientPlugin_Factory.create(
                component.peerConnectionFactoryProvider, component.cameraVideoFrameFeedProvider,
                p2pServerMessageIOImplProvider, component.tonalVisionConfigProvider));
        // The sender wraps the WebRTC plugin provider, so it must come after that plugin's
        // assignment.
        component.p2pMessageSenderProvider = dagger.internal.DoubleCheck.provider(P2PMessageSender_Factory.create(component.webRtcClientPluginProvider));
        component.workManagerFactory = CameraModule_ProvideWorkManagerFactory.create(module, component.contextProvider);
        // The recording uploader is also the single entry of the worker-factory initializer set
        // built further down.
        component.workoutSetActivityRecordingUploaderImplProvider = dagger.internal.DoubleCheck.provider(
                WorkoutSetActivityRecordingUploaderImpl_Factory.create(component.contextProvider,
                        component.workManagerFactory, component.tonalVisionConfigProvider, component.moshiProvider));
        // Combines seven dependencies through WorkoutSetSession_Factory_Impl.createFactoryProvider
        // instead of DoubleCheck.provider; only the form camera plugin takes it.
        dagger.internal.Provider workoutSetSessionFactoryProvider = WorkoutSetSession_Factory_Impl.createFactoryProvider(
                WorkoutSetSession_Factory.create(component.contextProvider, component.workoutVideoRecorderFactory,
                        component.poseDetectionDataLoggerProvider, component.p2pMessageSenderProvider,
                        component.poseDetectorProvider, component.workoutSetActivityRecordingUploaderImplProvider,
                        component.moshiProvider));
        // Gathers the camera screen session, workout session, set session, pose detector, work
        // manager and Moshi providers into the form camera plugin.
        component.formCameraPluginProvider = dagger.internal.DoubleCheck.provider(FormCameraPlugin_Factory.create(component.cameraScreenSessionFactory,
                component.workoutSessionProvider, workoutSetSessionFactoryProvider, component.poseDetectorProvider,
                component.workManagerFactory, component.moshiProvider));
        component.shareStoriesPluginProvider = dagger.internal.DoubleCheck.provider(ShareStoriesPlugin_Factory.create());
        component.tonalAuthTokenProviderProvider = dagger.internal.DoubleCheck.provider(TonalAuthTokenProvider_Factory.create());
        component.tonalAuthPluginProvider = dagger.internal.DoubleCheck.provider(TonalAuthPlugin_Factory.create(component.tonalAuthTokenProviderProvider));
        // Sized 1 because the initializer set has exactly one individual provider, and it has no
        // collection contributions.
        component.workerFactoryInitializers = dagger.internal.SetFactory.builder(1, 0)
                .addProvider(component.workoutSetActivityRecordingUploaderImplProvider).build();
        // Added this late because only the auth classes below take the coroutine scope.
        component.appCoroutineScopeProvider = dagger.internal.InstanceFactory.create(appCoroutineScope);
        // The authenticator and the interceptor both receive the same token provider that the auth
        // plugin received.
        component.tonalAuthenticatorProvider = dagger.internal.DoubleCheck.provider(TonalAuthenticator_Factory.create(
                component.appCoroutineScopeProvider, component.tonalAuthTokenProviderProvider));
        dagger.internal.Provider tonalAuthInterceptorProvider = dagger.internal.DoubleCheck.provider(TonalAuthInterceptor_Factory.create(
                component.appCoroutineScopeProvider, component.tonalAuthTokenProviderProvider));
        // The HTTP client is built from the authenticator and the interceptor, and all three
        // upload worker factories take this client.
        component.okHttpClientProvider = dagger.internal.DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(
                component.tonalAuthenticatorProvider, tonalAuthInterceptorProvider));
        component.uploadWorkoutMediaInitializeWorkerFactoryFactory = UploadWorkoutMediaInitializeWorker_Factory_Factory.create(
                component.okHttpClientProvider);
        component.uploadWorkoutMediaWorkerFactoryFactory = UploadWorkoutMediaWorker_Factory_Factory.create(
                component.okHttpClientProvider);
        component.workoutSetActivityRecordingUploadWorkerFactoryFactory = WorkoutSetActivityRecordingUploadWorker_Factory_Factory.create(
                component.okHttpClientProvider, component.moshiProvider);
        // Sized for three entries; the map keeps insertion order.
        dagger.internal.MapFactory.Builder map = dagger.internal.MapFactory.builder(3);
        UploadWorkoutMediaInitializeWorker_Factory_Factory initializeWorkerFactory =
                component.uploadWorkoutMediaInitializeWorkerFactoryFactory;
        dagger.internal.Preconditions.checkNotNull(initializeWorkerFactory, "provider");
        // Keys are worker classes and values their factories; a duplicate key would replace the
        // earlier entry.
        map.put(UploadWorkoutMediaInitializeWorker.class, initializeWorkerFactory);
        UploadWorkoutMediaWorker_Factory_Factory mediaWorkerFactory = component.uploadWorkoutMediaWorkerFactoryFactory;
        dagger.internal.Preconditions.checkNotNull(mediaWorkerFactory, "provider");
        map.put(UploadWorkoutMediaWorker.class, mediaWorkerFactory);
        WorkoutSetActivityRecordingUploadWorker_Factory_Factory recordingWorkerFactory =
                component.workoutSetActivityRecordingUploadWorkerFactoryFactory;
        dagger.internal.Preconditions.checkNotNull(recordingWorkerFactory, "provider");
        map.put(WorkoutSetActivityRecordingUploadWorker.class, recordingWorkerFactory);
        // Assigned last because the map needs all three worker factories and, through them, the
        // HTTP client; AppComponentImpl reads this provider both for injection and in
        // tonalWorkerFactoryRegistry.
        component.workerFactoryRegistryProvider = dagger.internal.DoubleCheck.provider(TonalWorkerFactoryRegistry_Factory.create(map.build()));
        return component;
    }
}
