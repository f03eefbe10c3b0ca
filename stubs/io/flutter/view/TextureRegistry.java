// Stand-in for Flutter's io.flutter.view.TextureRegistry: hands out SurfaceTextures that Flutter
// would draw as textures, each under its own id.
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {

    SurfaceTextureEntry createSurfaceTexture();

    SurfaceTextureEntry registerSurfaceTexture(SurfaceTexture surfaceTexture);

    interface TextureEntry {
        long id();

        void release();
    }

    interface SurfaceTextureEntry extends TextureEntry {
        SurfaceTexture surfaceTexture();
    }
}
