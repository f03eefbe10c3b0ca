// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor: the engine's
// BinaryMessenger. There is no Dart VM here: the messenger joins the host (the plugins) and a
// "Dart side" in this process. A message the host sends goes to the handler that the Dart side set
// on that channel name, and a message the Dart side sends (getDartSide(): the start command and
// tests play Dart) goes to the handler a plugin set; the handler's reply comes back to the
// sender's callback. A message for a channel with no handler gets an empty reply, as in Flutter.
// Messages are delivered on the sending thread.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    private final Side host = new Side("host");
    private final Side dart = new Side("dart");

    public DartExecutor() {
        host.peer = dart;
        dart.peer = host;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** The messenger of the Dart end: what it sends reaches the plugins' handlers. */
    public BinaryMessenger getDartSide() {
        return dart;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        host.send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        host.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        host.setMessageHandler(channel, handler);
    }

    private static final class Side implements BinaryMessenger {
        private final String label;
        private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
        private Side peer;

        Side(String label) {
            this.label = label;
        }

        @Override
        public void send(String channel, ByteBuffer message) {
            send(channel, message, null);
        }

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            BinaryMessageHandler handler = peer.handlers.get(channel);
            if (message != null) {
                message.rewind();
            }
            if (handler == null) {
                Log.d(TAG, "No " + peer.label + " handler for message on channel " + channel);
                if (callback != null) {
                    callback.reply(null);
                }
                return;
            }
            handler.onMessage(message, reply -> {
                if (reply != null) {
                    reply.rewind();
                }
                if (callback != null) {
                    callback.reply(reply);
                }
            });
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }
}
