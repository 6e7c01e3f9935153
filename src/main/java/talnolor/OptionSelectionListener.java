package talnolor;

/** Told the product selection (a product class mask) that the user picked in a filter. */
public interface OptionSelectionListener {
    void onOptionSelected(int selection);
}
