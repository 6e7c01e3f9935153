package de.talnolor.data;

import talnolor.AppDao;
import talnolor.i06;

/**
 * Subclasses supply the DAO. The static instance is shared and set outside this class.
 */
public abstract class AppDatabase extends i06 {
    public static AppDatabase instance;

    /**
     * Returns the data access object for this database.
     */
    public abstract AppDao getDao();
}
