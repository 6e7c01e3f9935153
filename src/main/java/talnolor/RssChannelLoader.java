/*
 * Runs a Room query for RSS channels and builds one RssChannelWithItems per row, pairing an
 * RssFeed (a channel plus its items) with that channel's events. All work happens inside one
 * transaction, in two passes over one cursor. The first pass registers each distinct channel id as
 * a key with an empty list in two maps. The DAO then fills those maps with related events and
 * items, and the second pass builds the channel objects and attaches the filled lists. The query
 * is released only when this callable is finalized.
 */
package talnolor;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssEvent;
import de.talnolor.data.rss.RssFeed;
import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the channels and all associated events from a database.
 */
public final class RssChannelLoader implements Callable<List<RssChannelWithItems>> {

    /**
     * DAO whose database runs the transaction and whose fetchEvents and fetchItems fill the
     * per-channel lists.
     */
    public final RssDao loader;
    /**
     * Query with the channel SQL and its arguments. It is released in finalize, not at the end of
     * call.
     */
    public final RoomSQLiteQuery query;

    public RssChannelLoader(RssDao loader, RoomSQLiteQuery query) {
        this.loader = loader;
        this.query = query;
    }

    @Override
    public List<RssChannelWithItems> call() {
        final RoomDatabase __db = loader.database;
        // The channel rows and the later relation lookups are read within the same transaction.
        __db.beginTransaction();
        try {
            // No cancellation signal is passed, so the read cannot be cancelled midway.
            final Cursor _cursor = DBUtil.query(__db, query, true, null);
            try {
                // Each index is looked up by name once, before either pass.
                // CursorUtil.getColumnIndex returns -1 for a column the query did not select.
                final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
                final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
                final int _cursorIndexOfLink = CursorUtil.getColumnIndex(_cursor, "link");
                final int _cursorIndexOfSubscribable = CursorUtil.getColumnIndex(_cursor, "subscribable");
                final int _cursorIndexOfAutomaticDisplay = CursorUtil.getColumnIndex(_cursor, "automaticDisplay");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
                final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndex(_cursor, "publishDate");
                final int _cursorIndexOfListPosition = CursorUtil.getColumnIndex(_cursor, "listPosition");
                final int _cursorIndexOfPushId = CursorUtil.getColumnIndex(_cursor, "pushId");
                final int _cursorIndexOfHasSubscribed = CursorUtil.getColumnIndex(_cursor, "hasSubscribed");
                // The image_ columns hold an image stored inline in the channel row. The local
                // name for image_url carries a suffix so it differs from the channel's own url.
                final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndex(_cursor, "image_url");
                final int _cursorIndexOfExternalUrl = CursorUtil.getColumnIndex(_cursor, "image_externalUrl");
                final int _cursorIndexOfData = CursorUtil.getColumnIndex(_cursor, "image_data");
                // Both maps are keyed by channel id. The list object stored under a key is the
                // same one later placed into the result, so whatever fetchEvents or fetchItems add
                // appears there.
                final ArrayMap<String, ArrayList<RssEvent>> _collectionEvents = new ArrayMap<String, ArrayList<RssEvent>>();
                final ArrayMap<String, ArrayList<RssItem>> _collectionItems = new ArrayMap<String, ArrayList<RssItem>>();
                // First pass: only ids are read. Each non-null id gets an empty list in both maps
                // once, a repeated id keeps its existing list, and null ids are skipped.
                while (_cursor.moveToNext()) {
                    final String _tmpKey;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfId);
                    }
                    if (_tmpKey != null) {
                        if (!_collectionEvents.containsKey(_tmpKey)) {
                            _collectionEvents.put(_tmpKey, new ArrayList<RssEvent>());
                        }
                    }
                    // The id is read again for the items map and yields the same value as for the
                    // events map.
                    final String _tmpKey_1;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey_1 = null;
                    } else {
                        _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                    }
                    if (_tmpKey_1 != null) {
                        if (!_collectionItems.containsKey(_tmpKey_1)) {
                            _collectionItems.put(_tmpKey_1, new ArrayList<RssItem>());
                        }
                    }
                }
                // Rewinds to before the first row so the second pass, driven by moveToNext, starts
                // again at row 0.
                _cursor.moveToPosition(-1);
                // read event
                loader.fetchEvents(_collectionEvents);
                // read items
                loader.fetchItems(_collectionItems);
                // Both fetch calls must come before this pass, because it reads the lists they
                // filled. The result is presized to the row count.
                final List<RssChannelWithItems> _result = new ArrayList<RssChannelWithItems>(_cursor.getCount());
                // Second pass: one result entry per cursor row, in cursor order. Rows with a
                // repeated or null id still get their own entry.
                while (_cursor.moveToNext()) {
                    final RssChannel _tmpOfFeed;
                    final String _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpUrl;
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrl = null;
                    } else {
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    }
                    final String _tmpLink;
                    if (_cursor.isNull(_cursorIndexOfLink)) {
                        _tmpLink = null;
                    } else {
                        _tmpLink = _cursor.getString(_cursorIndexOfLink);
                    }
                    final boolean _tmpSubscribable;
                    // Boolean columns are stored as integers, and any nonzero value reads as true;
                    // for example, 2 gives true and 0 gives false.
                    _tmpSubscribable = _cursor.getInt(_cursorIndexOfSubscribable) != 0;
                    final boolean _tmpAutomaticDisplay;
                    _tmpAutomaticDisplay = _cursor.getInt(_cursorIndexOfAutomaticDisplay) != 0;
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final long _tmpPublishDate;
                    // publishDate and listPosition are read as primitives with no null check,
                    // unlike the string columns.
                    _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
                    final int _tmpListPosition;
                    _tmpListPosition = _cursor.getInt(_cursorIndexOfListPosition);
                    final String _tmpPushId;
                    if (_cursor.isNull(_cursorIndexOfPushId)) {
                        _tmpPushId = null;
                    } else {
                        _tmpPushId = _cursor.getString(_cursorIndexOfPushId);
                    }
                    final boolean _tmpHasSubscribed;
                    _tmpHasSubscribed = _cursor.getInt(_cursorIndexOfHasSubscribed) != 0;
                    final RssImage _tmpImage;
                    // The image is null only when all three image columns are NULL. If any one is
                    // set, an RssImage is built with the others left null; for example, only
                    // image_url set gives RssImage(null, url, null).
                    if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfExternalUrl) && _cursor.isNull(_cursorIndexOfData))) {
                        final String _tmpUrl_1;
                        if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                            _tmpUrl_1 = null;
                        } else {
                            _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                        }
                        final String _tmpExternalUrl;
                        if (_cursor.isNull(_cursorIndexOfExternalUrl)) {
                            _tmpExternalUrl = null;
                        } else {
                            _tmpExternalUrl = _cursor.getString(_cursorIndexOfExternalUrl);
                        }
                        final byte[] _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getBlob(_cursorIndexOfData);
                        }
                        _tmpImage = new RssImage(_tmpData, _tmpUrl_1, _tmpExternalUrl);
                    } else {
                        _tmpImage = null;
                    }
                    // Arguments follow the RssChannel constructor's order rather than column
                    // order, with the image placed before pushId and hasSubscribed.
                    _tmpOfFeed = new RssChannel(_tmpId, _tmpName, _tmpUrl, _tmpLink, _tmpSubscribable, _tmpAutomaticDisplay, _tmpDescription, _tmpPublishDate, _tmpListPosition, _tmpImage, _tmpPushId, _tmpHasSubscribed);

                    final RssFeed _item;
                    final ArrayList<RssItem> _tmpItemsCollection;
                    final String _tmpKey_2;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey_2 = null;
                    } else {
                        _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
                    }
                    // For a non-null id, the list is the one registered in the first pass and
                    // filled by fetchItems. A null id gets a fresh empty list, since such rows
                    // were never registered in the map.
                    if (_tmpKey_2 != null) {
                        _tmpItemsCollection = _collectionItems.getOrDefault(_tmpKey_2, null);
                    } else {
                        _tmpItemsCollection = new ArrayList<RssItem>();
                    }
                    _item = new RssFeed(_tmpOfFeed, _tmpItemsCollection);

                    final RssChannelWithItems _item_1;
                    final ArrayList<RssEvent> _tmpEventsCollection;
                    final String _tmpKey_3;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey_3 = null;
                    } else {
                        _tmpKey_3 = _cursor.getString(_cursorIndexOfId);
                    }
                    // Events use the same lookup as items, but from the map filled by fetchEvents.
                    if (_tmpKey_3 != null) {
                        _tmpEventsCollection = _collectionEvents.getOrDefault(_tmpKey_3, null);
                    } else {
                        _tmpEventsCollection = new ArrayList<RssEvent>();
                    }
                    _item_1 = new RssChannelWithItems(_item, _tmpEventsCollection);
                    _result.add(_item_1);
                }
                // The transaction is marked successful only after every row is built. An exception
                // while mapping therefore ends the transaction without this mark.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // This inner finally closes the cursor before the outer one ends the transaction.
                _cursor.close();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final void finalize() {
        // The query is released when this object is finalized rather than after call, so call does
        // not consume the query.
        query.release();
    }
}
