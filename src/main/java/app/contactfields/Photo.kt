/*
 * A contact photo: the kind of source it was read from, its thumbnail bytes and the URI of the
 * full-size image.
 */
package app.contactfields

class Photo(val source: Int, val thumbnail: ByteArray?, val uri: String?) {
    /** Keeps this photo's values and fills what it lacks from the other. */
    fun merge(other: Photo): Photo = Photo(source, thumbnail ?: other.thumbnail, uri ?: other.uri)
}
