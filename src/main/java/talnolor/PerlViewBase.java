/*
 * Perl element whose subclasses must report a column count.
 */
package talnolor;

public abstract class PerlViewBase extends de.talnolor.ui.view.perl.PerlElement {
    public abstract int getColumnCount();
}
