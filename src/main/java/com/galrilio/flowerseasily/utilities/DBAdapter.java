/*
 * A SQLiteOpenHelper for the favourites.db file, which holds a single tattoo table used for the
 * favourite flowers. The table is created the first time a connection is opened. createDataBase
 * and openDataBase only open such a connection.
 */
package com.galrilio.flowerseasily.utilities;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

public class DBAdapter extends SQLiteOpenHelper {

    private static final String DB_NAME = "favourites.db";

    public DBAdapter(Context context) {
        // Version 1 with no cursor factory; because the version stays 1, onUpgrade is never
        // called.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except the auto-increment id is text, including position and step, so
        // readers parse numbers themselves.
        db.execSQL("create table tattoo (id integer primary key autoincrement, title text, step text, main_img text, position text, level text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createDataBase() throws IOException {
        // Opening a writable connection is what makes SQLiteOpenHelper call onCreate on first use;
        // the returned database is not kept.
        getWritableDatabase();
    }

    public void openDataBase() throws SQLException {
        getReadableDatabase();
    }
}
