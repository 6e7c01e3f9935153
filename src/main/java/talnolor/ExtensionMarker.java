/*
 * An empty marker interface that declares no methods.
 */
package talnolor;

public interface ExtensionMarker {

}
