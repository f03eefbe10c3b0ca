// Stand-in for libwebrtc's org.webrtc.DataChannel: a channel of one PeerConnection. A negotiated
// channel is paired with the channel of the same id on the peer connection at the other end once
// the offer/answer exchange completes; then both are OPEN and what one sends is delivered, in order
// and on a thread of its own, to the other's observer. Closing one closes both.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    private final int id;
    private final boolean negotiated;
    private final ExecutorService delivery;
    private volatile State state = State.CONNECTING;
    private volatile Observer observer;
    private volatile DataChannel peer;

    DataChannel(String label, Init init) {
        this.label = label;
        this.id = init.id;
        this.negotiated = init.negotiated;
        this.delivery = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "DataChannel-" + label);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        this.observer = null;
    }

    public String label() {
        return label;
    }

    public int id() {
        return id;
    }

    public State state() {
        return state;
    }

    public long bufferedAmount() {
        return 0L;
    }

    /** Copies the buffer's remaining bytes and hands them to the paired channel; false unless OPEN. */
    public boolean send(Buffer buffer) {
        DataChannel target = peer;
        if (state != State.OPEN || target == null) {
            return false;
        }
        ByteBuffer source = buffer.data.duplicate();
        ByteBuffer copy = ByteBuffer.allocateDirect(source.remaining());
        copy.put(source);
        copy.flip();
        target.deliver(new Buffer(copy, buffer.binary));
        return true;
    }

    public void close() {
        DataChannel other = peer;
        peer = null;
        changeState(State.CLOSED);
        if (other != null) {
            other.peer = null;
            other.changeState(State.CLOSED);
        }
    }

    public void dispose() {
        close();
        delivery.shutdown();
    }

    boolean isNegotiated() {
        return negotiated;
    }

    boolean isClosed() {
        return state == State.CLOSED;
    }

    /** Joins two negotiated channels with the same id and opens both. */
    static void pair(DataChannel a, DataChannel b) {
        if (a.state != State.CONNECTING || b.state != State.CONNECTING) {
            return;
        }
        a.peer = b;
        b.peer = a;
        a.changeState(State.OPEN);
        b.changeState(State.OPEN);
    }

    private void deliver(Buffer buffer) {
        if (delivery.isShutdown()) {
            return;
        }
        delivery.execute(() -> {
            Observer current = observer;
            if (current != null && state == State.OPEN) {
                current.onMessage(buffer);
            }
        });
    }

    private void changeState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (delivery.isShutdown()) {
            return;
        }
        delivery.execute(() -> {
            Observer current = observer;
            if (current != null) {
                current.onStateChange();
            }
        });
    }
}
