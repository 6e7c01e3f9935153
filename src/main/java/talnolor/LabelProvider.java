/*
 * Supplies a label as a CharSequence through one getter.
 */
package talnolor;

public interface LabelProvider {
    CharSequence getLabel();
}
