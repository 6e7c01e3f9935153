/*
 * Declares one method that supplies a list of Item objects.
 */
package talnolor;

import java.util.List;

public interface ItemProvider2 {
    List<Item> getItems();
}
