/*
 * Stand-in for CameraX's use-case Config: typed options and a mutable option bag.
 */
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

public interface Config {
    final class Option<T> {
        private final String id;

        private Option(String id) {
            this.id = id;
        }

        /**
         * valueClass is ignored and Option has no equals, so options match only by identity,
         * unlike CameraX Options, which compare by value.
         */
        public static <T> Option<T> create(String id, Class<?> valueClass) {
            return new Option<>(id);
        }

        public String getId() {
            return id;
        }
    }

    <T> T retrieveOption(Option<T> option, T defaultValue);

    final class MutableConfig implements Config {
        private final Map<Option<?>, Object> options = new HashMap<>();

        public <T> void insertOption(Option<T> option, T value) {
            options.put(option, value);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T retrieveOption(Option<T> option, T defaultValue) {
            return options.containsKey(option) ? (T) options.get(option) : defaultValue;
        }
    }
}
