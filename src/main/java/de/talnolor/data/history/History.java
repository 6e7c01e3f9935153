/*
 * Static entry point that creates each history repository on first use and keeps it in a static
 * field. Connection views (saved trips, active, future, past) are filters over the single
 * ConnectionHistoryRepository. Location views are sorted/filtered derivations of the
 * LocationHistoryRepository. Adding a connection request also adds its locations.
 * resetRepositories discards every cached instance, so the next getter call builds fresh ones.
 */
package de.talnolor.data.history;

import de.talnolor.data.Connection;
import de.talnolor.data.Location;

import talnolor.ConnectionRequest;
import talnolor.FutureConnectionFilter;
import talnolor.TalnolorDateTime;
import talnolor.PastConnectionFilter;
import talnolor.DepartureRequest;

/**
 * Static access to the shared history repositories.
 */
public class History {
    /**
     * Each field is filled by its getter on first call and set back to null by resetRepositories.
     */
    public static LocationHistoryRepository locationHistoryRepository;

    public static FilteredHistoryRepository connectionRequestHistory;

    public static ConnectionHistoryRepository connectionHistoryRepository;
    public static HistoryRepository<SmartLocation> locationHistory;
    public static HistoryRepository<SmartLocation> stationHistory;
    public static HistoryRepository<SmartLocation> quickAccessLocationHistory;
    public static HistoryRepository<SmartLocation> regularAccessLocationHistory;
    public static RoleAwareConnectionHistoryRepository connectionHistory;
    public static FilteredHistoryRepository futureConnectionHistory;
    public static FilteredHistoryRepository pastConnectionHistory;
    public static ActiveConnectionRepository activeConnectionRepository;

    //region Locations

    public static void add(Location location) {
        // The location is wrapped by the repository before being put, so an existing equivalent
        // entry is updated instead of duplicated.
        SmartLocation smartLocation = getLocationHistoryRepository().makeSmartLocation(location);
        getLocationHistoryRepository().put(smartLocation);
    }

    public static boolean markAsFavorite(Location location, boolean isFavorite) {
        // Null returns false without touching the repository.
        if (location == null) {
            return false;
        }
        SmartLocation smartLocation = getLocationHistoryRepository().makeSmartLocation(location);
        return getLocationHistoryRepository().markAsFavorite(smartLocation, isFavorite);
    }

    public static boolean isFavorite(Location receipient) {
        if (receipient == null) {
            return false;
        }
        // The lookup uses getMainMastOrThis(), not the location itself.
        HistoryItem<SmartLocation> item = getLocationHistoryRepository().matchLocation(receipient.getMainMastOrThis());
        return item != null && item.isFavorite();
    }

    public static boolean isFavorite(SmartLocation smartLocation) {
        // Null, or a location not stored as favorite, gives false.
        return smartLocation != null && isFavorite(smartLocation.getLocation());
    }

    public static SmartLocation getSmartLocation(Location location) {
        // The location must not be null. An unknown location gets a fresh, unstored SmartLocation.
        HistoryItem<SmartLocation> item = getLocationHistoryRepository().matchLocation(location.getMainMastOrThis());
        return item != null ? item.getData() : new SmartLocation(location);
    }

    public static void delete(Location location) {
        if (location != null) {
            // A new wrapper is enough, because the repository finds the item to delete from the
            // data passed in.
            getLocationHistoryRepository().delete(new SmartLocation(location));
        }
    }

    public static HistoryRepository<SmartLocation> getLocationHistory() {
        if (locationHistory == null) {
            // Each view is built once with its own sortedAndFiltered arguments and reused until
            // reset.
            locationHistory = getLocationHistoryRepository().sortedAndFiltered();
        }
        return locationHistory;
    }

    public static HistoryRepository<SmartLocation> getStationHistory() {
        if (stationHistory == null) {
            stationHistory = getLocationHistoryRepository().sortedAndFiltered(true);
        }
        return stationHistory;
    }

    public static HistoryRepository<SmartLocation> getQuickAccessLocationHistory() {
        if (quickAccessLocationHistory == null) {
            quickAccessLocationHistory = getLocationHistoryRepository().sortedAndFiltered(false, true, false);
        }
        return quickAccessLocationHistory;
    }

    public static HistoryRepository<SmartLocation> getRegularAccessLocationHistory() {
        if (regularAccessLocationHistory == null) {
            regularAccessLocationHistory = getLocationHistoryRepository().sortedAndFiltered(false, false, true);
        }
        return regularAccessLocationHistory;
    }

    //endregion

    //region Connection Requests

    public static void add(ConnectionRequest cinfo) {
        // Requests need both endpoints to be stored.
        if (cinfo.getStartLocation() == null || cinfo.getTargetLocation() == null) {
            return; // ignore packages with missing endpoints
        }
        // Requests with a request context never reach the history.
        if (cinfo.getRequestContext() != null) {
            // such requests are not stored
            return;
        }
        // Locations are added only when the request history reports that the put succeeded.
        if (getConnectionRequestHistory().put(cinfo)) {
            for (Location loc : cinfo.getLocations(0).values()) {
                add(loc);
            }
        }
    }

    public static void add(DepartureRequest cparams) {
        // Only the locations are recorded. Departure requests themselves are not kept.
        for (Location loc : cparams.getLocations(0).values()) {
            add(loc);
        }
    }

    public static void markAsFavorite(DepartureRequest cparams, boolean isFavorite) {
        // The favorite mark of a departure request is that of its start location.
        markAsFavorite(cparams.getStartLocation(), isFavorite);
    }

    public static boolean isFavorite(ConnectionRequest cinfo) {
        // Looked up by the request itself, so a request matching a stored one's key shares its
        // favorite state.
        HistoryItem<ConnectionRequest> item = getConnectionRequestHistory().getItem(cinfo);
        return item != null && item.isFavorite();
    }

    public static boolean markAsFavorite(ConnectionRequest cinfo, boolean isFavorite) {
        return getConnectionRequestHistory().markAsFavorite(cinfo, isFavorite);
    }

    public static void delete(ConnectionRequest cinfo) {
        getConnectionRequestHistory().delete(cinfo);
    }

    //endregion

    //region Connections

    public static void add(Connection connection, TalnolorDateTime storageTimestamp) {
        ((RoleAwareConnectionHistoryRepository) getConnectionHistory()).put(new ConnectionHistoryRepository.ConnectionData(null, connection, storageTimestamp));
    }

    /**
     * finalDelete also discards the deleted item, so it can no longer be restored.
     */
    public static void delete(Connection connection, boolean finalDelete) {
        getConnectionHistory().delete(connection);
        if (finalDelete) {
            getConnectionHistory().finallyRemoveDeletedItem();
        }
    }

    public static boolean isStored(Connection connection) {
        // True only for connections present in the saved-trip view.
        return getConnectionHistory().getItem(connection) != null;
    }

    public static TalnolorDateTime getConnectionRequestTimestamp(Connection connection) {
        HistoryItem<Connection> item = getConnectionHistory().getItem(connection);
        // Null when the connection is not stored or its item carries no request timestamp data.
        return item instanceof ConnectionHistoryItem ? ((ConnectionHistoryItem) item).getRequestTimestamp() : null;
    }

    //endregion

    public static void reloadAll() {
        // Only the base repositories are reloaded. The cached views wrap these instances.
        getLocationHistoryRepository().reload();
        getConnectionRequestHistory().reload();
        getConnectionHistoryRepository().reload();
    }

    public static HistoryRepository<Connection> getConnectionHistory() {
        if (connectionHistory == null) {
            // The saved-trip view. Its constructor fetches getConnectionHistoryRepository(), so
            // the base repository is created first if needed.
            connectionHistory = new RoleAwareConnectionHistoryRepository(ConnectionHistoryItem.ROLE_SAVED_TRIP);
        }
        return connectionHistory;
    }

    /**
     * Returns the shared {@link ConnectionHistoryRepository} instance.
     */
    public static ConnectionHistoryRepository getConnectionHistoryRepository() {
        if (connectionHistoryRepository == null) {
            connectionHistoryRepository = new ConnectionHistoryRepository();
        }
        return connectionHistoryRepository;
    }

    public static ActiveConnectionRepository getActiveConnectionRepository() {
        if (activeConnectionRepository == null) {
            // ActiveConnectionRepository is the ROLE_ACTIVE view over the same base repository.
            activeConnectionRepository = new ActiveConnectionRepository();
        }
        return activeConnectionRepository;
    }

    public static HistoryRepository<Connection> getFutureConnectionHistory() {
        if (futureConnectionHistory == null) {
            // The future and past views filter the saved-trip view, so active-only connections
            // never appear in them. The comparator argument is null.
            futureConnectionHistory = new FilteredHistoryRepository<>(getConnectionHistory(), new FutureConnectionFilter(), null);
        }
        return futureConnectionHistory;
    }

    public static HistoryRepository<Connection> getPastConnectionHistory() {
        if (pastConnectionHistory == null) {
            pastConnectionHistory = new FilteredHistoryRepository<>(getConnectionHistory(), new PastConnectionFilter(), null);
        }
        return pastConnectionHistory;
    }

    public static HistoryRepository<ConnectionRequest> getConnectionRequestHistory() {
        if (connectionRequestHistory == null) {
            // Wraps the request repository with a single null argument.
            connectionRequestHistory = new FilteredHistoryRepository<ConnectionRequest>(new ConnectionRequestParamsHistoryRepository(), null);
        }
        return connectionRequestHistory;
    }

    public static LocationHistoryRepository getLocationHistoryRepository() {
        if (locationHistoryRepository == null) {
            locationHistoryRepository = new LocationHistoryRepository();
            // The import runs whenever a new repository is built, including after
            // resetRepositories. Once the legacy stores are cleared, later runs return early.
            importLegacyLocations(locationHistoryRepository);
        }
        return locationHistoryRepository;
    }

    /**
     * Moves the locations that an older version kept (LegacyLocationHistoryStore) into the location
     * history, with their favorite mark and time of use, once: the old stores are emptied after.
     */
    private static void importLegacyLocations(LocationHistoryRepository repository) {
        LegacyLocationHistoryStore legacy = new LegacyLocationHistoryStore();
        if (legacy.isEmpty()) {
            return;
        }
        for (String key : legacy.getKeys()) {
            HistoryItem<Location> item = legacy.loadItem(key);
            // Entries whose stored string did not deserialize into a location are skipped.
            if (item != null && item.getData() != null) {
                SmartLocation smartLocation = new SmartLocation(item.getData());
                // The key comes from repository.getKey, so imported items match keys the
                // repository computes for the same location later.
                repository.insertItem(new MutableHistoryItem<>(repository.getKey(smartLocation), smartLocation)
                        .setMruTimestamp(item.getMruTimestamp()).setFavorite(item.isFavorite()));
            }
        }
        // The legacy stores are cleared only after every key has been processed.
        legacy.clear();
    }

    /**
     * Drops all cached repository instances.
     */
    public static void resetRepositories() {
        // Views are cleared along with their bases, so no view keeps wrapping a discarded
        // repository.
        connectionRequestHistory = null;
        locationHistoryRepository = null;
        connectionHistoryRepository = null;
        locationHistory = null;
        stationHistory = null;
        quickAccessLocationHistory = null;
        regularAccessLocationHistory = null;
        connectionHistory = null;
        futureConnectionHistory = null;
        pastConnectionHistory = null;
        activeConnectionRepository = null;
    }

}
