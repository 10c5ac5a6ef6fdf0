/*
 * Maps CourseWareBean objects to the eleven-column COURSE_WARE_BEAN SQLite table for greenDAO's
 * AbstractDao. Properties ordinals 0 to 10 set a single column order shared by createTable, the
 * two bindValues overloads and the two readEntity forms. A field's statement parameter is
 * therefore its ordinal plus one, and its cursor column is offset plus its ordinal. Null fields
 * are never bound and NULL columns are read back as null, so a row round-trips with its gaps
 * intact. tabid is the key: it may be null before insert, and updateKeyAfterInsert fills it with
 * the row id SQLite chose.
 */
package com.soldador.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_WARE_BEAN".
*/
public class CourseWareBeanDao extends AbstractDao<CourseWareBean, Long> {

    public static final String TABLENAME = "COURSE_WARE_BEAN";

    /**
     * Properties of entity CourseWareBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Tabid is the only property with the primary-key flag set, and it is stored in _id. The
         * remaining ten use upper-case column names.
         */
        public final static Property Tabid = new Property(0, Long.class, "tabid", true, "_id");
        public final static Property Lessonid = new Property(1, Integer.class, "lessonid", false, "LESSONID");
        /**
         * Ordinals run without gaps from 0 to 10, so inserting a field means renumbering the ones
         * after it here and in every index and offset below.
         */
        public final static Property Kejianid = new Property(2, Integer.class, "kejianid", false, "KEJIANID");
        public final static Property NoteName = new Property(3, String.class, "noteName", false, "NOTE_NAME");
        public final static Property SaveName = new Property(4, String.class, "saveName", false, "SAVE_NAME");
        public final static Property RealName = new Property(5, String.class, "realName", false, "REAL_NAME");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property FilePathUrl = new Property(7, String.class, "filePathUrl", false, "FILE_PATH_URL");
        public final static Property FilePath = new Property(8, String.class, "filePath", false, "FILE_PATH");
        /**
         * state is a String and so a TEXT column, unlike Integer fields such as type and length,
         * which use INTEGER.
         */
        public final static Property State = new Property(9, String.class, "state", false, "STATE");
        public final static Property Length = new Property(10, Integer.class, "length", false, "LENGTH");
    }


    public CourseWareBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CourseWareBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing ifNotExists true gives CREATE TABLE IF NOT EXISTS "COURSE_WARE_BEAN" (...),
        // which leaves an existing table as it is. With false, the call fails if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_WARE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tabid
                "\"LESSONID\" INTEGER," + // 1: lessonid
                "\"KEJIANID\" INTEGER," + // 2: kejianid
                "\"NOTE_NAME\" TEXT," + // 3: noteName
                "\"SAVE_NAME\" TEXT," + // 4: saveName
                "\"REAL_NAME\" TEXT," + // 5: realName
                "\"TYPE\" INTEGER," + // 6: type
                "\"FILE_PATH_URL\" TEXT," + // 7: filePathUrl
                "\"FILE_PATH\" TEXT," + // 8: filePath
                "\"STATE\" TEXT," + // 9: state
                "\"LENGTH\" INTEGER);"); // 10: length
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_WARE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseWareBean entity) {
        // Cleared first because each null field below is skipped, not bound. A cleared parameter
        // is NULL, and without clearing, a reused statement would insert the previous entity's
        // value in that slot.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            // tabid binds at index 1. If it is null, the parameter stays NULL and the
            // AUTOINCREMENT _id column gets a fresh value on insert.
            stmt.bindLong(1, tabid);
        }
 
        Integer lessonid = entity.getLessonid();
        if (lessonid != null) {
            stmt.bindLong(2, lessonid);
        }
 
        Integer kejianid = entity.getKejianid();
        if (kejianid != null) {
            stmt.bindLong(3, kejianid);
        }
 
        String noteName = entity.getNoteName();
        if (noteName != null) {
            stmt.bindString(4, noteName);
        }
 
        String saveName = entity.getSaveName();
        if (saveName != null) {
            stmt.bindString(5, saveName);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(6, realName);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        String filePathUrl = entity.getFilePathUrl();
        if (filePathUrl != null) {
            stmt.bindString(8, filePathUrl);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(9, filePath);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(10, state);
        }
 
        Integer length = entity.getLength();
        if (length != null) {
            // length, ordinal 10, is the last parameter at index 11, matching the eleventh column
            // in createTable.
            stmt.bindLong(11, length);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseWareBean entity) {
        // Binds the same indexes and types as the DatabaseStatement overload, for a raw Android
        // SQLiteStatement; the two must be changed together.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        Integer lessonid = entity.getLessonid();
        if (lessonid != null) {
            stmt.bindLong(2, lessonid);
        }
 
        Integer kejianid = entity.getKejianid();
        if (kejianid != null) {
            stmt.bindLong(3, kejianid);
        }
 
        String noteName = entity.getNoteName();
        if (noteName != null) {
            stmt.bindString(4, noteName);
        }
 
        String saveName = entity.getSaveName();
        if (saveName != null) {
            stmt.bindString(5, saveName);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(6, realName);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        String filePathUrl = entity.getFilePathUrl();
        if (filePathUrl != null) {
            stmt.bindString(8, filePathUrl);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(9, filePath);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(10, state);
        }
 
        Integer length = entity.getLength();
        if (length != null) {
            stmt.bindLong(11, length);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key, from column offset, without building an entity. The result is null
        // only when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CourseWareBean readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, each guarded by isNull so that a NULL column becomes
        // null rather than a getInt default. When these columns start at offset 5, length is read
        // from column 15.
        CourseWareBean entity = new CourseWareBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tabid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // lessonid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // kejianid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // noteName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // saveName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // realName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // filePathUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // filePath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // state
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // length
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseWareBean entity, int offset) {
        // Refills a given instance from the same columns as the constructor form. Every setter
        // runs, so a NULL column clears a field that was set before.
        entity.setTabid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLessonid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setKejianid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNoteName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSaveName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRealName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFilePathUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFilePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLength(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CourseWareBean entity, long rowId) {
        // After an insert, the new row id becomes tabid and is also returned as the key.
        entity.setTabid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CourseWareBean entity) {
        // Returns null for a null entity, while hasKey makes no such check and expects a non-null
        // one.
        if(entity != null) {
            return entity.getTabid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseWareBean entity) {
        // True means the entity already has a tabid, which updateKeyAfterInsert sets after an
        // insert.
        return entity.getTabid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
