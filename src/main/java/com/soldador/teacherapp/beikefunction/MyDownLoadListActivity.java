/*
 * Lists downloaded classes stored in local DAO tables and lets the user open one or delete
 * several. onCreate fetches four DAOs and binds the views and listeners, then initData builds the
 * adapter and loads rows from the class table. Delete mode, held in isDeleteState, shows a
 * checkbox on each row, and the selection lives in needDeleteList; every adapter refresh redraws
 * the rows from these two fields. Deleting walks each selected class down to its lessons,
 * courseware files and videos, removes them, then reloads the list. A DeletEvent on the EventBus
 * can also remove a class row and reload.
 */
package com.soldador.teacherapp.beikefunction;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.soldador.application.WeexApplication;
import com.soldador.base.BaseActivity;
import com.soldador.bean.ClassInfoBean;
import com.soldador.bean.ClassInfoBeanDao;
import com.soldador.bean.CourseWareBean;
import com.soldador.bean.CourseWareBeanDao;
import com.soldador.bean.DeletEvent;
import com.soldador.bean.LessonInfoBean;
import com.soldador.bean.LessonInfoBeanDao;
import com.soldador.bean.PolyVideoBean;
import com.soldador.bean.PolyVideoBeanDao;
import com.soldador.teacherapp.R;
import com.soldador.util.AppInfo;
import com.soldador.util.SVProgressHUD;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDownLoadListActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_downloadlist;
    private TextView tv_capacity;
    private ImageView iv_back;
    private ImageView iv_delete;
    private TextView tv_ok;
    private TextView tv_empty;

    private ClassInfoBeanDao classDao;
    private LessonInfoBeanDao lessonDao;
    private CourseWareBeanDao courseDao;
    private PolyVideoBeanDao polyDao;

    /**
     * Still null when the adapter is constructed, so rows reach the adapter only through
     * clear/addAll in loadLocalDownloadList; each reload replaces this reference.
     */
    private List<ClassInfoBean> classInfoBeenList;
    private CommonAdapter<ClassInfoBean> commonAdapter;

    /**
     * Read by every row in onUpdate, both to show its checkbox and to decide whether a tap selects
     * the row or opens the detail screen.
     */
    private boolean isDeleteState = false;
    private RelativeLayout rl_delete;
    private CheckBox cb_all;
    private Button btn_delete;
    private Button btn_cancle;
    /**
     * Selected rows while in delete mode; cleared on cancel, after a delete, and before select-all
     * refills it.
     */
    private List<ClassInfoBean> needDeleteList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydownloadlist);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives DeletEvent
        // only while the activity exists.
        EventBus.getDefault().register(this);

        classDao = WeexApplication.getApplication().getDaoSession().getClassInfoBeanDao();
        lessonDao = WeexApplication.getApplication().getDaoSession().getLessonInfoBeanDao();
        courseDao = WeexApplication.getApplication().getDaoSession().getCourseWareBeanDao();
        polyDao = WeexApplication.getApplication().getDaoSession().getPolyVideoBeanDao();

        // Order matters: listeners need the views found first, and initData needs tv_capacity,
        // lv_downloadlist and the DAOs already set.
        intiView();
        initListener();
        initData();


    }

    private void intiView() {
        super.initView();
        iv_back = findViewById(R.id.iv_back);
        iv_delete = findViewById(R.id.iv_delete);
        tv_ok = findViewById(R.id.tv_ok);

        tv_empty = findViewById(R.id.tv_empty);
        lv_downloadlist = findViewById(R.id.lv_downloadlist);
        tv_capacity = findViewById(R.id.tv_capacity);

        rl_delete = findViewById(R.id.rl_delete);
        cb_all = findViewById(R.id.cb_all);
        btn_delete = findViewById(R.id.btn_delete);
        btn_cancle = findViewById(R.id.btn_cancle);
    }


    private void initListener() {
        iv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        cb_all.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }

    /**
     * Runs on the main thread because it touches views; only the class row is deleted here, unlike
     * deleteDownload, which also clears that class's lessons, courseware and videos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeletEvent deletEvent) {
        if (deletEvent.isNotifiDataChange()) {
            ClassInfoBean classInfoBean = deletEvent.getClassInfoBean();
            classDao.delete(classInfoBean);
            loadLocalDownloadList();
        }
    }

    public void initData() {
        tv_capacity.setText(AppInfo.readSDCard());
        commonAdapter = new CommonAdapter<ClassInfoBean>(context, R.layout.download_item, classInfoBeenList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, final ClassInfoBean item, int position) {
                // Title is the season label plus the class type name, e.g. period 3 gives "秋季"
                // before the name; a period outside 1 to 4 gives no prefix.
                helper.setText(R.id.tv_name, switchSeason(item.getPeriod()) + item.getClassTypeName());
                final CheckBox cb_delete = helper.getView(R.id.cb_delete);
                cb_delete.setChecked(needDeleteList.contains(item));
                cb_delete.setVisibility(isDeleteState ? View.VISIBLE : View.GONE);

                // Select-all and the delete button are refreshed on every row bind, so any
                // notifyDataSetChanged keeps them in step with needDeleteList.
                cb_all.setChecked(needDeleteList.size() == classInfoBeenList.size());
                btn_delete.setEnabled(needDeleteList.size() > 0);

                helper.setOnClickListener(R.id.ll_download, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyDownLoadListActivity.this.isDeleteState) {
                            // The selection list is updated from the checkbox's current state
                            // before the checkbox is flipped, so the two stay consistent.
                            if (cb_delete.isChecked()) {
                                needDeleteList.remove(item);
                            } else {
                                needDeleteList.add(item);
                            }
                            cb_delete.setChecked(!cb_delete.isChecked());

                            cb_all.setChecked(needDeleteList.size() == classInfoBeenList.size());
                            btn_delete.setEnabled(needDeleteList.size() > 0);
                        } else {
                            // Outside delete mode, opens the detail screen with the class type id
                            // as a string, the same title shown in the row, and the bean itself.
                            Intent intent = new Intent(MyDownLoadListActivity.this.context, MyDownLoadDetailListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("classtypeid", "" + item.getClassTypeId());
                            bundle.putSerializable("title", switchSeason(item.getPeriod()) + item.getClassTypeName());
                            intent.putExtras(bundle);
                            intent.putExtra("item", item);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        lv_downloadlist.setAdapter(commonAdapter);

        loadLocalDownloadList();
    }

    public void loadLocalDownloadList() {
        classInfoBeenList = classDao.loadAll();
        // When the table is empty the adapter keeps its old rows; they are only hidden behind
        // tv_empty.
        if (classInfoBeenList == null || classInfoBeenList.size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
            lv_downloadlist.setVisibility(View.GONE);
        } else {
            lv_downloadlist.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
            commonAdapter.clear();
            commonAdapter.addAll(classInfoBeenList);
            commonAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_delete:
                // Delete mode is entered only when at least one class is loaded; otherwise a toast
                // is shown.
                if (classInfoBeenList != null && classInfoBeenList.size() >= 1) {
                    changeDeleteState(true);
                } else {
                    SVProgressHUD.showInfoWithStatus(context, "没有课程数据，无法进行删除操作！");
                }
                break;
            case R.id.tv_ok:
            // Done and cancel both drop the selection and leave delete mode.
            case R.id.btn_cancle:
                needDeleteList.clear();
                changeDeleteState(false);
                break;
            case R.id.cb_all:
                // By the time the click listener runs, the checkbox has already toggled, so
                // isChecked gives the new state.
                if (cb_all.isChecked()) {
                    needDeleteList.clear();
                    needDeleteList.addAll(classInfoBeenList);
                } else {
                    needDeleteList.clear();
                }
                commonAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_delete:
                // deleteDownload clears the selection and reloads the list before
                // changeDeleteState(false) hides the checkboxes.
                deleteDownload();
                changeDeleteState(false);
                break;
        }
    }

    private void changeDeleteState(boolean isDeleteState) {
        this.isDeleteState = isDeleteState;
        // Refreshes rows so their checkboxes appear or disappear; entering delete mode also resets
        // select-all and disables delete, because nothing is selected yet.
        commonAdapter.notifyDataSetChanged();
        if (isDeleteState) {
            iv_delete.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
            rl_delete.setVisibility(View.VISIBLE);

            cb_all.setChecked(false);
            btn_delete.setEnabled(false);
        } else {
            iv_delete.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.GONE);
            rl_delete.setVisibility(View.GONE);
        }
    }


    private void deleteDownload() {
        // All FileDownloader tasks are paused before any file or row is removed.
        FileDownloader.getImpl().pauseAll();

        for (int i = 0; i < needDeleteList.size(); i++) {
            ClassInfoBean classInfoBean = needDeleteList.get(i);
            // Lessons and videos are both found by class type id; courseware is then found through
            // each lesson's id.
            List<LessonInfoBean> lessonInfoBeanList = lessonDao.queryBuilder().where(LessonInfoBeanDao.Properties.ClassTypeId.eq(classInfoBean.getClassTypeId())).list();
            List<PolyVideoBean> polyVideoBeanList = polyDao.queryBuilder().where(PolyVideoBeanDao.Properties.ClassTypeId.eq(classInfoBean.getClassTypeId())).list();

            for (LessonInfoBean l : lessonInfoBeanList) {
                List<CourseWareBean> courseWareBeanList = courseDao.queryBuilder().where(CourseWareBeanDao.Properties.Lessonid.eq(l.getLessonid())).list();
                for (CourseWareBean c : courseWareBeanList) {
                    // A courseware file is deleted only if it exists on disk; its row is removed
                    // either way, and the result of File.delete is ignored.
                    String filePath = c.getFilePath();
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    courseDao.delete(c);
                }
                lessonDao.delete(l);
            }

            for (PolyVideoBean p : polyVideoBeanList) {
                deleteVdieo(p);
                polyDao.delete(p);
            }

            classDao.delete(classInfoBean);
        }
        // Clears the selection and reloads from the class table so the list shows only the rows
        // that remain.
        needDeleteList.clear();
        loadLocalDownloadList();
    }

    /**
     * 删除视频
     */
    private void deleteVdieo(PolyVideoBean p) {
        // A video with an empty vid is skipped here; the caller still deletes its row.
        if (!TextUtils.isEmpty(p.getVid())) {
            // The downloader is fetched before its manager entry is cleared, so deleteVideo can
            // still be called on it afterwards.
            PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(p.getVid(), p.getBitrate());
            PolyvDownloaderManager.clearPolyvDownload(p.getVid(), p.getBitrate());
            if (downloader != null) {
                downloader.deleteVideo(p.getVid(), p.getBitrate());
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Maps periods 1 to 4 to season labels; any other value returns an empty string.
     */
    private String switchSeason(int period) {
        String str = "";
        switch (period) {
            case 1:
                str = "春季";
                break;
            case 2:
                str = "暑假";
                break;
            case 3:
                str = "秋季";
                break;
            case 4:
                str = "寒假";
                break;
        }
        return str;
    }
}
