package app.archive;

/**
 * Switch mapping over actions.
 */
public abstract class ActionSwitchMap
{
    public static final int[] $SwitchMap$app$archive$Action;

    static
    {
        // The table is filled in a local array and assigned to the field only at the end. Each
        // store catches NoSuchFieldError so a missing constant cannot stop initialization.
        int[] mapping = new int[Action.values().length];
        // Mirrors EncodeModeMap: the mapping is INCLUDE_ITEM to 1 and CANCEL to 2, while SKIP_ITEM
        // stays 0.
        try {
            mapping[Action.INCLUDE_ITEM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Action.CANCEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$archive$Action = mapping;
    }
}
