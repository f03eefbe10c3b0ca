package com.google.mediapipe.formats.proto;

public final class AsenseiDataProto {

  private AsenseiDataProto() {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static final class AsenseiData extends
      com.google.protobuf.GeneratedMessageLite<
          AsenseiData, AsenseiData.Builder> implements
      AsenseiDataOrBuilder {
    private AsenseiData() {
    }
    private int bitField0_;
    // 2 = not yet computed, 0 = not initialized, 1 = initialized
    private byte memoizedIsInitialized = 2;
    public static final int LANDMARK_WORLD_FIELD_NUMBER = 1;
    private LandmarkProto.LandmarkList landmarkWorld_;
    /**
     * @return Whether the landmarkWorld field is set.
     */
    @java.lang.Override
    public boolean hasLandmarkWorld() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * @return The landmarkWorld.
     */
    @java.lang.Override
    public LandmarkProto.LandmarkList getLandmarkWorld() {
      return landmarkWorld_ == null ? LandmarkProto.LandmarkList.getDefaultInstance() : landmarkWorld_;
    }
    private void setLandmarkWorld(LandmarkProto.LandmarkList value) {
      value.getClass();
    landmarkWorld_ = value;
      bitField0_ |= 0x00000001;
      }
    private void mergeLandmarkWorld(LandmarkProto.LandmarkList value) {
      value.getClass();
    if (landmarkWorld_ != null &&
        landmarkWorld_ != LandmarkProto.LandmarkList.getDefaultInstance()) {
      landmarkWorld_ =
        LandmarkProto.LandmarkList.newBuilder(landmarkWorld_).mergeFrom(value).buildPartial();
    } else {
      landmarkWorld_ = value;
    }
    bitField0_ |= 0x00000001;
    }
    private void clearLandmarkWorld() {  landmarkWorld_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int LANDMARK_2D_FIELD_NUMBER = 2;
    private LandmarkProto.NormalizedLandmarkList landmark2D_;
    /**
     * @return Whether the landmark2D field is set.
     */
    @java.lang.Override
    public boolean hasLandmark2D() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * @return The landmark2D.
     */
    @java.lang.Override
    public LandmarkProto.NormalizedLandmarkList getLandmark2D() {
      return landmark2D_ == null ? LandmarkProto.NormalizedLandmarkList.getDefaultInstance() : landmark2D_;
    }
    private void setLandmark2D(LandmarkProto.NormalizedLandmarkList value) {
      value.getClass();
    landmark2D_ = value;
      bitField0_ |= 0x00000002;
      }
    private void mergeLandmark2D(LandmarkProto.NormalizedLandmarkList value) {
      value.getClass();
    if (landmark2D_ != null &&
        landmark2D_ != LandmarkProto.NormalizedLandmarkList.getDefaultInstance()) {
      landmark2D_ =
        LandmarkProto.NormalizedLandmarkList.newBuilder(landmark2D_).mergeFrom(value).buildPartial();
    } else {
      landmark2D_ = value;
    }
    bitField0_ |= 0x00000002;
    }
    private void clearLandmark2D() {  landmark2D_ = null;
      bitField0_ = (bitField0_ & ~0x00000002);
    }

    public static final int LH_FIELD_NUMBER = 3;
    private DetectionProto.Detection lh_;
    /**
     * @return Whether the lh field is set.
     */
    @java.lang.Override
    public boolean hasLh() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * @return The lh.
     */
    @java.lang.Override
    public DetectionProto.Detection getLh() {
      return lh_ == null ? DetectionProto.Detection.getDefaultInstance() : lh_;
    }
    private void setLh(DetectionProto.Detection value) {
      value.getClass();
    lh_ = value;
      bitField0_ |= 0x00000004;
      }
    private void mergeLh(DetectionProto.Detection value) {
      value.getClass();
    if (lh_ != null &&
        lh_ != DetectionProto.Detection.getDefaultInstance()) {
      lh_ =
        DetectionProto.Detection.newBuilder(lh_).mergeFrom(value).buildPartial();
    } else {
      lh_ = value;
    }
    bitField0_ |= 0x00000004;
    }
    private void clearLh() {  lh_ = null;
      bitField0_ = (bitField0_ & ~0x00000004);
    }

    public static final int RH_FIELD_NUMBER = 4;
    private DetectionProto.Detection rh_;
    /**
     * @return Whether the rh field is set.
     */
    @java.lang.Override
    public boolean hasRh() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * @return The rh.
     */
    @java.lang.Override
    public DetectionProto.Detection getRh() {
      return rh_ == null ? DetectionProto.Detection.getDefaultInstance() : rh_;
    }
    private void setRh(DetectionProto.Detection value) {
      value.getClass();
    rh_ = value;
      bitField0_ |= 0x00000008;
      }
    private void mergeRh(DetectionProto.Detection value) {
      value.getClass();
    if (rh_ != null &&
        rh_ != DetectionProto.Detection.getDefaultInstance()) {
      rh_ =
        DetectionProto.Detection.newBuilder(rh_).mergeFrom(value).buildPartial();
    } else {
      rh_ = value;
    }
    bitField0_ |= 0x00000008;
    }
    private void clearRh() {  rh_ = null;
      bitField0_ = (bitField0_ & ~0x00000008);
    }

    public static final int BBOX_FIELD_NUMBER = 5;
    private RectProto.NormalizedRect bbox_;
    /**
     * @return Whether the bbox field is set.
     */
    @java.lang.Override
    public boolean hasBbox() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * @return The bbox.
     */
    @java.lang.Override
    public RectProto.NormalizedRect getBbox() {
      return bbox_ == null ? RectProto.NormalizedRect.getDefaultInstance() : bbox_;
    }
    private void setBbox(RectProto.NormalizedRect value) {
      value.getClass();
    bbox_ = value;
      bitField0_ |= 0x00000010;
      }
    private void mergeBbox(RectProto.NormalizedRect value) {
      value.getClass();
    if (bbox_ != null &&
        bbox_ != RectProto.NormalizedRect.getDefaultInstance()) {
      bbox_ =
        RectProto.NormalizedRect.newBuilder(bbox_).mergeFrom(value).buildPartial();
    } else {
      bbox_ = value;
    }
    bitField0_ |= 0x00000010;
    }
    private void clearBbox() {  bbox_ = null;
      bitField0_ = (bitField0_ & ~0x00000010);
    }

    public static final int IMAGE_WIDTH_FIELD_NUMBER = 6;
    private int imageWidth_;
    /**
     * @return Whether the imageWidth field is set.
     */
    @java.lang.Override
    public boolean hasImageWidth() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * @return The imageWidth.
     */
    @java.lang.Override
    public int getImageWidth() {
      return imageWidth_;
    }
    /**
     * @param value The imageWidth to set.
     */
    private void setImageWidth(int value) {
      bitField0_ |= 0x00000020;
      imageWidth_ = value;
    }
    private void clearImageWidth() {
      bitField0_ = (bitField0_ & ~0x00000020);
      imageWidth_ = 0;
    }

    public static final int IMAGE_HEIGHT_FIELD_NUMBER = 7;
    private int imageHeight_;
    /**
     * @return Whether the imageHeight field is set.
     */
    @java.lang.Override
    public boolean hasImageHeight() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * @return The imageHeight.
     */
    @java.lang.Override
    public int getImageHeight() {
      return imageHeight_;
    }
    /**
     * @param value The imageHeight to set.
     */
    private void setImageHeight(int value) {
      bitField0_ |= 0x00000040;
      imageHeight_ = value;
    }
    private void clearImageHeight() {
      bitField0_ = (bitField0_ & ~0x00000040);
      imageHeight_ = 0;
    }

    public static AsenseiData parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static AsenseiData parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AsenseiData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static AsenseiData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AsenseiData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static AsenseiData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AsenseiData parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static AsenseiData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AsenseiData parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AsenseiData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AsenseiData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static AsenseiData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AsenseiData prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AsenseiData, Builder> implements
        AsenseiDataOrBuilder {
      // Construct using com.google.mediapipe.formats.proto.AsenseiDataProto.AsenseiData.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * @return Whether the landmarkWorld field is set.
       */
      @java.lang.Override
      public boolean hasLandmarkWorld() {
        return instance.hasLandmarkWorld();
      }
      /**
       * @return The landmarkWorld.
       */
      @java.lang.Override
      public LandmarkProto.LandmarkList getLandmarkWorld() {
        return instance.getLandmarkWorld();
      }
      public Builder setLandmarkWorld(LandmarkProto.LandmarkList value) {
        copyOnWrite();
        instance.setLandmarkWorld(value);
        return this;
        }
      public Builder setLandmarkWorld(
          LandmarkProto.LandmarkList.Builder builderForValue) {
        copyOnWrite();
        instance.setLandmarkWorld(builderForValue.build());
        return this;
      }
      public Builder mergeLandmarkWorld(LandmarkProto.LandmarkList value) {
        copyOnWrite();
        instance.mergeLandmarkWorld(value);
        return this;
      }
      public Builder clearLandmarkWorld() {  copyOnWrite();
        instance.clearLandmarkWorld();
        return this;
      }

      /**
       * @return Whether the landmark2D field is set.
       */
      @java.lang.Override
      public boolean hasLandmark2D() {
        return instance.hasLandmark2D();
      }
      /**
       * @return The landmark2D.
       */
      @java.lang.Override
      public LandmarkProto.NormalizedLandmarkList getLandmark2D() {
        return instance.getLandmark2D();
      }
      public Builder setLandmark2D(LandmarkProto.NormalizedLandmarkList value) {
        copyOnWrite();
        instance.setLandmark2D(value);
        return this;
        }
      public Builder setLandmark2D(
          LandmarkProto.NormalizedLandmarkList.Builder builderForValue) {
        copyOnWrite();
        instance.setLandmark2D(builderForValue.build());
        return this;
      }
      public Builder mergeLandmark2D(LandmarkProto.NormalizedLandmarkList value) {
        copyOnWrite();
        instance.mergeLandmark2D(value);
        return this;
      }
      public Builder clearLandmark2D() {  copyOnWrite();
        instance.clearLandmark2D();
        return this;
      }

      /**
       * @return Whether the lh field is set.
       */
      @java.lang.Override
      public boolean hasLh() {
        return instance.hasLh();
      }
      /**
       * @return The lh.
       */
      @java.lang.Override
      public DetectionProto.Detection getLh() {
        return instance.getLh();
      }
      public Builder setLh(DetectionProto.Detection value) {
        copyOnWrite();
        instance.setLh(value);
        return this;
        }
      public Builder setLh(
          DetectionProto.Detection.Builder builderForValue) {
        copyOnWrite();
        instance.setLh(builderForValue.build());
        return this;
      }
      public Builder mergeLh(DetectionProto.Detection value) {
        copyOnWrite();
        instance.mergeLh(value);
        return this;
      }
      public Builder clearLh() {  copyOnWrite();
        instance.clearLh();
        return this;
      }

      /**
       * @return Whether the rh field is set.
       */
      @java.lang.Override
      public boolean hasRh() {
        return instance.hasRh();
      }
      /**
       * @return The rh.
       */
      @java.lang.Override
      public DetectionProto.Detection getRh() {
        return instance.getRh();
      }
      public Builder setRh(DetectionProto.Detection value) {
        copyOnWrite();
        instance.setRh(value);
        return this;
        }
      public Builder setRh(
          DetectionProto.Detection.Builder builderForValue) {
        copyOnWrite();
        instance.setRh(builderForValue.build());
        return this;
      }
      public Builder mergeRh(DetectionProto.Detection value) {
        copyOnWrite();
        instance.mergeRh(value);
        return this;
      }
      public Builder clearRh() {  copyOnWrite();
        instance.clearRh();
        return this;
      }

      /**
       * @return Whether the bbox field is set.
       */
      @java.lang.Override
      public boolean hasBbox() {
        return instance.hasBbox();
      }
      /**
       * @return The bbox.
       */
      @java.lang.Override
      public RectProto.NormalizedRect getBbox() {
        return instance.getBbox();
      }
      public Builder setBbox(RectProto.NormalizedRect value) {
        copyOnWrite();
        instance.setBbox(value);
        return this;
        }
      public Builder setBbox(
          RectProto.NormalizedRect.Builder builderForValue) {
        copyOnWrite();
        instance.setBbox(builderForValue.build());
        return this;
      }
      public Builder mergeBbox(RectProto.NormalizedRect value) {
        copyOnWrite();
        instance.mergeBbox(value);
        return this;
      }
      public Builder clearBbox() {  copyOnWrite();
        instance.clearBbox();
        return this;
      }

      /**
       * @return Whether the imageWidth field is set.
       */
      @java.lang.Override
      public boolean hasImageWidth() {
        return instance.hasImageWidth();
      }
      /**
       * @return The imageWidth.
       */
      @java.lang.Override
      public int getImageWidth() {
        return instance.getImageWidth();
      }
      /**
       * @param value The imageWidth to set.
       * @return This builder for chaining.
       */
      public Builder setImageWidth(int value) {
        copyOnWrite();
        instance.setImageWidth(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearImageWidth() {
        copyOnWrite();
        instance.clearImageWidth();
        return this;
      }

      /**
       * @return Whether the imageHeight field is set.
       */
      @java.lang.Override
      public boolean hasImageHeight() {
        return instance.hasImageHeight();
      }
      /**
       * @return The imageHeight.
       */
      @java.lang.Override
      public int getImageHeight() {
        return instance.getImageHeight();
      }
      /**
       * @param value The imageHeight to set.
       * @return This builder for chaining.
       */
      public Builder setImageHeight(int value) {
        copyOnWrite();
        instance.setImageHeight(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearImageHeight() {
        copyOnWrite();
        instance.clearImageHeight();
        return this;
      }

    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AsenseiData();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "bitField0_",
              "landmarkWorld_",
              "landmark2D_",
              "lh_",
              "rh_",
              "bbox_",
              "imageWidth_",
              "imageHeight_",
            };
            java.lang.String info =
                "\u0001\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0003\u0001\u1009\u0000" +
                "\u0002\u1009\u0001\u0003\u1409\u0002\u0004\u1409\u0003\u0005\u1409\u0004\u0006" +
                "\u1004\u0005\u0007\u1004\u0006";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AsenseiData> parser = PARSER;
          if (parser == null) {
            synchronized (AsenseiData.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AsenseiData>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
          return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
          memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
          return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final AsenseiData DEFAULT_INSTANCE;
    static {
      AsenseiData defaultInstance = new AsenseiData();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        AsenseiData.class, defaultInstance);
    }

    public static AsenseiData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AsenseiData> PARSER;

    public static com.google.protobuf.Parser<AsenseiData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  public interface AsenseiDataOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return Whether the landmarkWorld field is set.
     */
    boolean hasLandmarkWorld();
    /**
     * @return The landmarkWorld.
     */
    LandmarkProto.LandmarkList getLandmarkWorld();

    /**
     * @return Whether the landmark2D field is set.
     */
    boolean hasLandmark2D();
    /**
     * @return The landmark2D.
     */
    LandmarkProto.NormalizedLandmarkList getLandmark2D();

    /**
     * @return Whether the lh field is set.
     */
    boolean hasLh();
    /**
     * @return The lh.
     */
    DetectionProto.Detection getLh();

    /**
     * @return Whether the rh field is set.
     */
    boolean hasRh();
    /**
     * @return The rh.
     */
    DetectionProto.Detection getRh();

    /**
     * @return Whether the bbox field is set.
     */
    boolean hasBbox();
    /**
     * @return The bbox.
     */
    RectProto.NormalizedRect getBbox();

    /**
     * @return Whether the imageWidth field is set.
     */
    boolean hasImageWidth();
    /**
     * @return The imageWidth.
     */
    int getImageWidth();

    /**
     * @return Whether the imageHeight field is set.
     */
    boolean hasImageHeight();
    /**
     * @return The imageHeight.
     */
    int getImageHeight();
  }
}
