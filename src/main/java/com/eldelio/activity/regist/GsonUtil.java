/*
 * Static helpers that convert between JSON text and Java objects, creating a new Gson for each
 * call. Four of the five helpers catch parse errors, print them and return null, so callers must
 * check for null; parseJsonToList lets Gson's exceptions reach the caller. getFieldValue uses
 * org.json instead and reads one top-level key as a string.
 */
package com.eldelio.activity.regist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {
    /**
     * 将Map类型转为JSON字符串
     */
    public static String parseMapToJson(Map<?, ?> map) {
        try {
            Gson gson = new Gson();
            return gson.toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将JSON字符串转换成Bean对象
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 将JSON字符串转换成Map类型
     */
    public static HashMap<String, Object> parseJsonToMap(String json) {
        Gson gson = new Gson();
        HashMap<String, Object> map = null;
        // The anonymous TypeToken subclass keeps the full HashMap<String, Object> type, which a
        // plain class literal would lose.
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        try {
            map = (HashMap<String, Object>) gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 将JSON字符串转换成List类型
     *
     * @param <T> 类型
     * @param cls 元素的类型
     * @return 解析出的列表
     */
    public static <T> List<T> parseJsonToList(String value, Class<T> cls) {
        Gson gson = new Gson();
        // Builds List<cls> at runtime, since the element type of a generic List is not available
        // from the Class alone.
        Type type = TypeToken.getParameterized(List.class, cls).getType();
        return gson.fromJson(value, type);

    }
    //解析json中的字段值
    public static String getFieldValue(String jsonString, String key) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        // This substring test sees the key anywhere in the text: if it appears only inside a
        // value, parsing goes on and getString throws, so null is returned rather than "".
        if (!jsonString.contains(key)) {
            return "";
        }

        try {
            JSONObject obj = new JSONObject(jsonString);
            return obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
