package de.talnolor.data.history;

import de.talnolor.data.Connection;

import java.util.List;

/**
 * Repository that provides access to the active connection.
 *
 * @see HistoryRepository particular methods documentation.
 */
public class ActiveConnectionRepository extends RoleAwareConnectionHistoryRepository {
    /**
     * A view over the shared connection history restricted to items with the active role.
     */
    public ActiveConnectionRepository() {
        super(ConnectionHistoryItem.ROLE_ACTIVE);
    }

    /**
     * Intentionally a no-op, so bulk imports never create an active connection.
     */
    @Override
    public void addItems(List<? extends Connection> items) {
        // adding items in bulk is not supported by this repository
    }

    @Override
    public void deleteAll() {
        // Deletes the active role from every item held in this view.
        super.deleteAll();
        // also drop the deleted item instead of keeping it restorable
        finallyRemoveDeletedItem();
    }

    /**
     * Returns the currently stored active connection, or null if there is none.
     */
    public HistoryItem<Connection> getItem() {
        final List<HistoryItem<Connection>> items = getItems();
        // Only the first item counts. The put logic keeps at most one item in this view.
        return items.size() > 0 ? items.get(0) : null;
    }

    @Override
    public void delete(Connection data) {
        // A connection that is not the stored one is ignored. The stored one is removed together
        // with anything else in the view.
        if (getItem(data) != null) {// only allow deleting of the current connection!
            deleteAll();
        }
    }

    @Override
    public boolean markAsFavorite(Connection data, boolean favorite) {
        return false;// we do not allow marking as favorite
    }

    @Override
    public void restoreDeletedItem() {
        // we do not allow resurrecting deleted items
    }

    @Override
    public boolean put(ConnectionHistoryRepository.ConnectionData connectionData) {
        // If the same connection is put again, it is updated in place and no delete happens.
        if (getItems().size() > 0 && getItem(connectionData.getConnection()) == null) {
            // only one connection is kept: replace any other stored connection
            deleteAll();
        }

        return super.put(connectionData);
    }
}
