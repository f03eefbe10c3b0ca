// Stand-in for the Flutter engine's io.flutter.embedding.engine.renderer.FlutterRenderer, the
// engine's TextureRegistry. No frames are drawn here: it numbers and keeps the registered
// SurfaceTextures until each is released.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import io.flutter.view.TextureRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FlutterRenderer implements TextureRegistry {
    private final AtomicLong nextTextureId = new AtomicLong(0L);
    private final Map<Long, SurfaceTexture> textures = new ConcurrentHashMap<>();

    @Override
    public SurfaceTextureEntry createSurfaceTexture() {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        return registerSurfaceTexture(surfaceTexture);
    }

    @Override
    public SurfaceTextureEntry registerSurfaceTexture(SurfaceTexture surfaceTexture) {
        long id = nextTextureId.getAndIncrement();
        textures.put(id, surfaceTexture);
        return new SurfaceTextureEntry() {
            private boolean released;

            @Override
            public SurfaceTexture surfaceTexture() {
                return surfaceTexture;
            }

            @Override
            public long id() {
                return id;
            }

            @Override
            public synchronized void release() {
                if (released) {
                    return;
                }
                released = true;
                textures.remove(id);
                surfaceTexture.release();
            }
        };
    }

    /** Whether a texture with this id is registered and not yet released. */
    public boolean hasTexture(long id) {
        return textures.containsKey(id);
    }
}
