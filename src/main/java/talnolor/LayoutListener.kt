/*
 * Extends Listener2 with size and placement callbacks whose default bodies do nothing.
 */
package talnolor

interface LayoutListener : Listener2 {
  fun onSize(size: Long) { }

  fun onPlaced(coordinates: androidx.compose.ui.node.o) {}
}
