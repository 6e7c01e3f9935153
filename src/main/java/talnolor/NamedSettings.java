/*
 * Declares a string name with a getter and a setter, plus a string value setter.
 */
package talnolor;

public interface NamedSettings {
    void setName(String str);

    void setValue(String str);

    String getName();
}
