package app.detection;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class AnchorMessage extends GeneratedMessageLite<AnchorMessage, AnchorMessageBuilder> implements AnchorMessageOrBuilder {
    public static final int BODYANCHOR_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    private static final AnchorMessage DEFAULT_INSTANCE;
    private static volatile Parser<AnchorMessage> PARSER;
    private int bitField0_;
    private String id_ = "";
    private String bodyAnchor_ = "";

    private AnchorMessage() {
    }

    private void clearId() {
        this.bitField0_ &= -2;
        this.id_ = getDefaultInstance().getId();
    }

    public String getId() {
        return this.id_;
    }

    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(this.id_);
    }

    private void setId(String str) {
        str.getClass();
        this.bitField0_ |= 1;
        this.id_ = str;
    }

    private void setIdBytes(ByteString byteString) {
        this.id_ = byteString.toStringUtf8();
        this.bitField0_ |= 1;
    }

    public boolean hasId() {
        return (this.bitField0_ & 1) != 0;
    }

    private void clearBodyAnchor() {
        this.bitField0_ &= -3;
        this.bodyAnchor_ = getDefaultInstance().getBodyAnchor();
    }

    public String getBodyAnchor() {
        return this.bodyAnchor_;
    }

    public ByteString getBodyAnchorBytes() {
        return ByteString.copyFromUtf8(this.bodyAnchor_);
    }

    private void setBodyAnchor(String str) {
        str.getClass();
        this.bitField0_ |= 2;
        this.bodyAnchor_ = str;
    }

    private void setBodyAnchorBytes(ByteString byteString) {
        this.bodyAnchor_ = byteString.toStringUtf8();
        this.bitField0_ |= 2;
    }

    public boolean hasBodyAnchor() {
        return (this.bitField0_ & 2) != 0;
    }

    public static AnchorMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AnchorMessageBuilder newBuilder() {
        return (AnchorMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AnchorMessageBuilder newBuilder(AnchorMessage anchorMessage) {
        return (AnchorMessageBuilder) DEFAULT_INSTANCE.createBuilder(anchorMessage);
    }

    public static Parser<AnchorMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static AnchorMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (AnchorMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static AnchorMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (AnchorMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static AnchorMessage parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (AnchorMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static AnchorMessage parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (AnchorMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static AnchorMessage parseFrom(InputStream inputStream) throws IOException {
        return (AnchorMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AnchorMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (AnchorMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static AnchorMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (AnchorMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AnchorMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (AnchorMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static AnchorMessage parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (AnchorMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static AnchorMessage parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (AnchorMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static AnchorMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (AnchorMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static AnchorMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (AnchorMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    static {
        AnchorMessage anchorMessage = new AnchorMessage();
        DEFAULT_INSTANCE = anchorMessage;
        GeneratedMessageLite.registerDefaultInstance(AnchorMessage.class, anchorMessage);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AnchorMessage();
            case NEW_BUILDER:
                return new AnchorMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u1008\0\u0002\u1008\u0001", new Object[]{"bitField0_", "id_", "bodyAnchor_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AnchorMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (AnchorMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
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
}
