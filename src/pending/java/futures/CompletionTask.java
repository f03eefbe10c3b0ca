/*
 * Runnable whose mode picks one of three small jobs, with the two Object fields and the int index
 * read differently per mode. Mode 1 stores one finished future's result into an ItemGroup slot
 * and, once the group's remaining count reaches zero, passes a copy of all results to the group's
 * callback. Mode 0 hands an event code and response to the logger obtained from a
 * DynamiteClearcutLogger; every other mode, including the 2 set by the TextView constructor,
 * applies a typeface and style.
 */
package futures;

import app.tasks3.Futures;
import app.tasks3.ItemGroup;

import android.graphics.Typeface;
import android.widget.TextView;

import checks.Preconditions;

import com.google.android.gms.internal.vision.e0_2;
import com.google.android.gms.vision.clearcut.DynamiteClearcutLogger;
import com.google.android.gms.vision.clearcut.VisionClearcutLogger;

import completion.Callback;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import pending.TaskFuture;

public final class CompletionTask implements Runnable {
    /** Selects which of the task kinds {@link #run()} performs. */
    public final int mode;
    public final Object first;
    public final Object second;
    public final int index;

    /**
     * Argument order differs from field order: second comes first and first comes last.
     */
    public CompletionTask(Object second, int index, int mode, Object first) {
        this.mode = mode;
        this.second = second;
        this.index = index;
        this.first = first;
    }
    public CompletionTask(TextView textView, Typeface typeface, int style) {
        mode = 2;
        this.first = textView;
        this.second = typeface;
        this.index = style;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 1:
                ItemGroup futureGroup = (ItemGroup)this.second;
                int i = this.index;
                Future future = (TaskFuture)this.first;

                boolean cancelPropagation = futureGroup.cancelOnFailure;
                AtomicInteger remaining = futureGroup.remaining;
                ArrayList combinedFutures = futureGroup.results;

                // A group already done, or with no results list, stops here, which checkState
                // allows only when cancelOnFailure is set; this return comes before the try, so
                // remaining is not decremented.
                if (futureGroup.isDone() || combinedFutures == null) {
                    Preconditions.checkState(cancelPropagation, "Future was done before all dependencies completed");
                    return;
                }

                Callback callback = futureGroup.callback;

                try {
                     try {
                         // Slot i must already exist, since ArrayList.set never grows the list.
                         Preconditions.checkState(future.isDone(), "Tried to set value from future which is not done");
                         Object result = Futures.getDone(future);
                         combinedFutures.set(i, result);

                     } catch (Error e) {
                         // Errors always reach the callback; the failures below cancel the group
                         // or reach the callback only when cancelOnFailure is set.
                         callback.onFailure(e);
                     } catch (CancellationException e) {
                         if (cancelPropagation) {
                             futureGroup.cancel(false);
                         }
                     } catch (ExecutionException e) {
                         if (cancelPropagation) {
                             // The cause is unwrapped so the callback sees the future's own
                             // failure, not the ExecutionException wrapper.
                             callback.onFailure(e.getCause());
                         }
                     } catch (RuntimeException e) {
                         if (cancelPropagation) {
                             callback.onFailure(e);
                         }
                     }
                } finally {
                    // Runs whether the slot was filled or a failure was handled, so each run of
                    // this job counts down once.
                    int count = remaining.decrementAndGet();

                    Preconditions.checkState(count >= 0, "Less than 0 remaining futures");
                    // The last input to finish delivers the results: with 3 inputs, the third
                    // decrement yields 0 and that run calls onSuccess with a copy, so later
                    // changes to the shared list do not reach the callback; a cleared list
                    // requires the group to be done.
                    if (count == 0) {
                        ArrayList list = futureGroup.results;
                        if (list != null) {
                            callback.onSuccess(new ArrayList(list));
                        } else {
                            Preconditions.checkState(futureGroup.isDone(), null);
                        }
                    }
                }

                break;

            default:
                TextView textView = (TextView) this.first;
                Typeface typeface = (Typeface) this.second;
                int style = this.index;

                textView.setTypeface(typeface, style);

                break;

            case 0:
               e0_2 response = (e0_2)this.first;
               DynamiteClearcutLogger clearcutVisionLogger = (DynamiteClearcutLogger)this.second;
               int eventCode = this.index;
               VisionClearcutLogger logger = DynamiteClearcutLogger.zza(clearcutVisionLogger);
               logger.zza(eventCode, response);
        }
    }
}
