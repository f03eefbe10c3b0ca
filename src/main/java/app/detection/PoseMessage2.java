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

public final class PoseMessage2 extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int HCN_FIELD_NUMBER = 1;
   public static final int HL0_FIELD_NUMBER = 2;
   public static final int HL1_FIELD_NUMBER = 3;
   public static final int HL2_FIELD_NUMBER = 4;
   public static final int HLE_FIELD_NUMBER = 8;
   public static final int HLM_FIELD_NUMBER = 10;
   public static final int HR0_FIELD_NUMBER = 5;
   public static final int HR1_FIELD_NUMBER = 6;
   public static final int HR2_FIELD_NUMBER = 7;
   public static final int HRE_FIELD_NUMBER = 9;
   public static final int HRM_FIELD_NUMBER = 11;
   public static final int LLA_FIELD_NUMBER = 28;
   public static final int LLH_FIELD_NUMBER = 30;
   public static final int LLK_FIELD_NUMBER = 26;
   public static final int LLP_FIELD_NUMBER = 24;
   public static final int LLT_FIELD_NUMBER = 32;
   public static final int LRA_FIELD_NUMBER = 29;
   public static final int LRH_FIELD_NUMBER = 31;
   public static final int LRK_FIELD_NUMBER = 27;
   public static final int LRP_FIELD_NUMBER = 25;
   public static final int LRT_FIELD_NUMBER = 33;
   private static volatile Parser<PoseMessage2> PARSER;
   public static final int TCL_FIELD_NUMBER = 36;
   public static final int TCM_FIELD_NUMBER = 35;
   public static final int TCN_FIELD_NUMBER = 34;
   public static final int TCT_FIELD_NUMBER = 37;
   public static final int UL5_FIELD_NUMBER = 22;
   public static final int ULE_FIELD_NUMBER = 14;
   public static final int ULK_FIELD_NUMBER = 20;
   public static final int ULP_FIELD_NUMBER = 18;
   public static final int ULS_FIELD_NUMBER = 12;
   public static final int ULW_FIELD_NUMBER = 16;
   public static final int UR5_FIELD_NUMBER = 23;
   public static final int URE_FIELD_NUMBER = 15;
   public static final int URK_FIELD_NUMBER = 21;
   public static final int URP_FIELD_NUMBER = 19;
   public static final int URS_FIELD_NUMBER = 13;
   public static final int URW_FIELD_NUMBER = 17;
   private static final PoseMessage2 DEFAULT_INSTANCE;
   private int bitField0_;
   private int bitField1_;
   // Field names are looked up by name from the message info in dynamicMethod.
   private FloatVector hCN_;
   private FloatVector hL0_;
   private FloatVector hL1_;
   private FloatVector hL2_;
   private FloatVector hLE_;
   private FloatVector hLM_;
   private FloatVector hR0_;
   private FloatVector hR1_;
   private FloatVector hR2_;
   private FloatVector hRE_;
   private FloatVector hRM_;
   private FloatVector lLA_;
   private FloatVector lLH_;
   private FloatVector lLK_;
   private FloatVector lLP_;
   private FloatVector lLT_;
   private FloatVector lRA_;
   private FloatVector lRH_;
   private FloatVector lRK_;
   private FloatVector lRP_;
   private FloatVector lRT_;
   private FloatVector tCL_;
   private FloatVector tCM_;
   private FloatVector tCN_;
   private FloatVector tCT_;
   private FloatVector uL5_;
   private FloatVector uLE_;
   private FloatVector uLK_;
   private FloatVector uLP_;
   private FloatVector uLS_;
   private FloatVector uLW_;
   private FloatVector uR5_;
   private FloatVector uRE_;
   private FloatVector uRK_;
   private FloatVector uRP_;
   private FloatVector uRS_;
   private FloatVector uRW_;

   static {
      PoseMessage2 instance = new PoseMessage2();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(PoseMessage2.class, instance);
   }

   private PoseMessage2() {
   }

   private void clearHandCenter() {
      this.hCN_ = null;
      this.bitField0_ &= -2;
   }

   private void clearHandLeft0() {
      this.hL0_ = null;
      this.bitField0_ &= -3;
   }

   private void clearHandLeft1() {
      this.hL1_ = null;
      this.bitField0_ &= -5;
   }

   private void clearHandLeft2() {
      this.hL2_ = null;
      this.bitField0_ &= -9;
   }

   private void clearHandLeftEnd() {
      this.hLE_ = null;
      this.bitField0_ &= -129;
   }

   private void clearHandLeftMid() {
      this.hLM_ = null;
      this.bitField0_ &= -513;
   }

   private void clearHandRight0() {
      this.hR0_ = null;
      this.bitField0_ &= -17;
   }

   private void clearHandRight1() {
      this.hR1_ = null;
      this.bitField0_ &= -33;
   }

   private void clearHandRight2() {
      this.hR2_ = null;
      this.bitField0_ &= -65;
   }

   private void clearHandRightEnd() {
      this.hRE_ = null;
      this.bitField0_ &= -257;
   }

   private void clearHandRightMid() {
      this.hRM_ = null;
      this.bitField0_ &= -1025;
   }

   private void clearLowerLeftAnkle() {
      this.lLA_ = null;
      this.bitField0_ &= -134217729;
   }

   private void clearLowerLeftHip() {
      this.lLH_ = null;
      this.bitField0_ &= -536870913;
   }

   private void clearLowerLeftKnee() {
      this.lLK_ = null;
      this.bitField0_ &= -33554433;
   }

   private void clearLowerLeftPelvis() {
      this.lLP_ = null;
      this.bitField0_ &= -8388609;
   }

   private void clearLowerLeftToe() {
      this.lLT_ = null;
      this.bitField0_ &= Integer.MAX_VALUE;
   }

   private void clearLowerRightAnkle() {
      this.lRA_ = null;
      this.bitField0_ &= -268435457;
   }

   private void clearLowerRightHip() {
      this.lRH_ = null;
      this.bitField0_ &= -1073741825;
   }

   private void clearLowerRightKnee() {
      this.lRK_ = null;
      this.bitField0_ &= -67108865;
   }

   private void clearLowerRightPelvis() {
      this.lRP_ = null;
      this.bitField0_ &= -16777217;
   }

   private void clearLowerRightToe() {
      this.lRT_ = null;
      this.bitField1_ &= -2;
   }

   private void clearTrunkLower() {
      this.tCL_ = null;
      this.bitField1_ &= -9;
   }

   private void clearTrunkMid() {
      this.tCM_ = null;
      this.bitField1_ &= -5;
   }

   private void clearTrunkNeck() {
      this.tCN_ = null;
      this.bitField1_ &= -3;
   }

   private void clearTrunkTop() {
      this.tCT_ = null;
      this.bitField1_ &= -17;
   }

   private void clearUpperLeft5() {
      this.uL5_ = null;
      this.bitField0_ &= -2097153;
   }

   private void clearUpperLeftElbow() {
      this.uLE_ = null;
      this.bitField0_ &= -8193;
   }

   private void clearUpperLeftKnuckle() {
      this.uLK_ = null;
      this.bitField0_ &= -524289;
   }

   private void clearUpperLeftPalm() {
      this.uLP_ = null;
      this.bitField0_ &= -131073;
   }

   private void clearUpperLeftShoulder() {
      this.uLS_ = null;
      this.bitField0_ &= -2049;
   }

   private void clearUpperLeftWrist() {
      this.uLW_ = null;
      this.bitField0_ &= -32769;
   }

   private void clearUpperRight5() {
      this.uR5_ = null;
      this.bitField0_ &= -4194305;
   }

   private void clearUpperRightElbow() {
      this.uRE_ = null;
      this.bitField0_ &= -16385;
   }

   private void clearUpperRightKnuckle() {
      this.uRK_ = null;
      this.bitField0_ &= -1048577;
   }

   private void clearUpperRightPalm() {
      this.uRP_ = null;
      this.bitField0_ &= -262145;
   }

   private void clearUpperRightShoulder() {
      this.uRS_ = null;
      this.bitField0_ &= -4097;
   }

   private void clearUpperRightWrist() {
      this.uRW_ = null;
      this.bitField0_ &= -65537;
   }

   public static PoseMessage2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeHandCenter(FloatVector value) {
      value.getClass();
      FloatVector current = this.hCN_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.hCN_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.hCN_).mergeFrom(value)).buildPartial();
      } else {
         this.hCN_ = value;
      }

      this.bitField0_ |= 1;
   }

   private void mergeHandLeft0(FloatVector value) {
      value.getClass();
      FloatVector current = this.hL0_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.hL0_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.hL0_).mergeFrom(value)).buildPartial();
      } else {
         this.hL0_ = value;
      }

      this.bitField0_ |= 2;
   }

   private void mergeHandLeft1(FloatVector value) {
      value.getClass();
      FloatVector current = this.hL1_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.hL1_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.hL1_).mergeFrom(value)).buildPartial();
      } else {
         this.hL1_ = value;
      }

      this.bitField0_ |= 4;
   }

   private void mergeHandLeft2(FloatVector value) {
      value.getClass();
      FloatVector current = this.hL2_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.hL2_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.hL2_).mergeFrom(value)).buildPartial();
      } else {
         this.hL2_ = value;
      }

      this.bitField0_ |= 8;
   }

   private void mergeHandLeftEnd(FloatVector value) {
      value.getClass();
      FloatVector current = this.hLE_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.hLE_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.hLE_).mergeFrom(value)).buildPartial();
      } else {
         this.hLE_ = value;
      }

      this.bitField0_ |= 128;
   }

   private void mergeHandLeftMid(FloatVector value) {
      value.getClass();
      FloatVector current = this.hLM_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.hLM_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.hLM_).mergeFrom(value)).buildPartial();
      } else {
         this.hLM_ = value;
      }

      this.bitField0_ |= 512;
   }

   private void mergeHandRight0(FloatVector value) {
      value.getClass();
      FloatVector current = this.hR0_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.hR0_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.hR0_).mergeFrom(value)).buildPartial();
      } else {
         this.hR0_ = value;
      }

      this.bitField0_ |= 16;
   }

   private void mergeHandRight1(FloatVector value) {
      value.getClass();
      FloatVector current = this.hR1_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.hR1_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.hR1_).mergeFrom(value)).buildPartial();
      } else {
         this.hR1_ = value;
      }

      this.bitField0_ |= 32;
   }

   private void mergeHandRight2(FloatVector value) {
      value.getClass();
      FloatVector current = this.hR2_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.hR2_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.hR2_).mergeFrom(value)).buildPartial();
      } else {
         this.hR2_ = value;
      }

      this.bitField0_ |= 64;
   }

   private void mergeHandRightEnd(FloatVector value) {
      value.getClass();
      FloatVector current = this.hRE_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.hRE_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.hRE_).mergeFrom(value)).buildPartial();
      } else {
         this.hRE_ = value;
      }

      this.bitField0_ |= 256;
   }

   private void mergeHandRightMid(FloatVector value) {
      value.getClass();
      FloatVector current = this.hRM_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.hRM_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.hRM_).mergeFrom(value)).buildPartial();
      } else {
         this.hRM_ = value;
      }

      this.bitField0_ |= 1024;
   }

   private void mergeLowerLeftAnkle(FloatVector value) {
      value.getClass();
      FloatVector current = this.lLA_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.lLA_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.lLA_).mergeFrom(value)).buildPartial();
      } else {
         this.lLA_ = value;
      }

      this.bitField0_ |= 134217728;
   }

   private void mergeLowerLeftHip(FloatVector value) {
      value.getClass();
      FloatVector current = this.lLH_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.lLH_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.lLH_).mergeFrom(value)).buildPartial();
      } else {
         this.lLH_ = value;
      }

      this.bitField0_ |= 536870912;
   }

   private void mergeLowerLeftKnee(FloatVector value) {
      value.getClass();
      FloatVector current = this.lLK_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.lLK_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.lLK_).mergeFrom(value)).buildPartial();
      } else {
         this.lLK_ = value;
      }

      this.bitField0_ |= 33554432;
   }

   private void mergeLowerLeftPelvis(FloatVector value) {
      value.getClass();
      FloatVector current = this.lLP_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.lLP_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.lLP_).mergeFrom(value)).buildPartial();
      } else {
         this.lLP_ = value;
      }

      this.bitField0_ |= 8388608;
   }

   private void mergeLowerLeftToe(FloatVector value) {
      value.getClass();
      FloatVector current = this.lLT_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.lLT_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.lLT_).mergeFrom(value)).buildPartial();
      } else {
         this.lLT_ = value;
      }

      this.bitField0_ |= -2147483648;
   }

   private void mergeLowerRightAnkle(FloatVector value) {
      value.getClass();
      FloatVector current = this.lRA_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.lRA_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.lRA_).mergeFrom(value)).buildPartial();
      } else {
         this.lRA_ = value;
      }

      this.bitField0_ |= 268435456;
   }

   private void mergeLowerRightHip(FloatVector value) {
      value.getClass();
      FloatVector current = this.lRH_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.lRH_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.lRH_).mergeFrom(value)).buildPartial();
      } else {
         this.lRH_ = value;
      }

      this.bitField0_ |= 1073741824;
   }

   private void mergeLowerRightKnee(FloatVector value) {
      value.getClass();
      FloatVector current = this.lRK_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.lRK_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.lRK_).mergeFrom(value)).buildPartial();
      } else {
         this.lRK_ = value;
      }

      this.bitField0_ |= 67108864;
   }

   private void mergeLowerRightPelvis(FloatVector value) {
      value.getClass();
      FloatVector current = this.lRP_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.lRP_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.lRP_).mergeFrom(value)).buildPartial();
      } else {
         this.lRP_ = value;
      }

      this.bitField0_ |= 16777216;
   }

   private void mergeLowerRightToe(FloatVector value) {
      value.getClass();
      FloatVector current = this.lRT_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.lRT_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.lRT_).mergeFrom(value)).buildPartial();
      } else {
         this.lRT_ = value;
      }

      this.bitField1_ |= 1;
   }

   private void mergeTrunkLower(FloatVector value) {
      value.getClass();
      FloatVector current = this.tCL_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.tCL_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.tCL_).mergeFrom(value)).buildPartial();
      } else {
         this.tCL_ = value;
      }

      this.bitField1_ |= 8;
   }

   private void mergeTrunkMid(FloatVector value) {
      value.getClass();
      FloatVector current = this.tCM_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.tCM_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.tCM_).mergeFrom(value)).buildPartial();
      } else {
         this.tCM_ = value;
      }

      this.bitField1_ |= 4;
   }

   private void mergeTrunkNeck(FloatVector value) {
      value.getClass();
      FloatVector current = this.tCN_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.tCN_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.tCN_).mergeFrom(value)).buildPartial();
      } else {
         this.tCN_ = value;
      }

      this.bitField1_ |= 2;
   }

   private void mergeTrunkTop(FloatVector value) {
      value.getClass();
      FloatVector current = this.tCT_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.tCT_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.tCT_).mergeFrom(value)).buildPartial();
      } else {
         this.tCT_ = value;
      }

      this.bitField1_ |= 16;
   }

   private void mergeUpperLeft5(FloatVector value) {
      value.getClass();
      FloatVector current = this.uL5_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uL5_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uL5_).mergeFrom(value)).buildPartial();
      } else {
         this.uL5_ = value;
      }

      this.bitField0_ |= 2097152;
   }

   private void mergeUpperLeftElbow(FloatVector value) {
      value.getClass();
      FloatVector current = this.uLE_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uLE_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uLE_).mergeFrom(value)).buildPartial();
      } else {
         this.uLE_ = value;
      }

      this.bitField0_ |= 8192;
   }

   private void mergeUpperLeftKnuckle(FloatVector value) {
      value.getClass();
      FloatVector current = this.uLK_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uLK_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uLK_).mergeFrom(value)).buildPartial();
      } else {
         this.uLK_ = value;
      }

      this.bitField0_ |= 524288;
   }

   private void mergeUpperLeftPalm(FloatVector value) {
      value.getClass();
      FloatVector current = this.uLP_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uLP_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uLP_).mergeFrom(value)).buildPartial();
      } else {
         this.uLP_ = value;
      }

      this.bitField0_ |= 131072;
   }

   private void mergeUpperLeftShoulder(FloatVector value) {
      value.getClass();
      FloatVector current = this.uLS_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uLS_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uLS_).mergeFrom(value)).buildPartial();
      } else {
         this.uLS_ = value;
      }

      this.bitField0_ |= 2048;
   }

   private void mergeUpperLeftWrist(FloatVector value) {
      value.getClass();
      FloatVector current = this.uLW_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uLW_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uLW_).mergeFrom(value)).buildPartial();
      } else {
         this.uLW_ = value;
      }

      this.bitField0_ |= 32768;
   }

   private void mergeUpperRight5(FloatVector value) {
      value.getClass();
      FloatVector current = this.uR5_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uR5_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uR5_).mergeFrom(value)).buildPartial();
      } else {
         this.uR5_ = value;
      }

      this.bitField0_ |= 4194304;
   }

   private void mergeUpperRightElbow(FloatVector value) {
      value.getClass();
      FloatVector current = this.uRE_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uRE_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uRE_).mergeFrom(value)).buildPartial();
      } else {
         this.uRE_ = value;
      }

      this.bitField0_ |= 16384;
   }

   private void mergeUpperRightKnuckle(FloatVector value) {
      value.getClass();
      FloatVector current = this.uRK_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uRK_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uRK_).mergeFrom(value)).buildPartial();
      } else {
         this.uRK_ = value;
      }

      this.bitField0_ |= 1048576;
   }

   private void mergeUpperRightPalm(FloatVector value) {
      value.getClass();
      FloatVector current = this.uRP_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uRP_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uRP_).mergeFrom(value)).buildPartial();
      } else {
         this.uRP_ = value;
      }

      this.bitField0_ |= 262144;
   }

   private void mergeUpperRightShoulder(FloatVector value) {
      value.getClass();
      FloatVector current = this.uRS_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uRS_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uRS_).mergeFrom(value)).buildPartial();
      } else {
         this.uRS_ = value;
      }

      this.bitField0_ |= 4096;
   }

   private void mergeUpperRightWrist(FloatVector value) {
      value.getClass();
      FloatVector current = this.uRW_;
      if (current != null && current != FloatVector.getDefaultInstance()) {
         this.uRW_ = (FloatVector)((FloatVectorBuilder)FloatVector.newBuilder(this.uRW_).mergeFrom(value)).buildPartial();
      } else {
         this.uRW_ = value;
      }

      this.bitField0_ |= 65536;
   }

   public static LiteMessageBuilderOne newBuilder() {
      return (LiteMessageBuilderOne)DEFAULT_INSTANCE.createBuilder();
   }

   public static PoseMessage2 parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static PoseMessage2 parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Parser<PoseMessage2> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setHandCenter(FloatVector value) {
      value.getClass();
      this.hCN_ = value;
      this.bitField0_ |= 1;
   }

   private void setHandLeft0(FloatVector value) {
      value.getClass();
      this.hL0_ = value;
      this.bitField0_ |= 2;
   }

   private void setHandLeft1(FloatVector value) {
      value.getClass();
      this.hL1_ = value;
      this.bitField0_ |= 4;
   }

   private void setHandLeft2(FloatVector value) {
      value.getClass();
      this.hL2_ = value;
      this.bitField0_ |= 8;
   }

   private void setHandLeftEnd(FloatVector value) {
      value.getClass();
      this.hLE_ = value;
      this.bitField0_ |= 128;
   }

   private void setHandLeftMid(FloatVector value) {
      value.getClass();
      this.hLM_ = value;
      this.bitField0_ |= 512;
   }

   private void setHandRight0(FloatVector value) {
      value.getClass();
      this.hR0_ = value;
      this.bitField0_ |= 16;
   }

   private void setHandRight1(FloatVector value) {
      value.getClass();
      this.hR1_ = value;
      this.bitField0_ |= 32;
   }

   private void setHandRight2(FloatVector value) {
      value.getClass();
      this.hR2_ = value;
      this.bitField0_ |= 64;
   }

   private void setHandRightEnd(FloatVector value) {
      value.getClass();
      this.hRE_ = value;
      this.bitField0_ |= 256;
   }

   private void setHandRightMid(FloatVector value) {
      value.getClass();
      this.hRM_ = value;
      this.bitField0_ |= 1024;
   }

   private void setLowerLeftAnkle(FloatVector value) {
      value.getClass();
      this.lLA_ = value;
      this.bitField0_ |= 134217728;
   }

   private void setLowerLeftHip(FloatVector value) {
      value.getClass();
      this.lLH_ = value;
      this.bitField0_ |= 536870912;
   }

   private void setLowerLeftKnee(FloatVector value) {
      value.getClass();
      this.lLK_ = value;
      this.bitField0_ |= 33554432;
   }

   private void setLowerLeftPelvis(FloatVector value) {
      value.getClass();
      this.lLP_ = value;
      this.bitField0_ |= 8388608;
   }

   private void setLowerLeftToe(FloatVector value) {
      value.getClass();
      this.lLT_ = value;
      this.bitField0_ |= -2147483648;
   }

   private void setLowerRightAnkle(FloatVector value) {
      value.getClass();
      this.lRA_ = value;
      this.bitField0_ |= 268435456;
   }

   private void setLowerRightHip(FloatVector value) {
      value.getClass();
      this.lRH_ = value;
      this.bitField0_ |= 1073741824;
   }

   private void setLowerRightKnee(FloatVector value) {
      value.getClass();
      this.lRK_ = value;
      this.bitField0_ |= 67108864;
   }

   private void setLowerRightPelvis(FloatVector value) {
      value.getClass();
      this.lRP_ = value;
      this.bitField0_ |= 16777216;
   }

   private void setLowerRightToe(FloatVector value) {
      value.getClass();
      this.lRT_ = value;
      this.bitField1_ |= 1;
   }

   private void setTrunkLower(FloatVector value) {
      value.getClass();
      this.tCL_ = value;
      this.bitField1_ |= 8;
   }

   private void setTrunkMid(FloatVector value) {
      value.getClass();
      this.tCM_ = value;
      this.bitField1_ |= 4;
   }

   private void setTrunkNeck(FloatVector value) {
      value.getClass();
      this.tCN_ = value;
      this.bitField1_ |= 2;
   }

   private void setTrunkTop(FloatVector value) {
      value.getClass();
      this.tCT_ = value;
      this.bitField1_ |= 16;
   }

   private void setUpperLeft5(FloatVector value) {
      value.getClass();
      this.uL5_ = value;
      this.bitField0_ |= 2097152;
   }

   private void setUpperLeftElbow(FloatVector value) {
      value.getClass();
      this.uLE_ = value;
      this.bitField0_ |= 8192;
   }

   private void setUpperLeftKnuckle(FloatVector value) {
      value.getClass();
      this.uLK_ = value;
      this.bitField0_ |= 524288;
   }

   private void setUpperLeftPalm(FloatVector value) {
      value.getClass();
      this.uLP_ = value;
      this.bitField0_ |= 131072;
   }

   private void setUpperLeftShoulder(FloatVector value) {
      value.getClass();
      this.uLS_ = value;
      this.bitField0_ |= 2048;
   }

   private void setUpperLeftWrist(FloatVector value) {
      value.getClass();
      this.uLW_ = value;
      this.bitField0_ |= 32768;
   }

   private void setUpperRight5(FloatVector value) {
      value.getClass();
      this.uR5_ = value;
      this.bitField0_ |= 4194304;
   }

   private void setUpperRightElbow(FloatVector value) {
      value.getClass();
      this.uRE_ = value;
      this.bitField0_ |= 16384;
   }

   private void setUpperRightKnuckle(FloatVector value) {
      value.getClass();
      this.uRK_ = value;
      this.bitField0_ |= 1048576;
   }

   private void setUpperRightPalm(FloatVector value) {
      value.getClass();
      this.uRP_ = value;
      this.bitField0_ |= 262144;
   }

   private void setUpperRightShoulder(FloatVector value) {
      value.getClass();
      this.uRS_ = value;
      this.bitField0_ |= 4096;
   }

   private void setUpperRightWrist(FloatVector value) {
      value.getClass();
      this.uRW_ = value;
      this.bitField0_ |= 65536;
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new PoseMessage2();
         case NEW_BUILDER:
            return new LiteMessageBuilderOne(DEFAULT_INSTANCE);
         case BUILD_MESSAGE_INFO:
            Object[] fieldNames = new Object[]{"bitField0_", "bitField1_", "hCN_", "hL0_", "hL1_", "hL2_", "hR0_", "hR1_", "hR2_", "hLE_", "hRE_", "hLM_", "hRM_", "uLS_", "uRS_", "uLE_", "uRE_", "uLW_", "uRW_", "uLP_", "uRP_", "uLK_", "uRK_", "uL5_", "uR5_", "lLP_", "lRP_", "lLK_", "lRK_", "lLA_", "lRA_", "lLH_", "lRH_", "lLT_", "lRT_", "tCN_", "tCM_", "tCL_", "tCT_"};
            return newMessageInfo(DEFAULT_INSTANCE, "\u0001%\0\u0002\u0001%%\0\0\0\u0001\u1009\0\u0002\u1009\u0001\u0003\u1009\u0002\u0004\u1009\u0003\u0005\u1009\u0004\u0006\u1009\u0005\u0007\u1009\u0006\b\u1009\u0007\t\u1009\b\n\u1009\t\u000b\u1009\n\f\u1009\u000b\r\u1009\f\u000e\u1009\r\u000f\u1009\u000e\u0010\u1009\u000f\u0011\u1009\u0010\u0012\u1009\u0011\u0013\u1009\u0012\u0014\u1009\u0013\u0015\u1009\u0014\u0016\u1009\u0015\u0017\u1009\u0016\u0018\u1009\u0017\u0019\u1009\u0018\u001a\u1009\u0019\u001b\u1009\u001a\u001c\u1009\u001b\u001d\u1009\u001c\u001e\u1009\u001d\u001f\u1009\u001e \u1009\u001f!\u1009 \"\u1009!#\u1009\"$\u1009#%\u1009$", fieldNames);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser<PoseMessage2> parser = PARSER;
            if (parser == null) {
               Parser localParser;
               synchronized(PoseMessage2.class) {
                  localParser = PARSER;
                  if (localParser == null) {
                     localParser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = localParser;
                  }
               }

               return localParser;
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   public FloatVector getHCN() {
      FloatVector value = this.hCN_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getHL0() {
      FloatVector value = this.hL0_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getHL1() {
      FloatVector value = this.hL1_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getHL2() {
      FloatVector value = this.hL2_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getHLE() {
      FloatVector value = this.hLE_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getHLM() {
      FloatVector value = this.hLM_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getHR0() {
      FloatVector value = this.hR0_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getHR1() {
      FloatVector value = this.hR1_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getHR2() {
      FloatVector value = this.hR2_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getHRE() {
      FloatVector value = this.hRE_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getHRM() {
      FloatVector value = this.hRM_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getLLA() {
      FloatVector value = this.lLA_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getLLH() {
      FloatVector value = this.lLH_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getLLK() {
      FloatVector value = this.lLK_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getLLP() {
      FloatVector value = this.lLP_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getLLT() {
      FloatVector value = this.lLT_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getLRA() {
      FloatVector value = this.lRA_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getLRH() {
      FloatVector value = this.lRH_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getLRK() {
      FloatVector value = this.lRK_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getLRP() {
      FloatVector value = this.lRP_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getLRT() {
      FloatVector value = this.lRT_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getTCL() {
      FloatVector value = this.tCL_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getTCM() {
      FloatVector value = this.tCM_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getTCN() {
      FloatVector value = this.tCN_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getTCT() {
      FloatVector value = this.tCT_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getUL5() {
      FloatVector value = this.uL5_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getULE() {
      FloatVector value = this.uLE_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getULK() {
      FloatVector value = this.uLK_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getULP() {
      FloatVector value = this.uLP_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getULS() {
      FloatVector value = this.uLS_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getULW() {
      FloatVector value = this.uLW_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getUR5() {
      FloatVector value = this.uR5_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getURE() {
      FloatVector value = this.uRE_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getURK() {
      FloatVector value = this.uRK_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getURP() {
      FloatVector value = this.uRP_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getURS() {
      FloatVector value = this.uRS_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public FloatVector getURW() {
      FloatVector value = this.uRW_;
      return value == null ? FloatVector.getDefaultInstance() : value;
   }

   public boolean hasHCN() {
      boolean present;
      if ((this.bitField0_ & 1) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasHL0() {
      boolean present;
      if ((this.bitField0_ & 2) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasHL1() {
      boolean present;
      if ((this.bitField0_ & 4) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasHL2() {
      boolean present;
      if ((this.bitField0_ & 8) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasHLE() {
      boolean present;
      if ((this.bitField0_ & 128) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasHLM() {
      boolean present;
      if ((this.bitField0_ & 512) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasHR0() {
      boolean present;
      if ((this.bitField0_ & 16) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasHR1() {
      boolean present;
      if ((this.bitField0_ & 32) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasHR2() {
      boolean present;
      if ((this.bitField0_ & 64) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasHRE() {
      boolean present;
      if ((this.bitField0_ & 256) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasHRM() {
      boolean present;
      if ((this.bitField0_ & 1024) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLLA() {
      boolean present;
      if ((this.bitField0_ & 134217728) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLLH() {
      boolean present;
      if ((this.bitField0_ & 536870912) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLLK() {
      boolean present;
      if ((this.bitField0_ & 33554432) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLLP() {
      boolean present;
      if ((this.bitField0_ & 8388608) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLLT() {
      boolean present;
      if ((this.bitField0_ & -2147483648) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLRA() {
      boolean present;
      if ((this.bitField0_ & 268435456) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLRH() {
      boolean present;
      if ((this.bitField0_ & 1073741824) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLRK() {
      boolean present;
      if ((this.bitField0_ & 67108864) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLRP() {
      boolean present;
      if ((this.bitField0_ & 16777216) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLRT() {
      boolean present;
      if ((this.bitField1_ & 1) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasTCL() {
      boolean present;
      if ((this.bitField1_ & 8) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasTCM() {
      boolean present;
      if ((this.bitField1_ & 4) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasTCN() {
      boolean present;
      if ((this.bitField1_ & 2) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasTCT() {
      boolean present;
      if ((this.bitField1_ & 16) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasUL5() {
      boolean present;
      if ((this.bitField0_ & 2097152) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasULE() {
      boolean present;
      if ((this.bitField0_ & 8192) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasULK() {
      boolean present;
      if ((this.bitField0_ & 524288) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasULP() {
      boolean present;
      if ((this.bitField0_ & 131072) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasULS() {
      boolean present;
      if ((this.bitField0_ & 2048) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasULW() {
      boolean present;
      if ((this.bitField0_ & 32768) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasUR5() {
      boolean present;
      if ((this.bitField0_ & 4194304) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasURE() {
      boolean present;
      if ((this.bitField0_ & 16384) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasURK() {
      boolean present;
      if ((this.bitField0_ & 1048576) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasURP() {
      boolean present;
      if ((this.bitField0_ & 262144) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasURS() {
      boolean present;
      if ((this.bitField0_ & 4096) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasURW() {
      boolean present;
      if ((this.bitField0_ & 65536) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static LiteMessageBuilderOne newBuilder(PoseMessage2 prototype) {
      return (LiteMessageBuilderOne)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static PoseMessage2 parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
   }

   public static PoseMessage2 parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
   }

   public static PoseMessage2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static PoseMessage2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static PoseMessage2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static PoseMessage2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static PoseMessage2 parseFrom(InputStream stream) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static PoseMessage2 parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
   }

   public static PoseMessage2 parseFrom(CodedInputStream stream) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static PoseMessage2 parseFrom(CodedInputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (PoseMessage2)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
   }
}
