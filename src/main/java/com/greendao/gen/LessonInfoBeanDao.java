/*
 * Maps LessonInfoBean objects to rows of the LESSON_INFO_BEAN SQLite table through the hooks
 * greenDAO's AbstractDao calls on insert, update and query. Properties fixes each field's ordinal
 * and column. createTable lays the columns out in that order, bindValues writes fields to
 * statement parameters at ordinal plus one, and both readEntity forms read them back at cursor
 * offset plus ordinal. An insert may leave tabid null so that SQLite assigns _id, and
 * updateKeyAfterInsert then copies that row id into the entity.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldador.bean.LessonInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LESSON_INFO_BEAN".
*/
public class LessonInfoBeanDao extends AbstractDao<LessonInfoBean, Long> {

    public static final String TABLENAME = "LESSON_INFO_BEAN";

    /**
     * Properties of entity LessonInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks tabid as the primary key, held in the _id column. Each ordinal here
         * must match the column's position in createTable, bindValues and readEntity.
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
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "LESSON_INFO_BEAN"
        // (...), so a second call on the same database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON_INFO_BEAN\" (" +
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

    @Override
    protected final void bindValues(DatabaseStatement stmt, LessonInfoBean entity) {
        // Clearing first matters because null fields below are skipped rather than bound. A
        // cleared slot is written as NULL, while a reused statement that was not cleared would
        // keep the last entity's value.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            // Parameters count from 1, so ordinal 0 binds at 1 and lessonName, ordinal 3, binds at
            // 4. A null tabid stays NULL, so AUTOINCREMENT supplies _id.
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
        // Must bind exactly as the DatabaseStatement overload above does.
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LessonInfoBean readEntity(Cursor cursor, int offset) {
        // isNull guards turn NULL columns into null fields, which getInt or getLong alone would
        // not give. With offset 2, lessonName is read from column 5.
        LessonInfoBean entity = new LessonInfoBean(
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
        entity.setTabid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassTypeId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLessonid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLessonName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LessonInfoBean entity, long rowId) {
        // Storing the row id SQLite assigned means getKey and hasKey report it from now on.
        entity.setTabid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LessonInfoBean entity) {
        // A null entity yields null here, but hasKey has no such guard and needs a non-null
        // entity.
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
        return true;
    }
    
}
