/*
 * Reads and writes CarTypeBean objects in the CAR_TYPE_BEAN table for greenDAO's AbstractDao. Each
 * field goes out through bindValues and comes back through readEntity in one fixed order (id,
 * type, img, name), which the Properties ordinals and the CREATE TABLE list share. SQLite assigns
 * the numeric id on insert, and it is copied back into the entity.
 */
package com.elnoria.hschefu.shop.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

// Written as greenDAO 3 generates it (no generator runs under Maven).
/**
 * DAO for table "CAR_TYPE_BEAN".
*/
public class CarTypeBeanDao extends AbstractDao<CarTypeBean, Long> {

    public static final String TABLENAME = "CAR_TYPE_BEAN";

    /**
     * Properties of entity CarTypeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in each row: Name is ordinal 3, read at offset + 3
         * and bound at parameter 4, since bind indices start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    public CarTypeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CarTypeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS, so creating a table that is already
        // present is skipped rather than raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is an AUTOINCREMENT primary key, leaving it NULL on insert makes SQLite pick
        // a fresh id that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_TYPE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT ," + // 1: type
                "\"IMG\" TEXT ," + // 2: img
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_TYPE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarTypeBean entity) {
        // The reused statement is cleared first; any null field is then simply not bound and goes
        // in as NULL instead of an earlier row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarTypeBean entity) {
        // Mirrors the DatabaseStatement version for Android's SQLiteStatement; both must bind the
        // same parameters at the same indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CarTypeBean readEntity(Cursor cursor, int offset) {
        CarTypeBean entity = new CarTypeBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarTypeBean entity, int offset) {
        // Reading starts at offset, so a row that holds other columns first can still be read;
        // with offset 4, type comes from column 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(CarTypeBean entity, long rowId) {
        // The row id from the insert becomes the entity's id, and that same value is returned as
        // the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CarTypeBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CarTypeBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
