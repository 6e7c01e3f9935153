/*
 * A connection history entry that also carries role bits, the request timestamp, the originating
 * request, and an expiry flag. Roles are separate bits (1 and 2), so one item can hold both as 3.
 */
package de.talnolor.data.history;

import de.talnolor.data.Connection;

import talnolor.ConnectionRequest;
import talnolor.TalnolorDateTime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ConnectionHistoryItem extends HistoryItem<Connection> {
    @Retention(RetentionPolicy.SOURCE)
    @interface ConnectionRoles {
    }

    final class Companion {
        public static final int ROLE_ACTIVE = 1;
        public static final int ROLE_SAVED_TRIP = 2;
        public static final Companion instance = new Companion();
    }

    Companion companion = Companion.instance;

    /**
     * Same values as the Companion constants. Stores and repositories test these with hasRoles.
     */
    int ROLE_ACTIVE = 1;

    int ROLE_SAVED_TRIP = 2;

    @ConnectionRoles
    int getRoles();

    TalnolorDateTime getRequestTimestamp();

    ConnectionRequest getRequest();

    boolean isExpired();

    boolean hasRoles(@ConnectionRoles int roles);
}
