// Stand-in for androidx.work.Data (WorkManager): the immutable key/value input and output of a
// work request (strings, numbers, booleans and their arrays).
package androidx.work;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Data {
    public static final Data EMPTY = new Builder().build();

    private final Map<String, Object> values;

    public Data(Map<String, ?> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public Map<String, Object> getKeyValueMap() {
        return values;
    }

    public boolean hasKeyWithValueOfType(String key, Class<?> klass) {
        Object value = values.get(key);
        return value != null && klass.isAssignableFrom(value.getClass());
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public String[] getStringArray(String key) {
        Object value = values.get(key);
        return value instanceof String[] ? ((String[]) value).clone() : null;
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        Object value = values.get(key);
        return value instanceof Double ? (Double) value : defaultValue;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Data)) {
            return false;
        }
        Map<String, Object> otherValues = ((Data) other).values;
        if (!values.keySet().equals(otherValues.keySet())) {
            return false;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (!Arrays.deepEquals(new Object[] {entry.getValue()}, new Object[] {otherValues.get(entry.getKey())})) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return values.keySet().hashCode();
    }

    @Override
    public String toString() {
        return "Data " + values;
    }

    public static final class Builder {
        private final Map<String, Object> values = new HashMap<>();

        /**
         * Puts a value of a type that Data carries: null, Boolean, Byte, Integer, Long, Float,
         * Double, String and their arrays (boxed or primitive).
         */
        public Builder put(String key, Object value) {
            if (value == null
                    || value instanceof Boolean || value instanceof Byte || value instanceof Integer
                    || value instanceof Long || value instanceof Float || value instanceof Double
                    || value instanceof String
                    || value instanceof boolean[] || value instanceof byte[] || value instanceof int[]
                    || value instanceof long[] || value instanceof float[] || value instanceof double[]
                    || value instanceof String[]) {
                values.put(key, value);
            } else if (value instanceof Object[]) {
                values.put(key, value);
            } else {
                throw new IllegalArgumentException("Key " + key + " has invalid type " + value.getClass());
            }
            return this;
        }

        public Builder putString(String key, String value) {
            return put(key, value);
        }

        public Builder putStringArray(String key, String[] value) {
            return put(key, value);
        }

        public Builder putInt(String key, int value) {
            return put(key, value);
        }

        public Builder putLong(String key, long value) {
            return put(key, value);
        }

        public Builder putBoolean(String key, boolean value) {
            return put(key, value);
        }

        public Builder putAll(Data data) {
            for (Map.Entry<String, Object> entry : data.values.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Data build() {
            return new Data(values);
        }
    }
}
