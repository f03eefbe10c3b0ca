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

public final class FrameSize extends GeneratedMessageLite<FrameSize, FrameSizeBuilder>
        implements MessageLiteOrBuilder {
    private static final FrameSize DEFAULT_INSTANCE;
    public static final int HEIGHT_FIELD_NUMBER = 2;
    private static volatile Parser<FrameSize> PARSER = null;
    public static final int WIDTH_FIELD_NUMBER = 1;
    private int bitField0_;
    private int height_;
    private int width_;

    static {
        FrameSize frameSize = new FrameSize();
        DEFAULT_INSTANCE = frameSize;
        GeneratedMessageLite.registerDefaultInstance(FrameSize.class, frameSize);
    }

    private FrameSize() {
    }

    public static /* synthetic */ void access$4100(FrameSize frameSize, int i) {
        frameSize.setWidth(i);
    }

    public static /* synthetic */ void access$4200(FrameSize frameSize) {
        frameSize.clearWidth();
    }

    public static /* synthetic */ void access$4300(FrameSize frameSize, int i) {
        frameSize.setHeight(i);
    }

    public static /* synthetic */ void access$4400(FrameSize frameSize) {
        frameSize.clearHeight();
    }

    public static FrameSize parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static FrameSize parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static FrameSize parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static FrameSize parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static FrameSize parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static FrameSize parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    private void clearHeight() {
        this.bitField0_ &= -3;
        this.height_ = 0;
    }

    private void clearWidth() {
        this.bitField0_ &= -2;
        this.width_ = 0;
    }

    public static FrameSize getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FrameSizeBuilder newBuilder() {
        return (FrameSizeBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static FrameSize parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static FrameSize parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static FrameSize parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Parser<FrameSize> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setHeight(int i) {
        this.bitField0_ |= 2;
        this.height_ = i;
    }

    private void setWidth(int i) {
        this.bitField0_ |= 1;
        this.width_ = i;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser<FrameSize> parser;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new FrameSize();
            case NEW_BUILDER:
                return new FrameSizeBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Encoded field layout read by the protobuf lite runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u1004\0\u0002\u1004\u0001", new Object[]{"bitField0_", "width_", "height_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<FrameSize> parser2 = PARSER;
                if (parser2 == null) {
                    synchronized (FrameSize.class) {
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

    public int getHeight() {
        return this.height_;
    }

    public int getWidth() {
        return this.width_;
    }

    public boolean hasHeight() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasWidth() {
        return (this.bitField0_ & 1) != 0;
    }

    public static FrameSizeBuilder newBuilder(FrameSize frameSize) {
        return (FrameSizeBuilder) DEFAULT_INSTANCE.createBuilder(frameSize);
    }

    public static FrameSize parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static FrameSize parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static FrameSize parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (FrameSize) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }
}
