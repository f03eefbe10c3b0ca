package app.detection;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class BoundingBox2 extends
    GeneratedMessageLite<
        BoundingBox2, BoundingBoxBuilder> implements
    MessageLiteOrBuilder {
  private BoundingBox2() {
  }

  // Presence bits: 0x01 x, 0x02 y, 0x04 width, 0x08 height, 0x10 c.
  private int bitField0_;

  public static final int X_FIELD_NUMBER = 1;
  private int x_;

  public int getX() {
    return x_;
  }

  public boolean hasX() {
    return (bitField0_ & 0x00000001) != 0;
  }

  private void setX(int value) {
      bitField0_ |= 0x00000001;
    x_ = value;
  }

  private void clearX() {
    bitField0_ = (bitField0_ & ~0x00000001);
    x_ = 0;
  }

  public static final int Y_FIELD_NUMBER = 2;
  private int y_;

  public int getY() {
    return y_;
  }

  public boolean hasY() {
    return (bitField0_ & 0x00000002) != 0;
  }

  private void setY(int value) {
      bitField0_ |= 0x00000002;
    y_ = value;
  }

  private void clearY() {
    bitField0_ = (bitField0_ & ~0x00000002);
    y_ = 0;
  }

  public static final int WIDTH_FIELD_NUMBER = 3;
  private int width_;

  public int getWidth() {
    return width_;
  }

  public boolean hasWidth() {
    return (bitField0_ & 0x00000004) != 0;
  }

  private void setWidth(int value) {
      bitField0_ |= 0x00000004;
    width_ = value;
  }

  private void clearWidth() {
    bitField0_ = (bitField0_ & ~0x00000004);
    width_ = 0;
  }

  public static final int HEIGHT_FIELD_NUMBER = 4;
  private int height_;

  public int getHeight() {
    return height_;
  }

  public boolean hasHeight() {
    return (bitField0_ & 0x00000008) != 0;
  }

  private void setHeight(int value) {
      bitField0_ |= 0x00000008;
    height_ = value;
  }

  private void clearHeight() {
    bitField0_ = (bitField0_ & ~0x00000008);
    height_ = 0;
  }

  public static final int C_FIELD_NUMBER = 5;
  private float c_;

  public float getC() {
    return c_;
  }

  public boolean hasC() {
    return (bitField0_ & 0x00000010) != 0;
  }

  private void setC(float value) {
      bitField0_ |= 0x00000010;
    c_ = value;
  }

  private void clearC() {
    bitField0_ = (bitField0_ & ~0x00000010);
    c_ = 0F;
  }

  public static BoundingBox2 parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static BoundingBox2 parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static BoundingBox2 parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static BoundingBox2 parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static BoundingBox2 parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static BoundingBox2 parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static BoundingBox2 parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static BoundingBox2 parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static BoundingBox2 parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static BoundingBox2 parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static BoundingBox2 parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static BoundingBox2 parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static BoundingBoxBuilder newBuilder() {
    return (BoundingBoxBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static BoundingBoxBuilder newBuilder(BoundingBox2 prototype) {
    return (BoundingBoxBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static BoundingBox2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<BoundingBox2> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @java.lang.Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
          return new BoundingBox2();
      }
      case NEW_BUILDER: {
        return new BoundingBoxBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] arr = {
"bitField0_",
"x_",
"y_",
"width_",
"height_",
"c_",
          };
          return newMessageInfo(
              DEFAULT_INSTANCE,
"\u0001\u0005\0\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1004"
+ "\u0001\u0003\u1004\u0002\u0004\u1004\u0003\u0005\u1001\u0004",
arr);
        }
      case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
          Parser<BoundingBox2> parser = PARSER;
          if (parser == null) {
            synchronized (BoundingBox2.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<BoundingBox2>(
                        DEFAULT_INSTANCE);
                PARSER =
                    parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }

  private static final BoundingBox2 DEFAULT_INSTANCE;
  static {
    BoundingBox2 defaultInstance = new BoundingBox2();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      BoundingBox2.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<BoundingBox2> PARSER;
}
