package talnolor;

/** A row of a list that names the layout it is shown with (which is also its view type). */
public interface LayoutItem {
    int getLayoutResId();
}
