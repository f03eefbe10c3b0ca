package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class Frame2 extends GeneratedMessageLite<Frame2, FrameLiteBuilder> implements MessageLiteOrBuilder {
    private static final Frame2 DEFAULT_INSTANCE;
    public static final int FRAMESIZE_FIELD_NUMBER = 3;
    public static final int INPUTTIMESTAMP_FIELD_NUMBER = 5;
    public static final int OBJECTS_FIELD_NUMBER = 4;
    private static volatile Parser<Frame2> PARSER = null;
    public static final int PERSONS_FIELD_NUMBER = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    private int bitField0_;
    private FrameSize frameSize_;
    private long inputTimestamp_;
    private Internal.ProtobufList<DetectedObject> objects_ = emptyProtobufList();
    private Internal.ProtobufList<DetectedObject2> persons_ = emptyProtobufList();
    private long timestamp_;

    static {
        Frame2 frame = new Frame2();
        DEFAULT_INSTANCE = frame;
        GeneratedMessageLite.registerDefaultInstance(Frame2.class, frame);
    }

    private Frame2() {
    }

    public static /* synthetic */ void access$100(Frame2 frame, long j) {
        frame.setTimestamp(j);
    }

    public static /* synthetic */ void access$200(Frame2 frame) {
        frame.clearTimestamp();
    }

    public static /* synthetic */ void access$300(Frame2 frame, long j) {
        frame.setInputTimestamp(j);
    }

    public static /* synthetic */ void access$400(Frame2 frame) {
        frame.clearInputTimestamp();
    }

    public static /* synthetic */ void access$500(Frame2 frame, int i, DetectedObject2 detectedObject2) {
        frame.setPersons(i, detectedObject2);
    }

    public static /* synthetic */ void access$600(Frame2 frame, DetectedObject2 detectedObject2) {
        frame.addPersons(detectedObject2);
    }

    public static /* synthetic */ void access$700(Frame2 frame, int i, DetectedObject2 detectedObject2) {
        frame.addPersons(i, detectedObject2);
    }

    public static /* synthetic */ void access$800(Frame2 frame, Iterable iterable) {
        frame.addAllPersons(iterable);
    }

    public static /* synthetic */ void access$900(Frame2 frame) {
        frame.clearPersons();
    }

    public static /* synthetic */ void access$1000(Frame2 frame, int i) {
        frame.removePersons(i);
    }

    public static /* synthetic */ void access$1100(Frame2 frame, FrameSize frameSize) {
        frame.setFrameSize(frameSize);
    }

    public static /* synthetic */ void access$1200(Frame2 frame, FrameSize frameSize) {
        frame.mergeFrameSize(frameSize);
    }

    public static /* synthetic */ void access$1300(Frame2 frame) {
        frame.clearFrameSize();
    }

    public static /* synthetic */ void access$1400(Frame2 frame, int i, DetectedObject detectedObject) {
        frame.setObjects(i, detectedObject);
    }

    public static /* synthetic */ void access$1500(Frame2 frame, DetectedObject detectedObject) {
        frame.addObjects(detectedObject);
    }

    public static /* synthetic */ void access$1600(Frame2 frame, int i, DetectedObject detectedObject) {
        frame.addObjects(i, detectedObject);
    }

    public static /* synthetic */ void access$1700(Frame2 frame, Iterable iterable) {
        frame.addAllObjects(iterable);
    }

    public static /* synthetic */ void access$1800(Frame2 frame) {
        frame.clearObjects();
    }

    public static /* synthetic */ void access$1900(Frame2 frame, int i) {
        frame.removeObjects(i);
    }

    public static Frame2 parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Frame2 parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Frame2 parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Frame2 parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Frame2 parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Frame2 parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    private void addAllObjects(Iterable<? extends DetectedObject> iterable) {
        ensureObjectsIsMutable();
        AbstractMessageLite.addAll(iterable, this.objects_);
    }

    private void addAllPersons(Iterable<? extends DetectedObject2> iterable) {
        ensurePersonsIsMutable();
        AbstractMessageLite.addAll(iterable, this.persons_);
    }

    private void addObjects(DetectedObject detectedObject) {
        detectedObject.getClass();
        ensureObjectsIsMutable();
        this.objects_.add(detectedObject);
    }

    private void addObjects(int i, DetectedObject detectedObject) {
        detectedObject.getClass();
        ensureObjectsIsMutable();
        this.objects_.add(i, detectedObject);
    }

    private void addPersons(DetectedObject2 detectedObject2) {
        detectedObject2.getClass();
        ensurePersonsIsMutable();
        this.persons_.add(detectedObject2);
    }

    private void addPersons(int i, DetectedObject2 detectedObject2) {
        detectedObject2.getClass();
        ensurePersonsIsMutable();
        this.persons_.add(i, detectedObject2);
    }

    private void clearFrameSize() {
        this.frameSize_ = null;
        this.bitField0_ &= -5;
    }

    private void clearInputTimestamp() {
        this.bitField0_ &= -3;
        this.inputTimestamp_ = 0;
    }

    private void clearObjects() {
        this.objects_ = emptyProtobufList();
    }

    private void clearPersons() {
        this.persons_ = emptyProtobufList();
    }

    private void clearTimestamp() {
        this.bitField0_ &= -2;
        this.timestamp_ = 0;
    }

    private void ensureObjectsIsMutable() {
        Internal.ProtobufList<DetectedObject> protobufList = this.objects_;
        if (protobufList.isModifiable()) {
            return;
        }
        this.objects_ = GeneratedMessageLite.mutableCopy(protobufList);
    }

    private void ensurePersonsIsMutable() {
        Internal.ProtobufList<DetectedObject2> protobufList = this.persons_;
        if (protobufList.isModifiable()) {
            return;
        }
        this.persons_ = GeneratedMessageLite.mutableCopy(protobufList);
    }

    public static Frame2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeFrameSize(FrameSize frameSize) {
        frameSize.getClass();
        FrameSize frameSize2 = this.frameSize_;
        if (frameSize2 == null || frameSize2 == FrameSize.getDefaultInstance()) {
            this.frameSize_ = frameSize;
        } else {
            this.frameSize_ = FrameSize.newBuilder(this.frameSize_).mergeFrom(frameSize).buildPartial();
        }
        this.bitField0_ |= 4;
    }

    public static FrameLiteBuilder newBuilder() {
        return (FrameLiteBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Frame2 parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Frame2 parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Frame2 parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Parser<Frame2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeObjects(int i) {
        ensureObjectsIsMutable();
        this.objects_.remove(i);
    }

    private void removePersons(int i) {
        ensurePersonsIsMutable();
        this.persons_.remove(i);
    }

    private void setFrameSize(FrameSize frameSize) {
        frameSize.getClass();
        this.frameSize_ = frameSize;
        this.bitField0_ |= 4;
    }

    private void setInputTimestamp(long j) {
        this.bitField0_ |= 2;
        this.inputTimestamp_ = j;
    }

    public static Frame2 parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    private void setObjects(int i, DetectedObject detectedObject) {
        detectedObject.getClass();
        ensureObjectsIsMutable();
        this.objects_.set(i, detectedObject);
    }

    private void setPersons(int i, DetectedObject2 detectedObject2) {
        detectedObject2.getClass();
        ensurePersonsIsMutable();
        this.persons_.set(i, detectedObject2);
    }

    private void setTimestamp(long j) {
        this.bitField0_ |= 1;
        this.timestamp_ = j;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser<Frame2> parser;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Frame2();
            case NEW_BUILDER:
                return new FrameLiteBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Encoded field layout read by the protobuf lite runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0005\0\u0001\u0001\u0005\u0005\0\u0002\0\u0001\u1002\0\u0002\u001b\u0003\u1009\u0002\u0004\u001b\u0005\u1002\u0001", new Object[]{"bitField0_", "timestamp_", "persons_", DetectedObject2.class, "frameSize_", "objects_", DetectedObject.class, "inputTimestamp_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Frame2> parser2 = PARSER;
                if (parser2 == null) {
                    synchronized (Frame2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return parser2;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public FrameSize getFrameSize() {
        FrameSize frameSize = this.frameSize_;
        return frameSize == null ? FrameSize.getDefaultInstance() : frameSize;
    }

    public long getInputTimestamp() {
        return this.inputTimestamp_;
    }

    public DetectedObject getObjects(int i) {
        return this.objects_.get(i);
    }

    public int getObjectsCount() {
        return this.objects_.size();
    }

    public List<DetectedObject> getObjectsList() {
        return this.objects_;
    }

    public LandmarkListOrBuilder getObjectsOrBuilder(int i) {
        return this.objects_.get(i);
    }

    public List<? extends LandmarkListOrBuilder> getObjectsOrBuilderList() {
        return this.objects_;
    }

    public DetectedObject2 getPersons(int i) {
        return this.persons_.get(i);
    }

    public int getPersonsCount() {
        return this.persons_.size();
    }

    public List<DetectedObject2> getPersonsList() {
        return this.persons_;
    }

    public DetectedObjectOrBuilder getPersonsOrBuilder(int i) {
        return this.persons_.get(i);
    }

    public List<? extends DetectedObjectOrBuilder> getPersonsOrBuilderList() {
        return this.persons_;
    }

    public long getTimestamp() {
        return this.timestamp_;
    }

    public boolean hasFrameSize() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasInputTimestamp() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasTimestamp() {
        return (this.bitField0_ & 1) != 0;
    }

    public static FrameLiteBuilder newBuilder(Frame2 frame2) {
        return (FrameLiteBuilder) DEFAULT_INSTANCE.createBuilder(frame2);
    }

    public static Frame2 parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Frame2 parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Frame2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }
}
