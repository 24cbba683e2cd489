/*
 * Maps ColorBean to the SQLite table COLOR_BEAN for greenDAO: static methods create and drop the
 * table, bindValues copies the five fields into a statement, readEntity rebuilds an entity from a
 * cursor row, and updateKeyAfterInsert stores the assigned row id. Every column except the key is
 * nullable text, so each null field is left unbound and read back as null.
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
 * DAO for table "COLOR_BEAN".
*/
public class ColorBeanDao extends AbstractDao<ColorBean, Long> {

    public static final String TABLENAME = "COLOR_BEAN";

    /**
     * Properties of entity ColorBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets in readEntity; bind indexes are these plus one,
         * so id binds at 1 and text at 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Color = new Property(2, String.class, "color", false, "COLOR");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
    }

    public ColorBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ColorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Keep this column order in step with Properties, bindValues and readEntity; a column
        // appended here needs a new ordinal, bind index and offset in each.
        db.execSQL("CREATE TABLE " + constraint + "\"COLOR_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" TEXT ," + // 1: code
                "\"COLOR\" TEXT ," + // 2: color
                "\"IMG\" TEXT ," + // 3: img
                "\"TEXT\" TEXT);"); // 4: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLOR_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ColorBean entity) {
        // Required because nulls are skipped: a statement reused for another entity would
        // otherwise keep that entity's earlier value in the skipped slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving a null id unbound inserts NULL into the INTEGER PRIMARY KEY, and SQLite
            // picks the next row id.
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ColorBean entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; a change to one
        // must be made in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ColorBean readEntity(Cursor cursor, int offset) {
        // A fresh entity is filled by the overload below, reading the row at the given offset.
        ColorBean entity = new ColorBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ColorBean entity, int offset) {
        // The isNull check keeps a NULL _id as a null key rather than reading it as a number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(ColorBean entity, long rowId) {
        // Writes the SQLite row id into the entity, so hasKey is true for it afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ColorBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ColorBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
