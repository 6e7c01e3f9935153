/*
 * Wraps a string whose text form is enclosed in angle brackets.
 */
package talnolor;

public final class TagWrapper {
    public final String value;

    public TagWrapper(String str) {
        this.value = str;
    }

    @Override
    public final String toString() {
        // For example, "abc" gives "<abc>", and null gives "<null>".
        StringBuilder sb = new StringBuilder("<");
        return sb.append(this.value).append('>').toString();
    }
}
