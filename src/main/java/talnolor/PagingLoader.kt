package talnolor

/**
 * Supplies the rows of a CustomListView; a list row's actions are handed on as one. The list view
 * is not in the sources, so no row members are declared here.
 */
abstract class PagingLoader
