package talnolor

/**
 * An entry of an entry list (EntryListView), such as a booking offer: the list asks its row maker
 * (by default ContextListLambda) for the entry's row and then has the screen fill it.
 */
interface ListEntry
