// Stand-in for libwebrtc's org.webrtc.PeerConnection: no network, the other end is another
// PeerConnection in the same process. Each connection writes its session id into the SDP it
// creates; applying a remote description finds the connection of that id. The signalling state
// follows the offer/answer exchange; when both ends hold a local and a remote description the two
// connect (CONNECTING, then CONNECTED), one host candidate each having been gathered, and their
// negotiated data channels of the same id are paired; an answerer with more tracks than the offer
// had media sections for then needs renegotiation. Observer and SdpObserver callbacks run on the
// connection's own signalling thread, as libwebrtc's do.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState {
        STABLE,
        HAVE_LOCAL_OFFER,
        HAVE_LOCAL_PRANSWER,
        HAVE_REMOTE_OFFER,
        HAVE_REMOTE_PRANSWER,
        CLOSED
    }

    public enum CandidateNetworkPolicy { ALL, LOW_COST }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
        public final List<String> urls;

        private IceServer(List<String> urls) {
            this.urls = urls;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            public IceServer createIceServer() {
                return new IceServer(urls);
            }
        }

        @Override
        public String toString() {
            return urls.toString();
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public boolean enableCpuOveruseDetection = true;
        public CandidateNetworkPolicy candidateNetworkPolicy = CandidateNetworkPolicy.ALL;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** Live connections by the session id their SDP carries. */
    private static final Map<String, PeerConnection> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_SESSION_ID = new AtomicLong(4611686018427387904L);
    private static final Pattern ORIGIN = Pattern.compile("(?m)^o=\\S+ (\\d+) ");
    private static final Pattern MEDIA_SECTION = Pattern.compile("(?m)^m=(audio|video) ");
    /** One lock for the state of every connection, since a transition touches both ends. */
    private static final Object LOCK = new Object();

    private final String sessionId = Long.toString(NEXT_SESSION_ID.getAndIncrement());
    private final Observer observer;
    private final RTCConfiguration configuration;
    private final ExecutorService signalingThread;
    private final List<DataChannel> dataChannels = new ArrayList<>();
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SignalingState signalingState = SignalingState.STABLE;
    private PeerConnectionState connectionState = PeerConnectionState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceCandidate localCandidate;
    private PeerConnection remote;
    private int sdpVersion = 1;
    private Integer maxBitrateBps;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
        // One thread per connection here, whereas libwebrtc runs every connection of a factory on
        // that factory's shared signalling thread.
        this.signalingThread = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "PeerConnection-" + sessionId);
            thread.setDaemon(true);
            return thread;
        });
        SESSIONS.put(sessionId, this);
    }

    public SessionDescription getLocalDescription() {
        synchronized (LOCK) {
            return localDescription;
        }
    }

    public SessionDescription getRemoteDescription() {
        synchronized (LOCK) {
            return remoteDescription;
        }
    }

    public SignalingState signalingState() {
        synchronized (LOCK) {
            return signalingState;
        }
    }

    public PeerConnectionState connectionState() {
        synchronized (LOCK) {
            return connectionState;
        }
    }

    /**
     * Only max is kept, and it only adds a b=AS line in kbit/s to SDP built afterwards (2_500_000
     * gives b=AS:2500); libwebrtc applies all three to the send rate without touching SDP.
     */
    public boolean setBitrate(Integer min, Integer current, Integer max) {
        maxBitrateBps = max;
        return true;
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, init);
        synchronized (LOCK) {
            dataChannels.add(channel);
            if (connectionState == PeerConnectionState.CONNECTED) {
                pairDataChannels();
            }
        }
        return channel;
    }

    /** Adding a track changes what the next offer holds, so renegotiation is needed. */
    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track, streamIds);
        synchronized (LOCK) {
            senders.add(sender);
        }
        post(observer::onRenegotiationNeeded);
        return sender;
    }

    /**
     * Constraints are ignored here, and the offer holds only one section per added track plus one
     * data section; libwebrtc's offer honours constraints and carries ICE credentials and
     * fingerprints.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        synchronized (LOCK) {
            if (signalingState == SignalingState.CLOSED) {
                post(() -> sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed."));
                return;
            }
            SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, buildSdp());
            post(() -> sdpObserver.onCreateSuccess(offer));
        }
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        synchronized (LOCK) {
            // Only have-remote-offer is accepted here, unlike libwebrtc, which also answers from
            // have-local-pranswer.
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                String error = "PeerConnection cannot create an answer in a state other than have-remote-offer or "
                        + "have-local-pranswer.";
                post(() -> sdpObserver.onCreateFailure(error));
                return;
            }
            SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, buildSdp());
            post(() -> sdpObserver.onCreateSuccess(answer));
        }
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        synchronized (LOCK) {
            SignalingState next = nextState(sdp.type, true);
            if (next == null || !sessionId.equals(sessionIdOf(sdp.description))) {
                String error = "Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: "
                        + signalingState;
                post(() -> sdpObserver.onSetFailure(error));
                return;
            }
            localDescription = sdp;
            changeSignalingState(next);
            post(sdpObserver::onSetSuccess);
            gatherCandidate();
            connectIfNegotiated();
        }
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        synchronized (LOCK) {
            SignalingState next = nextState(sdp.type, false);
            // The remote end must be another live connection in this process whose session id the
            // SDP origin line names; libwebrtc needs no such peer object.
            PeerConnection other = SESSIONS.get(String.valueOf(sessionIdOf(sdp.description)));
            String error = null;
            if (next == null) {
                error = "Failed to set remote " + sdp.type.canonicalForm() + " sdp: Called in wrong state: "
                        + signalingState;
            } else if (other == null || other == this) {
                error = "Failed to set remote " + sdp.type.canonicalForm()
                        + " sdp: no peer connection of this session in the process";
            }
            if (error != null) {
                String failure = error;
                post(() -> sdpObserver.onSetFailure(failure));
                return;
            }
            remote = other;
            remoteDescription = sdp;
            changeSignalingState(next);
            post(sdpObserver::onSetSuccess);
            connectIfNegotiated();
        }
    }

    /** Taken once a remote description is set; the other end is found through the SDP, not through it. */
    public boolean addIceCandidate(IceCandidate candidate) {
        // Stored candidates are never read again, so connecting depends on the descriptions alone,
        // whereas libwebrtc hands candidates to ICE.
        synchronized (LOCK) {
            if (remoteDescription == null || signalingState == SignalingState.CLOSED) {
                return false;
            }
            remoteCandidates.add(candidate);
            return true;
        }
    }

    public void close() {
        PeerConnection other;
        synchronized (LOCK) {
            if (signalingState == SignalingState.CLOSED) {
                return;
            }
            other = remote;
            remote = null;
            for (DataChannel channel : dataChannels) {
                channel.close();
            }
            changeSignalingState(SignalingState.CLOSED);
            changeConnectionState(PeerConnectionState.CLOSED, IceConnectionState.CLOSED);
            if (other != null && other.remote == this) {
                other.remote = null;
                other.changeConnectionState(PeerConnectionState.DISCONNECTED, IceConnectionState.DISCONNECTED);
            }
        }
    }

    public void dispose() {
        close();
        SESSIONS.remove(sessionId);
        signalingThread.shutdown();
    }

    private SignalingState nextState(SessionDescription.Type type, boolean local) {
        // Pranswer and rollback descriptions get null here and fail, while libwebrtc supports
        // both.
        switch (type) {
            case OFFER:
                // A new offer may replace the pending one of the same side.
                SignalingState offered = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
                return signalingState == SignalingState.STABLE || signalingState == offered ? offered : null;
            case ANSWER:
                return signalingState == (local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER)
                        ? SignalingState.STABLE
                        : null;
            default:
                return null;
        }
    }

    private String buildSdp() {
        StringBuilder sdp = new StringBuilder()
                .append("v=0\r\n")
                .append("o=- ").append(sessionId).append(' ').append(sdpVersion++).append(" IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n");
        int mid = 0;
        for (RtpSender sender : senders) {
            sdp.append("m=").append(sender.track().kind()).append(" 9 UDP/TLS/RTP/SAVPF 96\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=mid:").append(mid++).append("\r\n")
                    .append("a=sendrecv\r\n");
            for (String streamId : sender.getStreams()) {
                sdp.append("a=msid:").append(streamId).append(' ').append(sender.track().id()).append("\r\n");
            }
            if (maxBitrateBps != null) {
                sdp.append("b=AS:").append(maxBitrateBps / 1000).append("\r\n");
            }
            sdp.append("a=rtpmap:96 H264/90000\r\n");
        }
        sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n")
                .append("c=IN IP4 0.0.0.0\r\n")
                .append("a=mid:").append(mid).append("\r\n")
                .append("a=sctp-port:5000\r\n");
        return sdp.toString();
    }

    private static String sessionIdOf(String sdp) {
        Matcher matcher = ORIGIN.matcher(sdp == null ? "" : sdp);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The first local description gathers this connection's single host candidate. */
    private void gatherCandidate() {
        if (localCandidate != null) {
            return;
        }
        // The port comes from the session id: the first connection, id 4611686018427387904, gets
        // 50000 + 7904 = 57904; the configured ICE servers are never contacted, unlike libwebrtc.
        localCandidate = new IceCandidate("0", 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + (50000 + (Long.parseLong(sessionId) % 10000))
                        + " typ host generation 0");
        IceCandidate candidate = localCandidate;
        post(() -> {
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            observer.onIceCandidate(candidate);
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        });
    }

    private boolean isNegotiatedWith(PeerConnection other) {
        return other != null && other.remote == this && signalingState == SignalingState.STABLE
                && localDescription != null && remoteDescription != null
                && other.signalingState == SignalingState.STABLE
                && other.localDescription != null && other.remoteDescription != null;
    }

    private void connectIfNegotiated() {
        PeerConnection other = remote;
        if (!isNegotiatedWith(other)) {
            return;
        }
        for (PeerConnection end : new PeerConnection[] {this, other}) {
            if (end.connectionState == PeerConnectionState.CONNECTED) {
                continue;
            }
            // Both ends go straight from negotiation to CONNECTED with no ICE checks or DTLS; ICE
            // goes CHECKING then CONNECTED and never reaches COMPLETED.
            end.changeConnectionState(PeerConnectionState.CONNECTING, IceConnectionState.CHECKING);
            end.changeConnectionState(PeerConnectionState.CONNECTED, IceConnectionState.CONNECTED);
            CandidatePairChangeEvent event =
                    new CandidatePairChangeEvent(end.localCandidate, end.remote.localCandidate, 0, "", 0);
            end.post(() -> end.observer.onSelectedCandidatePairChanged(event));
            if (end.lacksMediaSections()) {
                end.post(end.observer::onRenegotiationNeeded);
            }
        }
        pairDataChannels();
    }

    /** An answerer whose tracks the offer had no media section for needs an offer of its own. */
    private boolean lacksMediaSections() {
        if (localDescription.type != SessionDescription.Type.ANSWER) {
            return false;
        }
        int sections = 0;
        for (Matcher matcher = MEDIA_SECTION.matcher(remoteDescription.description); matcher.find(); ) {
            sections++;
        }
        return sections < senders.size();
    }

    private void pairDataChannels() {
        PeerConnection other = remote;
        if (other == null || other.connectionState != PeerConnectionState.CONNECTED) {
            return;
        }
        for (DataChannel channel : dataChannels) {
            for (DataChannel candidate : other.dataChannels) {
                // Only channels created as negotiated with equal ids on both ends are paired;
                // onDataChannel is never called here, whereas libwebrtc announces in-band channels
                // through it.
                if (channel.isNegotiated() && candidate.isNegotiated() && channel.id() == candidate.id()) {
                    DataChannel.pair(channel, candidate);
                }
            }
        }
    }

    private void changeSignalingState(SignalingState newState) {
        signalingState = newState;
        post(() -> observer.onSignalingChange(newState));
    }

    private void changeConnectionState(PeerConnectionState newState, IceConnectionState iceState) {
        if (connectionState == newState) {
            return;
        }
        connectionState = newState;
        Logging.d("PeerConnection", "session " + sessionId + " connection state " + newState);
        post(() -> {
            observer.onIceConnectionChange(iceState);
            observer.onConnectionChange(newState);
        });
    }

    private void post(Runnable callback) {
        if (!signalingThread.isShutdown()) {
            signalingThread.execute(callback);
        }
    }
}
