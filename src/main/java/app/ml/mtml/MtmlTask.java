/*
 * Two task kinds whose toKey and toUseCase strings are chosen by ordinal, so declaration order
 * matters: MTML_INTEGRITY_DETECT is 0, MTML_APP_EVENT_PREDICTION is 1, and reordering them would
 * swap both strings.
 */
package app.ml.mtml;

import kotlin.NoWhenBranchMatchedException;

public enum MtmlTask {
    MTML_INTEGRITY_DETECT,
    MTML_APP_EVENT_PREDICTION;

    public final String toKey() {
        int ordinal = ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return "app_event_pred";
            }
            throw new NoWhenBranchMatchedException();
        }
        return "integrity_detect";
    }

    public final String toUseCase() {
        int ordinal = ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return "MTML_APP_EVENT_PRED";
            }
            throw new NoWhenBranchMatchedException();
        }
        return "MTML_INTEGRITY_DETECT";
    }
}
