/*
 * Each factory() call returns a new AppComponentFactory as AppComponent.Factory.
 */
package com.privovan.companion;

public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  public static AppComponent.Factory factory() {
    return new AppComponentFactory();
  }
}
