/*
 * greenDAO data-access object that maps CarBrandBean to the CAR_BRAND_BEAN table. Properties lists
 * the seven columns with ordinals 0 to 6. bindValues writes an entity's getters into statement
 * parameters 1 to 7, and readEntity reads cursor columns offset+0 to offset+6 back into a bean, so
 * all three must keep the same order. createTable and dropTable build or remove the schema
 * according to their flags. The entity has no key property, so every key method returns null or
 * false.
 */
package com.elnoria.hschefu.shop.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Void key type: this DAO does not address rows by primary key.
 */
public class CarBrandBeanDao extends AbstractDao<CarBrandBean, Void> {


    public static final String TABLENAME = "CAR_BRAND_BEAN";

    /**
     * Each entry gives ordinal, Java name and column name; the false flag marks that none is a
     * primary key.
     */
    public static class Properties {
        public static final Property Car_brand_id = new Property(0, String.class, "car_brand_id", false, "CAR_BRAND_ID");
        public static final Property Car_brand_nationality = new Property(1, String.class, "car_brand_nationality", false, "CAR_BRAND_NATIONALITY");
        public static final Property Car_brand_name_pinyin = new Property(2, String.class, "car_brand_name_pinyin", false, "CAR_BRAND_NAME_PINYIN");
        public static final Property Car_brand_name_en = new Property(3, String.class, "car_brand_name_en", false, "CAR_BRAND_NAME_EN");
        public static final Property Car_brand_img = new Property(4, String.class, "car_brand_img", false, "CAR_BRAND_IMG");
        public static final Property Car_brand_name_cn = new Property(5, String.class, "car_brand_name_cn", false, "CAR_BRAND_NAME_CN");
        public static final Property Car_brand_sort = new Property(6, int.class, "car_brand_sort", false, "CAR_BRAND_SORT");
    }


    public CarBrandBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when the DAO belongs to a session; the one-argument form leaves it without one.
     */
    public CarBrandBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "CAR_BRAND_BEAN".
        // With false it fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_BRAND_BEAN\" (" + //
                "\"CAR_BRAND_ID\" TEXT," + // 0: car_brand_id
                "\"CAR_BRAND_NATIONALITY\" TEXT," + // 1: car_brand_nationality
                "\"CAR_BRAND_NAME_PINYIN\" TEXT," + // 2: car_brand_name_pinyin
                "\"CAR_BRAND_NAME_EN\" TEXT," + // 3: car_brand_name_en
                "\"CAR_BRAND_IMG\" TEXT," + // 4: car_brand_img
                "\"CAR_BRAND_NAME_CN\" TEXT," + // 5: car_brand_name_cn
                "\"CAR_BRAND_SORT\" INTEGER NOT NULL );"); // 6: car_brand_sort
        // The same prefix applies to the index. The unique index rejects a second row with an
        // equal non-null CAR_BRAND_ID, while SQLite still allows several rows whose id is NULL.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CAR_BRAND_BEAN_CAR_BRAND_ID ON CAR_BRAND_BEAN" +
                " (\"CAR_BRAND_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails in execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_BRAND_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarBrandBean entity) {
        // Statements are reused, so bindings are cleared first. A null field is then skipped and
        // its parameter binds NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String car_brand_id = entity.getCar_brand_id();
        if (car_brand_id != null) {
            // SQL parameters are 1-based, one above the property ordinal.
            stmt.bindString(1, car_brand_id);
        }

        String car_brand_nationality = entity.getCar_brand_nationality();
        if (car_brand_nationality != null) {
            stmt.bindString(2, car_brand_nationality);
        }

        String car_brand_name_pinyin = entity.getCar_brand_name_pinyin();
        if (car_brand_name_pinyin != null) {
            stmt.bindString(3, car_brand_name_pinyin);
        }

        String car_brand_name_en = entity.getCar_brand_name_en();
        if (car_brand_name_en != null) {
            stmt.bindString(4, car_brand_name_en);
        }

        String car_brand_img = entity.getCar_brand_img();
        if (car_brand_img != null) {
            stmt.bindString(5, car_brand_img);
        }

        String car_brand_name_cn = entity.getCar_brand_name_cn();
        if (car_brand_name_cn != null) {
            stmt.bindString(6, car_brand_name_cn);
        }
        // Bound unconditionally because the column is NOT NULL; the int widens to long.
        stmt.bindLong(7, entity.getCar_brand_sort());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarBrandBean entity) {
        // Same binding as the DatabaseStatement form, for the platform SQLiteStatement.
        stmt.clearBindings();

        String car_brand_id = entity.getCar_brand_id();
        if (car_brand_id != null) {
            stmt.bindString(1, car_brand_id);
        }

        String car_brand_nationality = entity.getCar_brand_nationality();
        if (car_brand_nationality != null) {
            stmt.bindString(2, car_brand_nationality);
        }

        String car_brand_name_pinyin = entity.getCar_brand_name_pinyin();
        if (car_brand_name_pinyin != null) {
            stmt.bindString(3, car_brand_name_pinyin);
        }

        String car_brand_name_en = entity.getCar_brand_name_en();
        if (car_brand_name_en != null) {
            stmt.bindString(4, car_brand_name_en);
        }

        String car_brand_img = entity.getCar_brand_img();
        if (car_brand_img != null) {
            stmt.bindString(5, car_brand_img);
        }

        String car_brand_name_cn = entity.getCar_brand_name_cn();
        if (car_brand_name_cn != null) {
            stmt.bindString(6, car_brand_name_cn);
        }
        stmt.bindLong(7, entity.getCar_brand_sort());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public CarBrandBean readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; for offset 3, the sort
        // value comes from column 9. String columns are null-checked, but the NOT NULL sort column
        // is not.
        CarBrandBean entity = new CarBrandBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // car_brand_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // car_brand_nationality
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // car_brand_name_pinyin
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // car_brand_name_en
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // car_brand_img
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // car_brand_name_cn
                cursor.getInt(offset + 6) // car_brand_sort
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CarBrandBean entity, int offset) {
        // Overwrites every field of an existing bean in place, using the same column layout as the
        // constructor path.
        entity.setCar_brand_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCar_brand_nationality(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCar_brand_name_pinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCar_brand_name_en(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCar_brand_img(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCar_brand_name_cn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCar_brand_sort(cursor.getInt(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(CarBrandBean entity, long rowId) {
        // The SQLite rowId is not stored anywhere on the entity.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(CarBrandBean entity) {
        // No key to return, so callers get null for every entity.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(CarBrandBean entity) {
        // Always false, since the bean has no key property to test.
        return false;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
