/*
 * Annotation applied to the frontFacingCameraName constructor parameter of CameraVideoFrameFeed.
 */
package com.privovan.camera

annotation class FrontFacingCameraName
