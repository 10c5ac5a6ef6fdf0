package com.soldador.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs, creates their tables and hands out sessions.
 * The download tables are class types, lessons, courseware files and Polyv videos.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ClassInfoBeanDao.createTable(db, ifNotExists);
        PolyVideoBeanDao.createTable(db, ifNotExists);
        LessonInfoBeanDao.createTable(db, ifNotExists);
        CourseWareBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ClassInfoBeanDao.dropTable(db, ifExists);
        PolyVideoBeanDao.dropTable(db, ifExists);
        LessonInfoBeanDao.dropTable(db, ifExists);
        CourseWareBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO DaoSession asks for must be registered here, or its constructor fails on the
        // missing config.
        registerDaoClass(ClassInfoBeanDao.class);
        registerDaoClass(PolyVideoBeanDao.class);
        registerDaoClass(LessonInfoBeanDao.class);
        registerDaoClass(CourseWareBeanDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database file and creates every table the first time it is created.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
