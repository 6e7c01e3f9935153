/*
 * Exposes the Delegate an object works through, via one getter.
 */
package talnolor;

public interface DelegateProvider
{
    Delegate getDelegate();
}
