/*
 * One adapter object implements many callback interfaces and stores a target and an integer kind;
 * every method casts target to the type it needs, and accept, invoke and onMethodCall also branch
 * on kind. The largest path is loadModels: it reads a weights file into named ModelWeights,
 * renames entries through MtmlModel.keyAliases, builds one MtmlModel, then for each ModelSpec gets
 * its rule file, downloading it when missing, and passes it with the model to a SwitchCallback.
 * The other methods forward one value to the target's own handler.
 */
package app.ml.mtml;

import app.tracking.FileDownloadTask;
import app.tracking.FileReadyCallback;

import bridge.PendingKeyEvent;
import bridge.PlayerSnapshot;

import callbacks.SwitchCallback;

import collect.CueCollector;
import collect.EglState;

import cues.CueSampleQueue;
import cues.EncodedCueSample;
import cues.TimedCues;

import encoding.CueEncoder;

import flow.SuspendSupplier;

import functions.SingleArgFunction;

import handlers.ValueHandler;

import keys.KeyEventResponseHandler;

import lifecycle.Releasable;

import listeners.EventListener;

import mapping.ItemMapper;

import playback.AudioAttributes;
import playback.EncodeCommand;
import playback.MediaFormat;
import playback.MediaMetadata;
import playback.Metadata;

import remote.RemoteCall;

import result.ResultCallback;
import result.ResultData;

import runtime.GzipLoggerFactoryContinuation;

import safety.CrashGuard;

import shared.ServiceResultReader;
import shared.StreamInfo;
import shared.TimeConverter;

import sqlite.OpenHelper;
import sqlite.OpenHelperConfig;
import sqlite.OpenHelperFactory;

import sqliteimpl.DefaultOpenHelper;

import storage.OpenHelperCallback;

import strings.StringConcat;

import subtitle.CueGroup;

import tasks.TaskCompletion;

import text.Charsets;

import transforms.TransformInput;

import util.Consumer;
import util.ListenerEvent;
import util.MathUtils;

import android.content.Context;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.media3.exoplayer.mediacodec.A_2;
import androidx.media3.exoplayer.mediacodec.B_2;
import androidx.media3.exoplayer.mediacodec.n_2;

import com.google.mediapipe.framework.PacketListCallback;
import com.google.protobuf.InvalidProtocolBufferException;
import com.privovan.ar.TonalArPlugin;
import com.privovan.ar.scene.TonalArPlatformView;
import com.privovan.companion.AppleMusicPlugin;
import com.privovan.companion.LoggingPlugin;
import com.privovan.companion.SharePlugin;
import com.privovan.companion.SystemSoundsPlugin;
import com.privovan.posedetection.MediaPipePoseDetector;
import com.privovan.trainer.lib.data.timeline.exoplayer.fetch.TimelinePreloader;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.util.ViewUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Shared callback object: kind selects which behaviour a call runs for the held target. */
public final class ModelFileLoader implements FileReadyCallback, SuspendSupplier, EventListener, TimeConverter, BasicMessageChannel.Reply, ViewUtils.ViewVisitor, ResultCallback, ItemMapper, ValueHandler, OpenHelperFactory, Consumer, MethodChannel.MethodCallHandler, A_2, PacketListCallback, Releasable, RemoteCall, ListenerEvent {
    /**
     * Branch selector read by accept, invoke and onMethodCall; the other methods ignore it, so it
     * must agree with whatever type target holds.
     */
    public final int kind;
    /**
     * The single object every method works on; its required type depends on the method called, and
     * a mismatch fails at the cast with ClassCastException.
     */
    public final Object target;

    public ModelFileLoader(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Expects target to be an ArrayList of ModelSpec. A failure at any stage, such as an
     * unreadable file, truncated data, an aborted rename or a throwing model constructor, ends the
     * method with no rule files fetched and nothing reported to the caller.
     */
    @Override
    public final void loadModels(File file) {
        String key;
        ArrayList specs = (ArrayList) this.target;
        HashMap keyAliases = MtmlModel.keyAliases;
        HashMap renamed = null;
        Map weights = null;
        // Parsing is skipped while CrashGuard reports MtmlUtils as blocked; a Throwable that is
        // not an Exception goes to CrashGuard.handleThrowable instead of propagating.
        if (!CrashGuard.isBlocked(MtmlUtils.class)) {
            try {
                // Layout: 4-byte little-endian header length, JSON header of weight shapes, then float data in sorted name order
                InputStream fileInputStream = new FileInputStream(file);
                int length = fileInputStream.available();
                DataInputStream dataInputStream = new DataInputStream(fileInputStream);
                byte[] bytes = new byte[length];
                dataInputStream.readFully(bytes);
                dataInputStream.close();
                // Files shorter than the 4-byte length prefix leave weights null.
                if (length >= 4) {
                    ByteBuffer headerBuffer = ByteBuffer.wrap(bytes, 0, 4);
                    headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    int headerLength = headerBuffer.getInt();
                    // The declared header must fit inside the bytes read, otherwise nothing is
                    // parsed.
                    if (length >= headerLength + 4) {
                        JSONObject header = new JSONObject(new String(bytes, 4, headerLength, Charsets.UTF_8));
                        JSONArray names = header.names();
                        int count = names.length();
                        String[] sortedNames = new String[count];
                        for (int i = 0; i < count; i++) {
                            sortedNames[i] = names.getString(i);
                        }
                        // Sorting is required because the float blocks follow the header in
                        // sorted-name order, not in the JSON key order, and offset advances block
                        // by block.
                        if (count > 1) {
                            Arrays.sort(sortedNames);
                        }
                        HashMap parsed = new HashMap();
                        int offset = headerLength + 4;
                        // Becomes false when a tensor runs past the data, so a partial map is
                        // discarded.
                        boolean complete = true;
                        for (int i = 0; i < count; i++) {
                            String name = sortedNames[i];
                            if (name != null) {
                                JSONArray jsonArray = header.getJSONArray(name);
                                int rank = jsonArray.length();
                                int[] shape = new int[rank];
                                int size = 1;
                                // The element count is the product of the dimensions, e.g. shape
                                // [2, 3] gives 6 floats, 24 bytes.
                                for (int j = 0; j < rank; j++) {
                                    int dimension = jsonArray.getInt(j);
                                    shape[j] = dimension;
                                    size *= dimension;
                                }
                                int byteCount = size * 4;
                                int end = offset + byteCount;
                                // Example: header length 20 puts data at offset 24; tensors "a"
                                // [4] and "b" [2, 3] need bytes 24 to 40 and 40 to 64, so a
                                // 60-byte file fails on "b" and yields no weights.
                                if (end > length) {
                                    complete = false;
                                    break;
                                }
                                ByteBuffer dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount);
                                dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                ModelWeights modelWeights = new ModelWeights(shape);
                                dataBuffer.asFloatBuffer().get(modelWeights.values, 0, size);
                                parsed.put(name, modelWeights);
                                offset = end;
                            }
                        }
                        if (complete) {
                            weights = parsed;
                        }
                    }
                }
            } catch (Exception unused) {
                // An unreadable model file yields no weights
            } catch (Throwable th) {
                CrashGuard.handleThrowable(th, MtmlUtils.class);
            }
        }
        if (weights != null) {
            renamed = new HashMap();
            Map aliases = null;
            // The alias table is read under the same CrashGuard gate, keyed on MtmlModel.
            if (!CrashGuard.isBlocked(MtmlModel.class)) {
                try {
                    aliases = MtmlModel.keyAliases;
                } catch (Throwable th2) {
                    CrashGuard.handleThrowable(th2, MtmlModel.class);
                }
            }
            // Names with an alias are stored under the alias and others keep their own name; an
            // alias whose value is null abandons the whole rename, so no model is built.
            for (Map.Entry entry : (Set<Map.Entry>) weights.entrySet()) {
                if (aliases == null) {
                    renamed = null;
                    break;
                }
                if (aliases.containsKey(entry.getKey())) {
                    key = (String) aliases.get(entry.getKey());
                    if (key == null) {
                        renamed = null;
                        break;
                    }
                } else {
                    key = (String) entry.getKey();
                }
                renamed.put(key, entry.getValue());
            }
        }
        MtmlModel mtmlModel = null;
        if (renamed != null) {
            // A constructor exception leaves no model and no rule files.
            try {
                mtmlModel = new MtmlModel(renamed);
            } catch (Exception unused) {
                mtmlModel = null;
            }
        }
        if (mtmlModel != null) {
            Iterator it = specs.iterator();
            while (it.hasNext()) {
                ModelSpec model = (ModelSpec) it.next();
                // Each spec's rule file name combines its use case, an underscore, its version and
                // the "_rule" suffix, inside MtmlUtils.getModelDirectory().
                StringBuilder builder = new StringBuilder().append(model.useCase).append('_');
                String fileName = StringConcat.appendAndBuild(model.version, "_rule", builder);
                SwitchCallback callback = new SwitchCallback(4, model, mtmlModel);
                File localFile = new File(MtmlUtils.getModelDirectory(), fileName);
                String ruleUrl = model.ruleUrl;
                // A download starts only when a URL exists and no local copy does; otherwise the
                // callback runs at once with the local path, even when ruleUrl is null and the
                // file is absent.
                if (ruleUrl != null && !localFile.exists()) {
                    new FileDownloadTask(ruleUrl, localFile, callback).execute(new String[0]);
                } else {
                    callback.onFileReady(localFile);
                }
            }
        }
    }

    /**
     * Kind 12 treats target as a CueSampleQueue and stores an encoded sample; every other kind
     * hands the cues unchanged to a CueCollector target.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 12:
                CueSampleQueue queue = (CueSampleQueue) this.target;
                long startTimeUs = ((TimedCues) obj).startTimeUs;
                EglState cues = ((TimedCues) obj).cues;
                byte[] encoded = CueEncoder.encode(((TimedCues) obj).durationUs, cues);
                EncodedCueSample sample = new EncodedCueSample(startTimeUs, encoded);
                // The sample is always kept in samples, even when it is not output now.
                queue.samples.add(sample);
                long seekPositionUs = queue.seekPositionUs;
                // Output happens only when seekPositionUs equals -9223372036854775807 or the cues
                // start at or after it; with a seek at 5000000 µs, cues starting at 4000000 µs are
                // stored but not output.
                if (seekPositionUs == -9223372036854775807L || ((TimedCues) obj).startTimeUs >= seekPositionUs) {
                    queue.output(sample);
                    break;
                }
                break;
            default:
                ((CueCollector) this.target).add((TimedCues) obj);
                break;
        }
    }

    /**
     * Only narrows the argument to TransformInput; target is not used.
     */
    @Override
    public final Object apply(Object obj) {
        return (TransformInput) obj;
    }

    @Override
    public final void release() {
        TimelinePreloader.releaseTrack((TimelinePreloader.TrackPreloader) this.target);
    }

    @Override
    public final void onResult(Object obj) {
        ((SingleArgFunction) this.target).invoke((ResultData) obj);
    }

    /**
     * Returns target directly and ignores the continuation.
     */
    @Override
    public final Object get(GzipLoggerFactoryContinuation continuation) {
        return this.target;
    }

    /**
     * Scores an n_2 object against the MediaFormat target: 1 only when its b equals the format's
     * sampleMimeType or B_2.b(format) and its c(format, false) also returns true, otherwise 0.
     */
    @Override
    public final int e(Object obj) {
        n_2 codecInfo = (n_2) obj;
        MediaFormat format = (MediaFormat) this.target;
        String sampleMimeType = format.sampleMimeType;
        String codecMimeType = codecInfo.b;
        if (codecMimeType.equals(sampleMimeType) || codecMimeType.equals(B_2.b(format))) {
            if (codecInfo.c(format, false)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * A null message or one without a readable boolean "handled" reports false; the
     * PendingKeyEvent target's response handler is called in every case.
     */
    @Override
    public final void reply(Object obj) {
        boolean z = false;
        if (obj != null) {
            try {
                z = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventResponseHandler) ((PendingKeyEvent) this.target).responseHandler).onKeyEventHandled(z);
    }

    /**
     * Ignores target and completes the task with what ServiceResultReader reads from the service;
     * a RemoteException propagates.
     */
    @Override
    public final void execute(IInterface service, TaskCompletion completion) throws RemoteException {
        completion.setResult(ServiceResultReader.read(service));
    }

    /**
     * Target must be a Context; a null or empty configuration name throws instead of creating a
     * helper.
     */
    @Override
    public final OpenHelper create(OpenHelperConfig config) {
        Context context = (Context) this.target;
        OpenHelperCallback callback = (OpenHelperCallback) config.callback;
        String name = (String) config.name;
        if (name != null) {
            if (name.length() != 0) {
                return new DefaultOpenHelper(context, name, callback, true, true);
            }
        }
        throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
    }

    @Override
    public final boolean run(View view) {
        return ViewUtils.b((Class[]) this.target, view);
    }

    /**
     * Multiplies before dividing by 1000000 so precision is kept, then bounds the index with 0 and
     * totalSamples - 1; at 48000 Hz, 500000 µs gives 24000.
     */
    @Override
    public final long convert(long timeUs) {
        StreamInfo streamInfo = (StreamInfo) this.target;
        return MathUtils.constrain((timeUs * streamInfo.sampleRate) / 1000000, 0L, streamInfo.totalSamples - 1);
    }

    /**
     * Target is the value delivered to each EncodeCommand: kinds 25 and 26 forward metadata or
     * audio attributes, 27 cues, 28 the media metadata inside a PlayerSnapshot, and any other kind
     * forwards Metadata.
     */
    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 25:
                ((EncodeCommand) obj).onMediaMetadataChanged((MediaMetadata) this.target);
                break;
            case 26:
                ((EncodeCommand) obj).onAudioAttributesChanged((AudioAttributes) this.target);
                break;
            case 27:
                ((EncodeCommand) obj).onCues((CueGroup) this.target);
                break;
            case 28:
                ((EncodeCommand) obj).onMediaMetadataChanged(((PlayerSnapshot) this.target).playbackInfo.mediaMetadata);
                break;
            default:
                ((EncodeCommand) obj).onMetadata((Metadata) this.target);
                break;
        }
    }

    @Override
    public final void process(List list) throws InvalidProtocolBufferException {
        MediaPipePoseDetector.onLandmarksPacketsReady((MediaPipePoseDetector) this.target, list);
    }

    /**
     * Each listed kind routes the call to a different plugin's static handler with target as that
     * plugin instance; any unlisted kind falls to the SystemSoundsPlugin handler.
     */
    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (this.kind) {
            case 15:
                TonalArPlugin.handleMethodCall((TonalArPlugin) this.target, methodCall, result);
                break;
            case 18:
                TonalArPlatformView.handleMethodCall((TonalArPlatformView) this.target, methodCall, result);
                break;
            case 19:
                AppleMusicPlugin.handleMethodCall((AppleMusicPlugin) this.target, methodCall, result);
                break;
            case 20:
                LoggingPlugin.handleMethodCall((LoggingPlugin) this.target, methodCall, result);
                break;
            case 22:
                SharePlugin.handleMethodCall((SharePlugin) this.target, methodCall, result);
                break;
            default:
                SystemSoundsPlugin.handleMethodCall((SystemSoundsPlugin) this.target, methodCall, result);
                break;
        }
    }
}
