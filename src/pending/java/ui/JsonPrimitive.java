/*
 * Holds one non-null Boolean, Number or String and converts it to the other forms on demand.
 * getAsString sends numbers through getAsNumber, and getAsNumber wraps a stored string in a
 * StringBackedNumber. equals and hashCode compare numbers by value rather than by boxed type.
 * Integral types compare as long and other numbers as double, so Integer 5 and Long 5 are equal.
 */
package ui;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

import numbers.StringBackedNumber;

/**
 * A JSON primitive: a string, a number or a boolean.
 */
public final class JsonPrimitive extends JsonElement {

    /**
     * Only the constructors assign this field, and each one rejects null, so it always holds a
     * Boolean, Number or String.
     */
    public final Serializable value;

    public JsonPrimitive(Boolean bool) {
        this.value = Objects.requireNonNull(bool);
    }

    public JsonPrimitive(Number number) {
        this.value = Objects.requireNonNull(number);
    }

    public JsonPrimitive(String string) {
        this.value = Objects.requireNonNull(string);
    }

    /**
     * Any non-Boolean goes through parseBoolean on its string form, which is true only for "true"
     * in any case, so the number 1 gives false.
     */
    public final boolean getAsBoolean() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // Otherwise parse the string form.
        return Boolean.parseBoolean(getAsString());
    }

    /**
     * Booleans throw here, so getAsNumber is usable only for numbers and strings.
     */
    public final Number getAsNumber() {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (!(value instanceof String)) {
            throw new UnsupportedOperationException("Primitive is neither a number nor a string");
        }
        return new StringBackedNumber((String) value);
    }

    @Override
    public final String getAsString() {
        if (value instanceof Number) {
            return getAsNumber().toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        } else if (value instanceof String) {
            return (String) value;
        } else {
            throw new AssertionError("Unexpected value type: " + value.getClass());
        }
    }

    /**
     * Only these five boxed integer classes count; Float, Double and a String holding digits are
     * not integral.
     */
    public static boolean isIntegral(JsonPrimitive primitive) {
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer
                || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (value == null) {
            return 31;
        }

        // Fold the 64-bit value into an int.
        if (isIntegral(this)) {
            // Folding the high half into the low half keeps Integer 5 and Long 5 at the same hash:
            // 5 ^ 0 = 5.
            long value = getAsNumber().longValue();
            return (int) (value ^ (value >>> 32));
        }
        if (value instanceof Number) {
            long value = Double.doubleToLongBits(getAsNumber().doubleValue());
            return (int) (value ^ (value >>> 32));
        }
        return value.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        JsonPrimitive other = (JsonPrimitive) obj;
        if (value == null) {
            return other.value == null;
        }
        // Comparing by long value makes Byte 7 equal to BigInteger 7.
        if (isIntegral(this) && isIntegral(other)) {
            return this.getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        if (value instanceof Number && other.value instanceof Number) {
            double a = this.getAsNumber().doubleValue();
            double b = other.getAsNumber().doubleValue();
            // == treats -0.0 and +0.0 as equal; NaN is matched separately
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        // Reached for strings, booleans, or a mix of types, where a Number never equals a String.
        return value.equals(other.value);
    }
}
