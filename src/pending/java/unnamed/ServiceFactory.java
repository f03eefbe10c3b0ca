/*
 * Produces one object on demand, chosen by an integer kind fixed at construction, so one class can
 * serve many kinds. invoke switches on kind and delegates to a static or constructor call. Results
 * include a new InitialValue or Buffer2, adapters and default values from helper classes, values
 * from the Companion objects of several Flutter plugin APIs, Boolean.TRUE, or one of the
 * LazyInitializers factories. The instance holds no state beyond kind, so each call to invoke
 * repeats the same branch.
 */
package unnamed;

import com.privovan.camera.proto.PoseMessage$Companion$ADAPTER$1;

import io.flutter.plugins.firebase.analytics.FirebaseAnalyticsHostApi;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.videoplayer.AndroidVideoPlayerApi;
import io.flutter.plugins.videoplayer.VideoPlayerInstanceApi;
import buffers.Buffer2;
import defaults.DefaultValues;
import defaults.FallbackValues;
import initializers.LazyInitializers;
import tasks.BlockingTask;

public final class ServiceFactory implements BlockingTask {

    /** Selects which value {@link #invoke()} creates. */
    public final int kind;

    /**
     * kind is not range-checked here. Any int is accepted, and values with no case of their own
     * resolve in the default branch.
     */
    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kinds 0 through 28 each map to exactly one call. Every other value falls to the default
        // branch instead of throwing, for example 29 or -1.
        switch (kind) {
            // Only kinds 0 and 2 construct a fresh object with new on every call. The other cases
            // return whatever their factory gives, so whether results are shared depends on those
            // factories.
            case 0:  return new   InitialValue();
            case 1:  return   com.onesignal.internal.g_2.c();
            case 2:  return new   Buffer2();
            case 3:  return   PoseMessage$Companion$ADAPTER$1.createLandmarksAdapter();
            case 4:  return   DefaultValues.createForKind4();
            case 5:  return   DefaultValues.createForKind5();
            case 6:  return   DefaultValues.createForKind6();
            case 7:  return   DefaultValues.createForKind7();
            case 8:  return   FallbackValues.createForKind8();
            case 9:  return   FirebaseAnalyticsHostApi.Companion.y();
            case 10: return   SharedPreferencesAsyncApi.Companion.k();
            case 11: return   AndroidVideoPlayerApi.Companion.g();
            case 12: return   VideoPlayerInstanceApi.Companion.h();
            // Kind 13 needs no factory. It always returns the shared Boolean.TRUE constant.
            case 13: return   Boolean.TRUE;
            case 14: return   LazyInitializers.createForKind14();
            case 15: return   LazyInitializers.createForKind15();
            case 16: return   LazyInitializers.createForKind16();
            case 17: return   LazyInitializers.createForKind17();
            case 18: return   LazyInitializers.createForKind18();
            case 19: return   LazyInitializers.createForKind19();
            case 20: return   LazyInitializers.createForKind20();
            case 21: return   LazyInitializers.createForKind21();
            case 22: return   LazyInitializers.createForKind22();
            case 23: return   LazyInitializers.createForKind23();
            case 24: return   LazyInitializers.createForKind24();
            case 25: return   LazyInitializers.createForKind25();
            case 26: return   LazyInitializers.createForKind26();
            case 27: return   LazyInitializers.createForKind27();
            case 28: return   LazyInitializers.createForKind28();
            // Reached by any kind outside 0..28.
            default: return   LazyInitializers.createDefault();
        }
    }
}
