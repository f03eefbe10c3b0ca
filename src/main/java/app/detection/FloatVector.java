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

/**
 * A FloatVector message representing a single x,y,z,c point.
 *
 * This implementation follows the structure/behavior of compiled protobuf-lite
 * messages so it works with protobuf-javalite parsers/serializers.
 */

public final class FloatVector extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int X_FIELD_NUMBER = 1;
    private float x_;
    public static final int Y_FIELD_NUMBER = 2;
    private float y_;
    public static final int Z_FIELD_NUMBER = 3;
    private float z_;
    public static final int C_FIELD_NUMBER = 4;
    private float c_;

    private int bitField0_;

    public float getX() { return x_; }
    public boolean hasX() { return (bitField0_ & 0x00000001) != 0; }
    private void clearX() { bitField0_ &= ~0x00000001; x_ = 0F; }
    private void setX(float value) { bitField0_ |= 0x00000001; x_ = value; }

    public float getY() { return y_; }
    public boolean hasY() { return (bitField0_ & 0x00000002) != 0; }
    private void clearY() { bitField0_ &= ~0x00000002; y_ = 0F; }
    private void setY(float value) { bitField0_ |= 0x00000002; y_ = value; }

    public float getZ() { return z_; }
    public boolean hasZ() { return (bitField0_ & 0x00000004) != 0; }
    private void clearZ() { bitField0_ &= ~0x00000004; z_ = 0F; }
    private void setZ(float value) { bitField0_ |= 0x00000004; z_ = value; }

    public float getC() { return c_; }
    public boolean hasC() { return (bitField0_ & 0x00000008) != 0; }
    private void clearC() { bitField0_ &= ~0x00000008; c_ = 0F; }
    private void setC(float value) { bitField0_ |= 0x00000008; c_ = value; }

    // -------------------------
    // Default instance + Parsers (mirror compiled behavior)
    // -------------------------
    private static final FloatVector DEFAULT_INSTANCE;
    static {
        FloatVector defaultInstance = new FloatVector();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(FloatVector.class, DEFAULT_INSTANCE);
    }
    public static FloatVector getDefaultInstance() { return DEFAULT_INSTANCE; }

    public static FloatVector parseFrom(ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FloatVector parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FloatVector parseFrom(ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FloatVector parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FloatVector parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FloatVector parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FloatVector parseFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FloatVector parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FloatVector parseDelimitedFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static FloatVector parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FloatVector parseFrom(CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FloatVector parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    // -------------------------
    // Constructor (private to force builder usage)
    // -------------------------
    private FloatVector() {}

    // -------------------------
    // Builder static helpers
    // -------------------------
    public static FloatVectorBuilder newBuilder() {
        return (FloatVectorBuilder)
                (FloatVectorBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static FloatVectorBuilder newBuilder(FloatVector prototype) {
        return (FloatVectorBuilder)
                (FloatVectorBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    // -------------------------
    // dynamicMethod implementation (used by protolite runtime)
    // -------------------------
    @SuppressWarnings("unchecked")
    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke,
                                      Object a1, Object a2) {
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[] {
                        "bitField0_",
                        "x_",
                        "y_",
                        "z_",
                        "c_",
                };
                String info =
                        "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000"
                        + "\u0001\u1001\u0000\u0002\u1001\u0001\u0003\u1001\u0002\u0004"
                        + "\u1001\u0003";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new FloatVector();
            }
            case NEW_BUILDER: {
                return new FloatVectorBuilder(DEFAULT_INSTANCE);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<FloatVector> parser = PARSER;
                if (parser == null) {
                    synchronized (FloatVector.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                break;
        }
        throw new UnsupportedOperationException();
    }

    // -------------------------
    // PARSER
    // -------------------------
    private static volatile Parser<FloatVector> PARSER;

    public static Parser<FloatVector> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
