/*
 * Stand-in for CameraX's video Quality levels.
 */
package androidx.camera.video;

/**
 * There are no LOWEST or HIGHEST constants here, unlike CameraX's Quality.
 */
public class Quality {
    public static final Quality SD = new Quality("SD", 480);
    public static final Quality HD = new Quality("HD", 720);
    public static final Quality FHD = new Quality("FHD", 1080);
    public static final Quality UHD = new Quality("UHD", 2160);

    private final String name;
    public final int height;

    private Quality(String name, int height) {
        this.name = name;
        this.height = height;
    }

    @Override
    public String toString() {
        return name;
    }
}
