/*
 * Keeps a group of engines that share one loader setup: the constructor initializes the loader if
 * needed, and createEngine builds each engine from the settings an EventStore carries. The first
 * engine in the list is built directly and runs its entrypoint itself, while every later engine is
 * spawned through the native side of that first engine, so it must still be attached. Each new
 * engine is appended to the list and given an EngineRemovalListener that holds this group and that
 * engine.
 */
package app.engine;

import android.content.Context;

import dart.Entrypoint;
import injection.Settings;
import io.flutter.plugin.platform.PlatformViewsController;
import loading.Loader;

import java.util.ArrayList;
import java.util.List;

public final class EngineGroup
{
	/**
	 * The order of elements matters, because element 0 is the engine that all later engines are
	 * spawned from.
	 */
	public final ArrayList engines = new ArrayList();

	public EngineGroup(Context context, String[] args)
	{
		Settings settings = Settings.instance();
		Loader loader = (Loader) settings.loader;
		// Initialization runs only while the loader reports it is not initialized, so a second
		// group reuses the same loader state.
		if (!loader.initialized) {
			loader.startInitialization(context.getApplicationContext());
			loader.ensureInitialized(context.getApplicationContext(), args);
		}
	}

	// The first engine runs the entrypoint itself; later ones are spawned from it.
	public Engine createEngine(EventStore eventStore)
	{
		String initialRoute = (String) eventStore.initialRoute;
		List entrypointArgs = (List) eventStore.entrypointArgs;
		PlatformViewsController platformViewsController = new PlatformViewsController();
		Entrypoint dartEntrypoint = (Entrypoint) eventStore.entrypoint;
		Engine engine;
		boolean needsAssetManager = eventStore.needsAssetManager;
		Context context = (Context) eventStore.context;
		boolean needsFilepath = eventStore.needsFilepath;

		// When no entrypoint is supplied, it falls back to "main" in the loader's assets path, and
		// it throws if the loader was never initialized.
		if (dartEntrypoint == null) {
			Loader loader = (Loader) Settings.instance().loader;
			if (loader.initialized) {
				dartEntrypoint = new Entrypoint((String) loader.appInfo.assetsPath, "main");
			} else {
				throw new AssertionError("DartEntrypoints can only be created once a FlutterEngine is created.");
			}
		}
		ArrayList arrayList = this.engines;
		if (arrayList.size() == 0) {
			engine = new Engine(context, null, platformViewsController, needsFilepath, needsAssetManager);
			if (initialRoute != null) {
				// The route is sent over the navigation channel before the entrypoint runs;
				// spawned engines get their route through spawn instead.
				engine.navigationChannel.channel.invokeMethod("setInitialRoute", initialRoute);
			}
			engine.executor.executeEntrypoint(dartEntrypoint, entrypointArgs);
		} else {
			Engine flutterEngine = (Engine) arrayList.get(0);
			// A detached first engine makes every further createEngine call throw until the list
			// changes.
			if (flutterEngine.jni.isAttached()) {
				engine = new Engine(context, flutterEngine.jni.spawn(dartEntrypoint.functionName,
						dartEntrypoint.libraryPath,
						initialRoute,
						entrypointArgs,
						Engine.engineId), platformViewsController, eventStore.needsFilepath, eventStore.needsAssetManager);
			} else {
				throw new IllegalStateException("Spawn can only be called on a fully constructed FlutterEngine");
			}
		}
		arrayList.add(engine);
		engine.listeners.add(new EngineRemovalListener(this, engine));
		return engine;
	}
}
