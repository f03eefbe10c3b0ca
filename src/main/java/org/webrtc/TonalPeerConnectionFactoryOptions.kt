/*
 * Invoking the object returns a new Options instance on each call, differing from defaults only in
 * networkIgnoreMask.
 */
package org.webrtc

/***
 * Peer connection factory options with a network ignore mask that makes
 * libwebrtc skip some network adapter types.
 */
object TonalPeerConnectionFactoryOptions {
  operator fun invoke(): PeerConnectionFactory.Options {
    return PeerConnectionFactory.Options().apply {
      networkIgnoreMask = 20
    }
  }
}
