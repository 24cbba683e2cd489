/*
 * Stores CarResume objects in the CAR_RESUME table through greenDAO's AbstractDao, keyed by the
 * car_id string rather than a numeric row id. bindValues turns each getter into a statement
 * parameter in column order, and readEntity sets each field back from the cursor in that same
 * order. So the Properties ordinals, the CREATE TABLE columns and both index lists must stay
 * aligned when a column is added or moved. Text fields may be NULL, while the int, boolean and
 * long fields are NOT NULL columns that are always written and always read.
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
 * DAO for table "CAR_RESUME".
*/
public class CarResumeDao extends AbstractDao<CarResume, String> {

    /**
     * The CREATE and DROP statements below spell the table name out literally, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "CAR_RESUME";

    /**
     * Properties of entity CarResume.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * car_id is the primary key property (fourth argument true) and the only key, so a second
         * insert of the same car_id breaks the primary key unless the row is replaced.
         */
        public final static Property Car_id = new Property(0, String.class, "car_id", true, "CAR_ID");
        public final static Property Car_life = new Property(1, String.class, "car_life", false, "CAR_LIFE");
        public final static Property Car_car_detail_id = new Property(2, String.class, "car_car_detail_id", false, "CAR_CAR_DETAIL_ID");
        public final static Property Car_rep_id = new Property(3, String.class, "car_rep_id", false, "CAR_REP_ID");
        public final static Property Car_release_time = new Property(4, String.class, "car_release_time", false, "CAR_RELEASE_TIME");
        public final static Property Car_stat = new Property(5, String.class, "car_stat", false, "CAR_STAT");
        public final static Property Car_desc = new Property(6, String.class, "car_desc", false, "CAR_DESC");
        public final static Property Car_level = new Property(7, String.class, "car_level", false, "CAR_LEVEL");
        public final static Property Car_exam = new Property(8, String.class, "car_exam", false, "CAR_EXAM");
        public final static Property Car_ot = new Property(9, String.class, "car_ot", false, "CAR_OT");
        public final static Property Car_color = new Property(10, String.class, "car_color", false, "CAR_COLOR");
        /**
         * Column names follow the field name split at capitals and upper-cased, so strLabel
         * becomes STR_LABEL and histroyTime HISTROY_TIME.
         */
        public final static Property StrLabel = new Property(11, String.class, "strLabel", false, "STR_LABEL");
        /**
         * car_price is a primitive int with no null state, which is why it maps to an INTEGER NOT
         * NULL column.
         */
        public final static Property Car_price = new Property(12, int.class, "car_price", false, "CAR_PRICE");
        public final static Property Car_model_name = new Property(13, String.class, "car_model_name", false, "CAR_MODEL_NAME");
        /**
         * car_reg_date and the other date-like fields are TEXT, so the DAO stores them exactly as
         * given and does no date parsing.
         */
        public final static Property Car_reg_date = new Property(14, String.class, "car_reg_date", false, "CAR_REG_DATE");
        public final static Property Car_detail_name = new Property(15, String.class, "car_detail_name", false, "CAR_DETAIL_NAME");
        public final static Property Car_detail_price = new Property(16, int.class, "car_detail_price", false, "CAR_DETAIL_PRICE");
        public final static Property Car_mileage = new Property(17, int.class, "car_mileage", false, "CAR_MILEAGE");
        public final static Property Car_brand_name_cn = new Property(18, String.class, "car_brand_name_cn", false, "CAR_BRAND_NAME_CN");
        public final static Property Car_year_year = new Property(19, int.class, "car_year_year", false, "CAR_YEAR_YEAR");
        public final static Property Car_city = new Property(20, String.class, "car_city", false, "CAR_CITY");
        public final static Property Car_img1 = new Property(21, String.class, "car_img1", false, "CAR_IMG1");
        /**
         * histroy is a boolean kept as INTEGER 1 or 0, and histroyTime is a long; both are NOT
         * NULL columns.
         */
        public final static Property Histroy = new Property(22, boolean.class, "histroy", false, "HISTROY");
        public final static Property HistroyTime = new Property(23, long.class, "histroyTime", false, "HISTROY_TIME");
    }

    /**
     * Builds the DAO from its table configuration alone, with no DaoSession attached.
     */
    public CarResumeDao(DaoConfig config) {
        super(config);
    }
    
    public CarResumeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns this into CREATE TABLE IF NOT EXISTS, so repeat calls on an
        // existing table do nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column position here must equal the Property ordinal: CAR_PRICE is ordinal 12, bound at
        // index 13 and read at offset + 12.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_RESUME\" (" + //
                "\"CAR_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: car_id
                "\"CAR_LIFE\" TEXT ," + // 1: car_life
                "\"CAR_CAR_DETAIL_ID\" TEXT ," + // 2: car_car_detail_id
                "\"CAR_REP_ID\" TEXT ," + // 3: car_rep_id
                "\"CAR_RELEASE_TIME\" TEXT ," + // 4: car_release_time
                "\"CAR_STAT\" TEXT ," + // 5: car_stat
                "\"CAR_DESC\" TEXT ," + // 6: car_desc
                "\"CAR_LEVEL\" TEXT ," + // 7: car_level
                "\"CAR_EXAM\" TEXT ," + // 8: car_exam
                "\"CAR_OT\" TEXT ," + // 9: car_ot
                "\"CAR_COLOR\" TEXT ," + // 10: car_color
                "\"STR_LABEL\" TEXT ," + // 11: strLabel
                "\"CAR_PRICE\" INTEGER NOT NULL ," + // 12: car_price
                "\"CAR_MODEL_NAME\" TEXT ," + // 13: car_model_name
                "\"CAR_REG_DATE\" TEXT ," + // 14: car_reg_date
                "\"CAR_DETAIL_NAME\" TEXT ," + // 15: car_detail_name
                "\"CAR_DETAIL_PRICE\" INTEGER NOT NULL ," + // 16: car_detail_price
                "\"CAR_MILEAGE\" INTEGER NOT NULL ," + // 17: car_mileage
                "\"CAR_BRAND_NAME_CN\" TEXT ," + // 18: car_brand_name_cn
                "\"CAR_YEAR_YEAR\" INTEGER NOT NULL ," + // 19: car_year_year
                "\"CAR_CITY\" TEXT ," + // 20: car_city
                "\"CAR_IMG1\" TEXT ," + // 21: car_img1
                "\"HISTROY\" INTEGER NOT NULL ," + // 22: histroy
                "\"HISTROY_TIME\" INTEGER NOT NULL);"); // 23: histroyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping deletes every stored resume row; with ifExists false it fails when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_RESUME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarResume entity) {
        // Clearing bindings first means any text field skipped below for being null is written as
        // NULL, not as a value left from the last entity bound on this reused statement.
        stmt.clearBindings();
 
        String car_id = entity.getCar_id();
        if (car_id != null) {
            // If car_id is null it stays NULL, and the NOT NULL primary key makes the insert fail,
            // so car_id must be set before storing.
            stmt.bindString(1, car_id);
        }
 
        String car_life = entity.getCar_life();
        if (car_life != null) {
            stmt.bindString(2, car_life);
        }
 
        String car_car_detail_id = entity.getCar_car_detail_id();
        if (car_car_detail_id != null) {
            stmt.bindString(3, car_car_detail_id);
        }
 
        String car_rep_id = entity.getCar_rep_id();
        if (car_rep_id != null) {
            stmt.bindString(4, car_rep_id);
        }
 
        String car_release_time = entity.getCar_release_time();
        if (car_release_time != null) {
            stmt.bindString(5, car_release_time);
        }
 
        String car_stat = entity.getCar_stat();
        if (car_stat != null) {
            stmt.bindString(6, car_stat);
        }
 
        String car_desc = entity.getCar_desc();
        if (car_desc != null) {
            stmt.bindString(7, car_desc);
        }
 
        String car_level = entity.getCar_level();
        if (car_level != null) {
            stmt.bindString(8, car_level);
        }
 
        String car_exam = entity.getCar_exam();
        if (car_exam != null) {
            stmt.bindString(9, car_exam);
        }
 
        String car_ot = entity.getCar_ot();
        if (car_ot != null) {
            stmt.bindString(10, car_ot);
        }
 
        String car_color = entity.getCar_color();
        if (car_color != null) {
            stmt.bindString(11, car_color);
        }
 
        String strLabel = entity.getStrLabel();
        if (strLabel != null) {
            stmt.bindString(12, strLabel);
        }
        // Primitive fields are bound unconditionally because they cannot be null; an unset price
        // is stored as 0.
        stmt.bindLong(13, entity.getCar_price());
 
        String car_model_name = entity.getCar_model_name();
        if (car_model_name != null) {
            stmt.bindString(14, car_model_name);
        }
 
        String car_reg_date = entity.getCar_reg_date();
        if (car_reg_date != null) {
            stmt.bindString(15, car_reg_date);
        }
 
        String car_detail_name = entity.getCar_detail_name();
        if (car_detail_name != null) {
            stmt.bindString(16, car_detail_name);
        }
        // Indices 17, 18 and 20 carry the detail price, mileage and model year as whole numbers;
        // each int widens to long for bindLong.
        stmt.bindLong(17, entity.getCar_detail_price());
        stmt.bindLong(18, entity.getCar_mileage());
 
        String car_brand_name_cn = entity.getCar_brand_name_cn();
        if (car_brand_name_cn != null) {
            stmt.bindString(19, car_brand_name_cn);
        }
        stmt.bindLong(20, entity.getCar_year_year());
 
        String car_city = entity.getCar_city();
        if (car_city != null) {
            stmt.bindString(21, car_city);
        }
 
        String car_img1 = entity.getCar_img1();
        if (car_img1 != null) {
            stmt.bindString(22, car_img1);
        }
        // The boolean is flattened to 1 for true and 0 for false, matching the getShort(...) != 0
        // read in readEntity.
        stmt.bindLong(23, entity.getHistroy() ? 1L: 0L);
        // histroyTime is bound as the long it is; its unit is whatever the caller stored.
        stmt.bindLong(24, entity.getHistroyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarResume entity) {
        // Same column sequence as the DatabaseStatement overload, for Android's SQLiteStatement; a
        // change to one must be copied to the other or the two write paths store different rows.
        stmt.clearBindings();
 
        String car_id = entity.getCar_id();
        if (car_id != null) {
            stmt.bindString(1, car_id);
        }
 
        String car_life = entity.getCar_life();
        if (car_life != null) {
            stmt.bindString(2, car_life);
        }
 
        String car_car_detail_id = entity.getCar_car_detail_id();
        if (car_car_detail_id != null) {
            stmt.bindString(3, car_car_detail_id);
        }
 
        String car_rep_id = entity.getCar_rep_id();
        if (car_rep_id != null) {
            stmt.bindString(4, car_rep_id);
        }
 
        String car_release_time = entity.getCar_release_time();
        if (car_release_time != null) {
            stmt.bindString(5, car_release_time);
        }
 
        String car_stat = entity.getCar_stat();
        if (car_stat != null) {
            stmt.bindString(6, car_stat);
        }
 
        String car_desc = entity.getCar_desc();
        if (car_desc != null) {
            stmt.bindString(7, car_desc);
        }
 
        String car_level = entity.getCar_level();
        if (car_level != null) {
            stmt.bindString(8, car_level);
        }
 
        String car_exam = entity.getCar_exam();
        if (car_exam != null) {
            stmt.bindString(9, car_exam);
        }
 
        String car_ot = entity.getCar_ot();
        if (car_ot != null) {
            stmt.bindString(10, car_ot);
        }
 
        String car_color = entity.getCar_color();
        if (car_color != null) {
            stmt.bindString(11, car_color);
        }
 
        String strLabel = entity.getStrLabel();
        if (strLabel != null) {
            stmt.bindString(12, strLabel);
        }
        // Unlike the text fields, car_price at index 13 is written even when 0, so a stored row
        // always has a price value.
        stmt.bindLong(13, entity.getCar_price());
 
        String car_model_name = entity.getCar_model_name();
        if (car_model_name != null) {
            stmt.bindString(14, car_model_name);
        }
 
        String car_reg_date = entity.getCar_reg_date();
        if (car_reg_date != null) {
            stmt.bindString(15, car_reg_date);
        }
 
        String car_detail_name = entity.getCar_detail_name();
        if (car_detail_name != null) {
            stmt.bindString(16, car_detail_name);
        }
        // Indices 17 and 18 follow the detail name at 16 with no gap; an off-by-one here would
        // shift every later column.
        stmt.bindLong(17, entity.getCar_detail_price());
        stmt.bindLong(18, entity.getCar_mileage());
 
        String car_brand_name_cn = entity.getCar_brand_name_cn();
        if (car_brand_name_cn != null) {
            stmt.bindString(19, car_brand_name_cn);
        }
        stmt.bindLong(20, entity.getCar_year_year());
 
        String car_city = entity.getCar_city();
        if (car_city != null) {
            stmt.bindString(21, car_city);
        }
 
        String car_img1 = entity.getCar_img1();
        if (car_img1 != null) {
            stmt.bindString(22, car_img1);
        }
        stmt.bindLong(23, entity.getHistroy() ? 1L: 0L);
        // Parameter 24 is the last of 24 placeholders, one for each Property ordinal from 0 to 23.
        stmt.bindLong(24, entity.getHistroyTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from the first column of this entity's range; a NULL there
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CarResume readEntity(Cursor cursor, int offset) {
        CarResume entity = new CarResume();
        // Builds an empty CarResume and fills it through the three-argument readEntity, so both
        // read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarResume entity, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 0 car_id is column 0 and
        // car_city column 20; text columns that are NULL become null fields.
        entity.setCar_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCar_life(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCar_car_detail_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCar_rep_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCar_release_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCar_stat(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCar_desc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCar_level(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCar_exam(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCar_ot(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCar_color(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStrLabel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Numeric columns are read with getInt and no null check, since their columns are NOT
        // NULL.
        entity.setCar_price(cursor.getInt(offset + 12));
        entity.setCar_model_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCar_reg_date(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCar_detail_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCar_detail_price(cursor.getInt(offset + 16));
        entity.setCar_mileage(cursor.getInt(offset + 17));
        entity.setCar_brand_name_cn(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCar_year_year(cursor.getInt(offset + 19));
        entity.setCar_city(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCar_img1(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Any nonzero stored value reads back as true, so 1 comes back as true and 0 as false.
        entity.setHistroy(cursor.getShort(offset + 22) != 0);
        // histroyTime is read as a full long, so values beyond the int range come back intact.
        entity.setHistroyTime(cursor.getLong(offset + 23));
     }

    @Override
    protected final String updateKeyAfterInsert(CarResume entity, long rowId) {
        // The key is the car_id the caller supplied, so the SQLite row id passed in is not stored;
        // the existing car_id is returned as the key.
        return entity.getCar_id();
    }

    @Override
    public String getKey(CarResume entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getCar_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CarResume entity) {
        // An entity has a key as soon as car_id is set, even before it is ever inserted; a null
        // entity throws NullPointerException here.
        return entity.getCar_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
