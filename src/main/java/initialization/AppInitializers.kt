/*
 * The app's startup initializers: the Set of AppInitializer that Dagger collects (@IntoSet),
 * handed over lazily so that no initializer is built before the application asks for them.
 * initialize runs every initializer at once, each in its own child coroutine named after its
 * class, and returns when all have finished.
 */
package initialization

import com.privovan.companion.AppInitializer
import dagger.Lazy
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

typealias AppInitializers = Lazy<Set<@JvmSuppressWildcards AppInitializer>>

suspend fun AppInitializers.initialize() {
    coroutineScope {
        for (initializer in get()) {
            launch(CoroutineName("Initializer:" + initializer.javaClass.simpleName)) {
                initializer.initialize()
            }
        }
    }
}
