package com.privovan.camera;

/**
 * Declares no members. A class that implements it gains nothing but this type.
 */
public interface CameraMarker2 {}
