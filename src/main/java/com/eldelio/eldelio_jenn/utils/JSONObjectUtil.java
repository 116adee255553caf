/*
 * Builds JSON request bodies. Here that is the username and password object used for both register
 * and login.
 */
package com.eldelio.eldelio_jenn.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 请求用的json
 */
public class JSONObjectUtil {

    /**
     * 注册/登录的json：用户名和密码
     */
    public static JSONObject createRegisterJsonObj(String username, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Passing null as a value removes that key instead of throwing, so a null username or
            // password yields an object without it.
            jsonObject.put("username", username);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
