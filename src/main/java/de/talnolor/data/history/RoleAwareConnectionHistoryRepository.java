/*
 * A filtered view over the shared ConnectionHistoryRepository that shows only items holding one
 * role and sorts them with ConnectionHistoryComparator. Put and delete calls pass that role to the
 * base repository, so changes affect only this role's membership.
 */
package de.talnolor.data.history;

import de.talnolor.data.Connection;

import talnolor.TalnolorDateTime;

/**
 * Operates on ConnectionHistoryItem and provides a role-specific view with only
 * items that have the given role.
 */
class RoleAwareConnectionHistoryRepository extends FilteredHistoryRepository<Connection> {
    /**
     * One of ConnectionHistoryItem's role bits, fixed for the life of the view.
     */
    public final int role;

    public RoleAwareConnectionHistoryRepository(@ConnectionHistoryItem.ConnectionRoles final int role) {
        super(History.getConnectionHistoryRepository(),
                new Filter<Connection>() {
                    @Override
                    public boolean isAccepted(HistoryItem<Connection> data) {
                        // Items without role data never pass, whatever the role.
                        return data instanceof ConnectionHistoryItem && ((ConnectionHistoryItem) data).hasRoles(role);
                    }
                }, new ConnectionHistoryComparator());
        this.role = role;
    }

    @Override
    public void deleteAll() {
        for (HistoryItem<Connection> item : getItems()) {
            // Each listed item loses only this role through the base repository, rather than being
            // removed outright.
            History.getConnectionHistoryRepository().delete(item.getData(), role);
        }
    }

    @Override
    public void delete(Connection data) {
        History.getConnectionHistoryRepository().delete(data, role);
    }

    @Override
    public boolean put(Connection data) {
        // Null gives false. Otherwise the connection is stored with the current time as its
        // request timestamp and a null first argument.
        return data != null && put(new ConnectionHistoryRepository.ConnectionData(null, data, new TalnolorDateTime()));
    }

    public boolean put(ConnectionHistoryRepository.ConnectionData connectionData) {
        // The base repository receives the role, which it adds to the stored item.
        return History.getConnectionHistoryRepository().put(connectionData, role);
    }
}
