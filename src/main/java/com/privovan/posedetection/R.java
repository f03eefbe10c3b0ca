package com.privovan.posedetection;

public final class R {

    private R() {
    }
}
