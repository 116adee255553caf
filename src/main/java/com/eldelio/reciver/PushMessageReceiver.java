/*
 * Turns each received push into one row of the local message table: title and message come
 * straight from the intent, the other columns from its JSON extra, plus the time it was received.
 */
package com.eldelio.reciver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.eldelio.db.dao.MyInfoHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送的自定义消息，存入本地消息表（消息通知列表读取）。
 * 附加字段（JSON）：type推送类型（见InfoListActivity的PUSH_*），image，url，videoid
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject extra;
        try {
            // String.valueOf turns a missing extra into the text "null", which does not parse as
            // an object and falls back to an empty one, so each optString below then gives its
            // default.
            extra = new JSONObject(String.valueOf(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
        } catch (JSONException e) {
            extra = new JSONObject();
        }
        ContentValues values = new ContentValues();
        values.put("title", intent.getStringExtra(JPushInterface.EXTRA_TITLE));
        values.put("message", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        // type defaults to "0" when absent, while image, url and videoid fall back to the empty
        // string from optString.
        values.put("type", extra.optString("type", "0"));
        values.put("image", extra.optString("image"));
        values.put("url", extra.optString("url"));
        values.put("videoid", extra.optString("videoid"));
        // 接收时间，列表按它倒序
        values.put("data", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The database file name, version and table name here must stay the same as wherever these
        // messages are read back.
        new MyInfoHelper(context, "myInfoOne.db", 1).insertAll("myInfoOne", values);
    }
}
