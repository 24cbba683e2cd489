/*
 * Maps CityBean to the SQLite table CITY_BEAN for greenDAO: createTable and dropTable issue the
 * DDL, bindValues copies an entity's fields into an insert or update statement, readEntity fills
 * an entity from a cursor row, and updateKeyAfterInsert writes the new row id back. Column
 * positions are fixed across all of these, so the Properties ordinals, the bind indexes (ordinal
 * plus one) and the cursor offsets must change together.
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
 * DAO for table "CITY_BEAN".
*/
public class CityBeanDao extends AbstractDao<CityBean, Long> {

    public static final String TABLENAME = "CITY_BEAN";

    /**
     * Properties of entity CityBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the key; each ordinal is also the cursor offset readEntity uses, and one
         * less than the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Pinyin = new Property(3, String.class, "pinyin", false, "PINYIN");
        public final static Property Hot = new Property(4, boolean.class, "hot", false, "HOT");
        public final static Property StrLpn = new Property(5, String.class, "StrLpn", false, "STR_LPN");
    }

    public CityBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match Properties; STR_LPN holds the joined lpn text, and HOT is
        // NOT NULL because a boolean always has a value.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"CODE\" TEXT ," + // 2: code
                "\"PINYIN\" TEXT ," + // 3: pinyin
                "\"HOT\" INTEGER NOT NULL ," + // 4: hot
                "\"STR_LPN\" TEXT);"); // 5: StrLpn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityBean entity) {
        // Clearing first matters because null fields are skipped below: without it a reused
        // statement would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite sees NULL for the INTEGER PRIMARY KEY and
            // assigns a new row id.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }
        // hot is always bound, true as 1 and false as 0.
        stmt.bindLong(5, entity.isHot() ? 1L: 0L);
 
        String StrLpn = entity.getStrLpn();
        if (StrLpn != null) {
            stmt.bindString(6, StrLpn);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityBean entity) {
        // Same binding as the DatabaseStatement variant, for the platform SQLiteStatement; both
        // must be kept alike.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }
        stmt.bindLong(5, entity.isHot() ? 1L: 0L);
 
        String StrLpn = entity.getStrLpn();
        if (StrLpn != null) {
            stmt.bindString(6, StrLpn);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CityBean readEntity(Cursor cursor, int offset) {
        CityBean entity = new CityBean();
        // Delegates to the filling overload, which reads columns at offset plus 0 through 5; with
        // offset 0, _id is column 0 and STR_LPN column 5.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Reads HOT back: any non-zero value is true.
        entity.setHot(cursor.getShort(offset + 4) != 0);
        // Only the joined text is restored; setStrLpn does not rebuild the lpn list.
        entity.setStrLpn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(CityBean entity, long rowId) {
        // Stores the row id SQLite assigned, so the same object now has a key for later updates
        // and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CityBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
