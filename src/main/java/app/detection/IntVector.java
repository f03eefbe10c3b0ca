package app.detection;

import com.google.protobuf.AbstractMessageLite;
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
 * Variant of FloatVector with int32 x, y and z coordinates and a float c.
 */
public final class IntVector extends GeneratedMessageLite implements MessageLiteOrBuilder {
    // -------- Fields / numbers --------
    public static final int X_FIELD_NUMBER = 1;
    private int x_;
    public static final int Y_FIELD_NUMBER = 2;
    private int y_;
    public static final int Z_FIELD_NUMBER = 3;
    private int z_;
    public static final int C_FIELD_NUMBER = 4;
    private float c_;

    private int bitField0_;

    // -------- Accessors --------
    public int getX() { return x_; }
    public boolean hasX() { return (bitField0_ & 0x00000001) != 0; }
    private void clearX() { bitField0_ &= ~0x00000001; x_ = 0; }
    private void setX(int value) { bitField0_ |= 0x00000001; x_ = value; }

    public int getY() { return y_; }
    public boolean hasY() { return (bitField0_ & 0x00000002) != 0; }
    private void clearY() { bitField0_ &= ~0x00000002; y_ = 0; }
    private void setY(int value) { bitField0_ |= 0x00000002; y_ = value; }

    public int getZ() { return z_; }
    public boolean hasZ() { return (bitField0_ & 0x00000004) != 0; }
    private void clearZ() { bitField0_ &= ~0x00000004; z_ = 0; }
    private void setZ(int value) { bitField0_ |= 0x00000004; z_ = value; }

    public float getC() { return c_; }
    public boolean hasC() { return (bitField0_ & 0x00000008) != 0; }
    private void clearC() { bitField0_ &= ~0x00000008; c_ = 0F; }
    private void setC(float value) { bitField0_ |= 0x00000008; c_ = value; }

    // -------- defaults / builder entry points --------
    private static final IntVector DEFAULT_INSTANCE;
    static {
        IntVector ds = new IntVector();
        DEFAULT_INSTANCE = ds;
        GeneratedMessageLite.registerDefaultInstance(IntVector.class, DEFAULT_INSTANCE);
    }
    public static IntVector getDefaultInstance() { return DEFAULT_INSTANCE; }

    public static IntVector parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IntVector parseFrom(ByteBuffer data, ExtensionRegistryLite e) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, e);
    }
    public static IntVector parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IntVector parseFrom(ByteString data, ExtensionRegistryLite e) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, e);
    }
    public static IntVector parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IntVector parseFrom(byte[] data, ExtensionRegistryLite e) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, e);
    }
    public static IntVector parseFrom(InputStream in) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in);
    }
    public static IntVector parseFrom(InputStream in, ExtensionRegistryLite e) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in, e);
    }
    public static IntVector parseDelimitedFrom(InputStream in) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in);
    }
    public static IntVector parseDelimitedFrom(InputStream in, ExtensionRegistryLite e) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in, e);
    }
    public static IntVector parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IntVector parseFrom(CodedInputStream input, ExtensionRegistryLite e) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, e);
    }
    public static JointBuilder newBuilder() { return (JointBuilder) DEFAULT_INSTANCE.createBuilder(); }
    public static JointBuilder newBuilder(IntVector prototype) { return (JointBuilder) DEFAULT_INSTANCE.createBuilder(prototype); }

    public static Parser<IntVector> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private IntVector() { } // private constructor

    // ---------------- Builder subclass ----------------
    // NOTE: extends GeneratedMessageLite.Builder and uses internalMergeFrom(AbstractMessageLite)
    public static final class JointBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

        private JointBuilder(GeneratedMessageLite defaultInstance) {
            super(defaultInstance);
        }

        // Fluent setters
        public JointBuilder setX(int value) { copyOnWrite(); ((IntVector) instance).setX(value); return this; }
        public JointBuilder setY(int value) { copyOnWrite(); ((IntVector) instance).setY(value); return this; }
        public JointBuilder setZ(int value) { copyOnWrite(); ((IntVector) instance).setZ(value); return this; }
        public JointBuilder setC(float value) { copyOnWrite(); ((IntVector) instance).setC(value); return this; }

        @Override
        public final AbstractMessageLite.Builder internalMergeFrom(AbstractMessageLite message) {
            return super.internalMergeFrom((GeneratedMessageLite) message);
        }
    }

    // ---------------- dynamicMethod implementation ----------------
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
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
                        + "\u0001\u1004\u0000\u0002\u1004\u0001\u0003\u1004\u0002\u0004\u1001\u0003";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case NEW_MUTABLE_INSTANCE:
                return new IntVector();
            case NEW_BUILDER:
                return new JointBuilder(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (IntVector.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static volatile Parser<IntVector> PARSER;
}
