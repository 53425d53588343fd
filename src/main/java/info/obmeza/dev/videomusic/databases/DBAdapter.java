/*
 * Keeps a capped list of songs in a local SQLite database, with at most one row per video id in
 * each table. insertHistory checks the video id with itemExistsHistory and inserts the row. It
 * then counts the rows with getItemCount and, at 201 or more, removes the row that
 * getFirstTimeSong returns, so a table that has reached 200 goes back to 200 after each new song.
 * getListSongs reads up to 201 rows, newest first. DBHelper creates the history and Favorite
 * tables with the same columns, and every data method takes the table name, so the same code
 * serves both tables.
 */
package info.obmeza.dev.videomusic.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.obmeza.dev.videomusic.models.Song;

import java.util.ArrayList;

public class DBAdapter {
    /**
     * SQLiteOpenHelper opens the database file on the first getReadableDatabase or
     * getWritableDatabase call, and that first open creates the tables through onCreate.
     */
    private DBHelper helper;

    public DBAdapter(Context context) {
        helper = new DBHelper(context);
    }

    public long insertHistory(String table, Song song) {
        // -1 is returned when the video id is already stored or when any step throws, the same
        // value SQLiteDatabase.insert returns on failure.
        long id = -1;
        // Rows with a video id already in the table are skipped, so each id appears at most once
        // and a later delete by video id removes one row.
        if (!itemExistsHistory(table, song.getVideoid())) {
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", song.getName());
                contentValues.put("duration", song.getDuration());
                contentValues.put("videoid", song.getVideoid());
                id = database.insert(table, null, contentValues);
                // Trimming runs after the insert: with 200 rows the new song makes 201, the check
                // passes and one row is removed, leaving 200.
                int count = getItemCount(table);
                if (count >= 201) {
                    Song entry = getFirstTimeSong(table);
                    if (entry != null) deleteFirstTime(table, entry.getVideoid());
                }
                database.close();
            } catch (Exception e) {
                id = -1;
            }
        }
        return id;
    }

    private int getItemCount(String table) {
        // If the query fails the count stays 0, so insertHistory then skips the trim.
        int count = 0;
        try {
            SQLiteDatabase database = helper.getReadableDatabase();
            String query = "SELECT COUNT(*) FROM " + table;
            Cursor cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {

        }

        return count;
    }

    public Song getFirstTimeSong(String table) {
        Song song = null;
        SQLiteDatabase database = helper.getReadableDatabase();
        // The query has no ORDER BY, so the row is whichever one SQLite returns first.
        String query = "SELECT * FROM " + table + " LIMIT 1";
        Cursor cursor = database.rawQuery(query, null);
        // An empty table leaves song null, and insertHistory then deletes nothing.
        if (cursor.moveToNext()) {
            song = new Song();
            song.setName(cursor.getString(cursor.getColumnIndex("name")));
            song.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
            song.setVideoid(cursor.getString(cursor.getColumnIndex("videoid")));

        }
        cursor.close();
        return song;
    }

    public long deleteFirstTime(String table, String videoId) {
        SQLiteDatabase database = helper.getReadableDatabase();
        // Returns the number of rows deleted; every row with this video id matches.
        return database.delete(table, "videoid=?", new String[]{videoId});
    }

    private boolean itemExistsHistory(String table, String videoId) {
        try {
            SQLiteDatabase database = helper.getReadableDatabase();
            String query = "SELECT videoid FROM " + table + " WHERE videoid = ?";
            Cursor cursor = database.rawQuery(query, new String[]{videoId});
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                return true;
            }
        } catch (Exception e) {
            // A failed lookup reports the song as absent, so insertHistory goes on to try the
            // insert.
            return false;
        }


        return false;
    }

    public ArrayList<Song> getListSongs(String table) {

        ArrayList<Song> list = new ArrayList<>();
        try {
            SQLiteDatabase database = helper.getReadableDatabase();
            // _id is AUTOINCREMENT, so ordering by it descending puts the newest songs first.
            String query = "select * from " + table + " ORDER BY _id DESC LIMIT 201";
            Cursor cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.setName(cursor.getString(cursor.getColumnIndex("name")));
                song.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                song.setVideoid(cursor.getString(cursor.getColumnIndex("videoid")));
                list.add(song);
            }
            cursor.close();
        } catch (Exception e) {
            // A failed query gives callers null, while an empty table gives an empty list.
            list = null;
        }
        return list;
    }

    /**
     * Names the database file and its schema version 1, and creates both tables the first time the
     * file is opened.
     */
    static class DBHelper extends SQLiteOpenHelper {
        private static final int VERSION = 1;
        private static final String DATABASE_NAME = "db_history.sqlite";
        private static final String TABLE_NAME = "history";
        private static final String TABLE_FAVORITE = "Favorite";
        private Context context;
        /**
         * Both tables use the same column names, so the Song mapping in the methods above works
         * with either table name.
         */
        private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                + "history"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name text,"
                + "duration varchar(10),"
                + "videoid varchar(20))";
        private static final String CREATE_FAVORITE = "CREATE TABLE IF NOT EXISTS "
                + "Favorite"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name text,"
                + "duration varchar(10),"
                + "videoid varchar(20))";

        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, VERSION);
            this.context = context;

        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Both statements use IF NOT EXISTS, and any error is swallowed, so a table that was
            // not created shows up only as the fallback results of the guarded methods above.
            try {
                sqLiteDatabase.execSQL(CREATE_TABLE);
                sqLiteDatabase.execSQL(CREATE_FAVORITE);
            } catch (Exception e) {

            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }
}
