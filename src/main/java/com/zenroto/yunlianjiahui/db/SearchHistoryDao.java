/*
 * Stores per-user search keywords, grouped by a type value, in t_search_history. One shared
 * instance and its DatabaseHelper are created on the first getInstance call. After that, each
 * method opens the database, runs its query and closes both cursor and database before returning.
 * Saving first looks for a row with the same user, keyword and type, so repeated saves through
 * this class leave one row for that triple.
 */
package com.zenroto.yunlianjiahui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryDao {

    /**
     * Set only inside getInstance, which is also the only way to obtain an instance, so helper is
     * already created whenever an instance method runs.
     */
    private static DatabaseHelper helper;
    private static SearchHistoryDao instance;

    private SearchHistoryDao() {
    }

    public synchronized static SearchHistoryDao getInstance(Context context) {
        if (instance == null){
            instance = new SearchHistoryDao();
            // The application context is kept, so the helper does not hold on to the Activity or
            // other context passed in.
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 保存搜索关键词，已存在则更新
     */
    public synchronized void saveKeyword(String keyValue, String keyName,String type) {
        // 空白 不请求
        if (TextUtils.isEmpty(keyName)) return;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(false, "t_search_history", null, "userID = ? and keyWords = ? and type = ?", new String[]{keyValue, keyName,type},
                null, null, null, null);
        ContentValues values = new ContentValues();
        values.put("keyWords", keyName);
        values.put("type", type);
        values.put("userID", keyValue);

        // A match means the triple already exists; the update writes the same values back, so no
        // second row is added.
        if (cursor.getCount() > 0) {
            // 更新 keyName
            db.update("t_search_history",values,"userID = ? and keyWords = ? and type = ?", new String[]{keyValue,keyName,type});
        } else {
            // 没有则添加
            db.insert("t_search_history", null, values);
        }
        cursor.close();
        // The shared database is closed after every call; every method is synchronized, so no
        // call from another thread is using it then.
        db.close();
    }

    /**
     * 删除该用户该类型的搜索历史
     */
    public synchronized void deleteKeyword(String userID, String type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(false, "t_search_history", null, "userID=? and type = ?", new String[]{userID,type}, null, null, null, null);
        // Removes every row for that user and type; when the count is zero nothing is deleted and
        // the method only closes.
        if (cursor.getCount() > 0) {
            db.delete("t_search_history", "userID=? and type = ?", new String[]{userID,""+type});
        }
        cursor.close();
        db.close();
    }

    /**
     * @return 关键词例表
     */
    public synchronized List<String> getKeywords(String userID, String type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(false, "t_search_history", null, "userID=? and type = ?", new String[]{userID,type}, null, null, null, null);
        List<String> keywordList = new ArrayList<>();
        // No ORDER BY is given, so the list follows the order SQLite returns rows in; an unknown
        // user or type yields an empty list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String keyword = cursor.getString(cursor.getColumnIndex("keyWords"));
                keywordList.add(keyword);
            }
        }
        cursor.close();
        db.close();
        return keywordList;
    }
}
