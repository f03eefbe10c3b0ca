/*
 * Builds a table from MtmlTask ordinal to branch number, 1 for app event prediction and 2 for
 * integrity detect; a constant absent at run time leaves its slot 0.
 */
package app.ml.mtml;

public abstract class MtmlTaskSwitchMap {
    public static final int[] $SwitchMap$app$ml$mtml$MtmlTask;

    static {
        int[] ordinals = new int[MtmlTask.values().length];
        try {
            ordinals[MtmlTask.MTML_APP_EVENT_PREDICTION.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinals[MtmlTask.MTML_INTEGRITY_DETECT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$app$ml$mtml$MtmlTask = ordinals;
    }
}
