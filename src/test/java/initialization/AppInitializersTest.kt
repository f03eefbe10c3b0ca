/*
 * Tests AppInitializers.initialize over a set built the way Dagger builds a multibound set. Every
 * initializer should start at once, each in a coroutine named after its class, and the call should
 * return only after all of them finish. Paired Handshake initializers can finish only if both run
 * together. A throwing initializer must cancel the others, and its own error must come out of
 * initialize.
 */
package initialization

import com.privovan.companion.AppInitializer
import dagger.internal.DoubleCheck
import dagger.internal.SetFactory
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.coroutineContext

@RunWith(RobolectricTestRunner::class)
class AppInitializersTest {

    /** The set as the Dagger graph hands it over: a lazily built @IntoSet set. */
    private fun initializers(vararg initializers: AppInitializer): AppInitializers {
        // Sized for that many single providers and no collection providers.
        val builder = SetFactory.builder<AppInitializer>(initializers.size, 0)
        initializers.forEach { initializer -> builder.addProvider { initializer } }
        // DoubleCheck.lazy builds the set on the first get and keeps it.
        return DoubleCheck.lazy<Set<AppInitializer>>(builder.build())
    }

    private class Handshake(val mine: CompletableDeferred<Unit>, val other: CompletableDeferred<Unit>) : AppInitializer {
        var coroutineName: String? = null

        override suspend fun initialize() {
            coroutineName = coroutineContext[CoroutineName]?.name
            mine.complete(Unit)
            // Suspends until the partner has started, so if run one after the other the pair would
            // never finish.
            other.await()
        }
    }

    @Test
    fun `every initializer runs at once in its own named coroutine and initialize waits for all`() = runBlocking {
        val first = CompletableDeferred<Unit>()
        val second = CompletableDeferred<Unit>()
        // Each initializer finishes only once the other has started, so they must run together.
        val a = Handshake(first, second)
        val b = Handshake(second, first)

        // Run in turn, the two would wait forever; the 5 s timeout turns that into a failure.
        withTimeout(5_000) { initializers(a, b).initialize() }

        assertTrue(first.isCompleted && second.isCompleted)
        // The expected name is "Initializer:" followed by the class's simple name.
        assertEquals("Initializer:Handshake", a.coroutineName)
        assertEquals("Initializer:Handshake", b.coroutineName)
    }

    @Test
    fun `a failing initializer cancels the others and initialize throws its error`() = runBlocking {
        val neverCompletes = CompletableDeferred<Unit>()
        val waiting = Handshake(CompletableDeferred(), neverCompletes)
        val failing = object : AppInitializer {
            override suspend fun initialize() = throw IllegalStateException("no storage")
        }

        val error = runCatching { withTimeout(5_000) { initializers(waiting, failing).initialize() } }.exceptionOrNull()

        assertTrue(error is IllegalStateException)
        // The message check matters, because a timeout's TimeoutCancellationException is also an
        // IllegalStateException.
        assertEquals("no storage", error!!.message)
        // waiting never saw its partner start, so it could only end by being cancelled.
        assertFalse(neverCompletes.isCompleted)
    }
}
