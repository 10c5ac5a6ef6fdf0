/*
 * Exercises the generated DAO session over a database opened with a null name, which
 * SQLiteOpenHelper treats as an in-memory database. The test inserts a class, a lesson, two
 * courseware rows and one video row. It queries them back by lesson id and type, updates the
 * video's state, and reloads the row after clearing the session cache. Because the cache is
 * cleared first, the final read comes from the database and not from the session's identity scope.
 */
package com.soldador.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadDaoTest {

    /**
     * The download screens store a lesson's courseware and video rows, then find them by the
     * lesson id they hold as an Integer (courseware type given as text), and update the state.
     */
    @Test
    public void downloadRowsAreFoundByLessonAndUpdated() {
        Application app = RuntimeEnvironment.getApplication();
        DaoSession session = new DaoMaster(new DaoMaster.OpenHelper(app, null).getWritableDb()).newSession();

        session.getClassInfoBeanDao().insert(new ClassInfoBean(null, 7, "C7", "数学", 3, 5, 2, 9));
        session.getLessonInfoBeanDao().insert(new LessonInfoBean(null, 7, 42, "第一讲"));
        // Of the two courseware rows, only this one is expected to match type "1" below, even
        // though the type is passed as text.
        CourseWareBean ppt = new CourseWareBean(null, 42, 100, "n", "s.mob", "r", 1, "a/b", "/x/b.mob", "1", 2048);
        session.getCourseWareBeanDao().insert(ppt);
        session.getCourseWareBeanDao().insert(new CourseWareBean(null, 42, 101, "n", "s.pdf", "r", 4, "a/c", "/x/c.oo", "1", 10));
        PolyVideoBean video = new PolyVideoBean(null, "7", "42", "vid_1", "00:10:00", 5000L, 1, 0, "t", 0, 0, "1");
        // insert returns the new row id and writes it into the bean's key field, which the next
        // assert checks.
        long videoRow = session.getPolyVideoBeanDao().insert(video);
        assertEquals(Long.valueOf(videoRow), video.getTabid());

        List<CourseWareBean> pptList = session.getCourseWareBeanDao().queryBuilder()
                .where(CourseWareBeanDao.Properties.Lessonid.eq(Integer.valueOf(42)))
                .where(CourseWareBeanDao.Properties.Type.eq("1")).list();
        assertEquals(1, pptList.size());
        assertEquals(Integer.valueOf(100), pptList.get(0).getKejianid());

        // The video row holds its lesson id as the text "42", and the query is still expected to
        // match it with an Integer 42.
        List<PolyVideoBean> videos = session.getPolyVideoBeanDao().queryBuilder()
                .where(PolyVideoBeanDao.Properties.LessonInfoid.eq(Integer.valueOf(42))).list();
        assertEquals(1, videos.size());
        assertEquals(5000L, videos.get(0).getFilesize());

        PolyVideoBean done = session.getPolyVideoBeanDao().queryBuilder()
                .where(PolyVideoBeanDao.Properties.Vid.eq("vid_1")).unique();
        assertNotNull(done);
        done.setState("2");
        session.getPolyVideoBeanDao().update(done);
        // Clearing the session's cache forces load to read the row back from the database, so the
        // assert proves update wrote the new state.
        session.clear();
        assertEquals("2", session.getPolyVideoBeanDao().load(videoRow).getState());

        assertEquals(1, session.getClassInfoBeanDao().queryBuilder()
                .where(ClassInfoBeanDao.Properties.ClassTypeId.eq(7)).list().size());
    }
}
