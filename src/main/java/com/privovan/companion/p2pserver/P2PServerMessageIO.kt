package com.privovan.companion.p2pserver

import java.nio.ByteBuffer

/**
 * Internal API to read and write messages in binary format.
 */
interface P2PServerMessageIO {

  /**
   * Reads message from [source] [ByteBuffer].
   * @throws [IllegalArgumentException] if fail to read message from the buffer.
   */
  fun read(source: ByteBuffer): P2PServerProtocolMessage

  /**
   * Serializes [message] into [ByteBuffer].
   */
  fun serialize(message: P2PServerProtocolMessage): ByteBuffer
}
