/*
 * One callback that asks for a vsync wait, tagged with a long cookie.
 */
package app.engine;

public interface VsyncListener {

    void asyncWaitForVsync(long cookie);
}
