/*
 * Declares the local SQLite schema as three tables: upload tasks, the files of each task (linked
 * through the text column task_id), and the search history that SearchHistoryDao reads and writes.
 * SQLiteOpenHelper runs onCreate only when the database file is new, and runs onUpgrade when
 * VERSION is raised above the stored version.
 */
package com.zenroto.yunlianjiahui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {
  //版本号，每次在数据库升级的时候，注意修改数字
  private static final int VERSION = 1;

  public DatabaseHelper(Context context) {
    //创建数据库，如果存在就不创建，如果没有就直接创建
    super(context, "yayixuetang.db", null, VERSION);
  }

  /**
   * 数据库第一次创建的时候，会回调这个方法.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    //上传的数据表
    String createTable = "create table t_resuamable_upload ( id integer primary key autoincrement, user_id text,title text , is_sync text, video_duration text,add_time text,spare_first text, spare_second text, spare_third text)";
    db.execSQL(createTable);
    //上传的数据表中的文件表
    String createTableFile = "create table t_resuamable_upload_file ( id integer primary key autoincrement, task_id text , local_file_path text , oss_save_file_path text,is_upload text,spare_first text, spare_second text, spare_third text)";
    db.execSQL(createTableFile);

    //  t_search_history
    db.execSQL("create table t_search_history(" + "id integer primary key autoincrement, " +
            " userID integer, " + " type integer, " + "keyWords text " + ")");
    // With old version 1 this reaches the empty case 1, so no migration step runs after the tables
    // are created.
    onUpgrade(db,1,1);
  }

  /**
   * 数据库升级与版本切换的时候，回调这个方法.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Every case is empty, so an upgrade currently leaves all tables as onCreate made them.
    switch (oldVersion) {
      case 1:
        break;
      case 2:
        break;
      case 3:
    }
  }
}
