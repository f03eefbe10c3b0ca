package app.detection;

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

public final class LandmarkList extends
        GeneratedMessageLite<LandmarkList, LandmarkListBuilder> implements
        MessageLiteOrBuilder {
    public static final int LANDMARK_FIELD_NUMBER = 1;
    private static final LandmarkList DEFAULT_INSTANCE;
    private static volatile Parser<LandmarkList> PARSER;
    private Internal.ProtobufList<Landmark> landmark_ = emptyProtobufList();

    static {
        DEFAULT_INSTANCE = new LandmarkList();
        registerDefaultInstance(LandmarkList.class, DEFAULT_INSTANCE);
    }

    private LandmarkList() {
    }

    private void addAllLandmark(Iterable<? extends Landmark> iterable) {
        ensureLandmarkIsMutable();
        addAll(iterable, this.landmark_);
    }

    private void addLandmark(int i, Landmark landmark) {
        landmark.getClass();
        ensureLandmarkIsMutable();
        this.landmark_.add(i, landmark);
    }

    private void addLandmark(Landmark landmark) {
        landmark.getClass();
        ensureLandmarkIsMutable();
        this.landmark_.add(landmark);
    }

    private void clearLandmark() {
        this.landmark_ = emptyProtobufList();
    }

    private void ensureLandmarkIsMutable() {
        if (!this.landmark_.isModifiable()) {
            this.landmark_ =
                    GeneratedMessageLite.mutableCopy(this.landmark_);
        }
    }

    public static LandmarkList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LandmarkListBuilder newBuilder() {
        return getDefaultInstance().createBuilder();
    }

    public static LandmarkListBuilder newBuilder(LandmarkList landmarkList) {
        return getDefaultInstance().createBuilder(landmarkList);
    }

    public static LandmarkList parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(getDefaultInstance(), inputStream);
    }

    public static LandmarkList parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(getDefaultInstance(), inputStream, extensionRegistryLite);
    }

    public static LandmarkList parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(getDefaultInstance(), byteBuffer);
    }

    public static LandmarkList parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(getDefaultInstance(), byteBuffer, extensionRegistryLite);
    }

    public static LandmarkList parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(getDefaultInstance(), byteString);
    }

    public static LandmarkList parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(getDefaultInstance(), byteString, extensionRegistryLite);
    }

    public static LandmarkList parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return parseFrom(getDefaultInstance(), codedInputStream);
    }

    public static LandmarkList parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(getDefaultInstance(), codedInputStream, extensionRegistryLite);
    }

    public static LandmarkList parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return parseFrom(getDefaultInstance(), inputStream);
    }

    public static LandmarkList parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(getDefaultInstance(), inputStream, extensionRegistryLite);
    }

    public static LandmarkList parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return parseFrom(getDefaultInstance(), bArr);
    }

    public static LandmarkList parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(getDefaultInstance(), bArr, extensionRegistryLite);
    }

    public static Parser<LandmarkList> parser() {
        return getDefaultInstance().getParserForType();
    }

    private void removeLandmark(int i) {
        ensureLandmarkIsMutable();
        this.landmark_.remove(i);
    }

    private void setLandmark(int i, Landmark landmark) {
        landmark.getClass();
        ensureLandmarkIsMutable();
        this.landmark_.set(i, landmark);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new LandmarkList();
            case NEW_BUILDER:
                return new LandmarkListBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"landmark_", Landmark.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<LandmarkList> parser = PARSER;
                if (parser == null) {
                    synchronized (LandmarkList.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public Landmark getLandmark(int i) {
        return this.landmark_.get(i);
    }

    public int getLandmarkCount() {
        return this.landmark_.size();
    }

    public List<Landmark> getLandmarkList() {
        return this.landmark_;
    }

    public FrameSizeOrBuilder getLandmarkOrBuilder(int i) {
        return this.landmark_.get(i);
    }

    public List<? extends FrameSizeOrBuilder> getLandmarkOrBuilderList() {
        return this.landmark_;
    }
}
