/*
 * Lens facing table with the same contents as the one EnumSwitchMaps keeps: FRONT maps to 1, BACK
 * to 2 and EXTERNAL to 3, and any other constant to 0.
 */
package camera;

/* Maps each lens facing constant to its case index in a switch over facings. */
public abstract class PreviewRotationMap {
    public static final int[] $SwitchMap$g$b_2;

    static {
        int[] indices = new int[vision.CameraFacing.values().length];
        // Each guarded entry survives the others' NoSuchFieldError.
        try {
            indices[vision.CameraFacing.FRONT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[vision.CameraFacing.BACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indices[vision.CameraFacing.EXTERNAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$g$b_2 = indices;
    }
}
