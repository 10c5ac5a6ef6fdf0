/*
 * Maps ClassInfoBean objects to the eight-column CLASS_INFO_BEAN SQLite table for greenDAO's
 * AbstractDao. The Properties ordinals 0 to 7 define one column order that createTable, both
 * bindValues overloads and both readEntity forms share, so adding or moving a field means editing
 * all of them in step. Writes turn each non-null field into a statement parameter, and reads turn
 * each cursor column back into a field, keeping SQL NULL as null. tabid is the key: left null on
 * insert, it lets SQLite assign _id, and updateKeyAfterInsert copies that id back into the entity.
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
 * DAO for table "CLASS_INFO_BEAN".
*/
public class ClassInfoBeanDao extends AbstractDao<ClassInfoBean, Long> {

    public static final String TABLENAME = "CLASS_INFO_BEAN";

    /**
     * Properties of entity ClassInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Tabid passes true as the primary-key flag, and its column is _id rather than an
         * upper-case form of the field name like the others.
         */
        public final static Property Tabid = new Property(0, Long.class, "tabid", true, "_id");
        public final static Property ClassTypeId = new Property(1, Integer.class, "classTypeId", false, "CLASS_TYPE_ID");
        /**
         * String properties such as this one map to TEXT columns and Integer ones to INTEGER. The
         * binding and reading code below picks bindString and getString or bindLong and getInt by
         * the same rule.
         */
        public final static Property ClassTypeCode = new Property(2, String.class, "classTypeCode", false, "CLASS_TYPE_CODE");
        public final static Property ClassTypeName = new Property(3, String.class, "classTypeName", false, "CLASS_TYPE_NAME");
        public final static Property Period = new Property(4, Integer.class, "period", false, "PERIOD");
        public final static Property GradeId = new Property(5, Integer.class, "gradeId", false, "GRADE_ID");
        public final static Property SubjectId = new Property(6, Integer.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectProductId = new Property(7, Integer.class, "subjectProductId", false, "SUBJECT_PRODUCT_ID");
    }


    public ClassInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ClassInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS "CLASS_INFO_BEAN" (...), so the call
        // can be repeated on an existing database without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLASS_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tabid
                "\"CLASS_TYPE_ID\" INTEGER," + // 1: classTypeId
                "\"CLASS_TYPE_CODE\" TEXT," + // 2: classTypeCode
                "\"CLASS_TYPE_NAME\" TEXT," + // 3: classTypeName
                "\"PERIOD\" INTEGER," + // 4: period
                "\"GRADE_ID\" INTEGER," + // 5: gradeId
                "\"SUBJECT_ID\" INTEGER," + // 6: subjectId
                "\"SUBJECT_PRODUCT_ID\" INTEGER);"); // 7: subjectProductId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASS_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassInfoBean entity) {
        // Bindings are cleared first because null fields are skipped below. A cleared slot goes to
        // SQLite as NULL, whereas a reused statement would otherwise carry the previous entity's
        // value.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            // Parameter indexes are ordinal plus one: tabid binds at 1, and subjectProductId,
            // ordinal 7, binds at 8.
            stmt.bindLong(1, tabid);
        }
 
        Integer classTypeId = entity.getClassTypeId();
        if (classTypeId != null) {
            // Integer fields go through bindLong, which widens the value to long for the INTEGER
            // column.
            stmt.bindLong(2, classTypeId);
        }
 
        String classTypeCode = entity.getClassTypeCode();
        if (classTypeCode != null) {
            stmt.bindString(3, classTypeCode);
        }
 
        String classTypeName = entity.getClassTypeName();
        if (classTypeName != null) {
            stmt.bindString(4, classTypeName);
        }
 
        Integer period = entity.getPeriod();
        if (period != null) {
            stmt.bindLong(5, period);
        }
 
        Integer gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindLong(6, gradeId);
        }
 
        Integer subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(7, subjectId);
        }
 
        Integer subjectProductId = entity.getSubjectProductId();
        if (subjectProductId != null) {
            stmt.bindLong(8, subjectProductId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassInfoBean entity) {
        // This overload takes a plain Android SQLiteStatement but must bind the same indexes and
        // types as the DatabaseStatement one above.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        Integer classTypeId = entity.getClassTypeId();
        if (classTypeId != null) {
            stmt.bindLong(2, classTypeId);
        }
 
        String classTypeCode = entity.getClassTypeCode();
        if (classTypeCode != null) {
            stmt.bindString(3, classTypeCode);
        }
 
        String classTypeName = entity.getClassTypeName();
        if (classTypeName != null) {
            stmt.bindString(4, classTypeName);
        }
 
        Integer period = entity.getPeriod();
        if (period != null) {
            stmt.bindLong(5, period);
        }
 
        Integer gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindLong(6, gradeId);
        }
 
        Integer subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(7, subjectId);
        }
 
        Integer subjectProductId = entity.getSubjectProductId();
        if (subjectProductId != null) {
            stmt.bindLong(8, subjectProductId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is the first
        // of them. With offset 0 it is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClassInfoBean readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull so that NULL maps to null, since getInt alone would
        // not give null for the Integer fields. With offset 3, period (ordinal 4) comes from
        // column 7.
        ClassInfoBean entity = new ClassInfoBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tabid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // classTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classTypeCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // classTypeName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // period
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // gradeId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // subjectId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // subjectProductId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClassInfoBean entity, int offset) {
        // Refills an existing instance in the constructor's column order and overwrites every
        // field, setting null for NULL columns.
        entity.setTabid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassTypeId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setClassTypeCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPeriod(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGradeId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSubjectId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSubjectProductId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ClassInfoBean entity, long rowId) {
        // Writes the id SQLite assigned into tabid so that getKey and hasKey see the inserted
        // row's key.
        entity.setTabid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClassInfoBean entity) {
        // Unlike hasKey, which calls getTabid directly and needs a non-null entity, this accepts
        // null and returns null.
        if(entity != null) {
            return entity.getTabid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClassInfoBean entity) {
        return entity.getTabid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
