/*
 * Maps SearchInfoEntity objects to the table SEARCH_INFO_ENTITY: an autoincrement _id that is the
 * key and a nullable RESULT_TAG text. Writes go through bindValues, which binds fields to
 * statements by position; reads go through readKey and the two readEntity methods, which take
 * columns starting at a cursor offset. After an insert, updateKeyAfterInsert copies the new row id
 * into the entity, and getKey and hasKey tell greenDAO whether it is already stored.
 */
package com.example.imxchm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.example.imxchm.api.utils.greendao.SearchInfoEntity;

/**
 * DAO for table "SEARCH_INFO_ENTITY" (hand-written in greenDAO's generated form; no generator runs here).
 */
public class SearchInfoEntityDao extends AbstractDao<SearchInfoEntity, Long> {

    public static final String TABLENAME = "SEARCH_INFO_ENTITY";

    /**
     * Properties of entity SearchInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's place in a row and in binding order; true marks the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResultTag = new Property(1, String.class, "resultTag", false, "RESULT_TAG");
    }


    public SearchInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS an existing table is left as is, so the call can be repeated.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RESULT_TAG\" TEXT);"); // 1: resultTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With IF EXISTS a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchInfoEntity entity) {
        // Bindings are cleared first because statements are reused; a field skipped below then
        // binds as NULL instead of the previous entity's value.
        stmt.clearBindings();

        // A null id leaves _id NULL, so SQLite assigns the next autoincrement value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String resultTag = entity.getResultTag();
        if (resultTag != null) {
            stmt.bindString(2, resultTag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchInfoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String resultTag = entity.getResultTag();
        if (resultTag != null) {
            stmt.bindString(2, resultTag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchInfoEntity readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields, not 0 or an empty string.
        SearchInfoEntity entity = new SearchInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // resultTag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchInfoEntity entity, int offset) {
        // Refills an existing entity in place, as greenDAO does when refreshing an object it
        // already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResultTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(SearchInfoEntity entity, long rowId) {
        // Example: an insert returning row id 7 sets the entity's id to 7, the key it is cached
        // under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchInfoEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchInfoEntity entity) {
        // save() updates when this is true and inserts otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutable, so greenDAO may run updates on them.
        return true;
    }

}
