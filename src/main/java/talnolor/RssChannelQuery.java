/*
 * Loads RSS feeds inside one database transaction. A first cursor pass collects the distinct
 * non-null channel ids into a map of empty item lists, and dao.fetchItems fills that map. A second
 * pass over the same rewound cursor builds an RssChannel for each row and pairs it with its items
 * as an RssFeed. The transaction is marked successful only after both passes finish. The cursor
 * closes before the transaction ends, and the query is released only when this object is
 * finalized.
 */
package talnolor;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssFeed;
import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class RssChannelQuery
        implements Callable
{
    public final RssDao dao;
    public final RoomSQLiteQuery sqlQuery;

    public RssChannelQuery(RssDao dao, RoomSQLiteQuery sqlQuery)
    {
        this.dao = dao;
        this.sqlQuery = sqlQuery;
    }

    @Override
    public final Object call()
    {
        RoomDatabase database = this.dao.database;
        // Opened before the query, so the channel rows and the items fetched for them are read in
        // one transaction; endTransaction in the outer finally rolls back if
        // setTransactionSuccessful was not reached.
        database.beginTransaction();

        try
        {
            ArrayList listOfFeeds;
            Cursor cursor = DBUtil.query(database, this.sqlQuery, true);

            try
            {
                // Column positions are looked up by name once; a missing column throws before any
                // row is read.
                int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nCols = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int urlCols = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                int linkCols = CursorUtil.getColumnIndexOrThrow(cursor, "link");
                int subscCols = CursorUtil.getColumnIndexOrThrow(cursor, "subscribable");
                int autoCols = CursorUtil.getColumnIndexOrThrow(cursor, "automaticDisplay");
                int descCols = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                int pubCols = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
                int posCols = CursorUtil.getColumnIndexOrThrow(cursor, "listPosition");
                int pushCols = CursorUtil.getColumnIndexOrThrow(cursor, "pushId");
                int subsCols = CursorUtil.getColumnIndexOrThrow(cursor, "hasSubscribed");
                int iUrlCols = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
                int iExtCols = CursorUtil.getColumnIndexOrThrow(cursor, "image_externalUrl");
                int iDataCols = CursorUtil.getColumnIndexOrThrow(cursor, "image_data");
                ArrayMap<String, ArrayList<RssItem>> map = new ArrayMap<>();

                while( cursor.moveToNext() )
                {
                    String parent = cursor.isNull( columnIndex ) ? null : cursor.getString( columnIndex );
                    // Duplicate ids share one entry, so rows with the same id later get the same
                    // list object.
                    if( parent != null && !map.containsKey( parent ) )
                    {
                        map.put( parent, new ArrayList<>() );
                    }
                }

                // Rewinds to before the first row, so the second loop's first moveToNext lands on
                // row 0.
                cursor.moveToPosition( -1 );
                this.dao.fetchItems( map );
                ArrayList arrList = new ArrayList( cursor.getCount() );

                while( cursor.moveToNext() )
                {
                    String channelId = cursor.isNull( columnIndex ) ? null : cursor.getString( columnIndex );
                    String title = cursor.isNull( nCols ) ? null : cursor.getString( nCols );
                    String feedUrl = cursor.isNull( urlCols ) ? null : cursor.getString( urlCols );
                    String link = cursor.isNull( linkCols ) ? null : cursor.getString( linkCols );
                    // Booleans are stored as integers, and any nonzero value reads as true.
                    boolean subscribable = cursor.getInt( subscCols ) != 0;
                    boolean autoDisplay = cursor.getInt( autoCols ) != 0;
                    String description = cursor.isNull( descCols ) ? null : cursor.getString( descCols );
                    long publishDate = cursor.getLong( pubCols );
                    int position = cursor.getInt( posCols );
                    String pushId = cursor.isNull( pushCols ) ? null : cursor.getString( pushCols );
                    boolean hasSubscribed = cursor.getInt( subsCols ) != 0;
                    RssImage imageObj;

                    // An image is built when at least one of its three columns is non-null;
                    // otherwise the channel gets no image object at all.
                    if( !cursor.isNull( iUrlCols ) || !cursor.isNull( iExtCols ) || !cursor.isNull( iDataCols ) )
                    {
                        String imageUrl = cursor.isNull( iUrlCols ) ? null : cursor.getString( iUrlCols );
                        String externalUrl = cursor.isNull( iExtCols ) ? null : cursor.getString( iExtCols );
                        byte[] image = cursor.isNull( iDataCols ) ? null : cursor.getBlob( iDataCols );
                        imageObj = new RssImage( image, imageUrl, externalUrl );
                    }
                    else
                    {
                        imageObj = null;
                    }

                    RssChannel rssChannel = new RssChannel( channelId, title, feedUrl, link, subscribable, autoDisplay, description, publishDate, position, imageObj, pushId, hasSubscribed );
                    ArrayList itemsList;
                    // Example: ids a, a and null give the map {a: list}; both a rows receive that
                    // same list after fetchItems, and the null row gets its own new empty list.
                    String key = cursor.isNull( columnIndex ) ? null : cursor.getString( columnIndex );
                    if( key != null )
                    {
                        // Every non-null id was put in the map by the first pass, before
                        // fetchItems ran.
                        itemsList  = map.getOrDefault( key, null );
                    }
                    else
                    {
                        itemsList = new ArrayList();
                    }

                    arrList.add( new RssFeed( rssChannel, itemsList ) );
                }

                listOfFeeds = arrList;
                // Reached only after every row is built; an exception before this skips it, and
                // the transaction rolls back.
                database.setTransactionSuccessful();
            }
            finally
            {
                cursor.close();
            }

            return listOfFeeds;
        }
        finally
        {
            database.endTransaction();
        }
    }

    @Override
    public final void finalize()
    {
        // Release waits for finalization, so call can run more than once on the same query until
        // then.
        this.sqlQuery.release();
    }
}
