/*
 * Maps CarImgBean objects to rows of CAR_IMG_BEAN for greenDAO's AbstractDao, which calls these
 * hooks for inserts, queries and updates. bindValues copies fields out into statement parameters,
 * and readEntity copies cursor columns back in the same order. That order is fixed in three places
 * that must agree: the Properties ordinals, the CREATE TABLE list and the bind and cursor indices.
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
 * DAO for table "CAR_IMG_BEAN".
*/
public class CarImgBeanDao extends AbstractDao<CarImgBean, Long> {

    public static final String TABLENAME = "CAR_IMG_BEAN";

    /**
     * Properties of entity CarImgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's ordinal is its cursor column index and one less than its bind index, so
         * Img, ordinal 3, is read at offset + 3 and bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Car_id = new Property(1, String.class, "car_id", false, "CAR_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    }

    public CarImgBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CarImgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets a new
        // row id from SQLite that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_IMG_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CAR_ID\" TEXT ," + // 1: car_id
                "\"TYPE\" TEXT ," + // 2: type
                "\"IMG\" TEXT ," + // 3: img
                "\"NAME\" TEXT);"); // 4: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes the table with all stored image rows; with ifExists false it fails when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_IMG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarImgBean entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below
        // and so stays NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String car_id = entity.getCar_id();
        if (car_id != null) {
            stmt.bindString(2, car_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarImgBean entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; both
        // must list the columns in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String car_id = entity.getCar_id();
        if (car_id != null) {
            stmt.bindString(2, car_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CarImgBean readEntity(Cursor cursor, int offset) {
        CarImgBean entity = new CarImgBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarImgBean entity, int offset) {
        // Columns are read relative to offset, so the entity can start partway along a row; with
        // offset 2, img comes from cursor column 5. A NULL column yields a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCar_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(CarImgBean entity, long rowId) {
        // After an insert the new row id is written into the entity, so an entity inserted with id
        // null ends up holding 7 if SQLite assigned row 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CarImgBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CarImgBean entity) {
        // An entity counts as keyed only once its id is set; entity is dereferenced here, so it
        // must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
