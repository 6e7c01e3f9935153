/*
 * Any item that exposes a string key through getKey.
 */
package talnolor;

public interface KeyedItem {
    String getKey();
}
