/*
 * Holds four flip flags, with equality, hashing and text all based on the four. The constructor
 * reads two bits of its argument, and the X flags always start false. Every flag except inputFlipY
 * can be changed afterwards.
 */
package camera;

public final class FlipInfo {
    public boolean previewFlipX;
    public boolean previewFlipY;
    public boolean inputFlipX;
    public final boolean inputFlipY;

    public FlipInfo(int defaultValue) {
        // A clear bit turns the flag on. For defaultValue 2, bit 2 is set, so previewFlipY is
        // false, while bit 8 is clear, so inputFlipY is true; other bits are ignored.
        boolean z = (defaultValue & 2) == 0;
        boolean z2 = (defaultValue & 8) == 0;
        previewFlipX = false;
        previewFlipY = z;
        inputFlipX = false;
        inputFlipY = z2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FlipInfo flipInfo)) {
            return false;
        }
        return this.previewFlipX == flipInfo.previewFlipX && this.previewFlipY == flipInfo.previewFlipY && this.inputFlipX == flipInfo.inputFlipX && this.inputFlipY == flipInfo.inputFlipY;
    }

    @Override
    public final int hashCode() {
        // Built from the same four fields as equals, so equal instances get equal hashes.
        return Boolean.hashCode(this.inputFlipY) + ((Boolean.hashCode(this.previewFlipX) * 31 + Boolean.hashCode(this.previewFlipY)) * 31 + Boolean.hashCode(this.inputFlipX)) * 31;
    }

    @Override
    public final String toString() {
        return "FlipInfo(previewFlipX=" + this.previewFlipX + ", previewFlipY=" + this.previewFlipY + ", inputFlipX=" + this.inputFlipX + ", inputFlipY=" + this.inputFlipY + ")";
    }
}
