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

public final class BoundingBox3 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int C_FIELD_NUMBER = 6;
    public static final int HEIGHT_FIELD_NUMBER = 4;
    public static final int ROTATION_FIELD_NUMBER = 5;
    public static final int WIDTH_FIELD_NUMBER = 3;
    public static final int X_FIELD_NUMBER = 1;
    public static final int Y_FIELD_NUMBER = 2;
    private static final BoundingBox3 DEFAULT_INSTANCE = new BoundingBox3();
    private static volatile Parser<BoundingBox3> PARSER;
    private int bitField0_;
    private float c_;
    private int height_;
    private float rotation_;
    private int width_;
    private int x_;
    private int y_;

    static {
        GeneratedMessageLite.registerDefaultInstance(BoundingBox3.class, DEFAULT_INSTANCE);
    }

    private BoundingBox3() {
    }

    public static void access$7500(BoundingBox3 message, int value) {
        message.setX(value);
    }

    public static void access$7600(BoundingBox3 message) {
        message.clearX();
    }

    public static void access$7700(BoundingBox3 message, int value) {
        message.setY(value);
    }

    public static void access$7800(BoundingBox3 message) {
        message.clearY();
    }

    public static void access$7900(BoundingBox3 message, int value) {
        message.setWidth(value);
    }

    public static void access$8000(BoundingBox3 message) {
        message.clearWidth();
    }

    public static void access$8100(BoundingBox3 message, int value) {
        message.setHeight(value);
    }

    public static void access$8200(BoundingBox3 message) {
        message.clearHeight();
    }

    public static void access$8300(BoundingBox3 message, float value) {
        message.setRotation(value);
    }

    public static void access$8400(BoundingBox3 message) {
        message.clearRotation();
    }

    public static void access$8500(BoundingBox3 message, float value) {
        message.setC(value);
    }

    public static void access$8600(BoundingBox3 message) {
        message.clearC();
    }

    public static BoundingBox3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BoundingBoxBuilder2 newBuilder() {
        return (BoundingBoxBuilder2) DEFAULT_INSTANCE.createBuilder();
    }

    public static BoundingBoxBuilder2 newBuilder(BoundingBox3 prototype) {
        return (BoundingBoxBuilder2) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static BoundingBox3 parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BoundingBox3 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BoundingBox3 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<BoundingBox3> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setC(float value) {
        this.bitField0_ |= 32;
        this.c_ = value;
    }

    private void setHeight(int value) {
        this.bitField0_ |= 8;
        this.height_ = value;
    }

    private void setRotation(float value) {
        this.bitField0_ |= 16;
        this.rotation_ = value;
    }

    private void setWidth(int value) {
        this.bitField0_ |= 4;
        this.width_ = value;
    }

    private void setX(int value) {
        this.bitField0_ |= 1;
        this.x_ = value;
    }

    private void setY(int value) {
        this.bitField0_ |= 2;
        this.y_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BoundingBox3();
            case NEW_BUILDER:
                return new BoundingBoxBuilder2(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1004\u0001\u0003\u1004\u0002\u0004\u1004\u0003\u0005\u1001\u0004\u0006\u1001\u0005", new Object[]{"bitField0_", "x_", "y_", "width_", "height_", "rotation_", "c_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<BoundingBox3> parser = PARSER;
                if (parser == null) {
                    synchronized (BoundingBox3.class) {
                        parser = PARSER;
                        if (parser == null) {
                            Parser<BoundingBox3> defaultInstanceBasedParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public float getC() {
        return this.c_;
    }

    public int getHeight() {
        return this.height_;
    }

    public float getRotation() {
        return this.rotation_;
    }

    public int getWidth() {
        return this.width_;
    }

    public int getX() {
        return this.x_;
    }

    public int getY() {
        return this.y_;
    }

    public boolean hasC() {
        return (this.bitField0_ & 32) != 0;
    }

    public boolean hasHeight() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasRotation() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasWidth() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasX() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasY() {
        return (this.bitField0_ & 2) != 0;
    }

    public static BoundingBox3 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BoundingBox3 parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BoundingBox3 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BoundingBox3 parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BoundingBox3 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BoundingBox3 parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BoundingBox3 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BoundingBox3 parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BoundingBox3 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BoundingBox3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private void clearC() {
        this.bitField0_ &= -33;
        this.c_ = 0.0f;
    }

    private void clearHeight() {
        this.bitField0_ &= -9;
        this.height_ = 0;
    }

    private void clearRotation() {
        this.bitField0_ &= -17;
        this.rotation_ = 0.0f;
    }

    private void clearWidth() {
        this.bitField0_ &= -5;
        this.width_ = 0;
    }

    private void clearX() {
        this.bitField0_ &= -2;
        this.x_ = 0;
    }

    private void clearY() {
        this.bitField0_ &= -3;
        this.y_ = 0;
    }
}
