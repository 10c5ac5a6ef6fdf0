/*
 * Maps LessonInfoBean objects to rows of the LESSON_INFO_BEAN table for greenDAO. Properties fixes
 * each field's ordinal and column name, and createTable and dropTable manage the schema.
 * bindValues writes an entity's fields into statement parameters, and readKey and readEntity turn
 * cursor columns back into keys and objects. After an insert the generated row id is written back
 * into the entity, which is how getKey and hasKey see it later.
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
 * DAO for table "LESSON_INFO_BEAN".
 * 课程信息
 */
public class LessonInfoBeanDao extends AbstractDao<LessonInfoBean, Long> {

    public static final String TABLENAME = "LESSON_INFO_BEAN";

    /**
     * Properties of entity LessonInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in the table and is added to the cursor offset
         * when reading. The key field is stored in the _id column.
         */
        public final static Property Tabid = new Property(0, Long.class, "tabid", true, "_id");
        public final static Property ClassTypeId = new Property(1, Integer.class, "classTypeId", false, "CLASS_TYPE_ID");
        public final static Property Lessonid = new Property(2, Integer.class, "lessonid", false, "LESSONID");
        public final static Property LessonName = new Property(3, String.class, "lessonName", false, "LESSON_NAME");
    }


    public LessonInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public LessonInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tabid
                "\"CLASS_TYPE_ID\" INTEGER," + // 1: classTypeId
                "\"LESSONID\" INTEGER," + // 2: lessonid
                "\"LESSON_NAME\" TEXT);"); // 3: lessonName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON_INFO_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LessonInfoBean entity) {
        // Clearing first matters when a statement is reused. Null fields are skipped below, so
        // without this they would keep the previous entity's values instead of binding NULL.
        stmt.clearBindings();
 
        // Bind indexes start at 1 while ordinals and cursor offsets start at 0, so field ordinal 0
        // goes to parameter 1.
        Long tabid = entity.getTabid();
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        Integer classTypeId = entity.getClassTypeId();
        if (classTypeId != null) {
            stmt.bindLong(2, classTypeId);
        }
 
        Integer lessonid = entity.getLessonid();
        if (lessonid != null) {
            stmt.bindLong(3, lessonid);
        }
 
        String lessonName = entity.getLessonName();
        if (lessonName != null) {
            stmt.bindString(4, lessonName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LessonInfoBean entity) {
        // Same bindings as the DatabaseStatement version, for raw Android statements. The two must
        // keep the same parameter order and null handling.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        Integer classTypeId = entity.getClassTypeId();
        if (classTypeId != null) {
            stmt.bindLong(2, classTypeId);
        }
 
        Integer lessonid = entity.getLessonid();
        if (lessonid != null) {
            stmt.bindLong(3, lessonid);
        }
 
        String lessonName = entity.getLessonName();
        if (lessonName != null) {
            stmt.bindString(4, lessonName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is at offset +
        // 0. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LessonInfoBean readEntity(Cursor cursor, int offset) {
        LessonInfoBean entity = new LessonInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tabid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // classTypeId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // lessonid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // lessonName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LessonInfoBean entity, int offset) {
        // Overwrites every field of an existing instance in place, setting a field to null when
        // its column is NULL.
        entity.setTabid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassTypeId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLessonid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLessonName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LessonInfoBean entity, long rowId) {
        // Copies the row id SQLite assigned into tabid. For example, an entity inserted with tabid
        // null, into a table whose largest id ever used is 7, comes back with tabid 8.
        entity.setTabid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LessonInfoBean entity) {
        if(entity != null) {
            return entity.getTabid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LessonInfoBean entity) {
        return entity.getTabid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True because the entity has setters, which lets the DAO change an existing instance in
        // place, as readEntity(cursor, entity, offset) and updateKeyAfterInsert do.
        return true;
    }
    
}
