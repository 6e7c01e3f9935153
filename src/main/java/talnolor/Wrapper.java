package talnolor;

/**
 * Holds a single WrappedTarget that is set once at construction.
 */
public final class Wrapper
{
    public final WrappedTarget target;

    public Wrapper( WrappedTarget target )
    {
        super();
        this.target = target;
    }
}
