package app.detection;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class LandmarkResult extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int BBOX_FIELD_NUMBER = 5;
    public static final int IMAGE_HEIGHT_FIELD_NUMBER = 7;
    public static final int IMAGE_WIDTH_FIELD_NUMBER = 6;
    public static final int LANDMARK_2D_FIELD_NUMBER = 2;
    public static final int LANDMARK_WORLD_FIELD_NUMBER = 1;
    public static final int LH_FIELD_NUMBER = 3;
    private static volatile Parser<LandmarkResult> PARSER = null;
    public static final int RH_FIELD_NUMBER = 4;
    private static final LandmarkResult DEFAULT_INSTANCE = new LandmarkResult();
    private BoundingBox bbox_;
    private int bitField0_;
    private int imageHeight_;
    private int imageWidth_;
    private Landmarks2D landmark2D_;
    private LandmarkList landmarkWorld_;
    private Landmark3D lh_;
    private Landmark3D rh_;
    private byte memoizedIsInitialized = 2;

    static {
        GeneratedMessageLite.registerDefaultInstance(LandmarkResult.class, DEFAULT_INSTANCE);
    }

    private LandmarkResult() {
    }

    private void clearBbox() {
        this.bbox_ = null;
        this.bitField0_ &= -17;
    }

    private void clearImageHeight() {
        this.bitField0_ &= -65;
        this.imageHeight_ = 0;
    }

    private void clearImageWidth() {
        this.bitField0_ &= -33;
        this.imageWidth_ = 0;
    }

    private void clearLandmark2D() {
        this.landmark2D_ = null;
        this.bitField0_ &= -3;
    }

    private void clearLandmarkWorld() {
        this.landmarkWorld_ = null;
        this.bitField0_ &= -2;
    }

    private void clearLh() {
        this.lh_ = null;
        this.bitField0_ &= -5;
    }

    private void clearRh() {
        this.rh_ = null;
        this.bitField0_ &= -9;
    }

    public static LandmarkResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBbox(BoundingBox value) {
        value.getClass();
        BoundingBox boundingBox = this.bbox_;
        if (boundingBox == null || boundingBox == BoundingBox.getDefaultInstance()) {
            this.bbox_ = value;
        } else {
            this.bbox_ = (BoundingBox) ((BoundingBoxBuilderImpl) BoundingBox.newBuilder(this.bbox_).mergeFrom(value)).buildPartial();
        }
        this.bitField0_ |= 16;
    }

    private void mergeLandmark2D(Landmarks2D value) {
        value.getClass();
        Landmarks2D landmarks2D = this.landmark2D_;
        if (landmarks2D == null || landmarks2D == Landmarks2D.getDefaultInstance()) {
            this.landmark2D_ = value;
        } else {
            this.landmark2D_ = (Landmarks2D) ((LiteMessageBuilder) Landmarks2D.newBuilder(this.landmark2D_).mergeFrom(value)).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    private void mergeLandmarkWorld(LandmarkList value) {
        value.getClass();
        LandmarkList landmarkList = this.landmarkWorld_;
        if (landmarkList == null || landmarkList == LandmarkList.getDefaultInstance()) {
            this.landmarkWorld_ = value;
        } else {
            this.landmarkWorld_ = (LandmarkList) ((LandmarkListBuilder) LandmarkList.newBuilder(this.landmarkWorld_).mergeFrom(value)).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    private void mergeLh(Landmark3D value) {
        value.getClass();
        Landmark3D landmark3D = this.lh_;
        if (landmark3D == null || landmark3D == Landmark3D.getDefaultInstance()) {
            this.lh_ = value;
        } else {
            this.lh_ = (Landmark3D) ((Landmark3DBuilder) Landmark3D.newBuilder(this.lh_).mergeFrom(value)).buildPartial();
        }
        this.bitField0_ |= 4;
    }

    private void mergeRh(Landmark3D value) {
        value.getClass();
        Landmark3D landmark3D = this.rh_;
        if (landmark3D == null || landmark3D == Landmark3D.getDefaultInstance()) {
            this.rh_ = value;
        } else {
            this.rh_ = (Landmark3D) ((Landmark3DBuilder) Landmark3D.newBuilder(this.rh_).mergeFrom(value)).buildPartial();
        }
        this.bitField0_ |= 8;
    }

    public static LandmarkResultBuilder newBuilder() {
        return (LandmarkResultBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static LandmarkResult parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static LandmarkResult parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<LandmarkResult> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBbox(BoundingBox value) {
        value.getClass();
        this.bbox_ = value;
        this.bitField0_ |= 16;
    }

    private void setImageHeight(int value) {
        this.bitField0_ |= 64;
        this.imageHeight_ = value;
    }

    private void setImageWidth(int value) {
        this.bitField0_ |= 32;
        this.imageWidth_ = value;
    }

    private void setLandmark2D(Landmarks2D value) {
        value.getClass();
        this.landmark2D_ = value;
        this.bitField0_ |= 2;
    }

    private void setLandmarkWorld(LandmarkList value) {
        value.getClass();
        this.landmarkWorld_ = value;
        this.bitField0_ |= 1;
    }

    private void setLh(Landmark3D value) {
        value.getClass();
        this.lh_ = value;
        this.bitField0_ |= 4;
    }

    private void setRh(Landmark3D value) {
        value.getClass();
        this.rh_ = value;
        this.bitField0_ |= 8;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Parser<LandmarkResult> parser;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LandmarkResult();
            case NEW_BUILDER:
                return new LandmarkResultBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0007\0\u0001\u0001\u0007\u0007\0\0\u0003\u0001\u1009\0\u0002\u1009\u0001\u0003\u1409\u0002\u0004\u1409\u0003\u0005\u1409\u0004\u0006\u1004\u0005\u0007\u1004\u0006", new Object[]{"bitField0_", "landmarkWorld_", "landmark2D_", "lh_", "rh_", "bbox_", "imageWidth_", "imageHeight_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<LandmarkResult> parser2 = PARSER;
                if (parser2 != null) {
                    return parser2;
                }
                synchronized (LandmarkResult.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf(this.memoizedIsInitialized);
            case SET_MEMOIZED_IS_INITIALIZED:
                this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public BoundingBox getBbox() {
        BoundingBox boundingBox = this.bbox_;
        return boundingBox == null ? BoundingBox.getDefaultInstance() : boundingBox;
    }

    public int getImageHeight() {
        return this.imageHeight_;
    }

    public int getImageWidth() {
        return this.imageWidth_;
    }

    public Landmarks2D getLandmark2D() {
        Landmarks2D landmarks2D = this.landmark2D_;
        return landmarks2D == null ? Landmarks2D.getDefaultInstance() : landmarks2D;
    }

    public LandmarkList getLandmarkWorld() {
        LandmarkList landmarkList = this.landmarkWorld_;
        return landmarkList == null ? LandmarkList.getDefaultInstance() : landmarkList;
    }

    public Landmark3D getLh() {
        Landmark3D landmark3D = this.lh_;
        return landmark3D == null ? Landmark3D.getDefaultInstance() : landmark3D;
    }

    public Landmark3D getRh() {
        Landmark3D landmark3D = this.rh_;
        return landmark3D == null ? Landmark3D.getDefaultInstance() : landmark3D;
    }

    public boolean hasBbox() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasImageHeight() {
        return (this.bitField0_ & 64) != 0;
    }

    public boolean hasImageWidth() {
        return (this.bitField0_ & 32) != 0;
    }

    public boolean hasLandmark2D() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasLandmarkWorld() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasLh() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasRh() {
        return (this.bitField0_ & 8) != 0;
    }

    public static LandmarkResultBuilder newBuilder(LandmarkResult prototype) {
        return (LandmarkResultBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static LandmarkResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LandmarkResult parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LandmarkResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LandmarkResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LandmarkResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LandmarkResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LandmarkResult parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LandmarkResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LandmarkResult parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LandmarkResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LandmarkResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
