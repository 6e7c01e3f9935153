package talnolor;

import java.util.ArrayList;

import de.talnolor.data.ResultEntry;

public final class FirstResultFilter extends ResultCollector {

    protected FirstResultFilter() {
        super(null);
    }

    @Override
    public final synchronized ArrayList filter(Section section) {
        ArrayList results = super.filter(section);
        ArrayList first = new ArrayList<>();
        if (!results.isEmpty()) {
            first.add((ResultEntry) results.get(0));
        }
        return first;
    }
}
