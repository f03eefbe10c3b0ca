/*
 * Immutable named value whose equality and hash depend only on a non-null name.
 */
package events;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // Rejecting null here lets equals and hashCode call methods on name without checks.
        if (name == null) {
            throw new NullPointerException("name is null");
        } else {
            this.name = name;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Encoding{name=\"");
        return builder.append(this.name).append("\"}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Encoding)) {
            return false;
        } else {
            Encoding that = (Encoding)o;
            return this.name.equals(that.name);
        }
    }

    @Override
    public int hashCode() {
        // XOR with a fixed constant keeps equal names hashing equally, as equals requires.
        return this.name.hashCode() ^ 1000003;
    }
}
