/*
 * Maps LMessage objects to rows of the LMESSAGE table for greenDAO. bindValues writes an entity's
 * six fields into an insert or update statement, the two readEntity methods turn a cursor row back
 * into fields, and the key methods let the framework track the _id primary key. Properties fixes
 * the column order, and the binder and both readers must keep that same order.
 */
package com.torbelor.leads.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.db.LMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LMessageDao extends AbstractDao<LMessage, Long> {

    public static final String TABLENAME = "LMESSAGE";

    /**
     * Properties of entity LMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are cursor positions relative to offset, and bind positions are the
         * ordinal plus one because statement parameters count from 1. CreateTime maps to the
         * created_time column, while the entity field is createdTime.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PushType = new Property(1, String.class, "pushType", false, "push_type");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Body = new Property(3, String.class, "body", false, "body");
        public final static Property ReadFlag = new Property(4, Boolean.class, "readFlag", false, "read_flag");
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "created_time");
    };

    public LMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LMessage entity) {
        // Clearing first means any field skipped below as null is bound as SQL NULL, not left with
        // the value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pushType = entity.pushType;
        if (pushType != null) {
            stmt.bindString(2, pushType);
        }
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String body = entity.body;
        if (body != null) {
            stmt.bindString(4, body);
        }
 
        Boolean readFlag = entity.readFlag;
        if (readFlag != null) {
            // Booleans are stored as integers, true as 1 and false as 0; the readers reverse this
            // by testing the column for non-zero.
            stmt.bindLong(5, readFlag ? 1L: 0L);
        }
 
        Long createdTime = entity.createdTime;
        if (createdTime != null) {
            stmt.bindLong(6, createdTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LMessage entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset, matching Id's ordinal 0; a NULL column gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LMessage readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns at offset through offset plus 5, and each NULL
        // column becomes null. With offset 0, a read_flag value of 1 gives readFlag true and a
        // value of 0 gives false.
        LMessage entity = new LMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pushType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // body
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // readFlag
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LMessage entity, int offset) {
        // Overwrites every field of the given entity in place, setting a field to null when its
        // column is NULL.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.pushType = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.body = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.readFlag = cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0;
        entity.createdTime = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LMessage entity, long rowId) {
        // Stores the row id that SQLite assigned, so the entity carries its new key after the
        // insert.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(LMessage entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LMessage entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the framework write changes to existing rows through update.
        return true;
    }
    
}
