/*
 * A Supplier whose kind picks what it returns. The choices are a random jitter factor, the
 * thread-local random source, shared defaults and an empty map, fresh collections or accumulators,
 * or the value from a provider that is resolved lazily. Kinds that build objects return a new
 * instance on every call, while constant kinds hand back the same shared object each time.
 */
package app.functional;

import com.google.protobuf.ProtobufToStringOutput;

import defaults.Defaults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import limits.Limit;

import providers.DefaultProvider;
import providers.Provider;
import providers.ProviderHolder;

import transfer.Accumulator;
import transfer.Aggregator;
import transfer.Collector;

public final class ArSupplier implements Supplier {

    public final int kind;

    public ArSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch(this.kind) {
            case 0:
                // The result lies from 0.8 up to but not including 1.2, so a base of 100 scaled by
                // it falls between 80 and just under 120.
                return ThreadLocalRandom.current().nextDouble(0.8, 1.2);
            case 1:
                return ProtobufToStringOutput.a();
            case 2:
                return ThreadLocalRandom.current();
            case 3: {
                return Limit.DEFAULT;
            }
            case 4: {
                return Collections.EMPTY_MAP;
            }
            case 5: {
                // Lazily resolve the provider once, falling back to the default one.
                Provider provider = ProviderHolder.current;
                // The first read takes no lock. The check is repeated under the lock so that only
                // one thread runs load, and when load returns null the default is stored through
                // set.
                if (provider == null) {
                    Object lock = ProviderHolder.lock;
                    synchronized (lock) {
                        provider = ProviderHolder.current;
                        if (provider == null) {
                            provider = ProviderHolder.load();
                            if (provider == null) {
                                provider = DefaultProvider.INSTANCE;
                                ProviderHolder.set(provider);
                            }
                        }
                    }
                }
                return provider.get();
            }
            case 6: {
                return new IdentityHashMap();
            }
            case 7: {
                return new ArrayList();
            }
            case 8: {
                return new Accumulator();
            }
            case 9: {
                return new Accumulator();
            }
            case 10: {
                return new Collector();
            }
            case 11: {
                return new Collector();
            }
            case 12: {
                return new Aggregator();
            }
            case 13:
                return Defaults.VALUE;
            default: {
                // Each call builds a new Limit of 32000, unlike kind 3, which returns the shared
                // Limit.DEFAULT.
                return new Limit(32000);
            }
        }
    }
}
