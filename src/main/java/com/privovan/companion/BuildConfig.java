package com.privovan.companion;

public final class BuildConfig {
   public static final boolean DEBUG = false;
   public static final String APPLICATION_ID = "com.privovan.companion";
   public static final String BUILD_TYPE = "release";
   public static final int VERSION_CODE = 4004890;
   public static final String VERSION_NAME = "8.20.0";
}
