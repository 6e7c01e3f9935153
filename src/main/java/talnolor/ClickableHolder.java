package talnolor;

/**
 * Something shown that shows its data anew when asked, e.g. when an observed value changes
 * (RefreshObserver).
 */
public interface ClickableHolder {
    void refresh();
}
