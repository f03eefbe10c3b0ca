/*
 * Maps each EncodeMode ordinal to a case number from 1 to 6 so a switch can dispatch on an int.
 * PAD_ENCODE and ASCII_ENCODE keep the default 0.
 */
package app.encoding;

/**
 * Switch mapping over encode modes.
 */
public abstract class EncodeModeMap
{
    /**
     * Sizing by values().length gives every ordinal a slot, and slots never assigned read as 0.
     */
    public static final int[] $SwitchMap$app$encoding$EncodeMode = new int[EncodeMode.values().length];

    static
    {
        // Each store is guarded by NoSuchFieldError, so a constant missing at run time leaves its
        // slot 0 instead of failing class initialization.
        try {
            $SwitchMap$app$encoding$EncodeMode[EncodeMode.C40_ENCODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$encoding$EncodeMode[EncodeMode.TEXT_ENCODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$encoding$EncodeMode[EncodeMode.ANSIX12_ENCODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$encoding$EncodeMode[EncodeMode.EDIFACT_ENCODE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$encoding$EncodeMode[EncodeMode.BASE256_ENCODE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$encoding$EncodeMode[EncodeMode.ECI_ENCODE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
