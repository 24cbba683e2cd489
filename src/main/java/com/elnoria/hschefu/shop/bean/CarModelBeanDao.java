/*
 * Maps CarModelBean objects to rows of the CAR_MODEL_BEAN table, keyed by the string car_model_id
 * rather than a numeric row id. The Properties ordinals, the column order in createTable, the
 * statement bind indices and the cursor offsets all follow the same order (brand id, model id,
 * model name), so bindValues writes and readEntity reads the same positions. The two-argument
 * constructor ties the DAO to a DaoSession, which is how DaoSession builds it.
 */
package com.elnoria.hschefu.shop.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CarModelBeanDao extends AbstractDao<CarModelBean, String> {

    public static final String TABLENAME = "CAR_MODEL_BEAN";

    /**
     * Properties of entity CarModelBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is also the cursor offset read in readEntity, and the bind index is the
         * ordinal plus one, so this column binds at 1.
         */
        public final static Property Car_brandid = new Property(0, String.class, "car_brandid", false, "CAR_BRANDID");
        /**
         * The true flag marks this as the primary key, which is why readKey reads offset + 1 and
         * getKey returns this field.
         */
        public final static Property Car_model_id = new Property(1, String.class, "car_model_id", true, "CAR_MODEL_ID");
        public final static Property Car_model_name = new Property(2, String.class, "car_model_name", false, "CAR_MODEL_NAME");
    }


    public CarModelBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CarModelBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is TEXT PRIMARY KEY NOT NULL, so it is not an alias of the SQLite rowid
        // and the row id an insert returns is not used as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_MODEL_BEAN\" (" + //
                "\"CAR_BRANDID\" TEXT," + // 0: car_brandid
                "\"CAR_MODEL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: car_model_id
                "\"CAR_MODEL_NAME\" TEXT);"); // 2: car_model_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_MODEL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarModelBean entity) {
        // Statements are reused between rows, so old values are cleared first; a null field is
        // then left unbound and stored as NULL, except the model id, whose NOT NULL column makes
        // such an insert fail.
        stmt.clearBindings();
 
        String car_brandid = entity.getCar_brandid();
        if (car_brandid != null) {
            stmt.bindString(1, car_brandid);
        }
 
        String car_model_id = entity.getCar_model_id();
        if (car_model_id != null) {
            stmt.bindString(2, car_model_id);
        }
 
        String car_model_name = entity.getCar_model_name();
        if (car_model_name != null) {
            stmt.bindString(3, car_model_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarModelBean entity) {
        // Same binding as the DatabaseStatement version above, for the platform statement type;
        // both must change together when columns change.
        stmt.clearBindings();
 
        String car_brandid = entity.getCar_brandid();
        if (car_brandid != null) {
            stmt.bindString(1, car_brandid);
        }
 
        String car_model_id = entity.getCar_model_id();
        if (car_model_id != null) {
            stmt.bindString(2, car_model_id);
        }
 
        String car_model_name = entity.getCar_model_name();
        if (car_model_name != null) {
            stmt.bindString(3, car_model_name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column; with offset 0 the model id sits at cursor index 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public CarModelBean readEntity(Cursor cursor, int offset) {
        CarModelBean entity = new CarModelBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // car_brandid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // car_model_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // car_model_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarModelBean entity, int offset) {
        // Overwrites every field of an existing entity in place, setting null wherever the column
        // is NULL.
        entity.setCar_brandid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCar_model_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCar_model_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CarModelBean entity, long rowId) {
        // The key is supplied by the caller, so rowId is ignored and the entity's own id is
        // returned unchanged.
        return entity.getCar_model_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CarModelBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getCar_model_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CarModelBean entity) {
        // An entity whose model id is null counts as having no key.
        return entity.getCar_model_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
