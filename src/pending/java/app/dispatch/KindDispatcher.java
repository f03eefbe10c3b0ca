/*
 * Routes many unrelated callback interfaces through one class whose integer variant, fixed at
 * construction, picks the branch each method runs. Methods such as createExtractors, create, e, f,
 * h, apply, reply and invoke switch on the variant and send every unlisted value to their default
 * branch. The methods a, onMethodCall, onLogMessage and onIterationFinished ignore the variant
 * entirely. The variant is the only state, so calls need no order. Most of the real work is in
 * apply, which converts captions to and from Bundle form and reads cue times.
 */
package app.dispatch;

import analytics.PlaybackCallback;
import analytics.ValueSourceAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import androidx.media3.exoplayer.mediacodec.A_2;

import com.google.ar.sceneform.rendering.M0_2;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.privovan.ar.scene.WallMarkerNode;
import com.privovan.companion.HeartRateMonitorsPlugin$connectionCallback$1;
import com.privovan.companion.HeartRateMonitorsPlugin$scanCallback$1;
import com.privovan.companion.OneSignalPlugin;
import com.privovan.companion.p2pserver.WebRtcModule;
import com.privovan.pigeons.HeartRateMonitorsBLE;

import dependency.DependencyLookup;

import elementary.FrameReader;
import elementary.HeaderReader;
import elementary.SyncWordReader;

import extractor.ContainerReader;
import extractor.ExtractorSupplier;

import factory.InstanceFactory;

import function.Mapper;

import geometry.Offset;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import keystore.KeyWrapper;

import org.webrtc.Loggable;
import org.webrtc.Logging;

import playback.EglState;
import playback.PlaybackFailure;

import player.EncodeCommand;
import player.EventFlags;

import storage.ValueCipher;

import streams.StreamReader;

import subtitle.ParserFactory;
import subtitle.TimedCues;

import text.Caption;
import text.EmphasisSpan;
import text.HorizontalInVerticalSpan;
import text.RubyTextSpan;
import text.SpanBundler;

import util.Checks;
import util.IterationCallback;
import util.ListenerEvent;
import util.Platform;
import util.ValueSource;

// One class serving many callback interfaces; the variant picks the behaviour.
public final class KindDispatcher implements ExtractorSupplier, InstanceFactory, Mapper, androidx.media3.exoplayer.mediacodec.v_2, A_2, com.it_nomads.fluttersecurestorage.ciphers.b_2, com.it_nomads.fluttersecurestorage.ciphers.f_2, M0_2, HeartRateMonitorsBLE.NativeToFlutterHrmBle.Reply, MethodChannel.MethodCallHandler, Loggable, ListenerEvent, IterationCallback {
    /**
     * Set once by the creator and never changed. Any value not named in a method's switch takes
     * that method's default branch, so an instance built for one interface still answers the
     * others through their defaults.
     */
    public final int variant;

    public KindDispatcher(int variant) {
        this.variant = variant;
    }

    /**
     * Ignores the variant and returns whatever WallMarkerNode.renderableOffset computes for the
     * view.
     */
    @Override
    public Offset a(View view) {
        return WallMarkerNode.renderableOffset(view);
    }

    /**
     * Each call builds a new one-element array holding a new reader, so separate calls never share
     * reader instances. Variant 0 gets the track reader, 1 the stream reader, 27 the sync-word
     * reader and 28 the frame reader. Every other variant gets the header reader.
     */
    @Override // extractor.ExtractorSupplier
    public final ContainerReader[] createExtractors() {
        switch (this.variant) {
            case 0:
                return new ContainerReader[]{new TrackContainerReader(ParserFactory.DEFAULT, 16)};
            case 1:
                return new ContainerReader[]{new StreamReader()};
            case 27:
                return new ContainerReader[]{new SyncWordReader()};
            case 28:
                return new ContainerReader[]{new FrameReader()};
            default:
                return new ContainerReader[]{new HeaderReader()};
        }
    }

    @Override
    public void onIterationFinished(Object obj, EventFlags flags) {
        // Only checks the listener type.
        PlaybackCallback valueBox = (PlaybackCallback) obj;
    }

    /**
     * Variants 2, 3 and 4 call TransportRegistrar.c, b and a respectively. Every other variant,
     * including ones meant for other interfaces, falls through to FirebaseInstallationsRegistrar.a
     * with the same lookup.
     */
    @Override // factory.InstanceFactory
    public Object create(DependencyLookup lookup) {
        switch (this.variant) {
            case 2:
                return TransportRegistrar.c(lookup);
            case 3:
                return TransportRegistrar.b(lookup);
            case 4:
                return TransportRegistrar.a(lookup);
            default:
                return FirebaseInstallationsRegistrar.a(lookup);
        }
    }

    @Override
    public int e(Object obj) {
        switch (this.variant) {
            case 9:
                androidx.media3.exoplayer.mediacodec.n_2 codecInfo = (androidx.media3.exoplayer.mediacodec.n_2) obj;
                String name = codecInfo.a;
                // The prefix tests run first, so a matching string scores 1 whatever the SDK
                // level. The exact MTK string scores -1 only below SDK level 26, and otherwise
                // falls through to 0. Example: a string starting "c2.android" scores 1 here but 0
                // in the default branch, which checks only "OMX.google".
                return (name.startsWith("OMX.google") || name.startsWith("c2.android")) ? 1 : (Platform.SDK_LEVEL < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? -1 : 0;
            default:
                androidx.media3.exoplayer.mediacodec.n_2 info = (androidx.media3.exoplayer.mediacodec.n_2) obj;
                return info.a.startsWith("OMX.google") ? 1 : 0;
        }
    }

    @Override
    public ValueCipher f(Context context, KeyWrapper keyWrapper) throws Exception {
        // Variant 13 builds a ValueCipher and every other variant builds a g_2 from the same two
        // arguments. Any exception from either constructor reaches the caller.
        switch (this.variant) {
            case 13:
                return new ValueCipher(context, keyWrapper);
            default:
                return new com.it_nomads.fluttersecurestorage.ciphers.g_2(context, keyWrapper);
        }
    }

    @Override
    public KeyWrapper h(Context context) {
        // Variant 11 builds a KeyWrapper and every other variant a c_2. Both receive the context
        // and the fixed argument 28.
        switch (this.variant) {
            case 11:
                return new KeyWrapper(context, 28);
            default:
                return new com.it_nomads.fluttersecurestorage.ciphers.c_2(context, 28);
        }
    }

    /**
     * Ignores the variant and hands the call and its result on unchanged to the plugin's static
     * dispatchCall.
     */
    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        OneSignalPlugin.dispatchCall(methodCall, result);
    }

    @Override
    public Object apply(Object obj) {
        // Variants 5 and 6 are inverse conversions between a Caption and a Bundle. Variant 7 reads
        // a cue time, and all others wrap a ValueSource in a ValueSourceAdapter. The cast in each
        // branch throws ClassCastException when the input has the wrong type.
        switch (this.variant) {
            case 5:
                // Rebuilds a caption from its bundle form.
                Bundle bundle = (Bundle) obj;
                CharSequence captionText = bundle.getCharSequence(Caption.KEY_TEXT);
                // Custom spans are restored only when text is present. A null text skips them, and
                // the Caption gets null text.
                if (captionText != null) {
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList(Caption.KEY_CUSTOM_SPANS);
                    if (parcelableArrayList != null) {
                        SpannableString spannable = SpannableString.valueOf(captionText);
                        Iterator it = parcelableArrayList.iterator();
                        while (it.hasNext()) {
                            Bundle spanBundle = (Bundle) it.next();
                            // A missing start, end or flags value reads as 0. A missing type reads
                            // as -1, which matches no branch below, so that span is dropped.
                            int start = spanBundle.getInt(SpanBundler.KEY_START);
                            int end = spanBundle.getInt(SpanBundler.KEY_END);
                            int flags = spanBundle.getInt(SpanBundler.KEY_FLAGS);
                            int type = spanBundle.getInt(SpanBundler.KEY_TYPE, -1);
                            Bundle params = spanBundle.getBundle(SpanBundler.KEY_PARAMS);
                            // Type codes 1, 2 and 3 mirror the codes written by the encoding
                            // branch for ruby, emphasis and horizontal-in-vertical spans. Unknown
                            // codes are skipped silently.
                            if (type == 1) {
                                // Throws NullPointerException at once when a ruby span has no
                                // params bundle. requireNonNull does the same for a missing ruby
                                // text.
                                params.getClass();
                                spannable.setSpan(new RubyTextSpan(Objects.requireNonNull(params.getString(RubyTextSpan.KEY_TEXT)), params.getInt(RubyTextSpan.KEY_POSITION)), start, end, flags);
                            } else if (type == 2) {
                                params.getClass();
                                spannable.setSpan(new EmphasisSpan(params.getInt(EmphasisSpan.KEY_SHAPE), params.getInt(EmphasisSpan.KEY_FILL), params.getInt(EmphasisSpan.KEY_POSITION)), start, end, flags);
                            } else if (type == 3) {
                                // This span type carries no parameters, so its params bundle may
                                // be absent.
                                spannable.setSpan(new HorizontalInVerticalSpan(), start, end, flags);
                            }
                        }
                        captionText = spannable;
                    }
                }
                // A missing alignment key leaves that alignment null.
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Caption.KEY_TEXT_ALIGNMENT);
                if (textAlignment == null) {
                    textAlignment = null;
                }
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT);
                if (multiRowAlignment == null) {
                    multiRowAlignment = null;
                }
                // A parcelled bitmap wins. Otherwise the PNG bytes written by the encoding branch
                // are decoded, and BitmapFactory returns null for undecodable bytes, so the
                // caption then has no bitmap.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(Caption.KEY_BITMAP_PARCELABLE);
                if (bitmap == null) {
                    byte[] byteArray = bundle.getByteArray(Caption.KEY_BITMAP_BYTES);
                    bitmap = byteArray != null ? BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length) : null;
                }
                // Line and line type are only read as a pair.
                float line = -3.4028235E38f;
                int lineType = Integer.MIN_VALUE;
                String lineKey = Caption.KEY_LINE;
                if (bundle.containsKey(lineKey)) {
                    String lineTypeKey = Caption.KEY_LINE_TYPE;
                    if (bundle.containsKey(lineTypeKey)) {
                        line = bundle.getFloat(lineKey);
                        lineType = bundle.getInt(lineTypeKey);
                    }
                }
                String lineAnchorKey = Caption.KEY_LINE_ANCHOR;
                // Each single optional field falls back to Integer.MIN_VALUE or -Float.MAX_VALUE
                // when its key is absent.
                int lineAnchor = bundle.containsKey(lineAnchorKey) ? bundle.getInt(lineAnchorKey) : Integer.MIN_VALUE;
                String positionKey = Caption.KEY_POSITION;
                float position = bundle.containsKey(positionKey) ? bundle.getFloat(positionKey) : -3.4028235E38f;
                String positionAnchorKey = Caption.KEY_POSITION_ANCHOR;
                int positionAnchor = bundle.containsKey(positionAnchorKey) ? bundle.getInt(positionAnchorKey) : Integer.MIN_VALUE;
                // Text size and its type are only read as a pair.
                float textSize = -3.4028235E38f;
                int textSizeType = Integer.MIN_VALUE;
                String textSizeKey = Caption.KEY_TEXT_SIZE;
                if (bundle.containsKey(textSizeKey)) {
                    String textSizeTypeKey = Caption.KEY_TEXT_SIZE_TYPE;
                    if (bundle.containsKey(textSizeTypeKey)) {
                        textSize = bundle.getFloat(textSizeKey);
                        textSizeType = bundle.getInt(textSizeTypeKey);
                    }
                }
                String sizeKey = Caption.KEY_SIZE;
                float size = bundle.containsKey(sizeKey) ? bundle.getFloat(sizeKey) : -3.4028235E38f;
                String bitmapHeightKey = Caption.KEY_BITMAP_HEIGHT;
                float bitmapHeight = bundle.containsKey(bitmapHeightKey) ? bundle.getFloat(bitmapHeightKey) : -3.4028235E38f;
                String windowColorKey = Caption.KEY_WINDOW_COLOR;
                boolean windowColorSet = true;
                int windowColor;
                // A missing colour key forces windowColorSet false and uses a fixed default
                // colour. The key's presence alone is not enough, because the next step also
                // requires the stored flag to be true.
                if (bundle.containsKey(windowColorKey)) {
                    windowColor = bundle.getInt(windowColorKey);
                } else {
                    windowColor = -16777216;
                    windowColorSet = false;
                }
                windowColorSet = bundle.getBoolean(Caption.KEY_WINDOW_COLOR_SET, false) && windowColorSet;
                String verticalTypeKey = Caption.KEY_VERTICAL_TYPE;
                int verticalType = bundle.containsKey(verticalTypeKey) ? bundle.getInt(verticalTypeKey) : Integer.MIN_VALUE;
                String shearKey = Caption.KEY_SHEAR_DEGREES;
                // The constructor order differs from the reading order: textSizeType comes before
                // textSize. Shear defaults to 0, not the marker used by the other floats.
                return new Caption(captionText, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, bundle.containsKey(shearKey) ? bundle.getFloat(shearKey) : 0.0f);
            case 6:
                // Writes a caption into its bundle form.
                Caption caption = (Caption) obj;
                caption.getClass();
                Bundle captionBundle = new Bundle();
                CharSequence content = caption.text;
                if (content != null) {
                    captionBundle.putCharSequence(Caption.KEY_TEXT, content);
                    // Only Spanned text has spans to export. Plain text is stored as text alone.
                    if (content instanceof Spanned) {
                        Spanned spanned = (Spanned) content;
                        String startIndexKey = SpanBundler.KEY_START;
                        ArrayList arrayList = new ArrayList();
                        // Spans are collected per class over the whole text range: ruby first,
                        // then emphasis, then horizontal-in-vertical. Each is tagged with the type
                        // code the decoding branch expects.
                        for (RubyTextSpan rubySpan : spanned.getSpans(0, spanned.length(), RubyTextSpan.class)) {
                            rubySpan.getClass();
                            Bundle rubyParams = new Bundle();
                            rubyParams.putString(RubyTextSpan.KEY_TEXT, rubySpan.text);
                            rubyParams.putInt(RubyTextSpan.KEY_POSITION, rubySpan.position);
                            arrayList.add(SpanBundler.bundleSpan(spanned, rubySpan, 1, rubyParams));
                        }
                        for (EmphasisSpan emphasisSpan : spanned.getSpans(0, spanned.length(), EmphasisSpan.class)) {
                            emphasisSpan.getClass();
                            Bundle emphasisParams = new Bundle();
                            emphasisParams.putInt(EmphasisSpan.KEY_SHAPE, emphasisSpan.shape);
                            emphasisParams.putInt(EmphasisSpan.KEY_FILL, emphasisSpan.fill);
                            emphasisParams.putInt(EmphasisSpan.KEY_POSITION, emphasisSpan.position);
                            arrayList.add(SpanBundler.bundleSpan(spanned, emphasisSpan, 2, emphasisParams));
                        }
                        for (HorizontalInVerticalSpan horizontalSpan : spanned.getSpans(0, spanned.length(), HorizontalInVerticalSpan.class)) {
                            arrayList.add(SpanBundler.bundleSpan(spanned, horizontalSpan, 3, null));
                        }
                        // The span list is written only when it is non-empty. The decoder treats a
                        // missing list as no spans.
                        if (!arrayList.isEmpty()) {
                            captionBundle.putParcelableArrayList(Caption.KEY_CUSTOM_SPANS, arrayList);
                        }
                    }
                }
                // Every layout field is written unconditionally, markers included. Decoding
                // therefore finds each key present, both paired fields are always complete, and
                // the markers come back as plain values.
                captionBundle.putSerializable(Caption.KEY_TEXT_ALIGNMENT, caption.textAlignment);
                captionBundle.putSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT, caption.multiRowAlignment);
                captionBundle.putFloat(Caption.KEY_LINE, caption.line);
                captionBundle.putInt(Caption.KEY_LINE_TYPE, caption.lineType);
                captionBundle.putInt(Caption.KEY_LINE_ANCHOR, caption.lineAnchor);
                captionBundle.putFloat(Caption.KEY_POSITION, caption.position);
                captionBundle.putInt(Caption.KEY_POSITION_ANCHOR, caption.positionAnchor);
                captionBundle.putInt(Caption.KEY_TEXT_SIZE_TYPE, caption.textSizeType);
                captionBundle.putFloat(Caption.KEY_TEXT_SIZE, caption.textSize);
                captionBundle.putFloat(Caption.KEY_SIZE, caption.size);
                captionBundle.putFloat(Caption.KEY_BITMAP_HEIGHT, caption.bitmapHeight);
                captionBundle.putBoolean(Caption.KEY_WINDOW_COLOR_SET, caption.windowColorSet);
                captionBundle.putInt(Caption.KEY_WINDOW_COLOR, caption.windowColor);
                captionBundle.putInt(Caption.KEY_VERTICAL_TYPE, caption.verticalType);
                captionBundle.putFloat(Caption.KEY_SHEAR_DEGREES, caption.shearDegrees);
                // Bitmaps are stored only as PNG bytes, never as a parcelable, so decoding always
                // takes its byte-array path. PNG is lossless, so the quality argument 0 has no
                // effect.
                Bitmap captionBitmap = caption.bitmap;
                if (captionBitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Checks.checkState(captionBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream));
                    captionBundle.putByteArray(Caption.KEY_BITMAP_BYTES, stream.toByteArray());
                }
                return captionBundle;
            case 7:
                // The sentinel time value maps to zero.
                long timeUs = ((TimedCues) obj).timeUs;
                // Any other time passes through unchanged and is returned boxed as a Long.
                return timeUs == -9223372036854775807L ? 0L : timeUs;
            default:
                // Any variant not listed above, including ones meant for other interfaces, treats
                // obj as a ValueSource.
                return new ValueSourceAdapter((ValueSource) obj);
        }
    }

    @Override // com.privovan.pigeons.HeartRateMonitorsBLE.NativeToFlutterHrmBle.Reply
    public void reply(Object obj) {
        // The reply payload is always cast to Void. Variants 16, 17 and 18 go to the connection
        // callback's three reply handlers, and all others go to the scan callback's.
        Void result = (Void) obj;
        switch (this.variant) {
            case 16:
                HeartRateMonitorsPlugin$connectionCallback$1.onConnectionReply(result);
                return;
            case 17:
                HeartRateMonitorsPlugin$connectionCallback$1.onServiceReply(result);
                return;
            case 18:
                HeartRateMonitorsPlugin$connectionCallback$1.onValueReply(result);
                return;
            default:
                HeartRateMonitorsPlugin$scanCallback$1.onScanReply(result);
                return;
        }
    }

    @Override // org.webrtc.Loggable
    public void onLogMessage(String message, Logging.Severity severity, String tag) {
        // Ignores the variant and forwards message, severity and tag unchanged.
        WebRtcModule.logWebRtcMessage(message, severity, tag);
    }

    @Override
    public void invoke(Object obj) {
        // Variant 23 reports a newly built PlaybackFailure through onPlayerError. Every other
        // variant signals onRenderedFirstFrame instead. Both branches cast obj to EncodeCommand.
        switch (this.variant) {
            case 23:
                PlaybackFailure error = new PlaybackFailure(2, new EglState(1), 1003);
                ((EncodeCommand) obj).onPlayerError(error);
                return;
            default:
                ((EncodeCommand) obj).onRenderedFirstFrame();
                return;
        }
    }
}
