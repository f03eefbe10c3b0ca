/*
 * Static, stateless helpers in three groups. The first does float arithmetic on single components
 * of Filament Float3 and Float4 vectors, the second does integer index calculations, and the third
 * concatenates strings through StringBuilder. Each method reads only its arguments and returns a
 * new value, except appendLong, which also mutates the builder it is given. The vector helpers
 * either take the absolute distance between one component and a scalar or scale one component and
 * add an offset.
 */
package unnamed;

import com.google.android.filament.utils.Float3;
import com.google.android.filament.utils.Float4;

public abstract class MathUtils {
    /**
     * Delta helpers compute abs(component - datum), so swapping the two values gives the same
     * result. For example, z 2 and datum 5 give 3.
     */
    public static float zDeltaVec3Abs(Float3 $this$zDeltaVec3Abs, float datum) {
        return Math.abs($this$zDeltaVec3Abs.getZ() - datum);
    }

    public static float xDeltaVec4Abs(Float4 $this$xDeltaVec4Abs, float datum) {
        return Math.abs($this$xDeltaVec4Abs.getX() - datum);
    }

    public static float yDeltaVec4Abs(Float4 $this$yDeltaVec4Abs, float datum) {
        return Math.abs($this$yDeltaVec4Abs.getY() - datum);
    }

    public static float zDeltaVec4Abs(Float4 $this$zDeltaVec4Abs, float datum) {
        return Math.abs($this$zDeltaVec4Abs.getZ() - datum);
    }

    /**
     * Gap helpers compute abs(floor - component), which always equals the matching delta helper.
     * For example, floor 1 and x 4 give 3.
     */
    public static float xGapVec3Abs(Float3 $this$xGapVec3Abs, float floor) {
        return Math.abs(floor - $this$xGapVec3Abs.getX());
    }

    /**
     * Scale-add helpers return fov * component + far with no abs or clamping. For example, fov 2,
     * y 3 and far 1 give 7. This one reads y although its parameter is named $this$xGapVec3Abs.
     */
    public static float scaleAddY3(Float3 $this$xGapVec3Abs, float fov, float far) {
        return fov * $this$xGapVec3Abs.getY() + far;
    }

    public static float wGapVec4Abs(Float4 $this$wGapVec4Abs, float near) {
        return Math.abs(near - $this$wGapVec4Abs.getW());
    }

    public static float scaleAddW4(Float4 $this$wGapVec4Abs, float fov, float aspectRatio) {
        return fov * $this$wGapVec4Abs.getW() + aspectRatio;
    }

    /**
     * All arithmetic is in int and wraps on overflow. For example, 2, 1, 3, 4 gives (2*1+3)*4 =
     * 20.
     */
    public static int scaleOffsetMultiply(int numViews, int eyeIndex, int firstViewFromBottom, int lastViewFromTopPlusOne) {
        return (numViews * eyeIndex + firstViewFromBottom) * lastViewFromTopPlusOne;
    }

    /**
     * Multiplication comes before integer division, so truncation happens last. For example,
     * target 5, rows 3, children 2 and unfitted 1 give 15/2+1 = 8, and the result is then raised
     * to at least height. A zero allRowsChildCount throws ArithmeticException.
     */
    public static int clampedScaledIndex(int target, int allAdapterRowsCount, int allRowsChildCount, int unfittedHeight, int height) {
        return Math.max(target * allAdapterRowsCount / allRowsChildCount + unfittedHeight, height);
    }

    /**
     * Produces left, leftPadding, centerSpace, paddingLeft in that order, so "a", 1, "-", 2 yields
     * "a1-2". A null left throws NullPointerException in the StringBuilder constructor, while a
     * null centerSpace appends the text null.
     */
    public static String joinWithNumbers(int leftPadding, int paddingLeft, String left, String centerSpace) {
        return new StringBuilder(left).append(leftPadding).append(centerSpace).append(paddingLeft).toString();
    }

    /**
     * className is the prefix and the object follows in its String.valueOf form, so a null object
     * appends null.
     */
    public static String appendObject(Object itemClassName, String className) {
        return new StringBuilder(className).append(itemClassName).toString();
    }

    /**
     * A null first argument throws NullPointerException, while a null second argument appends the
     * text null.
     */
    public static String concatTwo(String TPolicyName, String defPolicyName) {
        return new StringBuilder(TPolicyName).append(defPolicyName).toString();
    }

    public static String concatThree(String tPolicyName, String tPolicyAttributeName, String lhsClassName) {
        return new StringBuilder(tPolicyName).append(tPolicyAttributeName).append(lhsClassName).toString();
    }

    /**
     * Appends to the caller's builder in place, so the builder keeps the added text afterwards and
     * the returned String is a snapshot of its full contents.
     */
    public static String appendLong(StringBuilder $this$buildString, long rate, String period) {
        $this$buildString.append(rate);
        $this$buildString.append(period);
        return $this$buildString.toString();
    }

    /**
     * Returns the builder, not a String, so callers can keep appending. For example, padding "w",
     * width 3 and height "h" give w3h.
     */
    public static StringBuilder buildFromInt(int width, String padding, String height) {
        return new StringBuilder(padding).append(width).append(height);
    }

    /**
     * Starts from an empty builder, so unlike concatTwo a null first argument becomes the text
     * null instead of throwing.
     */
    public static StringBuilder buildPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Any non-null argument throws ClassCastException. The method returns normally only for null.
     */
    public static void requireNull(Object compareToMethod) {
        if (!(compareToMethod == null)) {
            throw new ClassCastException();
        }
    }

    public static float yGapVec3Abs(Float3 $this$xGapVec3Abs, float floor) {
        return Math.abs(floor - $this$xGapVec3Abs.getY());
    }

    public static float scaleAddZ3(Float3 $this$xGapVec3Abs, float fov, float far) {
        return fov * $this$xGapVec3Abs.getZ() + far;
    }

    public static float xGapVec4Abs(Float4 $this$xGapVec4Abs, float near) {
        return Math.abs(near - $this$xGapVec4Abs.getX());
    }

    public static float scaleAddY4(Float4 $this$xGapVec4Abs, float fov, float far) {
        return fov * $this$xGapVec4Abs.getY() + far;
    }

    /**
     * Division comes before multiplication, so the remainder is dropped first. For example, top 7,
     * children 2, rows 3 and unfitted 1 give 7/2*3+1 = 10. A zero allRowsChildCount throws
     * ArithmeticException.
     */
    public static int divScaleAdd(int top, int allRowsChildCount, int allAdapterRowsCount, int unfittedHeight) {
        return top / allRowsChildCount * allAdapterRowsCount + unfittedHeight;
    }

    public static float zGapVec3Abs(Float3 $this$xGapVec3Abs, float floor) {
        return Math.abs(floor - $this$xGapVec3Abs.getZ());
    }

    /**
     * Reads the y component although its parameter is named $this$wGapVec4Abs.
     */
    public static float yGapVec4Abs(Float4 $this$wGapVec4Abs, float near) {
        return Math.abs(near - $this$wGapVec4Abs.getY());
    }

    public static float scaleAddZ4(Float4 $this$zGapVec4Abs, float fov, float far) {
        return fov * $this$zGapVec4Abs.getZ() + far;
    }

    public static float xDeltaVec3Abs(Float3 $this$xDeltaVec3Abs, float datum) {
        return Math.abs($this$xDeltaVec3Abs.getX() - datum);
    }

    public static float zGapVec4Abs(Float4 $this$zGapVec4Abs, float near) {
        return Math.abs(near - $this$zGapVec4Abs.getZ());
    }

    public static float yDeltaVec3Abs(Float3 $this$yDeltaVec3Abs, float datum) {
        return Math.abs($this$yDeltaVec3Abs.getY() - datum);
    }

    public static float wDeltaVec4Abs(Float4 $this$wDeltaVec4Abs, float datum) {
        return Math.abs($this$wDeltaVec4Abs.getW() - datum);
    }
}
