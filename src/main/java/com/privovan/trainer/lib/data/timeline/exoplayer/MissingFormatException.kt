/*
 * Declares an IOException subtype that carries only a message.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import java.io.IOException

class MissingFormatException(message: String) : IOException(message)
