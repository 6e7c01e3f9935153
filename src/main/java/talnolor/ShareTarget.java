package talnolor;

import de.talnolor.data.Connection;
import de.talnolor.data.Location;

/**
 * What a share request asks the server about: a connection, or else a location with the time it
 * stays of interest.
 */
public class ShareTarget {
    private final Connection connection;
    private final Location location;
    private final TalnolorDateTime date;
    private final Mode mode;

    public ShareTarget(Connection connection, Location location, TalnolorDateTime date, Mode mode) {
        this.connection = connection;
        this.location = location;
        this.date = date;
        this.mode = mode;
    }

    public Connection getConnection() {
        return connection;
    }

    public Location getLocation() {
        return location;
    }

    public TalnolorDateTime getDate() {
        return date;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * The products the shared trip or departures are limited to, as a product bit string like the
     * station board sends; null shares all products.
     */
    public static class Mode {
        private final String products;

        public Mode(String products) {
            this.products = products;
        }

        public JourneyFilter productFilter() {
            if (products == null || products.isEmpty()) {
                return null;
            }
            return new JourneyFilter(JourneyFilterType.PROD, JourneyFilterMode.BIT, products);
        }
    }
}
