package talnolor;

import java.util.List;

/**
 * Immutable holder for result entries, groups and info; the lists are stored as given.
 */
public final class ResultHolder {
    public final List<ResultEntry> entries;
    public final List<ResultGroup> groups;
    public final ResultInfo info;

    public ResultHolder(List entries, List groups, ResultInfoImpl info) {
        this.entries = entries;
        this.groups = groups;
        this.info = info;
    }
}
