/*
 * Callback that receives the changed TariffFilter and its int position.
 */
package talnolor;

import de.talnolor.tariff.filters.config.TariffFilter;

public interface TariffFilterListener {
    void onFilterChanged(TariffFilter tariffFilter, int position);
}
