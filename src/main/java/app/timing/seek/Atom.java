/*
 * Models a parsed tree of typed boxes: every atom holds a 32-bit type, a container adds a duration
 * and ordered lists of child containers and leaves, and a leaf holds its payload as a
 * ParsableByteArray. Children are kept in the order they are added and are looked up by type with
 * a linear scan, and toString prints each type and then its children recursively.
 */
package app.timing.seek;

import androidx.media3.common.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class Atom {
  public final int type;

  public Atom(int type) {
    this.type = type;
  }

  /**
   * Reads the four bytes from high to low, masking each to 0..255, so the bytes 0x61 0x62 0x63
   * 0x64 give "abcd".
   */
  public static String typeToString(int type) {
    return "" + ((char) ((type >> 24) & 255)) + ((char) ((type >> 16) & 255)) + ((char)
            ((type >> 8) & 255)) + ((char) (type & 255));
  }

  public String toString() {
    return typeToString(this.type);
  }

  /**
   * The mask keeps the result in 0..255 even when the int is negative.
   */
  public static int getFirstByte(int atom) {
    return (atom >> 24) & 255;
  }

  static final class ContainerAtom extends Atom {
    public final List<LeafAtom> leaves = new ArrayList<>();
    public final long duration;
    public final List<ContainerAtom> containers = new ArrayList<>();

    public ContainerAtom(int type, long duration) {
      super(type);
      this.duration = duration;
    }

    public void addContainer(ContainerAtom container) {
      this.containers.add(container);
    }

    public void addLeaf(LeafAtom leaf) {
      this.leaves.add(leaf);
    }

    /**
     * Returns the first match in insertion order, or null if there is none; a later child of the
     * same type is never reached.
     */
    public ContainerAtom getContainer(int type) {
      int containerSize = containers.size();
      for (int i = 0; i < containerSize; i = i + 1) {
        ContainerAtom container = containers.get(i);
        if (container.type == type) {
          return container;
        }
      }
      return null;
    }

    public LeafAtom getLeaf(int type) {
      int leafSize = leaves.size();
      for (int i = 0; i < leafSize; i = i + 1) {
        LeafAtom atom = leaves.get(i);
        if (atom.type == type) {
          return atom;
        }
      }
      return null;
    }

    public String toString() {
      String fromTypeToString = typeToString(type);
      String leaves = Arrays.toString(this.leaves.toArray());
      return fromTypeToString + " leaves: " + leaves + " containers: " +
              Arrays.toString(containers.toArray());
    }
  }

  static final class LeafAtom extends Atom {
    public final ParsableByteArray data;

    public LeafAtom(int type, ParsableByteArray data) {
      super(type);
      this.data = data;
    }
  }

}
