/*
 * Session callback base: start, stop, finish, error and event handlers are required, while onReset
 * defaults to doing nothing.
 */
package talnolor;

public abstract class AbstractSessionCallback
{
    public void onReset()
    {
    }

    public abstract void onEvent( Object... args );

    public abstract void onFinish();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onError();
}
