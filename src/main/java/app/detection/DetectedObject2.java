package app.detection;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

public final class DetectedObject2 extends GeneratedMessageLite implements DetectedObjectOrBuilder {
    public static final int BODYPOINTS2D_FIELD_NUMBER = 4;
    public static final int BODYPOINTS3D_FIELD_NUMBER = 3;
    public static final int BOUNDINGBOX_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int OBJECTLINKS_FIELD_NUMBER = 5;
    private static final DetectedObject2 DEFAULT_INSTANCE = new DetectedObject2();
    private static volatile Parser<DetectedObject2> PARSER;
    private int bitField0_;
    private SkeletonPose bodyPoints2D_;
    private PoseMessage2 bodyPoints3D_;
    private BoundingBox3 boundingBox_;
    private int id_;
    private Internal.ProtobufList<AnchorMessage> objectLinks_;

    static {
        GeneratedMessageLite.registerDefaultInstance(DetectedObject2.class, DEFAULT_INSTANCE);
    }

    private DetectedObject2() {
        this.objectLinks_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static void access$2200(DetectedObject2 message, int value) {
        message.setId(value);
    }

    public static void access$2300(DetectedObject2 message) {
        message.clearId();
    }

    public static void access$2400(DetectedObject2 message, BoundingBox3 value) {
        message.setBoundingBox(value);
    }

    public static void access$2500(DetectedObject2 message, BoundingBox3 value) {
        message.mergeBoundingBox(value);
    }

    public static void access$2600(DetectedObject2 message) {
        message.clearBoundingBox();
    }

    public static void access$2700(DetectedObject2 message, PoseMessage2 value) {
        message.setBodyPoints3D(value);
    }

    public static void access$2800(DetectedObject2 message, PoseMessage2 value) {
        message.mergeBodyPoints3D(value);
    }

    public static void access$2900(DetectedObject2 message) {
        message.clearBodyPoints3D();
    }

    public static void access$3000(DetectedObject2 message, SkeletonPose value) {
        message.setBodyPoints2D(value);
    }

    public static void access$3100(DetectedObject2 message, SkeletonPose value) {
        message.mergeBodyPoints2D(value);
    }

    public static void access$3200(DetectedObject2 message) {
        message.clearBodyPoints2D();
    }

    public static void access$3300(DetectedObject2 message, int index, AnchorMessage value) {
        message.setObjectLinks(index, value);
    }

    public static void access$3400(DetectedObject2 message, AnchorMessage value) {
        message.addObjectLinks(value);
    }

    public static void access$3500(DetectedObject2 message, int index, AnchorMessage value) {
        message.addObjectLinks(index, value);
    }

    public static void access$3600(DetectedObject2 message, Iterable values) {
        message.addAllObjectLinks(values);
    }

    public static void access$3700(DetectedObject2 message) {
        message.clearObjectLinks();
    }

    public static void access$3800(DetectedObject2 message, int index) {
        message.removeObjectLinks(index);
    }

    public static DetectedObject2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void addAllObjectLinks(Iterable<? extends AnchorMessage> values) {
        ensureObjectLinksIsMutable();
        AbstractMessageLite.addAll(values, this.objectLinks_);
    }

    private void addObjectLinks(AnchorMessage value) {
        Objects.requireNonNull(value);
        ensureObjectLinksIsMutable();
        this.objectLinks_.add(value);
    }

    private void addObjectLinks(int index, AnchorMessage value) {
        Objects.requireNonNull(value);
        ensureObjectLinksIsMutable();
        this.objectLinks_.add(index, value);
    }

    private void clearBodyPoints2D() {
        this.bodyPoints2D_ = null;
        this.bitField0_ &= -9;
    }

    private void clearBodyPoints3D() {
        this.bodyPoints3D_ = null;
        this.bitField0_ &= -5;
    }

    private void clearBoundingBox() {
        this.boundingBox_ = null;
        this.bitField0_ &= -3;
    }

    private void clearId() {
        this.bitField0_ &= -2;
        this.id_ = 0;
    }

    private void clearObjectLinks() {
        this.objectLinks_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void ensureObjectLinksIsMutable() {
        Internal.ProtobufList<AnchorMessage> protobufList = this.objectLinks_;
        if (!protobufList.isModifiable()) {
            this.objectLinks_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    private void mergeBodyPoints2D(SkeletonPose value) {
        Objects.requireNonNull(value);
        SkeletonPose current = this.bodyPoints2D_;
        if (current != null && current != SkeletonPose.getDefaultInstance()) {
            this.bodyPoints2D_ = (SkeletonPose) SkeletonPose.newBuilder(this.bodyPoints2D_).mergeFrom(value).buildPartial();
        } else {
            this.bodyPoints2D_ = value;
        }
        this.bitField0_ |= 8;
    }

    private void mergeBodyPoints3D(PoseMessage2 value) {
        Objects.requireNonNull(value);
        PoseMessage2 current = this.bodyPoints3D_;
        if (current != null && current != PoseMessage2.getDefaultInstance()) {
            this.bodyPoints3D_ = (PoseMessage2) PoseMessage2.newBuilder(this.bodyPoints3D_).mergeFrom(value).buildPartial();
        } else {
            this.bodyPoints3D_ = value;
        }
        this.bitField0_ |= 4;
    }

    private void mergeBoundingBox(BoundingBox3 value) {
        Objects.requireNonNull(value);
        BoundingBox3 current = this.boundingBox_;
        if (current != null && current != BoundingBox3.getDefaultInstance()) {
            this.boundingBox_ = (BoundingBox3) BoundingBox3.newBuilder(this.boundingBox_).mergeFrom(value).buildPartial();
        } else {
            this.boundingBox_ = value;
        }
        this.bitField0_ |= 2;
    }

    public static OtherMessageBuilder newBuilder() {
        return (OtherMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static OtherMessageBuilder newBuilder(DetectedObject2 prototype) {
        return (OtherMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static DetectedObject2 parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DetectedObject2 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DetectedObject2 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<DetectedObject2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeObjectLinks(int index) {
        ensureObjectLinksIsMutable();
        this.objectLinks_.remove(index);
    }

    private void setBodyPoints2D(SkeletonPose value) {
        Objects.requireNonNull(value);
        this.bodyPoints2D_ = value;
        this.bitField0_ |= 8;
    }

    private void setBodyPoints3D(PoseMessage2 value) {
        Objects.requireNonNull(value);
        this.bodyPoints3D_ = value;
        this.bitField0_ |= 4;
    }

    private void setBoundingBox(BoundingBox3 value) {
        Objects.requireNonNull(value);
        this.boundingBox_ = value;
        this.bitField0_ |= 2;
    }

    private void setId(int value) {
        this.bitField0_ |= 1;
        this.id_ = value;
    }

    private void setObjectLinks(int index, AnchorMessage value) {
        Objects.requireNonNull(value);
        ensureObjectLinksIsMutable();
        this.objectLinks_.set(index, value);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DetectedObject2();
            case NEW_BUILDER:
                return new OtherMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u1004\u0000\u0002\u1009\u0001\u0003\u1009\u0002\u0004\u1009\u0003\u0005\u001b", new Object[]{"bitField0_", "id_", "boundingBox_", "bodyPoints3D_", "bodyPoints2D_", "objectLinks_", AnchorMessage.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<DetectedObject2> parser = PARSER;
                if (parser == null) {
                    synchronized (DetectedObject2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            Parser<DetectedObject2> defaultInstanceBasedParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            parser = defaultInstanceBasedParser;
                            PARSER = defaultInstanceBasedParser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public SkeletonPose getBodyPoints2D() {
        SkeletonPose skeletonPose = this.bodyPoints2D_;
        return skeletonPose == null ? SkeletonPose.getDefaultInstance() : skeletonPose;
    }

    public PoseMessage2 getBodyPoints3D() {
        PoseMessage2 poseMessage2 = this.bodyPoints3D_;
        return poseMessage2 == null ? PoseMessage2.getDefaultInstance() : poseMessage2;
    }

    public BoundingBox3 getBoundingBox() {
        BoundingBox3 boundingBox3 = this.boundingBox_;
        return boundingBox3 == null ? BoundingBox3.getDefaultInstance() : boundingBox3;
    }

    public int getId() {
        return this.id_;
    }

    public AnchorMessage getObjectLinks(int index) {
        return this.objectLinks_.get(index);
    }

    public int getObjectLinksCount() {
        return this.objectLinks_.size();
    }

    public List<AnchorMessage> getObjectLinksList() {
        return this.objectLinks_;
    }

    public AnchorMessageOrBuilder getObjectLinksOrBuilder(int index) {
        return this.objectLinks_.get(index);
    }

    public List<? extends AnchorMessageOrBuilder> getObjectLinksOrBuilderList() {
        return this.objectLinks_;
    }

    public boolean hasBodyPoints2D() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasBodyPoints3D() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasBoundingBox() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasId() {
        return (this.bitField0_ & 1) != 0;
    }

    public static DetectedObject2 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectedObject2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DetectedObject2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectedObject2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DetectedObject2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectedObject2 parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DetectedObject2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DetectedObject2 parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DetectedObject2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (DetectedObject2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
