/*
 * A map state store that can also take a whole list of chart series at once.
 */
package talnolor;

import java.util.List;

public interface SeriesContainer extends MapStateStore {
    void setSeries(List<? extends ChartSeries<?>> list);
}
