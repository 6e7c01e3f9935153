/*
 * Mutable ordered list with index-based insert, set, move and range removal, plus update hooks
 * where onChanged does nothing unless overridden.
 */
package talnolor;

public interface ItemList<N> {
    void add(N item);

    void beginUpdate();

    void clear();

    void insert(int index, N item);

    void move(int fromIndex, int toIndex, int count);

    default void onChanged() {
    }

    void remove(int index, int count);

    N removeLast();

    void set(int index, N item);
}
