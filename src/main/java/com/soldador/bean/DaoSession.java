/*
 * Builds one greenDAO session for four entity types. The constructor copies each DAO's config from
 * the shared map and gives each copy an identity scope of the requested type. It then builds each
 * DAO on its copy and registers it under its entity class. The configs are kept as fields so clear
 * can empty all four identity scopes later, and the getters return the DAOs built once here.
 */
package com.soldador.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig classInfoBeanDaoConfig;
    private final DaoConfig polyVideoBeanDaoConfig;
    private final DaoConfig lessonInfoBeanDaoConfig;
    private final DaoConfig courseWareBeanDaoConfig;

    private final ClassInfoBeanDao classInfoBeanDao;
    private final PolyVideoBeanDao polyVideoBeanDao;
    private final LessonInfoBeanDao lessonInfoBeanDao;
    private final CourseWareBeanDao courseWareBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the four DAO classes, or get returns null and
        // clone throws NullPointerException. Cloning keeps this session's identity scope off the
        // shared config.
        classInfoBeanDaoConfig = daoConfigMap.get(ClassInfoBeanDao.class).clone();
        classInfoBeanDaoConfig.initIdentityScope(type);

        polyVideoBeanDaoConfig = daoConfigMap.get(PolyVideoBeanDao.class).clone();
        polyVideoBeanDaoConfig.initIdentityScope(type);

        lessonInfoBeanDaoConfig = daoConfigMap.get(LessonInfoBeanDao.class).clone();
        lessonInfoBeanDaoConfig.initIdentityScope(type);

        courseWareBeanDaoConfig = daoConfigMap.get(CourseWareBeanDao.class).clone();
        courseWareBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every initIdentityScope call, because a greenDAO DAO takes
        // its identity scope from the config when it is constructed.
        classInfoBeanDao = new ClassInfoBeanDao(classInfoBeanDaoConfig, this);
        polyVideoBeanDao = new PolyVideoBeanDao(polyVideoBeanDaoConfig, this);
        lessonInfoBeanDao = new LessonInfoBeanDao(lessonInfoBeanDaoConfig, this);
        courseWareBeanDao = new CourseWareBeanDao(courseWareBeanDaoConfig, this);

        // Registering lets inherited generic session methods such as insert(entity) or load(Class,
        // key) find the DAO for an entity's class.
        registerDao(ClassInfoBean.class, classInfoBeanDao);
        registerDao(PolyVideoBean.class, polyVideoBeanDao);
        registerDao(LessonInfoBean.class, lessonInfoBeanDao);
        registerDao(CourseWareBean.class, courseWareBeanDao);
    }
    
    /**
     * Drops every cached entity from the four identity scopes, so later loads build fresh objects
     * from the database instead of returning earlier instances. Rows in the database are
     * untouched.
     */
    public void clear() {
        classInfoBeanDaoConfig.clearIdentityScope();
        polyVideoBeanDaoConfig.clearIdentityScope();
        lessonInfoBeanDaoConfig.clearIdentityScope();
        courseWareBeanDaoConfig.clearIdentityScope();
    }

    public ClassInfoBeanDao getClassInfoBeanDao() {
        return classInfoBeanDao;
    }

    public PolyVideoBeanDao getPolyVideoBeanDao() {
        return polyVideoBeanDao;
    }

    public LessonInfoBeanDao getLessonInfoBeanDao() {
        return lessonInfoBeanDao;
    }

    public CourseWareBeanDao getCourseWareBeanDao() {
        return courseWareBeanDao;
    }

}
