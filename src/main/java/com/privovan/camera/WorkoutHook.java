/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package com.privovan.camera;

public interface WorkoutHook {

}
