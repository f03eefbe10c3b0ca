/*
 * Groups app events into per-key session states, keyed by access token and app id pair, all behind
 * one lock on the store instance. accumulatePersistedEvents walks the stored events and routes
 * each through getOrCreateSessionState. That method builds a state from the loaded session config
 * and the device id the first time a key is seen. getEventCount and the lookup methods read the
 * same map under the same monitor. The companion holds two optional store references that other
 * code can set.
 */
package app.engine

import app.config.SessionConfigLoader
import app.crash.CrashReporter
import app.messaging.util.AccessTokenAppIdPair
import app.messaging.util.AppEvent
import app.messaging.util.PersistedEvents
import app.messaging.util.SessionEventsState
import app.sdk.AppContext
import app.settings.EventSettings
import java.util.HashMap

class SessionEventsStore(variant: Int) {

    /**
     * Changed only while holding the store's monitor; every accessor below synchronizes on this
     * instance.
     */
    @JvmField
    val stateMap: HashMap<AccessTokenAppIdPair, SessionEventsState> = HashMap()

    init {
        // Variant 3 also builds a second map that is never kept
        if (variant == 3) {
            HashMap<Any, Any>()
        }
    }

    @Synchronized
    fun accumulatePersistedEvents(events: PersistedEvents) {
        var entries: Set<Map.Entry<AccessTokenAppIdPair, List<AppEvent>>>? = null
        if (!CrashReporter.isObjectCrashing(events)) {
            try {
                entries = events.eventsByKey.entries
            } catch (throwable: Throwable) {
                CrashReporter.handleThrowable(throwable, events)
            }
        }

        // entries stays null when the crash reporter intercepted the lookup
        entries?.forEach { (key, value) ->
            val sessionEventsState = getOrCreateSessionState(key)
            // When no session config loads, no state can be created, so the events for that key
            // are dropped.
            if (sessionEventsState != null) {
                value.forEach {
                    sessionEventsState.addEvent(it)
                }
            }
        }
    }

    @Synchronized
    fun getSessionState(accessTokenAppIdPair: AccessTokenAppIdPair): SessionEventsState? = stateMap[accessTokenAppIdPair]

    @Synchronized
    fun getEventCount(): Int {
        var count = 0
        for (state in stateMap.values) {
            // Each state is locked on its own while its list size is read. A state the crash
            // reporter flags, or whose read throws, counts as 0, so the total covers only readable
            // states.
            val size = synchronized(state) {
                if (CrashReporter.isObjectCrashing(state)) 0
                else try {
                    state.eventList.size
                } catch (th: Throwable) {
                    CrashReporter.handleThrowable(th, state)
                    0
                }
            }
            count += size
        }
        return count
    }

    /**
     * Returns the HashMap's live key view, which reflects any later additions to the map.
     */
    @Synchronized
    fun getAccessTokenAppIdPairs(): Set<AccessTokenAppIdPair> = stateMap.keys

    fun getOrCreateSessionState(accessTokenAppIdPair: AccessTokenAppIdPair): SessionEventsState? {
        // Uses the same monitor as the @Synchronized methods, so creating a state cannot
        // interleave with accumulatePersistedEvents or the readers; re-entry from
        // accumulatePersistedEvents is allowed because the lock is reentrant.
        synchronized(this) {
            var result = stateMap[accessTokenAppIdPair]
            if (result == null) {
                val applicationContext = AppContext.get()
                val config = SessionConfigLoader.load(applicationContext)
                if (config != null) {
                    result = SessionEventsState(config, EventSettings.deviceId(applicationContext))
                }
            }
            // An existing state is written back under its own key, which leaves the map unchanged.
            // A null config leaves the key absent and yields null.
            if (result != null) {
                stateMap[accessTokenAppIdPair] = result
                return result
            }
        }
        return null
    }

    companion object {
        @JvmField
        var fallbackInstance: SessionEventsStore? = null

        @Volatile
        @JvmField
        var sharedInstance: SessionEventsStore? = null
    }
}
