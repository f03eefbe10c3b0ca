// Stand-in for Flutter's io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference:
// the host's androidx Lifecycle, handed to plugins as an Object.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

public class HiddenLifecycleReference {
    private final Lifecycle lifecycle;

    public HiddenLifecycleReference(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
