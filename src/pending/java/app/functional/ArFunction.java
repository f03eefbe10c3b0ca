/*
 * One Function whose body is chosen by the integer kind fixed at construction, so a single class
 * serves many unrelated mappings. Its jobs include checking a request target against
 * Allowlist.entries, formatting entries and tags as key=value text, logging or wrapping load
 * failures, converting material and buffer values, pulling keys and values out, and small
 * factories that ignore their input. Each kind casts the input to the type it expects, so passing
 * the wrong type throws ClassCastException.
 */
package app.functional;

import android.util.Log;

import attributes.Key;

import com.google.ar.sceneform.rendering.b0_2;
import com.google.ar.sceneform.rendering.e0_2;
import com.google.ar.sceneform.rendering.y_2;
import com.google.protobuf.LegacyUnredactedTextFormat;

import filtering.Allowlist;

import http.HttpRequest;

import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.CompletionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import keys.NamedKey;

import sources.Source;

import tags.Tag;
import tags.TagValue;

import values.AnyValue;
import values.KeyValue;

import views.EmptyView;
import views.Group;

// Shared function implementation; the kind selects which body runs.
public final class ArFunction implements Function {
    /**
     * Any kind outside 0 to 28 falls to the default branch, which returns a new IdentityHashMap
     * sized for 8 entries.
     */
    public final int kind;

    public ArFunction(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(Allowlist.entries.contains(((HttpRequest) input).target));
            case 1:
                Map.Entry entry = (Map.Entry) input;
                // For example, key "a" with values ["x","y"] gives "a=x,y", and an empty list
                // gives "a=".
                return ((String) entry.getKey()) + "=" + String.join(",", (Iterable) entry.getValue());
            case 2:
                // Kinds 2, 3 and 9 log the throwable and return null, so the failure is recorded
                // and no value is produced.
                Log.e("e", "Unable to load camera stream materials.", (Throwable) input);
                return null;
            case 3:
                Log.e("e", "Unable to load camera stream materials.", (Throwable) input);
                return null;
            case 4:
                // Kind 4 rethrows the cause unchecked, and kind 5 does the same with the message
                // "Texture Load Error" added.
                throw new CompletionException((Throwable) input);
            case 5:
                throw new CompletionException("Texture Load Error", (Throwable) input);
            case 6:
                return ((b0_2) input).d();
            case 7:
                ByteBuffer buffer = (ByteBuffer) input;
                return new b0_2(new e0_2(y_2.b(buffer)));
            case 8:
                return ((b0_2) input).d();
            case 9:
                Log.e("b1", "Unable to load plane shadow material.", (Throwable) input);
                return null;
            case 10:
                return LegacyUnredactedTextFormat.legacyUnredactedStringValueOf(input);
            case 11:
                return ((KeyValue) input).key;
            case 12:
                return com.bumptech.glide.c_2.a(((KeyValue) input).value);
            case 13:
                return com.bumptech.glide.c_2.a((AnyValue) input);
            case 14:
                // Every call returns a new counter that starts at 0, so callers never share one.
                return new AtomicInteger(0);
            case 15:
                // Kind 15 turns null into the text "null", and any non-null input throws
                // ClassCastException.
                if (input == null) {
                    return "null";
                }
                throw new ClassCastException();
            case 16:
                return ((Key) input).name;
            case 17:
                Map.Entry entry2 = (Map.Entry) input;
                return new Tag((String) entry2.getKey(), (TagValue) entry2.getValue());
            case 18:
                Tag tag = (Tag) input;
                // For example, key "k" with a value whose asString is "v" gives "k=v".
                return tag.key + "=" + tag.value.asString();
            case 19:
                return ((TagValue) input).asString();
            case 20:
                return ((NamedKey) input).name;
            case 21:
                return new EmptyView();
            case 22:
                ((Source) input).getClass();
                return null;
            case 23:
                return ((Map.Entry) input).getValue().toString();
            case 24:
                return (String) ((Map.Entry) input).getValue();
            case 25:
                return ((Integer) input).toString();
            case 26:
                // Kind 26 never returns: null input throws NullPointerException from getClass, and
                // any other input throws ClassCastException.
                input.getClass();
                throw new ClassCastException();
            case 27:
                return ((Group) input).label;
            case 28:
                return ((Group) input).members.stream();
            default:
                return new IdentityHashMap(8);
        }
    }

    /**
     * The factory argument is ignored, and kind is always 7.
     */
    public ArFunction(y_2 factory) {
        this.kind = 7;
    }
}
