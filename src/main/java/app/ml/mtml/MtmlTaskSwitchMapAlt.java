/*
 * Same ordinal-to-branch table as MtmlTaskSwitchMap but with the numbers swapped: integrity detect
 * gets 1, app event prediction 2, and absent constants stay 0.
 */
package app.ml.mtml;

public abstract class MtmlTaskSwitchMapAlt {
    public static final int[] $SwitchMap$app$ml$mtml$MtmlTask;

    static {
        int[] ordinals = new int[MtmlTask.values().length];
        try {
            ordinals[MtmlTask.MTML_INTEGRITY_DETECT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinals[MtmlTask.MTML_APP_EVENT_PREDICTION.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$app$ml$mtml$MtmlTask = ordinals;
    }
}
