/*
 * Deprecated contract for objects that can be paused and resumed.
 */
package talnolor;

@Deprecated
public interface Pausable
{
    void pause();

    void resume();
}
