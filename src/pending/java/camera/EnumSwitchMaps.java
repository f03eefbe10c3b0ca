/*
 * Builds ordinal-to-case tables for five enums: lens facing, rotation mode, scale mode, scale type
 * and preview mode. Each table is sized by the enum's current constant count and filled with case
 * numbers starting at 1. Any constant not listed keeps 0, which sends a switch to its default
 * branch.
 */
package camera;

import vision.ScaleType;

/* Switch index tables for the camera enums; only the first two are kept in fields. */
public abstract class EnumSwitchMaps {
    /**
     * Lens facing table: FRONT maps to 1, BACK to 2 and EXTERNAL to 3.
     */
    public static final int[] $SwitchMap$g$b_2;
    /**
     * Rotation table: a switch over RotationMode reads this array at FIXED_90_DEG's ordinal and
     * gets case 3.
     */
    public static final int[] $SwitchMap$g$c_2;

    static {
        int[] facing = new int[vision.LensFacing.values().length];
        // Each entry sits in its own try. A constant missing at run time raises NoSuchFieldError
        // for that entry only, and the others still get filled.
        try {
            facing[vision.LensFacing.FRONT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            facing[vision.LensFacing.BACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            facing[vision.LensFacing.EXTERNAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$g$b_2 = facing;
        int[] rotation = new int[vision.RotationMode.values().length];
        try {
            rotation[vision.RotationMode.AUTOMATIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            rotation[vision.RotationMode.FIXED_0_DEG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            rotation[vision.RotationMode.FIXED_90_DEG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            rotation[vision.RotationMode.FIXED_180_DEG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            rotation[vision.RotationMode.FIXED_270_DEG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$g$c_2 = rotation;
        int[] scaleMode = new int[ScaleMode.values().length];
        try {
            scaleMode[ScaleMode.FIT_CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            scaleMode[ScaleMode.FILL_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            scaleMode[ScaleMode.STRETCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // ScaleType's constants are named differently from ScaleMode's but get the same case
        // numbers, 1 to 3.
        int[] scaleType = new int[ScaleType.values().length];
        try {
            scaleType[ScaleType.FIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            scaleType[ScaleType.FILL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            scaleType[ScaleType.STRETCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        int[] previewMode = new int[vision.PreviewMode.values().length];
        try {
            previewMode[vision.PreviewMode.NO_PREVIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            previewMode[vision.PreviewMode.DIRECT_PREVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            previewMode[vision.PreviewMode.PIPELINE_PREVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
