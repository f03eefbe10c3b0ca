/*
 * Fixed named prefix variants; AesSivParameters compares them with ==, and toString returns the
 * name.
 */
package crypto;

public final class Variant {
    public static final Variant TINK = new Variant("TINK");
    public static final Variant CRUNCHY = new Variant("CRUNCHY");
    public static final Variant NO_PREFIX = new Variant("NO_PREFIX");
    public final String name;

    public Variant(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
