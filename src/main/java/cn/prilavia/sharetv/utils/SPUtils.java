/*
 * Stores and reads app settings in one private SharedPreferences file, which is opened lazily and
 * cached in a static field. Every put and get first rejects a null or empty key: the puts then do
 * nothing, and the gets return a fixed default. Writes use apply(), so the in-memory values change
 * at once and the disk write happens in the background. It also turns a string into a JSONObject
 * and returns null for anything that is not a JSON object.
 */
package cn.prilavia.sharetv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.prilavia.sharetv.AppContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 本地数据工具类
 */
public class SPUtils {

    /**
     * Name of the preferences file. Changing it after the first getInstances call has no effect,
     * because the instance that was already opened stays cached.
     */
    public static String DATA_CONFIG = "ShareTVAndroid";
    /**
     * SharedPreferences
     */
    public static SharedPreferences instances;

    /**
     * 获取 SharedPreferences
     *
     * @return
     */
    public static SharedPreferences getInstances() {
        // AppContext.baseContext must be set before the first call, since the file is opened
        // through it.
        if (instances == null) {
            instances = AppContext.baseContext.getSharedPreferences(DATA_CONFIG, Context.MODE_PRIVATE);
        }
        return instances;
    }

    /**
     * 添加String值
     *
     * @param key
     * @param value
     */
    public static void putStringValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getInstances().edit().putString(key, value).apply();
    }

    /**
     * 获取String值
     *
     * @param key
     * @return
     */
    public static String getStringValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return getInstances().getString(key, "");
    }

    /**
     * 添加Int值
     *
     * @param key
     * @param value
     */
    public static void putIntValue(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getInstances().edit().putInt(key, value).apply();
    }

    /**
     * 获取Int值
     *
     * @param key
     * @return
     */
    public static int getIntValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        return getInstances().getInt(key, 0);
    }

    /**
     * Works like getIntValue but defaults to -1 for an empty key or a missing entry, so a stored 0
     * can be told apart from no value at all.
     */
    public static int getIntValueSex(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        return getInstances().getInt(key, -1);
    }

    /**
     * 转换字符串至JSONObject
     *
     * @param jsonStr
     * @return
     */
    public static JSONObject stringToJsonObject(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        // Below API 14, a leading byte-order mark is stripped first so that the text starts at the
        // JSON itself.
        if (Build.VERSION.SDK_INT < 14 && jsonStr.startsWith("\uFEFF")) {
            jsonStr = jsonStr.substring(1);
        }
        try {
            Object obj = parseStr(jsonStr);
            // Only an object is returned. For example, "[1,2]" parses to a JSONArray and "42" to a
            // number, and both give null.
            return obj instanceof JSONObject ? (JSONObject) obj : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Trims surrounding whitespace and reads only the first JSON value. On a parse error it falls
     * back to the trimmed text itself, which the caller then rejects as not being an object.
     */
    private static Object parseStr(String json) throws JSONException {
        json = json.trim();
        Object obj = null;
        try {
            obj = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
        }

        // 解析失败时返回原字符串
        if (obj == null) {
            obj = json;
        }
        return obj;
    }

    /**
     * 添加boolean值
     *
     * @param key
     * @param value
     */
    public static void putBooleanValue(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getInstances().edit().putBoolean(key, value).apply();
    }

    /**
     * 获取 Boolean 值
     *
     * @param key
     * @return
     */
    public static boolean getBooleanValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return getInstances().getBoolean(key, false);
    }

    /**
     * 添加 Long 值
     *
     * @param key
     * @param value
     */
    public static void putLongValue(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getInstances().edit().putLong(key, value).apply();
    }

    /**
     * 获取 Long 值
     *
     * @param key
     * @return
     */
    public static long getLongValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        return getInstances().getLong(key, 0);
    }

}
