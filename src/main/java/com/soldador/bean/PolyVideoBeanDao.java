/*
 * Maps PolyVideoBean objects to rows of the POLY_VIDEO_BEAN table for greenDAO's AbstractDao,
 * which calls the overridden hooks here. createTable and dropTable manage the schema. bindValues
 * writes an entity's fields to a statement in column order. readEntity and readKey turn cursor
 * columns back into an entity or its key, and updateKeyAfterInsert writes the generated rowid into
 * the entity. Column positions are shared by createTable, Properties, both bindValues methods,
 * both readEntity methods and the PolyVideoBean constructor, so a new or moved column needs the
 * same change in every one of them.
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
 * DAO for table "POLY_VIDEO_BEAN".
 */
public class PolyVideoBeanDao extends AbstractDao<PolyVideoBean, Long> {

    /**
     * greenDAO uses this as the table name, but createTable and dropTable spell the same name out
     * literally, so a rename must touch all three places.
     */
    public static final String TABLENAME = "POLY_VIDEO_BEAN";

    /**
     * Properties of entity PolyVideoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match createTable's column order and the readEntity offsets; the bind
         * index is the ordinal plus one.
         */
        public final static Property Tabid = new Property(0, Long.class, "tabid", true, "_id");
        public final static Property ClassTypeId = new Property(1, String.class, "classTypeId", false, "CLASS_TYPE_ID");
        public final static Property LessonInfoid = new Property(2, String.class, "lessonInfoid", false, "LESSON_INFOID");
        public final static Property Vid = new Property(3, String.class, "vid", false, "VID");
        public final static Property Duration = new Property(4, String.class, "duration", false, "DURATION");
        /**
         * The primitive types here match the NOT NULL columns, which readEntity reads without an
         * isNull check.
         */
        public final static Property Filesize = new Property(5, long.class, "filesize", false, "FILESIZE");
        public final static Property Bitrate = new Property(6, int.class, "bitrate", false, "BITRATE");
        public final static Property Percent = new Property(7, int.class, "percent", false, "PERCENT");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Total = new Property(9, int.class, "total", false, "TOTAL");
        public final static Property Speed = new Property(10, int.class, "speed", false, "SPEED");
        public final static Property State = new Property(11, String.class, "state", false, "STATE");
    }


    public PolyVideoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PolyVideoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false,
        // SQLite reports an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" aliases the rowid; AUTOINCREMENT never reuses a deleted row's id. The primitive
        // fields are NOT NULL, since the entity always has a value for them.
        db.execSQL("CREATE TABLE " + constraint + "\"POLY_VIDEO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tabid
                "\"CLASS_TYPE_ID\" TEXT," + // 1: classTypeId
                "\"LESSON_INFOID\" TEXT," + // 2: lessonInfoid
                "\"VID\" TEXT," + // 3: vid
                "\"DURATION\" TEXT," + // 4: duration
                "\"FILESIZE\" INTEGER NOT NULL ," + // 5: filesize
                "\"BITRATE\" INTEGER NOT NULL ," + // 6: bitrate
                "\"PERCENT\" INTEGER NOT NULL ," + // 7: percent
                "\"TITLE\" TEXT," + // 8: title
                "\"TOTAL\" INTEGER NOT NULL ," + // 9: total
                "\"SPEED\" INTEGER NOT NULL ," + // 10: speed
                "\"STATE\" TEXT);"); // 11: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent; a successful drop
        // also deletes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLY_VIDEO_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Keep this in step with the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PolyVideoBean entity) {
        // Clearing is required because null fields are skipped; otherwise the previous entity's
        // value would be reused.
        stmt.clearBindings();
 
        // A null tabid stays unbound, so SQLite assigns a new AUTOINCREMENT rowid on insert.
        Long tabid = entity.getTabid();
        // A set tabid is written as _id, so the statement uses that exact row id instead of a
        // generated one.
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        String classTypeId = entity.getClassTypeId();
        // A null string is left unbound, which SQLite reads as NULL; readEntity turns that NULL
        // back into null.
        if (classTypeId != null) {
            stmt.bindString(2, classTypeId);
        }
 
        String lessonInfoid = entity.getLessonInfoid();
        if (lessonInfoid != null) {
            stmt.bindString(3, lessonInfoid);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(4, vid);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
        // Primitive fields are bound every time, so an untouched entity stores 0, which satisfies
        // the NOT NULL columns.
        stmt.bindLong(6, entity.getFilesize());
        stmt.bindLong(7, entity.getBitrate());
        stmt.bindLong(8, entity.getPercent());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        // total and speed follow the same rule as the other primitives and are stored as 0 when
        // never set.
        stmt.bindLong(10, entity.getTotal());
        stmt.bindLong(11, entity.getSpeed());
 
        String state = entity.getState();
        if (state != null) {
            // state is the last column, at index 12; after clearBindings, any index left unbound
            // goes in as NULL.
            stmt.bindString(12, state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PolyVideoBean entity) {
        // Same bindings as the DatabaseStatement overload. Bind indexes are 1-based, so Properties
        // ordinal N goes to index N + 1; for example, state (ordinal 11) goes to index 12.
        stmt.clearBindings();
 
        Long tabid = entity.getTabid();
        if (tabid != null) {
            stmt.bindLong(1, tabid);
        }
 
        String classTypeId = entity.getClassTypeId();
        if (classTypeId != null) {
            stmt.bindString(2, classTypeId);
        }
 
        String lessonInfoid = entity.getLessonInfoid();
        if (lessonInfoid != null) {
            stmt.bindString(3, lessonInfoid);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(4, vid);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
        stmt.bindLong(6, entity.getFilesize());
        stmt.bindLong(7, entity.getBitrate());
        stmt.bindLong(8, entity.getPercent());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.getTotal());
        stmt.bindLong(11, entity.getSpeed());
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(12, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first, so a NULL _id yields null rather than whatever getLong returns for
        // NULL; offset allows reading from a cursor whose entity columns start later than column
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PolyVideoBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order; column N is at offset + N.
        PolyVideoBean entity = new PolyVideoBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tabid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lessonInfoid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // duration
            cursor.getLong(offset + 5), // filesize
            cursor.getInt(offset + 6), // bitrate
            cursor.getInt(offset + 7), // percent
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.getInt(offset + 9), // total
            cursor.getInt(offset + 10), // speed
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // state
        );
        // Returns a new object on each call; the in-place overload below reuses one.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PolyVideoBean entity, int offset) {
        // Refills the given entity in place with the same column mapping as the constructing
        // readEntity, so both must change together.
        entity.setTabid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassTypeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLessonInfoid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilesize(cursor.getLong(offset + 5));
        entity.setBitrate(cursor.getInt(offset + 6));
        entity.setPercent(cursor.getInt(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotal(cursor.getInt(offset + 9));
        entity.setSpeed(cursor.getInt(offset + 10));
        entity.setState(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PolyVideoBean entity, long rowId) {
        // Puts the generated rowid back into the entity so later updates find the row.
        entity.setTabid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PolyVideoBean entity) {
        // Tolerates a null entity: a null entity and one that was never inserted both give a null
        // key.
        if(entity != null) {
            return entity.getTabid();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed once tabid is non-null, whether the caller set it or
     * updateKeyAfterInsert did.
     */
    @Override
    public boolean hasKey(PolyVideoBean entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getTabid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets the DAO write into entities, for example to set the key after insert through
        // updateKeyAfterInsert.
        return true;
    }
    
}
