/*
 * Reads one top-level field of a JSON text as a string and falls back to an empty string instead
 * of throwing.
 */
package com.zenroto.yunlianjiahui.datamanager;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析
 */
public class JsonUtils {
    /**
     * 根据传入的额json字符串和json字符串中的字段名称直接得到该字段的字符串值，无论json解析失败与否都不会抛出异常
     *
     * @param jsonStr   json字符串
     * @param fieldName 需要获取的字段名
     * @return 获取到的字段值，如果失败，返回为空
     */
    public static String optJsonString(String jsonStr, String fieldName) {
        String fieldValue = "";
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optString turns a missing field into an empty string and other values into their
                // text, so {"a":1} with field a gives "1".
                fieldValue = jsonObject.optString(fieldName);
                fieldValue = TextUtils.isEmpty(fieldValue) ? "" : fieldValue;
            } catch (JSONException e) {
                // Malformed JSON is logged here, and the empty default is returned.
                e.printStackTrace();
            }
        }
        return fieldValue;
    }
}
