// Stand-in for libwebrtc's org.webrtc.MediaCodecWrapperFactoryImpl: the plain MediaCodec source.
package org.webrtc;

class MediaCodecWrapperFactoryImpl implements MediaCodecWrapperFactory {
}
