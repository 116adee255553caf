/*
 * Creates the SQLite table myInfoOne, with an autoincrement id and seven text columns, in a
 * database file whose name is fixed.
 */
package com.eldelio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyInfoOpenHelper extends SQLiteOpenHelper {
    public MyInfoOpenHelper(Context context, String name, int version) {

        // The name argument is not passed on; every instance opens myInfoOne.db with no cursor
        // factory.
        super(context, "myInfoOne.db", null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE table myInfoOne(id integer primary key autoincrement,title varchar(20),message varchar(20),type varchar(20),image varchar(100),url varchar(20),data varchar(30),videoid varchar(30))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
