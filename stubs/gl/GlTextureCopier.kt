/*
 * Stand-in for the vendor pose SDK's GlTextureCopier: copies textures for the recorder; only its
 * options are kept here.
 */
package gl

class GlTextureCopier(val options: Int)
