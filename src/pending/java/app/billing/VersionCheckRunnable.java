/*
 * Runs the billing version checker with the stored client version and the context's package name,
 * inside a crash guard keyed on the checker class.
 */
package app.billing;

import android.content.Context;

import crashguard.CrashGuard;

/**
 * Passes the billing client version and the app's package name to the version checker.
 */
public final class VersionCheckRunnable implements Runnable {
    /**
     * Kind 0 and every other value run the same check; DispatchRunnable creates this with kind 1
     * as the completion callback of its subscription history query.
     */
    public final int kind;
    public final BillingClientVersion version;
    public final Context context;

    public VersionCheckRunnable(BillingClientVersion version, Context context, int kind) {
        this.kind = kind;
        this.version = version;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BillingClientVersion clientVersion = this.version;
                Context context = this.context;
                // If the checker class is marked as crashing, nothing runs; a throwable from
                // checkVersion is recorded against that class and does not leave run.
                if (!CrashGuard.isCrashing(BillingVersionChecker.class)) {
                    try {
                        BillingVersionChecker.INSTANCE.checkVersion(clientVersion, context.getPackageName());
                        return;
                    } catch (Throwable th) {
                        CrashGuard.handleThrowable(th, BillingVersionChecker.class);
                        return;
                    }
                } else {
                    return;
                }
            default:
                BillingClientVersion clientVersion2 = this.version;
                Context context2 = this.context;
                if (!CrashGuard.isCrashing(BillingVersionChecker.class)) {
                    try {
                        BillingVersionChecker.INSTANCE.checkVersion(clientVersion2, context2.getPackageName());
                        return;
                    } catch (Throwable th2) {
                        CrashGuard.handleThrowable(th2, BillingVersionChecker.class);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
