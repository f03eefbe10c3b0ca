package com.privovan.timelineplayer;

public final class R {

    private R() {

    }

}
