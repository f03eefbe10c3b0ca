package app.detection;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class DetectedObject extends GeneratedMessageLite implements LandmarkListOrBuilder {
   public static final int BOUNDINGBOX_FIELD_NUMBER = 6;
   public static final int CENTERPOINT3D_FIELD_NUMBER = 5;
   public static final int CLASSID_FIELD_NUMBER = 2;
   public static final int CLASSLABEL_FIELD_NUMBER = 3;
   private static final DetectedObject DEFAULT_INSTANCE;
   public static final int ID_FIELD_NUMBER = 1;
   private static volatile Parser<DetectedObject> PARSER = null;
   public static final int SKU_FIELD_NUMBER = 4;
   private int bitField0_;
   private BoundingBox2 boundingBox_;
   private FloatVector centerPoint3D_;
   private String classId_ = "";
   private String classLabel_ = "";
   private String id_ = "";
   private String sku_ = "";

   static {
      DetectedObject defaultInstance = new DetectedObject();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(DetectedObject.class, defaultInstance);
   }

   private DetectedObject() {
   }

   private void clearBoundingBox() {
      this.boundingBox_ = null;
      this.bitField0_ &= -33;
   }

   private void clearCenterPoint3D() {
      this.centerPoint3D_ = null;
      this.bitField0_ &= -17;
   }

   private void clearClassId() {
      this.bitField0_ &= -3;
      this.classId_ = getDefaultInstance().getClassId();
   }

   private void clearClassLabel() {
      this.bitField0_ &= -5;
      this.classLabel_ = getDefaultInstance().getClassLabel();
   }

   private void clearId() {
      this.bitField0_ &= -2;
      this.id_ = getDefaultInstance().getId();
   }

   private void clearSku() {
      this.bitField0_ &= -9;
      this.sku_ = getDefaultInstance().getSku();
   }

   public static DetectedObject getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeBoundingBox(BoundingBox2 value) {
      value.getClass();
      BoundingBox2 current = this.boundingBox_;
      if (current != null && current != BoundingBox2.getDefaultInstance() ) {
         this.boundingBox_ = (BoundingBox2) ((BoundingBoxBuilder) BoundingBox2.newBuilder(this.boundingBox_).mergeFrom(value)).buildPartial();
      } else {
         this.boundingBox_ = value;
      }

      this.bitField0_ |= 32;
   }

   private void mergeCenterPoint3D(FloatVector value) {
      value.getClass();
      FloatVector current = this.centerPoint3D_;
      if (current != null && current != FloatVector.getDefaultInstance() ) {
         this.centerPoint3D_ = (FloatVector) ((FloatVectorBuilder) FloatVector.newBuilder(this.centerPoint3D_).mergeFrom(value)).buildPartial();
      } else {
         this.centerPoint3D_ = value;
      }

      this.bitField0_ |= 16;
   }

   public static DetectedObjectBuilder newBuilder() {
      return (DetectedObjectBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static DetectedObjectBuilder newBuilder(DetectedObject detectedObject) {
      return (DetectedObjectBuilder)DEFAULT_INSTANCE.createBuilder(detectedObject);
   }

   public static DetectedObject parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
   }

   public static DetectedObject parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
   }

   public static DetectedObject parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, byteBuffer);
   }

   public static DetectedObject parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
   }

   public static DetectedObject parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, byteString);
   }

   public static DetectedObject parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
   }

   public static DetectedObject parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, codedInputStream);
   }

   public static DetectedObject parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
   }

   public static DetectedObject parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, inputStream);
   }

   public static DetectedObject parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
   }

   public static DetectedObject parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, bytes);
   }

   public static DetectedObject parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
   }

   public static Parser<DetectedObject> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setBoundingBox(BoundingBox2 value) {
      value.getClass();
      this.boundingBox_ = value;
      this.bitField0_ |= 32;
   }

   private void setCenterPoint3D(FloatVector value) {
      value.getClass();
      this.centerPoint3D_ = value;
      this.bitField0_ |= 16;
   }

   private void setClassId(String value) {
      value.getClass();
      this.bitField0_ |= 2;
      this.classId_ = value;
   }

   private void setClassIdBytes(ByteString byteString) {
      this.classId_ = byteString.toStringUtf8();
      this.bitField0_ |= 2;
   }

   private void setClassLabel(String value) {
      value.getClass();
      this.bitField0_ |= 4;
      this.classLabel_ = value;
   }

   private void setClassLabelBytes(ByteString byteString) {
      this.classLabel_ = byteString.toStringUtf8();
      this.bitField0_ |= 4;
   }

   private void setId(String value) {
      value.getClass();
      this.bitField0_ |= 1;
      this.id_ = value;
   }

   private void setIdBytes(ByteString byteString) {
      this.id_ = byteString.toStringUtf8();
      this.bitField0_ |= 1;
   }

   private void setSku(String value) {
      value.getClass();
      this.bitField0_ |= 8;
      this.sku_ = value;
   }

   private void setSkuBytes(ByteString byteString) {
      this.sku_ = byteString.toStringUtf8();
      this.bitField0_ |= 8;
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg, Object arg2) {
      switch (methodToInvoke) {
         case BUILD_MESSAGE_INFO:
            Object[] fieldNames = new Object[]{"bitField0_", "id_", "classId_", "classLabel_", "sku_", "centerPoint3D_", "boundingBox_"};
            return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0006\0\u0001\u0001\u0006\u0006\0\0\0\u0001\u1008\0\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1009\u0004\u0006\u1009\u0005", fieldNames);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser<DetectedObject> parser = PARSER;
            if (parser == null) {
               // double-checked lazy creation of the shared parser
               synchronized (DetectedObject.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte) 1;
         case NEW_BUILDER:
            return new DetectedObjectBuilder(DEFAULT_INSTANCE);
         case NEW_MUTABLE_INSTANCE:
            return new DetectedObject();
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   public BoundingBox2 getBoundingBox() {
      BoundingBox2 boundingBox = this.boundingBox_;
      return boundingBox == null ? BoundingBox2.getDefaultInstance() : boundingBox;
   }

   public FloatVector getCenterPoint3D() {
      FloatVector centerPoint3D = this.centerPoint3D_;
      return centerPoint3D == null ? FloatVector.getDefaultInstance() : centerPoint3D;
   }

   public String getClassId() {
      return this.classId_;
   }

   public ByteString getClassIdBytes() {
      return ByteString.copyFromUtf8(this.classId_);
   }

   public String getClassLabel() {
      return this.classLabel_;
   }

   public ByteString getClassLabelBytes() {
      return ByteString.copyFromUtf8(this.classLabel_);
   }

   public String getId() {
      return this.id_;
   }

   public ByteString getIdBytes() {
      return ByteString.copyFromUtf8(this.id_);
   }

   public String getSku() {
      return this.sku_;
   }

   public ByteString getSkuBytes() {
      return ByteString.copyFromUtf8(this.sku_);
   }

   public boolean hasBoundingBox() {
      boolean result;
      if ((this.bitField0_ & 32) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasCenterPoint3D() {
      boolean result;
      if ((this.bitField0_ & 16) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasClassId() {
      boolean result;
      if ((this.bitField0_ & 2) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasClassLabel() {
      boolean result;
      if ((this.bitField0_ & 4) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasId() {
      boolean result;
      if ((this.bitField0_ & 1) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasSku() {
      boolean result;
      if ((this.bitField0_ & 8) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
