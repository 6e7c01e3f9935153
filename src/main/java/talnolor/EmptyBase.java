/*
 * ViewBase subclass whose only constructor passes null to the superclass.
 */
package talnolor;

public final class EmptyBase extends ViewBase
{
    protected EmptyBase()
    {
        super( null );
    }
}
