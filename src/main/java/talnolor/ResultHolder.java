/*
 * Holds final references to push entries, channel groups and a raw result.
 */
package talnolor;

import java.util.List;

public final class ResultHolder {
    public final List<PushAbo> entries;
    public final List<ChannelEntry> groups;
    public final RawResult info;

    /**
     * Takes raw Lists, so their element types are not checked when assigned.
     */
    public ResultHolder(List entries, List groups, RawResult info) {
        this.entries = entries;
        this.groups = groups;
        this.info = info;
    }
}
