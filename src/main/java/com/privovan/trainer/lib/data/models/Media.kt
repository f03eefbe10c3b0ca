/*
 * Data holder pairing a media id with its path, url and stream flag.
 */
package com.privovan.trainer.lib.data.models

data class Media(val id: String, val path: String, val url: String, val stream: Boolean)
