/*
 * Builds the one-line JSON requests for the camera link; each overload ends in creat, which puts
 * the command number and parameter into a new object.
 */
package com.dravenor.kudroneThieye.transplantM.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Requests for the camera link: {"CMD":<SEQ_CMD ordinal>,"PARAM":...}.
 */
public class JsonUtil {

    public static String creatJson(int cmd, int param) {
        return creat(cmd, param);
    }

    public static String creatJson(int cmd, String param) {
        return creat(cmd, param);
    }

    /**
     * The phone's current date and time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String creatTimeJson(int cmd) {
        // Locale.US keeps the digits and format the same whatever the device language.
        return creat(cmd, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    private static String creat(int cmd, Object param) {
        try {
            return new JSONObject().put("CMD", cmd).put("PARAM", param).toString();
        } catch (JSONException e) {
            // Rethrown unchecked so callers need no try block; with these fixed keys, an int or
            // String value does not trigger it.
            throw new IllegalArgumentException(e);
        }
    }
}
