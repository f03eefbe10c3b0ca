package com.privovan.companion.p2pserver;

public abstract class WebRtcModuleEglBaseFactoryHolder {
  public static final WebRtcModule_ProvideEglBaseFactory INSTANCE = new WebRtcModule_ProvideEglBaseFactory();
}
