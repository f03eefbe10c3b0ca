package app.detection;

import app.detection.IntVector.JointBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SkeletonPose extends GeneratedMessageLite implements MessageLiteOrBuilder {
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
    private static final SkeletonPose DEFAULT_INSTANCE = new SkeletonPose();
    private int bitField0_;
    private int bitField1_;
    private IntVector hCN_;
    private IntVector hL0_;
    private IntVector hL1_;
    private IntVector hL2_;
    private IntVector hLE_;
    private IntVector hLM_;
    private IntVector hR0_;
    private IntVector hR1_;
    private IntVector hR2_;
    private IntVector hRE_;
    private IntVector hRM_;
    private IntVector lLA_;
    private IntVector lLH_;
    private IntVector lLK_;
    private IntVector lLP_;
    private IntVector lLT_;
    private IntVector lRA_;
    private IntVector lRH_;
    private IntVector lRK_;
    private IntVector lRP_;
    private IntVector lRT_;
    private IntVector tCL_;
    private IntVector tCM_;
    private IntVector tCN_;
    private IntVector tCT_;
    private IntVector uL5_;
    private IntVector uLE_;
    private IntVector uLK_;
    private IntVector uLP_;
    private IntVector uLS_;
    private IntVector uLW_;
    private IntVector uR5_;
    private IntVector uRE_;
    private IntVector uRK_;
    private IntVector uRP_;
    private IntVector uRS_;
    private IntVector uRW_;
    private static volatile Parser<SkeletonPose> PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(SkeletonPose.class, DEFAULT_INSTANCE);
    }

    private void clearHCN() {
        this.hCN_ = null;
        this.bitField0_ &= -2;
    }

    private void clearHL0() {
        this.hL0_ = null;
        this.bitField0_ &= -3;
    }

    private void clearHL1() {
        this.hL1_ = null;
        this.bitField0_ &= -5;
    }

    private void clearHL2() {
        this.hL2_ = null;
        this.bitField0_ &= -9;
    }

    private void clearHLE() {
        this.hLE_ = null;
        this.bitField0_ &= -129;
    }

    private void clearHLM() {
        this.hLM_ = null;
        this.bitField0_ &= -513;
    }

    private void clearHR0() {
        this.hR0_ = null;
        this.bitField0_ &= -17;
    }

    private void clearHR1() {
        this.hR1_ = null;
        this.bitField0_ &= -33;
    }

    private void clearHR2() {
        this.hR2_ = null;
        this.bitField0_ &= -65;
    }

    private void clearHRE() {
        this.hRE_ = null;
        this.bitField0_ &= -257;
    }

    private void clearHRM() {
        this.hRM_ = null;
        this.bitField0_ &= -1025;
    }

    private void clearLLA() {
        this.lLA_ = null;
        this.bitField0_ &= -134217729;
    }

    private void clearLLH() {
        this.lLH_ = null;
        this.bitField0_ &= -536870913;
    }

    private void clearLLK() {
        this.lLK_ = null;
        this.bitField0_ &= -33554433;
    }

    private void clearLLP() {
        this.lLP_ = null;
        this.bitField0_ &= -8388609;
    }

    private void clearLLT() {
        this.lLT_ = null;
        this.bitField0_ &= Integer.MAX_VALUE;
    }

    private void clearLRA() {
        this.lRA_ = null;
        this.bitField0_ &= -268435457;
    }

    private void clearLRH() {
        this.lRH_ = null;
        this.bitField0_ &= -1073741825;
    }

    private void clearLRK() {
        this.lRK_ = null;
        this.bitField0_ &= -67108865;
    }

    private void clearLRP() {
        this.lRP_ = null;
        this.bitField0_ &= -16777217;
    }

    private void clearLRT() {
        this.lRT_ = null;
        this.bitField1_ &= -2;
    }

    private void clearTCL() {
        this.tCL_ = null;
        this.bitField1_ &= -9;
    }

    private void clearTCM() {
        this.tCM_ = null;
        this.bitField1_ &= -5;
    }

    private void clearTCN() {
        this.tCN_ = null;
        this.bitField1_ &= -3;
    }

    private void clearTCT() {
        this.tCT_ = null;
        this.bitField1_ &= -17;
    }

    private void clearUL5() {
        this.uL5_ = null;
        this.bitField0_ &= -2097153;
    }

    private void clearULE() {
        this.uLE_ = null;
        this.bitField0_ &= -8193;
    }

    private void clearULK() {
        this.uLK_ = null;
        this.bitField0_ &= -524289;
    }

    private void clearULP() {
        this.uLP_ = null;
        this.bitField0_ &= -131073;
    }

    private void clearULS() {
        this.uLS_ = null;
        this.bitField0_ &= -2049;
    }

    private void clearULW() {
        this.uLW_ = null;
        this.bitField0_ &= -32769;
    }

    private void clearUR5() {
        this.uR5_ = null;
        this.bitField0_ &= -4194305;
    }

    private void clearURE() {
        this.uRE_ = null;
        this.bitField0_ &= -16385;
    }

    private void clearURK() {
        this.uRK_ = null;
        this.bitField0_ &= -1048577;
    }

    private void clearURP() {
        this.uRP_ = null;
        this.bitField0_ &= -262145;
    }

    private void clearURS() {
        this.uRS_ = null;
        this.bitField0_ &= -4097;
    }

    private void clearURW() {
        this.uRW_ = null;
        this.bitField0_ &= -65537;
    }

    public static SkeletonPose getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeHCN(IntVector handCentre) {
        handCentre.getClass();
        IntVector intVector = this.hCN_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.hCN_ = handCentre;
        } else {
            this.hCN_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.hCN_).mergeFrom(handCentre)).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    private void mergeHL0(IntVector handLeft0) {
        handLeft0.getClass();
        IntVector intVector = this.hL0_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.hL0_ = handLeft0;
        } else {
            this.hL0_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.hL0_).mergeFrom(handLeft0)).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    private void mergeHL1(IntVector handLeft1) {
        handLeft1.getClass();
        IntVector intVector = this.hL1_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.hL1_ = handLeft1;
        } else {
            this.hL1_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.hL1_).mergeFrom(handLeft1)).buildPartial();
        }
        this.bitField0_ |= 4;
    }

    private void mergeHL2(IntVector handLeft2) {
        handLeft2.getClass();
        IntVector intVector = this.hL2_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.hL2_ = handLeft2;
        } else {
            this.hL2_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.hL2_).mergeFrom(handLeft2)).buildPartial();
        }
        this.bitField0_ |= 8;
    }

    private void mergeHLE(IntVector handLeftEnd) {
        handLeftEnd.getClass();
        IntVector intVector = this.hLE_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.hLE_ = handLeftEnd;
        } else {
            this.hLE_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.hLE_).mergeFrom(handLeftEnd)).buildPartial();
        }
        this.bitField0_ |= 128;
    }

    private void mergeHLM(IntVector handLeftMiddle) {
        handLeftMiddle.getClass();
        IntVector intVector = this.hLM_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.hLM_ = handLeftMiddle;
        } else {
            this.hLM_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.hLM_).mergeFrom(handLeftMiddle)).buildPartial();
        }
        this.bitField0_ |= 512;
    }

    private void mergeHR0(IntVector handRight0) {
        handRight0.getClass();
        IntVector intVector = this.hR0_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.hR0_ = handRight0;
        } else {
            this.hR0_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.hR0_).mergeFrom(handRight0)).buildPartial();
        }
        this.bitField0_ |= 16;
    }

    private void mergeHR1(IntVector handRight1) {
        handRight1.getClass();
        IntVector intVector = this.hR1_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.hR1_ = handRight1;
        } else {
            this.hR1_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.hR1_).mergeFrom(handRight1)).buildPartial();
        }
        this.bitField0_ |= 32;
    }

    private void mergeHR2(IntVector handRight2) {
        handRight2.getClass();
        IntVector intVector = this.hR2_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.hR2_ = handRight2;
        } else {
            this.hR2_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.hR2_).mergeFrom(handRight2)).buildPartial();
        }
        this.bitField0_ |= 64;
    }

    private void mergeHRE(IntVector handRightEnd) {
        handRightEnd.getClass();
        IntVector intVector = this.hRE_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.hRE_ = handRightEnd;
        } else {
            this.hRE_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.hRE_).mergeFrom(handRightEnd)).buildPartial();
        }
        this.bitField0_ |= 256;
    }

    private void mergeHRM(IntVector handRightMiddle) {
        handRightMiddle.getClass();
        IntVector intVector = this.hRM_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.hRM_ = handRightMiddle;
        } else {
            this.hRM_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.hRM_).mergeFrom(handRightMiddle)).buildPartial();
        }
        this.bitField0_ |= 1024;
    }

    private void mergeLLA(IntVector legLeftAnkle) {
        legLeftAnkle.getClass();
        IntVector intVector = this.lLA_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.lLA_ = legLeftAnkle;
        } else {
            this.lLA_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.lLA_).mergeFrom(legLeftAnkle)).buildPartial();
        }
        this.bitField0_ |= 134217728;
    }

    private void mergeLLH(IntVector legLeftHip) {
        legLeftHip.getClass();
        IntVector intVector = this.lLH_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.lLH_ = legLeftHip;
        } else {
            this.lLH_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.lLH_).mergeFrom(legLeftHip)).buildPartial();
        }
        this.bitField0_ |= 536870912;
    }

    private void mergeLLK(IntVector legLeftKnee) {
        legLeftKnee.getClass();
        IntVector intVector = this.lLK_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.lLK_ = legLeftKnee;
        } else {
            this.lLK_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.lLK_).mergeFrom(legLeftKnee)).buildPartial();
        }
        this.bitField0_ |= 33554432;
    }

    private void mergeLLP(IntVector legLeftPelvis) {
        legLeftPelvis.getClass();
        IntVector intVector = this.lLP_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.lLP_ = legLeftPelvis;
        } else {
            this.lLP_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.lLP_).mergeFrom(legLeftPelvis)).buildPartial();
        }
        this.bitField0_ |= 8388608;
    }

    private void mergeLLT(IntVector legLeftToe) {
        legLeftToe.getClass();
        IntVector intVector = this.lLT_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.lLT_ = legLeftToe;
        } else {
            this.lLT_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.lLT_).mergeFrom(legLeftToe)).buildPartial();
        }
        this.bitField0_ |= Integer.MIN_VALUE;
    }

    private void mergeLRA(IntVector legRightAnkle) {
        legRightAnkle.getClass();
        IntVector intVector = this.lRA_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.lRA_ = legRightAnkle;
        } else {
            this.lRA_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.lRA_).mergeFrom(legRightAnkle)).buildPartial();
        }
        this.bitField0_ |= 268435456;
    }

    private void mergeLRH(IntVector legRightHip) {
        legRightHip.getClass();
        IntVector intVector = this.lRH_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.lRH_ = legRightHip;
        } else {
            this.lRH_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.lRH_).mergeFrom(legRightHip)).buildPartial();
        }
        this.bitField0_ |= 1073741824;
    }

    private void mergeLRK(IntVector legRightKnee) {
        legRightKnee.getClass();
        IntVector intVector = this.lRK_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.lRK_ = legRightKnee;
        } else {
            this.lRK_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.lRK_).mergeFrom(legRightKnee)).buildPartial();
        }
        this.bitField0_ |= 67108864;
    }

    private void mergeLRP(IntVector legRightPelvis) {
        legRightPelvis.getClass();
        IntVector intVector = this.lRP_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.lRP_ = legRightPelvis;
        } else {
            this.lRP_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.lRP_).mergeFrom(legRightPelvis)).buildPartial();
        }
        this.bitField0_ |= 16777216;
    }

    private void mergeLRT(IntVector legRightToe) {
        legRightToe.getClass();
        IntVector intVector = this.lRT_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.lRT_ = legRightToe;
        } else {
            this.lRT_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.lRT_).mergeFrom(legRightToe)).buildPartial();
        }
        this.bitField1_ |= 1;
    }

    private void mergeTCL(IntVector torsoCentreLow) {
        torsoCentreLow.getClass();
        IntVector intVector = this.tCL_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.tCL_ = torsoCentreLow;
        } else {
            this.tCL_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.tCL_).mergeFrom(torsoCentreLow)).buildPartial();
        }
        this.bitField1_ |= 8;
    }

    private void mergeTCM(IntVector torsoCentreMid) {
        torsoCentreMid.getClass();
        IntVector intVector = this.tCM_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.tCM_ = torsoCentreMid;
        } else {
            this.tCM_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.tCM_).mergeFrom(torsoCentreMid)).buildPartial();
        }
        this.bitField1_ |= 4;
    }

    private void mergeTCN(IntVector torsoCentreNeck) {
        torsoCentreNeck.getClass();
        IntVector intVector = this.tCN_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.tCN_ = torsoCentreNeck;
        } else {
            this.tCN_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.tCN_).mergeFrom(torsoCentreNeck)).buildPartial();
        }
        this.bitField1_ |= 2;
    }

    private void mergeTCT(IntVector torsoCentreTop) {
        torsoCentreTop.getClass();
        IntVector intVector = this.tCT_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.tCT_ = torsoCentreTop;
        } else {
            this.tCT_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.tCT_).mergeFrom(torsoCentreTop)).buildPartial();
        }
        this.bitField1_ |= 16;
    }

    private void mergeUL5(IntVector upperLeft5) {
        upperLeft5.getClass();
        IntVector intVector = this.uL5_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uL5_ = upperLeft5;
        } else {
            this.uL5_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uL5_).mergeFrom(upperLeft5)).buildPartial();
        }
        this.bitField0_ |= 2097152;
    }

    private void mergeULE(IntVector upperLeftElbow) {
        upperLeftElbow.getClass();
        IntVector intVector = this.uLE_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uLE_ = upperLeftElbow;
        } else {
            this.uLE_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uLE_).mergeFrom(upperLeftElbow)).buildPartial();
        }
        this.bitField0_ |= 8192;
    }

    private void mergeULK(IntVector upperLeftKnuckle) {
        upperLeftKnuckle.getClass();
        IntVector intVector = this.uLK_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uLK_ = upperLeftKnuckle;
        } else {
            this.uLK_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uLK_).mergeFrom(upperLeftKnuckle)).buildPartial();
        }
        this.bitField0_ |= 524288;
    }

    private void mergeULP(IntVector upperLeftPalm) {
        upperLeftPalm.getClass();
        IntVector intVector = this.uLP_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uLP_ = upperLeftPalm;
        } else {
            this.uLP_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uLP_).mergeFrom(upperLeftPalm)).buildPartial();
        }
        this.bitField0_ |= 131072;
    }

    private void mergeULS(IntVector upperLeftShoulder) {
        upperLeftShoulder.getClass();
        IntVector intVector = this.uLS_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uLS_ = upperLeftShoulder;
        } else {
            this.uLS_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uLS_).mergeFrom(upperLeftShoulder)).buildPartial();
        }
        this.bitField0_ |= 2048;
    }

    private void mergeULW(IntVector upperLeftWrist) {
        upperLeftWrist.getClass();
        IntVector intVector = this.uLW_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uLW_ = upperLeftWrist;
        } else {
            this.uLW_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uLW_).mergeFrom(upperLeftWrist)).buildPartial();
        }
        this.bitField0_ |= 32768;
    }

    private void mergeUR5(IntVector upperRight5) {
        upperRight5.getClass();
        IntVector intVector = this.uR5_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uR5_ = upperRight5;
        } else {
            this.uR5_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uR5_).mergeFrom(upperRight5)).buildPartial();
        }
        this.bitField0_ |= 4194304;
    }

    private void mergeURE(IntVector upperRightElbow) {
        upperRightElbow.getClass();
        IntVector intVector = this.uRE_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uRE_ = upperRightElbow;
        } else {
            this.uRE_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uRE_).mergeFrom(upperRightElbow)).buildPartial();
        }
        this.bitField0_ |= 16384;
    }

    private void mergeURK(IntVector upperRightKnuckle) {
        upperRightKnuckle.getClass();
        IntVector intVector = this.uRK_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uRK_ = upperRightKnuckle;
        } else {
            this.uRK_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uRK_).mergeFrom(upperRightKnuckle)).buildPartial();
        }
        this.bitField0_ |= 1048576;
    }

    private void mergeURP(IntVector upperRightPalm) {
        upperRightPalm.getClass();
        IntVector intVector = this.uRP_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uRP_ = upperRightPalm;
        } else {
            this.uRP_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uRP_).mergeFrom(upperRightPalm)).buildPartial();
        }
        this.bitField0_ |= 262144;
    }

    private void mergeURS(IntVector upperRightShoulder) {
        upperRightShoulder.getClass();
        IntVector intVector = this.uRS_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uRS_ = upperRightShoulder;
        } else {
            this.uRS_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uRS_).mergeFrom(upperRightShoulder)).buildPartial();
        }
        this.bitField0_ |= 4096;
    }

    private void mergeURW(IntVector upperRightWrist) {
        upperRightWrist.getClass();
        IntVector intVector = this.uRW_;
        if (intVector == null || intVector == IntVector.getDefaultInstance()) {
            this.uRW_ = upperRightWrist;
        } else {
            this.uRW_ = (IntVector) ((JointBuilder) IntVector.newBuilder(this.uRW_).mergeFrom(upperRightWrist)).buildPartial();
        }
        this.bitField0_ |= 65536;
    }

    public static Landmark2DBuilderImpl newBuilder() {
        return (Landmark2DBuilderImpl) DEFAULT_INSTANCE.createBuilder();
    }

    public static SkeletonPose parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (SkeletonPose) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SkeletonPose parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (SkeletonPose) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<SkeletonPose> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setHCN(IntVector value) {
        value.getClass();
        this.hCN_ = value;
        this.bitField0_ |= 1;
    }

    private void setHL0(IntVector value) {
        value.getClass();
        this.hL0_ = value;
        this.bitField0_ |= 2;
    }

    private void setHL1(IntVector value) {
        value.getClass();
        this.hL1_ = value;
        this.bitField0_ |= 4;
    }

    private void setHL2(IntVector value) {
        value.getClass();
        this.hL2_ = value;
        this.bitField0_ |= 8;
    }

    private void setHLE(IntVector value) {
        value.getClass();
        this.hLE_ = value;
        this.bitField0_ |= 128;
    }

    private void setHLM(IntVector value) {
        value.getClass();
        this.hLM_ = value;
        this.bitField0_ |= 512;
    }

    private void setHR0(IntVector value) {
        value.getClass();
        this.hR0_ = value;
        this.bitField0_ |= 16;
    }

    private void setHR1(IntVector value) {
        value.getClass();
        this.hR1_ = value;
        this.bitField0_ |= 32;
    }

    private void setHR2(IntVector value) {
        value.getClass();
        this.hR2_ = value;
        this.bitField0_ |= 64;
    }

    private void setHRE(IntVector value) {
        value.getClass();
        this.hRE_ = value;
        this.bitField0_ |= 256;
    }

    private void setHRM(IntVector value) {
        value.getClass();
        this.hRM_ = value;
        this.bitField0_ |= 1024;
    }

    private void setLLA(IntVector value) {
        value.getClass();
        this.lLA_ = value;
        this.bitField0_ |= 134217728;
    }

    private void setLLH(IntVector value) {
        value.getClass();
        this.lLH_ = value;
        this.bitField0_ |= 536870912;
    }

    private void setLLK(IntVector value) {
        value.getClass();
        this.lLK_ = value;
        this.bitField0_ |= 33554432;
    }

    private void setLLP(IntVector value) {
        value.getClass();
        this.lLP_ = value;
        this.bitField0_ |= 8388608;
    }

    private void setLLT(IntVector value) {
        value.getClass();
        this.lLT_ = value;
        this.bitField0_ |= Integer.MIN_VALUE;
    }

    private void setLRA(IntVector value) {
        value.getClass();
        this.lRA_ = value;
        this.bitField0_ |= 268435456;
    }

    private void setLRH(IntVector value) {
        value.getClass();
        this.lRH_ = value;
        this.bitField0_ |= 1073741824;
    }

    private void setLRK(IntVector value) {
        value.getClass();
        this.lRK_ = value;
        this.bitField0_ |= 67108864;
    }

    private void setLRP(IntVector value) {
        value.getClass();
        this.lRP_ = value;
        this.bitField0_ |= 16777216;
    }

    private void setLRT(IntVector value) {
        value.getClass();
        this.lRT_ = value;
        this.bitField1_ |= 1;
    }

    private void setTCL(IntVector value) {
        value.getClass();
        this.tCL_ = value;
        this.bitField1_ |= 8;
    }

    private void setTCM(IntVector value) {
        value.getClass();
        this.tCM_ = value;
        this.bitField1_ |= 4;
    }

    private void setTCN(IntVector value) {
        value.getClass();
        this.tCN_ = value;
        this.bitField1_ |= 2;
    }

    private void setTCT(IntVector value) {
        value.getClass();
        this.tCT_ = value;
        this.bitField1_ |= 16;
    }

    private void setUL5(IntVector value) {
        value.getClass();
        this.uL5_ = value;
        this.bitField0_ |= 2097152;
    }

    private void setULE(IntVector value) {
        value.getClass();
        this.uLE_ = value;
        this.bitField0_ |= 8192;
    }

    private void setULK(IntVector value) {
        value.getClass();
        this.uLK_ = value;
        this.bitField0_ |= 524288;
    }

    private void setULP(IntVector value) {
        value.getClass();
        this.uLP_ = value;
        this.bitField0_ |= 131072;
    }

    private void setULS(IntVector value) {
        value.getClass();
        this.uLS_ = value;
        this.bitField0_ |= 2048;
    }

    private void setULW(IntVector value) {
        value.getClass();
        this.uLW_ = value;
        this.bitField0_ |= 32768;
    }

    private void setUR5(IntVector value) {
        value.getClass();
        this.uR5_ = value;
        this.bitField0_ |= 4194304;
    }

    private void setURE(IntVector value) {
        value.getClass();
        this.uRE_ = value;
        this.bitField0_ |= 16384;
    }

    private void setURK(IntVector value) {
        value.getClass();
        this.uRK_ = value;
        this.bitField0_ |= 1048576;
    }

    private void setURP(IntVector value) {
        value.getClass();
        this.uRP_ = value;
        this.bitField0_ |= 262144;
    }

    private void setURS(IntVector value) {
        value.getClass();
        this.uRS_ = value;
        this.bitField0_ |= 4096;
    }

    private void setURW(IntVector value) {
        value.getClass();
        this.uRW_ = value;
        this.bitField0_ |= 65536;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SkeletonPose();
            case NEW_BUILDER:
                return new Landmark2DBuilderImpl(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "bitField1_", "hCN_", "hL0_", "hL1_", "hL2_", "hR0_", "hR1_", "hR2_", "hLE_", "hRE_", "hLM_", "hRM_", "uLS_", "uRS_", "uLE_", "uRE_", "uLW_", "uRW_", "uLP_", "uRP_", "uLK_", "uRK_", "uL5_", "uR5_", "lLP_", "lRP_", "lLK_", "lRK_", "lLA_", "lRA_", "lLH_", "lRH_", "lLT_", "lRT_", "tCN_", "tCM_", "tCL_", "tCT_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001%\u0000\u0002\u0001%%\u0000\u0000\u0000\u0001ဉ\u0000\u0002ဉ\u0001\u0003ဉ\u0002\u0004ဉ\u0003\u0005ဉ\u0004\u0006ဉ\u0005\u0007ဉ\u0006\bဉ\u0007\tဉ\b\nဉ\t\u000bဉ\n\fဉ\u000b\rဉ\f\u000eဉ\r\u000fဉ\u000e\u0010ဉ\u000f\u0011ဉ\u0010\u0012ဉ\u0011\u0013ဉ\u0012\u0014ဉ\u0013\u0015ဉ\u0014\u0016ဉ\u0015\u0017ဉ\u0016\u0018ဉ\u0017\u0019ဉ\u0018\u001aဉ\u0019\u001bဉ\u001a\u001cဉ\u001b\u001dဉ\u001c\u001eဉ\u001d\u001fဉ\u001e ဉ\u001f!ဉ \"ဉ!#ဉ\"$ဉ#%ဉ$", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SkeletonPose> parser = PARSER;
                if (parser == null) {
                    synchronized (SkeletonPose.class) {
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

    public IntVector getHCN() {
        IntVector intVector = this.hCN_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getHL0() {
        IntVector intVector = this.hL0_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getHL1() {
        IntVector intVector = this.hL1_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getHL2() {
        IntVector intVector = this.hL2_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getHLE() {
        IntVector intVector = this.hLE_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getHLM() {
        IntVector intVector = this.hLM_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getHR0() {
        IntVector intVector = this.hR0_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getHR1() {
        IntVector intVector = this.hR1_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getHR2() {
        IntVector intVector = this.hR2_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getHRE() {
        IntVector intVector = this.hRE_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getHRM() {
        IntVector intVector = this.hRM_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getLLA() {
        IntVector intVector = this.lLA_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getLLH() {
        IntVector intVector = this.lLH_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getLLK() {
        IntVector intVector = this.lLK_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getLLP() {
        IntVector intVector = this.lLP_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getLLT() {
        IntVector intVector = this.lLT_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getLRA() {
        IntVector intVector = this.lRA_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getLRH() {
        IntVector intVector = this.lRH_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getLRK() {
        IntVector intVector = this.lRK_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getLRP() {
        IntVector intVector = this.lRP_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getLRT() {
        IntVector intVector = this.lRT_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getTCL() {
        IntVector intVector = this.tCL_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getTCM() {
        IntVector intVector = this.tCM_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getTCN() {
        IntVector intVector = this.tCN_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getTCT() {
        IntVector intVector = this.tCT_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getUL5() {
        IntVector intVector = this.uL5_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getULE() {
        IntVector intVector = this.uLE_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getULK() {
        IntVector intVector = this.uLK_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getULP() {
        IntVector intVector = this.uLP_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getULS() {
        IntVector intVector = this.uLS_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getULW() {
        IntVector intVector = this.uLW_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getUR5() {
        IntVector intVector = this.uR5_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getURE() {
        IntVector intVector = this.uRE_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getURK() {
        IntVector intVector = this.uRK_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getURP() {
        IntVector intVector = this.uRP_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getURS() {
        IntVector intVector = this.uRS_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public IntVector getURW() {
        IntVector intVector = this.uRW_;
        return intVector == null ? IntVector.getDefaultInstance() : intVector;
    }

    public boolean hasHCN() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasHL0() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasHL1() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasHL2() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasHLE() {
        return (this.bitField0_ & 128) != 0;
    }

    public boolean hasHLM() {
        return (this.bitField0_ & 512) != 0;
    }

    public boolean hasHR0() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasHR1() {
        return (this.bitField0_ & 32) != 0;
    }

    public boolean hasHR2() {
        return (this.bitField0_ & 64) != 0;
    }

    public boolean hasHRE() {
        return (this.bitField0_ & 256) != 0;
    }

    public boolean hasHRM() {
        return (this.bitField0_ & 1024) != 0;
    }

    public boolean hasLLA() {
        return (this.bitField0_ & 134217728) != 0;
    }

    public boolean hasLLH() {
        return (this.bitField0_ & 536870912) != 0;
    }

    public boolean hasLLK() {
        return (this.bitField0_ & 33554432) != 0;
    }

    public boolean hasLLP() {
        return (this.bitField0_ & 8388608) != 0;
    }

    public boolean hasLLT() {
        return (this.bitField0_ & Integer.MIN_VALUE) != 0;
    }

    public boolean hasLRA() {
        return (this.bitField0_ & 268435456) != 0;
    }

    public boolean hasLRH() {
        return (this.bitField0_ & 1073741824) != 0;
    }

    public boolean hasLRK() {
        return (this.bitField0_ & 67108864) != 0;
    }

    public boolean hasLRP() {
        return (this.bitField0_ & 16777216) != 0;
    }

    public boolean hasLRT() {
        return (this.bitField1_ & 1) != 0;
    }

    public boolean hasTCL() {
        return (this.bitField1_ & 8) != 0;
    }

    public boolean hasTCM() {
        return (this.bitField1_ & 4) != 0;
    }

    public boolean hasTCN() {
        return (this.bitField1_ & 2) != 0;
    }

    public boolean hasTCT() {
        return (this.bitField1_ & 16) != 0;
    }

    public boolean hasUL5() {
        return (this.bitField0_ & 2097152) != 0;
    }

    public boolean hasULE() {
        return (this.bitField0_ & 8192) != 0;
    }

    public boolean hasULK() {
        return (this.bitField0_ & 524288) != 0;
    }

    public boolean hasULP() {
        return (this.bitField0_ & 131072) != 0;
    }

    public boolean hasULS() {
        return (this.bitField0_ & 2048) != 0;
    }

    public boolean hasULW() {
        return (this.bitField0_ & 32768) != 0;
    }

    public boolean hasUR5() {
        return (this.bitField0_ & 4194304) != 0;
    }

    public boolean hasURE() {
        return (this.bitField0_ & 16384) != 0;
    }

    public boolean hasURK() {
        return (this.bitField0_ & 1048576) != 0;
    }

    public boolean hasURP() {
        return (this.bitField0_ & 262144) != 0;
    }

    public boolean hasURS() {
        return (this.bitField0_ & 4096) != 0;
    }

    public boolean hasURW() {
        return (this.bitField0_ & 65536) != 0;
    }

    public static Landmark2DBuilderImpl newBuilder(SkeletonPose prototype) {
        return (Landmark2DBuilderImpl) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static SkeletonPose parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return (SkeletonPose) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensions);
    }

    public static SkeletonPose parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (SkeletonPose) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SkeletonPose parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (SkeletonPose) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SkeletonPose parseFrom(InputStream input, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return (SkeletonPose) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensions);
    }

    public static SkeletonPose parseFrom(CodedInputStream input, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return (SkeletonPose) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensions);
    }

    public static SkeletonPose parseFrom(ByteBuffer data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return (SkeletonPose) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static SkeletonPose parseFrom(ByteString data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return (SkeletonPose) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static SkeletonPose parseFrom(byte[] data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return (SkeletonPose) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static SkeletonPose parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (SkeletonPose) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SkeletonPose parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (SkeletonPose) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    private SkeletonPose() {
    }
}
