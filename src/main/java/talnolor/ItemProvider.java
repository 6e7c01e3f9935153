/*
 * Returns the indexed item stored at a given position.
 */
package talnolor;

public interface ItemProvider {
    IndexedItem get(int index);
}
