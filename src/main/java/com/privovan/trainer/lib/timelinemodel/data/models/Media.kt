/*
 * Mutable record of a media item's id, path, url and stream flag.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

data class Media(
    var id: String,
    var path: String,
    var url: String,
    var stream: Boolean
)
