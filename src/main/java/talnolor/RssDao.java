/*
 * Reads and writes the news channels, their items and their push events in the Room tables
 * RssChannel, RssItem and Event. Channel reads acquire a RoomSQLiteQuery and hand it to
 * RssChannelQuery, or to RssChannelLoader for the observed list. fetchEvents and fetchItems fill
 * maps that the caller keys by channel id, using one IN query for all the keys. The writes spelled
 * out here each compile a statement, bind it, run it inside a transaction that is marked
 * successful only after the last step, and close the statement in finally. An image spans three
 * neighbouring columns, which bindImage binds together.
 */
package talnolor;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssEvent;
import de.talnolor.data.rss.RssFeed;
import de.talnolor.data.rss.RssItem;
import de.talnolor.utils.StreamUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The news database's DAO, in the shape Room generates it: every query binds its values and runs
 * on the database of the caller's thread (callers stay off the main thread).
 */
public final class RssDao {
    /**
     * Compiled statements, cursors and transactions go through this database, and its invalidation
     * tracker re-runs getChannels.
     */
    public final RoomDatabase database;

    // Room's statement of setSubscribed, run by DatabaseWriteTask
    public final SharedSQLiteStatement statementPool;

    public RssDao(RoomDatabase database) {
        this.database = database;
        this.statementPool = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                // Placeholder 1 is the new hasSubscribed value and placeholder 2 the channel's id.
                return "UPDATE `RssChannel` SET `hasSubscribed` = ? WHERE `id` = ?";
            }
        };
    }

    @SuppressWarnings("unchecked")
    public List<RssFeed> loadFeeds() {
        // The query has no arguments, so it is acquired with zero bindings, and RssChannelQuery's
        // result is cast to a list of feeds without a check.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM RssChannel ORDER BY listPosition", 0);
        return (List<RssFeed>) new RssChannelQuery(this, query).call();
    }

    @SuppressWarnings("unchecked")
    public RssFeed loadFeed(String channelId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM RssChannel WHERE id = ?", 1);
        query.bindString(1, channelId);
        List<RssFeed> feeds = (List<RssFeed>) new RssChannelQuery(this, query).call();
        // Only the first matching row is returned, and an unknown id gives null rather than an
        // exception.
        return feeds.isEmpty() ? null : feeds.get(0);
    }

    /** The channel whose push subscription has this id, null when none has. */
    @SuppressWarnings("unchecked")
    public RssFeed loadFeedByPushId(String pushId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM RssChannel WHERE pushId = ?", 1);
        query.bindString(1, pushId);
        List<RssFeed> feeds = (List<RssFeed>) new RssChannelQuery(this, query).call();
        // If several channels share the push id, the first row the query returns wins.
        return feeds.isEmpty() ? null : feeds.get(0);
    }

    /** The stored channels with their items and events, read again whenever one of them changes. */
    public LiveData<List<RssChannelWithItems>> getChannels() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM RssChannel ORDER BY listPosition", 0);
        // The second argument, true, runs the query in a transaction. Event and RssItem are listed
        // as well, so a new push event or a changed item re-runs the channel query even though its
        // SQL names only RssChannel.
        return database.getInvalidationTracker().createLiveData(new String[]{"Event", "RssItem", "RssChannel"}, true, new RssChannelLoader(this, query));
    }

    /** Fills each channel id's list with that channel's events, oldest first. */
    public void fetchEvents(ArrayMap<String, ArrayList<RssEvent>> map) {
        // An empty map would build IN () with nothing to bind, so the query is skipped.
        if (map.isEmpty()) {
            return;
        }
        // For example, keys a and b give SELECT * FROM Event WHERE channelId IN (?,?) ORDER BY
        // received, with a and b bound in the key set's order.
        RoomSQLiteQuery query = channelQuery("SELECT * FROM Event WHERE channelId IN (", ") ORDER BY received", map.keySet());
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // Column indices are looked up by name once, before the loop, and a missing column
            // throws before any row is read.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int channelId = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
            int received = CursorUtil.getColumnIndexOrThrow(cursor, "received");
            int message = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            while (cursor.moveToNext()) {
                // Rows are appended to the list the caller put under that id, so the lists must
                // exist before the call. An id whose list is null is skipped.
                ArrayList<RssEvent> events = map.get(cursor.getString(channelId));
                if (events != null) {
                    // Rows arrive ordered by received, so each list gets its events oldest first,
                    // after anything the list already held.
                    events.add(new RssEvent(cursor.getString(channelId), cursor.getLong(received), cursor.getString(message), cursor.getInt(id)));
                }
            }
        } finally {
            // Closing the cursor and releasing the query in finally returns the pooled
            // RoomSQLiteQuery even when a column lookup throws.
            cursor.close();
            query.release();
        }
    }

    public void insertEvent(RssEvent event) {
        SupportSQLiteStatement statement = null;
        database.beginTransaction();
        try {
            // The id column is left out, so the database assigns it. The channel id and message
            // must be non-null, because bindString rejects null.
            statement = database.compileStatement("INSERT INTO `Event` (`channelId`,`received`,`message`) VALUES (?,?,?)");
            statement.bindString(1, event.getChannelId());
            statement.bindLong(2, event.getReceived());
            statement.bindString(3, event.getMessage());
            statement.executeInsert();
            // Marking success comes last, so a failing insert ends the transaction without a
            // commit.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            StreamUtils.closeStream(statement);
        }
    }

    /** Fills each channel id's list with that channel's items. */
    public void fetchItems(ArrayMap<String, ArrayList<RssItem>> map) {
        if (map.isEmpty()) {
            return;
        }
        // There is no ORDER BY, so the items within each list come in the database's scan order.
        RoomSQLiteQuery query = channelQuery("SELECT * FROM RssItem WHERE channelId IN (", ")", map.keySet());
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int channelId = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
            int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int description = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int link = CursorUtil.getColumnIndexOrThrow(cursor, "link");
            int category = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int publishDate = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
            int imageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
            int imageExternalUrl = CursorUtil.getColumnIndexOrThrow(cursor, "image_externalUrl");
            int imageData = CursorUtil.getColumnIndexOrThrow(cursor, "image_data");
            int read = CursorUtil.getColumnIndexOrThrow(cursor, "read");
            while (cursor.moveToNext()) {
                ArrayList<RssItem> items = map.get(cursor.getString(channelId));
                if (items == null) {
                    continue;
                }
                RssImage image = null;
                // An image is built only when at least one of its three columns holds a value.
                // With all three null the item has no image, which matches how bindImage stores a
                // null image.
                if (!cursor.isNull(imageUrl) || !cursor.isNull(imageExternalUrl) || !cursor.isNull(imageData)) {
                    image = new RssImage(cursor.isNull(imageData) ? null : cursor.getBlob(imageData),
                            cursor.isNull(imageUrl) ? null : cursor.getString(imageUrl),
                            cursor.isNull(imageExternalUrl) ? null : cursor.getString(imageExternalUrl));
                }
                // id, channelId and link are read without null checks. read is stored as an
                // integer, and any non-zero value means true.
                items.add(new RssItem(cursor.getString(id), cursor.getString(channelId),
                        cursor.isNull(title) ? null : cursor.getString(title),
                        cursor.isNull(description) ? null : cursor.getString(description),
                        cursor.getString(link),
                        cursor.isNull(category) ? null : cursor.getString(category),
                        cursor.isNull(publishDate) ? null : cursor.getLong(publishDate),
                        image, cursor.getInt(read) != 0));
            }
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** Replaces the stored channel and all its items by the feed's. */
    public void insertFeed(RssFeed feed) {
        RssChannel channel = feed.getChannel();
        SupportSQLiteStatement insertChannel = null;
        SupportSQLiteStatement deleteItems = null;
        database.beginTransaction();
        try {
            // INSERT OR REPLACE overwrites an existing row of the same channel entirely, so pushId
            // and hasSubscribed also take the feed object's values.
            insertChannel = database.compileStatement("INSERT OR REPLACE INTO `RssChannel` (`id`,`name`,`url`,`link`,`subscribable`,`automaticDisplay`,`description`,`publishDate`,`listPosition`,`image_url`,`image_externalUrl`,`image_data`,`pushId`,`hasSubscribed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            insertChannel.bindString(1, channel.getId());
            bindNullable(insertChannel, 2, channel.getName());
            insertChannel.bindString(3, channel.getUrl());
            bindNullable(insertChannel, 4, channel.getLink());
            insertChannel.bindLong(5, channel.getSubscribable() ? 1 : 0);
            insertChannel.bindLong(6, channel.getAutomaticDisplay() ? 1 : 0);
            bindNullable(insertChannel, 7, channel.getDescription());
            insertChannel.bindLong(8, channel.getPublishDate());
            insertChannel.bindLong(9, channel.getListPosition());
            // Columns 10 to 12 hold the icon's url, external url and data, which is why the next
            // explicit index is 13.
            bindImage(insertChannel, 10, channel.getIcon());
            // A null pushId would make bindString throw, and the transaction would then end
            // without a commit.
            insertChannel.bindString(13, channel.getPushId());
            insertChannel.bindLong(14, channel.getHasSubscribed() ? 1 : 0);
            insertChannel.executeInsert();

            // The old items are deleted before the feed's items go in, in the same transaction.
            // Items missing from the feed disappear, and the read flags come only from the feed's
            // items.
            deleteItems = database.compileStatement("DELETE FROM `RssItem` WHERE `channelId` = ?");
            deleteItems.bindString(1, channel.getId());
            deleteItems.executeUpdateDelete();

            // insertItemRows opens no transaction of its own and runs inside this one.
            insertItemRows(feed.getItems());
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            StreamUtils.closeStream(insertChannel);
            StreamUtils.closeStream(deleteItems);
        }
    }

    /** Stores items as they are (one channel's or several), replacing those with the same id. */
    public void insertItems(RssItem... items) {
        database.beginTransaction();
        try {
            // With no items, an empty transaction is still opened and committed.
            insertItemRows(Arrays.asList(items));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Drops the channels whose ids are not among [ids]. */
    public void retainChannels(List<String> ids) {
        // Items of the dropped channels stay in RssItem until retainChannelItems runs.
        deleteOthers("DELETE FROM `RssChannel` WHERE `id` NOT IN (", ids);
    }

    /** Drops the items of the channels whose ids are not among [ids]. */
    public void retainChannelItems(List<String> ids) {
        deleteOthers("DELETE FROM `RssItem` WHERE `channelId` NOT IN (", ids);
    }

    private void deleteOthers(String sql, List<String> ids) {
        // For example, ids [a, b] give NOT IN (?,?) with a at 1 and b at 2. An empty list gives
        // NOT IN (), which SQLite accepts as always true, so every row is deleted.
        StringBuilder text = new StringBuilder(sql);
        StringUtil.appendPlaceholders(text, ids.size());
        text.append(")");
        SupportSQLiteStatement statement = null;
        database.beginTransaction();
        try {
            statement = database.compileStatement(text.toString());
            for (int i = 0; i < ids.size(); i++) {
                // Statement bindings are 1-based, hence i + 1.
                statement.bindString(i + 1, ids.get(i));
            }
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            StreamUtils.closeStream(statement);
        }
    }

    private void insertItemRows(Iterable<RssItem> items) {
        // One statement is compiled and reused for every item, and it is closed in finally even
        // when an item fails partway through the loop. Callers supply the transaction.
        SupportSQLiteStatement insertItem = database.compileStatement("INSERT OR REPLACE INTO `RssItem` (`id`,`channelId`,`title`,`description`,`link`,`category`,`publishDate`,`image_url`,`image_externalUrl`,`image_data`,`read`) VALUES (?,?,?,?,?,?,?,?,?,?,?)");
        try {
            for (RssItem item : items) {
                // Dropping the previous item's values means nothing carries over into the next
                // row.
                insertItem.clearBindings();
                insertItem.bindString(1, item.getId());
                insertItem.bindString(2, item.getChannelId());
                bindNullable(insertItem, 3, item.getTitle());
                bindNullable(insertItem, 4, item.getDescription());
                insertItem.bindString(5, item.getLink());
                bindNullable(insertItem, 6, item.getCategory());
                // publishDate is a boxed Long, so an absent date is stored as SQL NULL.
                if (item.getPublishDate() == null) {
                    insertItem.bindNull(7);
                } else {
                    insertItem.bindLong(7, item.getPublishDate());
                }
                bindImage(insertItem, 8, item.getImage());
                // The image occupies columns 8 to 10, so read is column 11.
                insertItem.bindLong(11, item.getRead() ? 1 : 0);
                insertItem.executeInsert();
            }
        } finally {
            StreamUtils.closeStream(insertItem);
        }
    }

    /** Stores a channel's downloaded icon. */
    public void save(String channelId, byte[] data) {
        // Null data clears the stored icon instead of leaving the old one.
        updateImage("UPDATE `RssChannel` SET `image_data` = ? WHERE `id` = ?", channelId, data);
    }

    /** Stores an item's downloaded image. */
    public void put(String itemId, byte[] data) {
        updateImage("UPDATE `RssItem` SET `image_data` = ? WHERE `id` = ?", itemId, data);
    }

    private void updateImage(String sql, String id, byte[] data) {
        SupportSQLiteStatement statement = null;
        database.beginTransaction();
        try {
            statement = database.compileStatement(sql);
            if (data == null) {
                statement.bindNull(1);
            } else {
                statement.bindBlob(1, data);
            }
            statement.bindString(2, id);
            // An id that matches no row updates nothing and raises no error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            StreamUtils.closeStream(statement);
        }
    }

    /** Turns the channel's push subscription flag on or off; its feed stays as stored. */
    public void setSubscribed(String channelId, boolean subscribed) {
        // The shared statement is run through DatabaseWriteTask, with call() invoked directly on
        // the caller's thread.
        new DatabaseWriteTask(this, subscribed ? 1 : 0, channelId).call();
    }

    public void markRead(String itemId) {
        SupportSQLiteStatement statement = null;
        database.beginTransaction();
        try {
            // Only the read column changes. A later insertFeed for the channel replaces the row
            // with the feed item's own read value.
            statement = database.compileStatement("UPDATE `RssItem` SET `read` = 1 WHERE `id` = ?");
            statement.bindString(1, itemId);
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            StreamUtils.closeStream(statement);
        }
    }

    /**
     * bindString does not accept null, so a null value is stored as SQL NULL through bindNull.
     */
    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    // An image takes three columns: url, external url, data.
    private static void bindImage(SupportSQLiteStatement statement, int index, RssImage image) {
        // For example, index 10 binds the url at 10, the external url at 11 and the data at 12. A
        // null image sets all three to NULL.
        bindNullable(statement, index, image == null ? null : image.getUrl());
        bindNullable(statement, index + 1, image == null ? null : image.getExternalUrl());
        byte[] data = image == null ? null : image.getData();
        if (data == null) {
            statement.bindNull(index + 2);
        } else {
            statement.bindBlob(index + 2, data);
        }
    }

    /** The query with one bound placeholder per channel id between its head and tail. */
    private static RoomSQLiteQuery channelQuery(String head, String tail, Set<String> keys) {
        // The placeholder count and the binding count are both keys.size(), and bindings follow
        // the set's iteration order. The caller owns the acquired query and must release it, as
        // fetchEvents and fetchItems do in finally.
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append(head);
        StringUtil.appendPlaceholders(sql, keys.size());
        sql.append(tail);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), keys.size());
        int index = 1;
        for (String key : keys) {
            query.bindString(index++, key);
        }
        return query;
    }
}
