/*
 * Cuts the parent filter's results for a section down to at most the first message. Each call
 * returns a new list, which is empty when nothing matched.
 */
package talnolor;

import java.util.ArrayList;

import de.talnolor.data.Message2;

public final class FirstResultFilter extends MessageListFilter {

    public FirstResultFilter() {
        super(null);
    }

    @Override
    public final synchronized ArrayList filter(Section section) {
        ArrayList results = super.filter(section);
        ArrayList first = new ArrayList<>();
        if (!results.isEmpty()) {
            first.add((Message2) results.get(0));
        }
        return first;
    }
}
