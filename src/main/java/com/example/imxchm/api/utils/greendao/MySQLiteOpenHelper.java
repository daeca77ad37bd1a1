/*
 * createAllTables with ifNotExists set to true adds only the tables that are missing. An existing
 * table keeps its old columns, because nothing alters it, and this runs only when the version
 * number goes up.
 */
package com.example.imxchm.api.utils.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.imxchm.db.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级：建好缺的表，已有的搜索记录保留
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
