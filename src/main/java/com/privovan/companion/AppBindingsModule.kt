/*
 * Declares the Dagger bindings for the application component. Each @Binds method maps a concrete
 * class to the type that other code asks for, so Dagger supplies that implementation wherever the
 * interface is injected. Methods also marked @IntoSet add their implementation to a multibound set
 * instead. This yields one Set of CoroutineWorkerFactory, one Set of TonalFlutterPlugin and one
 * Set of AppInitializer, and consumers receive each set whole.
 */
package com.privovan.companion

import com.privovan.camera.DataLoggerFactory
import com.privovan.camera.GzipDataLoggerFactory
import com.privovan.camera.UploadWorkoutMediaInitializeWorker
import com.privovan.camera.UploadWorkoutMediaWorker
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploadWorker
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploader
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploaderImpl
import com.privovan.companion.auth.TonalAuthPlugin
import com.privovan.companion.flutter.TonalFlutterPlugin
import com.privovan.companion.p2pserver.P2PServerMessageIO
import com.privovan.companion.p2pserver.P2PServerMessageIOImpl
import com.privovan.companion.p2pserver.WebRtcClientPlugin
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import dagger.multibindings.IntoSet

@Module
internal interface AppBindingsModule {

    @Binds
    @[IntoMap WorkerFactoryBindingKey(UploadWorkoutMediaInitializeWorker::class)]
    fun bindUploadWorkoutMediaInitializeWorkerFactory(factory: UploadWorkoutMediaInitializeWorker.Factory): CoroutineWorkerFactory

    @Binds
    @[IntoMap WorkerFactoryBindingKey(UploadWorkoutMediaWorker::class)]
    fun bindUploadWorkoutMediaWorkerFactory(factory: UploadWorkoutMediaWorker.Factory): CoroutineWorkerFactory

    @Binds
    fun bindP2PServerMessageIO(impl: P2PServerMessageIOImpl): P2PServerMessageIO

    @Binds
    fun bindDataLoggerFactory(impl: GzipDataLoggerFactory): DataLoggerFactory

    /**
     * Every plugin bound this way lands in the same Set<TonalFlutterPlugin>, so exposing another
     * plugin takes one more binding of this shape.
     */
    @Binds
    @IntoSet
    fun bindWebRtcClientPlugin(impl: WebRtcClientPlugin): TonalFlutterPlugin

    @Binds
    @IntoSet
    fun bindFormCameraPlugin(impl: FormCameraPlugin): TonalFlutterPlugin

    @Binds
    @IntoSet
    fun bindDeveloperToolsPlugin(impl: DeveloperToolsPlugin): TonalFlutterPlugin

    @Binds
    @IntoSet
    fun bindTonalAuthPlugin(impl: TonalAuthPlugin): TonalFlutterPlugin

    @Binds
    @IntoSet
    fun bindShareStoriesPlugin(impl: ShareStoriesPlugin): TonalFlutterPlugin

    @Binds
    fun bindWorkoutSetActivityRecordingUploader(
        impl: WorkoutSetActivityRecordingUploaderImpl,
    ): WorkoutSetActivityRecordingUploader

    /**
     * The same implementation is bound both as the uploader and as a startup initializer; Dagger
     * gives both bindings one shared instance only if that class is scoped, otherwise each gets
     * its own.
     */
    @Binds
    @IntoSet
    fun bindWorkoutSetActivityRecordingUploaderInitializer(
        impl: WorkoutSetActivityRecordingUploaderImpl,
    ): AppInitializer

    @Binds
    @[IntoMap WorkerFactoryBindingKey(WorkoutSetActivityRecordingUploadWorker::class)]
    fun bindWorkoutRecUploadWorkerFactory(
        factory: WorkoutSetActivityRecordingUploadWorker.Factory,
    ): CoroutineWorkerFactory
}
