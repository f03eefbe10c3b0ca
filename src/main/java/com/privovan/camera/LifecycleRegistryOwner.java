/*
 * A LifecycleOwner driven by hand: holders move the public registry through its states, and
 * getLifecycle always returns that one registry.
 */
package com.privovan.camera;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class LifecycleRegistryOwner implements LifecycleOwner {
  public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

  @Override
public final Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }
}
