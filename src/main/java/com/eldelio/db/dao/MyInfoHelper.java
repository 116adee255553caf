/*
 * Stores and reads rows of the myInfoOne table through MyInfoOpenHelper. insertAll adds one row
 * from a ContentValues, queryAll turns every row into an Info with the highest data value first,
 * and deleteAllJush empties the table. insertAll and queryAll each open the writable database and
 * close it before returning.
 */
package com.eldelio.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldelio.db.MyInfoOpenHelper;
import com.eldelio.model.Info;

import java.util.LinkedList;

public class MyInfoHelper {

    Context mContext;
    private final MyInfoOpenHelper myInfoOpenHelper;


    /**
     * name and version go to MyInfoOpenHelper, which ignores name.
     */
    public MyInfoHelper(Context context, String name, int version) {
        super();
        mContext = context;

        myInfoOpenHelper = new MyInfoOpenHelper(
                mContext, name, version);

    }

    public void insertAll(String name, ContentValues contentValues) {
        SQLiteDatabase db = myInfoOpenHelper.getWritableDatabase();

        // Each key is written back with its own value read as a string, so a key the caller left
        // out is added holding null; data is left as the caller set it.
        contentValues.put("title", contentValues.getAsString("title"));
        contentValues.put("message", contentValues.getAsString("message"));
        contentValues.put("type", contentValues.getAsString("type"));
        contentValues.put("image", contentValues.getAsString("image"));
        contentValues.put("url", contentValues.getAsString("url"));
        contentValues.put("videoid", contentValues.getAsString("videoid"));

        db.insert("myInfoOne", null, contentValues);
        db.close();
    }

    public LinkedList<Info> queryAll() {
        LinkedList<Info> infoArrayList = new LinkedList<Info>();
        SQLiteDatabase db = myInfoOpenHelper.getWritableDatabase();
        // The cursor indexes below follow this projection order; data is text, so the descending
        // sort compares strings, not numbers.
        Cursor cursor = db.query("myInfoOne", new String[]{"title",
                "message", "type", "image", "url", "data", "videoid"}, null, null, null, null, "data desc");
        while (cursor.moveToNext()) {
            String title = cursor.getString(0);
            String message = cursor.getString(1);
            String type = cursor.getString(2);
            String image = cursor.getString(3);
            String url = cursor.getString(4);
            String data = cursor.getString(5);

            String videoId = cursor.getString(6);
            Info info = new Info();
            info.setImage(image);
            info.setTitle(title);
            info.setMessage(message);
            info.setType(type);
            info.setUrl(url);
            info.setData(data);
            // The videoid column, not the table's id, fills Info's id.
            info.setId(videoId);
            infoArrayList.add(info);
        }
        cursor.close();
        db.close();
        return infoArrayList;
    }

    public void deleteAllJush() {
        SQLiteDatabase db = myInfoOpenHelper.getWritableDatabase();
        // Removes every row but keeps the table.
        db.execSQL("delete from " + "myInfoOne");

    }


}
