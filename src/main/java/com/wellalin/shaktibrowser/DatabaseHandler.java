/*
 * Stores bookmarks and browsing history in two SQLite tables with the same columns: a row id, a
 * page title, a page url and the time the row was added. Each add method inserts one row stamped
 * with the current time in milliseconds. Each get method reads every row of its table into
 * DataHelper objects in descending id order. Each remove method deletes all rows of its table.
 * Every data method gets the database through getWritableDatabase and stores it in the shared db
 * field, and a version change drops both tables and rebuilds them empty.
 */
package com.wellalin.shaktibrowser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "browserdata";

    // Table names
    private static final String TABLE_BOOKMARKS = "bookmarks";
    private static final String TABLE_HISTORY = "history";
    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "title";
    private static final String KEY_URL = "siteurl";
    /**
     * The time is put as a long into a TEXT column, so SQLite stores its digits as text and
     * getString later reads them back as a decimal string, for example 1234 becomes "1234".
     */
    private static final String KEY_ADDED = "time";
    /**
     * Every call reassigns this handle.
     */
    SQLiteDatabase db;
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is declared INTEGER PRIMARY KEY, SQLite fills it with one more than the
        // largest existing id, and the get methods order rows on that value.
        String CREATE_BOOKMARKS_TABLE = "CREATE TABLE " + TABLE_BOOKMARKS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_URL + " TEXT," + KEY_ADDED + " TEXT" + ")";
        db.execSQL(CREATE_BOOKMARKS_TABLE);
        String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_HISTORY + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_URL + " TEXT," + KEY_ADDED + " TEXT" + ")";
        db.execSQL(CREATE_HISTORY_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARKS);
        // Both tables are dropped before onCreate rebuilds them, so any version change discards
        // all stored bookmarks and history.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        // Create tables again
        onCreate(db);
    }

    /**
     * There is no duplicate check, so bookmarking the same page twice stores two rows with
     * different ids and times.
     */
    public void addbookmark(String title,String siteurl){
        db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_NAME,title);
        values.put(KEY_URL,siteurl);
        values.put(KEY_ADDED,System.currentTimeMillis());
        db.insert(TABLE_BOOKMARKS, null, values);
        db.close();
    }
    /**
     * Returns all bookmarks, newest first. An empty table gives an empty list, never null.
     */
    public List<DataHelper> getallbookmarks(){
        List<DataHelper> bookmarks=new ArrayList<DataHelper>();
        db=this.getWritableDatabase();
        // Columns are then found by name with getColumnIndexOrThrow, which throws
        // IllegalArgumentException if one is absent, so the column order in the table does not
        // matter.
        String getquery="SELECT * FROM "+TABLE_BOOKMARKS+" order by id DESC";
        Cursor cur=db.rawQuery(getquery,null);
        if(cur.moveToFirst())
        {
            do
            {
                DataHelper dh=new DataHelper();
                // getString on the integer id returns its digits, so id 7 reaches DataHelper as
                // "7".
                dh.setId(cur.getString(cur.getColumnIndexOrThrow(KEY_ID)));
                dh.setTitle(cur.getString(cur.getColumnIndexOrThrow(KEY_NAME)));
                dh.setPageurl(cur.getString(cur.getColumnIndexOrThrow(KEY_URL)));
                dh.setAdded_time(cur.getString(cur.getColumnIndexOrThrow(KEY_ADDED)));
                bookmarks.add(dh);

            }
            while(cur.moveToNext());

        }
        cur.close();
        return bookmarks;
    }
    /**
     * Deletes the rows but keeps the table, and because new ids are one more than the largest
     * present, ids start again from 1 once the table is empty.
     */
    public void removeallbookmarks(){
        db=this.getWritableDatabase();
        String sql="DELETE FROM "+TABLE_BOOKMARKS;
        db.execSQL(sql);
    }

    /**
     * Mirrors addbookmark but writes to the history table; EbrowseActivity calls it for every
     * finished page load.
     */
    public void addhistory(String title,String siteurl){
        db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(KEY_NAME,title);
        values.put(KEY_URL,siteurl);
        values.put(KEY_ADDED,System.currentTimeMillis());
        db.insert(TABLE_HISTORY, null, values);
        db.close();
    }
    /**
     * Uses the same reading loop as getallbookmarks over the history table, so an empty table
     * yields an empty list and the newest visit comes first.
     */
    public List<DataHelper> getallhistory(){
        List<DataHelper> history=new ArrayList<DataHelper>();
        db=this.getWritableDatabase();
        String getquery="SELECT * FROM "+TABLE_HISTORY+" order by id DESC";
        Cursor cur=db.rawQuery(getquery,null);
        if(cur.moveToFirst())
        {
            do
            {
                DataHelper dh=new DataHelper();
                dh.setId(cur.getString(cur.getColumnIndexOrThrow(KEY_ID)));
                dh.setTitle(cur.getString(cur.getColumnIndexOrThrow(KEY_NAME)));
                dh.setPageurl(cur.getString(cur.getColumnIndexOrThrow(KEY_URL)));
                dh.setAdded_time(cur.getString(cur.getColumnIndexOrThrow(KEY_ADDED)));
                history.add(dh);

            }
            while(cur.moveToNext());

        }
        cur.close();
        return history;
    }

    /**
     * Empties history the same way removeallbookmarks empties bookmarks.
     */
    public void removeallhistory(){
        db=this.getWritableDatabase();
        String sql="DELETE FROM "+TABLE_HISTORY;
        db.execSQL(sql);
    }


}
