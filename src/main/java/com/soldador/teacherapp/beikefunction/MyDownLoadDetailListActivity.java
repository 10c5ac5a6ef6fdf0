/*
 * Lists the lessons of one class type that are stored in the local greenDAO tables, and for each
 * lesson shows, starts, pauses and retries the download of at most one type "1" courseware file,
 * one type "4" courseware file and one Polyv video. Each time a row binds, the adapter requeries
 * that lesson's resources, sums their sizes, and starts any transfer whose stored state is neither
 * "2" nor "3". The download callbacks write the final state back to the tables and call
 * notifyDataSetChanged, so the next bind shows it. A delete mode, driven by isDeleteState and
 * needDeleteList, lets the user select lessons and remove their files and rows; the list then
 * reloads.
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
import android.widget.ToggleButton;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.demo.IjkVideoActivity;
import com.soldador.application.Constants;
import com.soldador.application.WeexApplication;
import com.soldador.base.BaseActivity;
import com.soldador.bean.ClassInfoBean;
import com.soldador.bean.CourseWareBean;
import com.soldador.bean.CourseWareBeanDao;
import com.soldador.bean.DeletEvent;
import com.soldador.bean.LessonInfoBean;
import com.soldador.bean.LessonInfoBeanDao;
import com.soldador.bean.PolyVideoBean;
import com.soldador.bean.PolyVideoBeanDao;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.beikefunction.downloads.ui.ProgressWheel;
import com.soldador.util.SVProgressHUD;
import com.solvadex.utils.LOGGER;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the header and delete-bar views; per-row listeners are anonymous
 * classes created in the adapter's onUpdate.
 */
public class MyDownLoadDetailListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lessons currently shown. loadLocalDownloadList replaces this reference, and its size is
     * compared with needDeleteList to decide whether the select-all box is ticked.
     */
    private List<LessonInfoBean> lessonInfoBeenList;
    private ListView lv_downloadlist;
    private LessonInfoBeanDao lessonDao;
    private TextView tv_empty;
    private CommonAdapter<LessonInfoBean> commonAdapter;
    /**
     * Read from the "item" extra and used only to fill the DeletEvent posted when the class type
     * has no lessons left.
     */
    private ClassInfoBean classInfoBean;
    /**
     * Read from the "classtypeid" extra; it is the only filter applied when loading lessons.
     */
    private String classTypeId;
    private TextView tv_title_text;
    private CourseWareBeanDao courseDao;
    private PolyVideoBeanDao polyDao;
    /**
     * When true, rows show their checkboxes. It is changed only through changeDeleteState, which
     * also rebinds every row so the checkboxes appear or hide.
     */
    private boolean isDeleteState = false;
    private CheckBox cb_all;
    private Button btn_delete,btn_cancle;
    /**
     * Lessons ticked for deletion. It is emptied when delete mode is left and after deleteDownload
     * has run.
     */
    private List<LessonInfoBean> needDeleteList = new ArrayList<>();
    private ImageView iv_back;
    private ImageView iv_delete;
    private TextView tv_ok;
    private RelativeLayout rl_delete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_download_my);
        lessonDao = WeexApplication.getApplication().getDaoSession().getLessonInfoBeanDao();
        courseDao = WeexApplication.getApplication().getDaoSession().getCourseWareBeanDao();
        polyDao = WeexApplication.getApplication().getDaoSession().getPolyVideoBeanDao();
        // Halts every Polyv downloader and pauses every FileDownloader task before any row binds;
        // rows whose resources are still unfinished then start their own transfers from onUpdate.
        PolyvDownloaderManager.stopAll();
        FileDownloader.getImpl().pauseAll();
        // Views must be found before listeners are attached, and initData needs the title, list
        // and empty views, so these three calls must stay in this order.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_delete = findViewById(R.id.iv_delete);
        tv_ok = findViewById(R.id.tv_ok);
        tv_title_text = findViewById(R.id.tv_title_text);
        tv_empty = findViewById(R.id.tv_empty);
        lv_downloadlist = findViewById(R.id.lv_downloadlist);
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

    private void initData() {
        Intent intent = getIntent();
       classInfoBean = intent.getParcelableExtra("item");
       Bundle bundle = intent.getExtras();
        classTypeId = bundle.getString("classtypeid");
        tv_title_text.setText(bundle.getString("title"));
        // The adapter is built on this empty list; loadLocalDownloadList fills the adapter only
        // after it is attached to the ListView.
        lessonInfoBeenList = new ArrayList<>();

        commonAdapter = new CommonAdapter<LessonInfoBean>(context, R.layout.courseactivity_item, lessonInfoBeenList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, final LessonInfoBean item, int position) {
                helper.setText(R.id.tv_name, item.getLessonName());
                final CheckBox cb_item  = helper.getView(R.id.cb_item);
                // The header controls are recomputed on every row bind, so any
                // notifyDataSetChanged keeps them in step with needDeleteList. For example, 3
                // lessons with 3 selected ticks cb_all, and 0 selected disables the delete button.
                cb_all.setChecked(needDeleteList.size() == lessonInfoBeenList.size());
                btn_delete.setEnabled(needDeleteList.size() > 0);
                cb_item.setChecked(needDeleteList.contains(item));
                cb_item.setVisibility(isDeleteState? View.VISIBLE: View.GONE);
                // Keeps needDeleteList in step with the tick the user just toggled, then updates
                // the select-all box and delete button the same way the bind does.
                cb_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isDeleteState){
                            if(cb_item.isChecked()){
                                needDeleteList.add(item);
                            }else{
                                needDeleteList.remove(item);
                            }
                            cb_all.setChecked(needDeleteList.size() == lessonInfoBeenList.size());
                            btn_delete.setEnabled(needDeleteList.size() > 0);
                        }
                    }
                });


                // The lesson's resources are queried again on each bind, so state written by the
                // download callbacks is seen after the next notifyDataSetChanged. Only the first
                // match of each list is used.
                final List<CourseWareBean> pptList = courseDao.queryBuilder().where(CourseWareBeanDao.Properties.Lessonid.eq(item.getLessonid())).where(
                        CourseWareBeanDao.Properties.Type.eq("1")).list();
                final List<CourseWareBean> pdfList = courseDao.queryBuilder().where(CourseWareBeanDao.Properties.Lessonid.eq(item.getLessonid())).where(
                        CourseWareBeanDao.Properties.Type.eq("4")).list();
                final List<PolyVideoBean> polyList = polyDao.queryBuilder().where(PolyVideoBeanDao.Properties.LessonInfoid.eq(item.getLessonid())).list();

                // States default to "2" so that a resource the lesson lacks counts as finished in
                // the toggle and retry choice below.
                BaseDownloadTask pptDownLoadTask = null;
                String pptState = "2";
                BaseDownloadTask pdfDownTask = null;
                String pdfState = "2";
                PolyvDownloader polyvDownloader = null;
                String polyState = "2";
                int totalSize = 0;
                if (pptList != null && pptList.size() > 0) {
                    CourseWareBean courseWareBean = pptList.get(0);
                    helper.getView(R.id.iv_ppt).setEnabled(true);

                    // The length is truncated to an int before it is added to the running total.
                    totalSize = totalSize + courseWareBean.getLength().intValue();

                    final ProgressWheel progress_bar_ppt = helper.getView(R.id.progress_bar_ppt);
                    pptState = courseWareBean.getState();
                    // A finished resource shows its done icon and hides the progress wheel and
                    // label; a failed one ("3") shows the error drawable; any other stored value,
                    // including null, starts a new download.
                    if ("2".equals(pptState)) {
                        helper.setVisible(R.id.iv_ppt_ok, true);
                        helper.setVisible(R.id.iv_ppt_ok, true);
                        progress_bar_ppt.setVisibility(View.GONE);
                        helper.setVisible(R.id.ppt_neww, false);
                    } else if ("3".equals(pptState)){
                        progress_bar_ppt.setVisibility(View.GONE);
                        helper.setBackgroundRes(R.id.iv_ppt_ok,R.drawable.error);
                        helper.setVisible(R.id.iv_ppt_ok, true);
                    }else{
                        // The download URL is the resource host constant plus the stored path and
                        // a ".mob" suffix; the file is written to the bean's stored local path.
                        String url = Constants.ResourceHttpString + courseWareBean.getFilePathUrl() + ".mob";
                        String path = courseWareBean.getFilePath();
                        // The adapter itself is passed in so the download callbacks can call
                        // notifyDataSetChanged on it.
                        pptDownLoadTask = startDownLoadPPT(this, url, path, helper, courseWareBean);
                        pptDownLoadTask.start();
                    }
                } else {
                    helper.getView(R.id.iv_ppt).setEnabled(false);
                }

                if (pdfList != null && pdfList.size() > 0) {
                    CourseWareBean courseWareBean = pdfList.get(0);
                    helper.getView(R.id.iv_word).setEnabled(true);
                    totalSize = courseWareBean.getLength().intValue() + totalSize;
                    final ProgressWheel progress_bar_word = helper.getView(R.id.progress_bar_word);
                    pdfState = courseWareBean.getState();
                    if ("2".equals(pdfState)) {
                        helper.setVisible(R.id.iv_word_ok, true);
                        progress_bar_word.setVisibility(View.GONE);
                        helper.setVisible(R.id.word_neww, false);
                    } else if ("3".equals(pdfState)){
                        progress_bar_word.setVisibility(View.GONE);
                        helper.setBackgroundRes(R.id.iv_word_ok,R.drawable.error);
                        helper.setVisible(R.id.iv_word_ok, true);

                    }else{
                        // Here the URL ends in "/" plus the stored save name instead of a suffix.
                        String urlPDF = Constants.ResourceHttpString + courseWareBean.getFilePathUrl() + "/" + courseWareBean.getSaveName();
                        String pathPDF = courseWareBean.getFilePath();
                        pdfDownTask = startDownLoadPDF(this, urlPDF, pathPDF, helper, courseWareBean);
                        pdfDownTask.start();
                    }
                } else {
                    helper.getView(R.id.iv_word).setEnabled(false);
                }

                if (polyList != null && polyList.size() > 0) {
                    PolyVideoBean polyVideoBean = polyList.get(0);
                    totalSize = (int) (totalSize + polyVideoBean.getFilesize());

                    final ProgressWheel progress_bar_video = helper.getView(R.id.progress_bar_video);
                    polyState = polyVideoBean.getState();
                    helper.getView(R.id.iv_video).setEnabled(true);
                    if ("2".equals(polyState)) {
                        helper.setVisible(R.id.iv_video_ok, true);
                        helper.setBackgroundRes(R.id.iv_video_ok, R.drawable.hasdownload);
                        progress_bar_video.setVisibility(View.GONE);
                        helper.setVisible(R.id.video_neww, false);
                    }else if ("3".equals(polyState)){
                        progress_bar_video.setVisibility(View.GONE);
                        helper.setBackgroundRes(R.id.iv_video_ok, R.drawable.error);
                        helper.setVisible(R.id.iv_video_ok, true);

                    } else {
                        // Shows the progress wheel at once while the video download starts; the
                        // progress callback keeps it visible.
                        helper.setVisible(R.id.iv_video_ok, false);
                        helper.setVisible(R.id.video_neww, false);
                        progress_bar_video.setVisibility(View.VISIBLE);
                        polyvDownloader = startDownLoadPoly(this, helper, polyVideoBean);
                        // startDownLoadPoly returns null when the Polyv manager has no downloader
                        // for this vid and bitrate, and then nothing is started.
                        if (polyvDownloader != null) {
                            polyvDownloader.start();
                        }
                    }
                } else {
                    // Without a video, its icon is disabled and all of its status views are
                    // hidden.
                    helper.getView(R.id.iv_video).setEnabled(false);
                    helper.setVisible(R.id.iv_video_ok, false);
                    helper.setVisible(R.id.video_neww, false);
                    helper.setVisible(R.id.progress_bar_video, false);

                }
                StringBuilder stringBuilder = new StringBuilder();
                DecimalFormat df = new DecimalFormat("0.00");
                // totalSize is in bytes and is shown in mebibytes with two decimals. For example,
                // 3,145,728 bytes gives 3.00M, and 0 gives 0.00M.
                String size = stringBuilder.append(df.format(totalSize * 1.0 / 1024 / 1024)).append("M").toString();
                helper.setText(R.id.tv_datasize, size);

                // Any resource still at "1" shows the pause/resume toggle. Otherwise, any failure
                // shows the retry icon; otherwise, when all are "2", both are hidden. For example,
                // a lesson with no ppt or pdf and a failed video ("2", "2", "3") shows retry.
                final ToggleButton toglebtn = helper.getView(R.id.tg_download_start);
                // "1" = downloading, "3" = failed, "2" = done
                if ("1".equals(pptState) || "1".equals(pdfState) || "1".equals(polyState)) {
                    toglebtn.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.iv_retry, false);
                } else if ("3".equals(pptState) || "3".equals(pdfState) || "3".equals(polyState)) {
                    toglebtn.setVisibility(View.GONE);
                    helper.setVisible(R.id.iv_retry, true);
                } else if ("2".equals(pptState) && "2".equals(pdfState) && "2".equals(polyState)) {
                    toglebtn.setVisibility(View.GONE);
                    helper.setVisible(R.id.iv_retry, false);
                }
                // The anonymous listener can only capture effectively final locals, so the tasks
                // and states chosen above are copied into final variables.
                final BaseDownloadTask finalPptDownLoadTask = pptDownLoadTask;
                final BaseDownloadTask finalPdfDownTask = pdfDownTask;
                final String finalPptState = pptState;
                final String finalPdfState = pdfState;
                final String finalPolyState = polyState;
                final PolyvDownloader finalPolyvDownloader = polyvDownloader;
                toglebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // When the toggle is checked, it starts again only the resources whose
                            // state was "1" at bind time and that have a task or downloader.
                            if (toglebtn.isChecked()) {
                                LogUtil.e("tttttt:toglebtn Down");
                                if ("1".equals(finalPptState) && finalPptDownLoadTask != null) {
                                    finalPptDownLoadTask.start();
                                }

                                if ("1".equals(finalPdfState) && finalPdfDownTask != null) {
                                    finalPdfDownTask.start();
                                }

                                if ("1".equals(finalPolyState) && finalPolyvDownloader != null) {
                                    finalPolyvDownloader.start();
                                }

                            } else {
                                // When the toggle is unchecked, FileDownloader tasks are paused by
                                // their id and the Polyv downloader is stopped; only resources at
                                // "1" are touched.
                                LogUtil.e("tttttt:toglebtn stop");
                                if ("1".equals(finalPptState)) {
                                    FileDownloader.getImpl().pause(finalPptDownLoadTask.getId());
                                }

                                if ("1".equals(finalPdfState)) {
                                    FileDownloader.getImpl().pause(finalPdfDownTask.getId());
                                }

                                if ("1".equals(finalPolyState)) {
                                    finalPolyvDownloader.stop();
                                }
                            }
                        } catch (Exception e) {
                            LOGGER.log(getClass().getSimpleName(), e);
                        }
                    }
                });

                helper.setOnClickListener(R.id.iv_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is read from the list queried at the last bind; the completion
                        // callbacks rebind the row, which installs a listener over freshly queried
                        // rows.
                        if (polyList.size() > 0) {
                            if ("2".equals(polyList.get(0).getState())) {
                                polybeikeVdieo(polyList.get(0), item);
                            } else {
                                SVProgressHUD.showInfoWithStatus(context, "文件未缓存完毕，请稍等");

                            }
                        }
                    }
                });

                helper.setOnClickListener(R.id.iv_word, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pdfList.size() > 0) {
                            // A finished file opens in PDFOnlineLoadingActivity by its local path;
                            // otherwise a "not cached yet" notice is shown.
                            if ("2".equals(pdfList.get(0).getState())) {
                                String filePath = pdfList.get(0).getFilePath();
                                Intent tongbuMedia = new Intent(context, PDFOnlineLoadingActivity.class);
                                tongbuMedia.putExtra("filePath", filePath);
                                startActivity(tongbuMedia);

                            } else {
                                SVProgressHUD.showInfoWithStatus(context, "文件未缓存完毕，请稍等");
                            }
                        }
                    }
                });

                helper.setOnClickListener(R.id.iv_ppt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pptList.size() > 0) {
                            if ("2".equals(pptList.get(0).getState())) {
                                String filePath = pptList.get(0).getFilePath();

                                // A finished file opens in ZipLoading with the lesson id, the
                                // courseware id and the local file path in the bundle.
                                Intent tongbuMedia = new Intent(context, ZipLoading.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("jc_id", item.getLessonid().toString());
                                bundle.putString("kj_id", pptList.get(0).getKejianid().toString());

                                bundle.putSerializable("zipFile", filePath);

                                tongbuMedia.putExtras(bundle);
                                startActivity(tongbuMedia);

                            } else {
                                SVProgressHUD.showInfoWithStatus(context, "文件未缓存完毕，请稍等");
                            }
                        }
                    }
                });

                helper.setOnClickListener(R.id.iv_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Retry restarts every resource the lesson has, whatever its state, by
                        // building new tasks. The video is skipped when no Polyv downloader
                        // exists.
                        if (polyList.size() > 0) {
                            PolyvDownloader pvdownloader = startDownLoadPoly(commonAdapter, helper, polyList.get(0));
                            if (pvdownloader != null) {
                                LogUtil.e("保利视频开始下载：");
                                pvdownloader.start();
                            }

                        }

                        if (pptList.size() > 0) {
                            String urlPPT = Constants.ResourceHttpString + pptList.get(0).getFilePathUrl() + ".mob";
                            String pathPPT = pptList.get(0).getFilePath();
                            // The courseware URLs are rebuilt exactly as in the bind above so that
                            // retry fetches the same remote files to the same local paths.
                            startDownLoadPPT(commonAdapter, urlPPT, pathPPT, helper, pptList.get(0)).start();;
                        }

                        if (pdfList.size() > 0) {
                            String urlPDF = Constants.ResourceHttpString + pdfList.get(0).getFilePathUrl() + "/" + pdfList.get(0).getSaveName();
                            String pathPDF = pdfList.get(0).getFilePath();
                            startDownLoadPDF(commonAdapter, urlPDF, pathPDF, helper, pdfList.get(0)).start();
                        }


                    }
                });

            }
        };
        lv_downloadlist.setAdapter(commonAdapter);
        loadLocalDownloadList();
    }

    /**
     * Looks up the Polyv downloader for the video's vid and bitrate, and attaches a listener that
     * drives this row's progress wheel and writes state "2" or "3" back to PolyVideoBean. It
     * returns the downloader without starting it, or null when the manager returns none; in that
     * case no listener is attached.
     */
    private PolyvDownloader startDownLoadPoly(final CommonAdapter<LessonInfoBean> commonAdapter, final BaseAdapterHelper helper, final PolyVideoBean polyVideoBean) {
        final PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(polyVideoBean.getVid(), polyVideoBean.getBitrate());
        final ProgressWheel progress_bar_video = helper.getView(R.id.progress_bar_video);
        if (polyvDownloader != null) {

            polyvDownloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                @Override
                public void onDownload(long current, long total) {

                    helper.setVisible(R.id.iv_video_ok, false);
                    progress_bar_video.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.video_neww, false);

                    // Scales progress onto 0 to 360 for the wheel. For example, current 250 of
                    // total 1000 gives 90.
                    progress_bar_video.setProgress((int) (current * 360 / total));
                }

                @Override
                public void onDownloadSuccess() {

                    // The row is looked up again by vid, not by reusing the captured bean, so the
                    // update goes to the stored row. Under greenDAO, unique() returns null when
                    // there is no match.
                    final PolyVideoBean bean = polyDao.queryBuilder()
                            .where(PolyVideoBeanDao.Properties.Vid.eq(polyVideoBean.getVid()))
                            .unique();
                    // With no handler, the callback returns early and the stored state is left
                    // unchanged.
                    if (handler == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            LogUtil.e("保利视频下完");
                            progress_bar_video.setVisibility(View.GONE);
                            helper.setVisible(R.id.iv_video_ok, true);
                            // When the row is gone, only the wheel is hidden and the done icon
                            // shown; no state is written and no rebind happens.
                            if (bean != null) {
                                bean.setState("2");
                                polyDao.update(bean);

                                progress_bar_video.setVisibility(View.GONE);
                                helper.setBackgroundRes(R.id.iv_video_ok, R.drawable.hasdownload);
                                helper.setVisible(R.id.iv_video_ok, true);
                                helper.setVisible(R.id.video_neww, false);
                                // The rebind requeries this lesson, so the play click and the
                                // toggle see state "2".
                                commonAdapter.notifyDataSetChanged();

                            }
                        }
                    });

                }

                @Override
                public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                    LogUtil.e("保利视频下载失败");
                    final PolyVideoBean bean = polyDao.queryBuilder()
                            .where(PolyVideoBeanDao.Properties.Vid.eq(polyVideoBean.getVid()))
                            .unique();
                    if (handler == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // State "3" makes the next bind show the error icon and the retry
                            // control instead of restarting the video.
                            if (bean != null) {
                                bean.setState("3");
                                polyDao.update(bean);
                                helper.setVisible(R.id.iv_video_ok, true);

                            }
                            progress_bar_video.setVisibility(View.GONE);
                            helper.setBackgroundRes(R.id.iv_video_ok,R.drawable.error);
                            helper.setVisible(R.id.iv_video_ok, true);
                        }
                    });
                }
            });
            return polyvDownloader;
        }
        return null;
    }

    /**
     * Builds, but does not start, a FileDownloader task for the type "4" file. The row's wheel is
     * shown immediately. The listener moves the wheel with progress and, on completion or error,
     * stores state "2" or "3" in the matching CourseWareBean (found by kejianid) before updating
     * the row.
     */
    private BaseDownloadTask startDownLoadPDF(final CommonAdapter<LessonInfoBean> commonAdapter, final String url, final String path, final BaseAdapterHelper helper, final CourseWareBean courseWareBean) {
        final ProgressWheel progress_bar_word = helper.getView(R.id.progress_bar_word);
        progress_bar_word.setVisibility(View.VISIBLE);
        helper.setVisible(R.id.iv_word_ok, false);
        helper.setVisible(R.id.word_neww, false);
        BaseDownloadTask downloadTask = getDownLoadTask(url, path,
                new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.e("教案下载:pending:" + url);
                        helper.setVisible(R.id.iv_word_ok, false);
                        progress_bar_word.setVisibility(View.VISIBLE);
                        helper.setVisible(R.id.word_neww, false);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The bar length is set on every progress event from the reported total,
                        // before the progress is set.
                        progress_bar_word.setBarLength(totalBytes);
                        // The cast to long keeps the product from overflowing int. For example,
                        // 10,000,000 bytes × 360 is 3.6 billion, past int's 2,147,483,647; as a
                        // long it gives 180 for half of a 20,000,000-byte file.
                        progress_bar_word.setProgress((int) ((long) soFarBytes * 360 / totalBytes));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtil.e("教案下载:completed:" + url);
                        final CourseWareBean unique = courseDao.queryBuilder()
                                .where(CourseWareBeanDao.Properties.Kejianid.eq(courseWareBean.getKejianid()))
                                .unique();
                        if (handler == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The view and state change happens only when the stored row still
                                // exists, and only then is the list rebound.
                                if (unique != null) {
                                    unique.setState("2");
                                    courseDao.update(unique);
                                    progress_bar_word.setVisibility(View.GONE);
                                    helper.setVisible(R.id.iv_word_ok, true);
                                    helper.setBackgroundRes(R.id.iv_word_ok, R.drawable.hasdownload);

                                    helper.setVisible(R.id.word_neww, false);
                                    commonAdapter.notifyDataSetChanged();
                                }

                            }
                        });
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.e("教案下载:paused:" + url);

                    }

                    @Override
                    protected void error(BaseDownloadTask task, final Throwable e) {

                        LogUtil.e("教案下载:error:" + url + e.getMessage());
                        // limit(1) keeps greenDAO's unique() from throwing when several rows share
                        // the kejianid.
                        final CourseWareBean unique = courseDao.queryBuilder()
                                .where(CourseWareBeanDao.Properties.Kejianid.eq(courseWareBean.getKejianid()))
                                .limit(1).unique();
                        if (handler == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (unique != null) {
                                    unique.setState("3");
                                    courseDao.update(unique);
                                }

                                progress_bar_word.setVisibility(View.GONE);
                                helper.setBackgroundRes(R.id.iv_word_ok, R.drawable.error);
                                helper.setVisible(R.id.iv_word_ok, true);
                                // Besides the error icon, the row's label shows a two-line
                                // "download failed" text.
                                helper.setText(R.id.word_neww, "下载\n失败");
                                helper.setVisible(R.id.word_neww, true);

                            }
                        });
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        LogUtil.e("教案下载:warn:" + url);
                    }
                });
        // The caller must call start() on the returned task; the retry path and the bind path both
        // do so.
        return downloadTask;
    }

    /**
     * Same flow as startDownLoadPDF, for the type "1" file. Here the completion handler updates
     * the row's views and rebinds the list even when no stored row matches; only the state write
     * depends on finding one.
     */
    private BaseDownloadTask startDownLoadPPT(final CommonAdapter<LessonInfoBean> commonAdapter, final String url, final String path, final BaseAdapterHelper helper, final CourseWareBean courseWareBean) {
        final ProgressWheel progress_bar_ppt = helper.getView(R.id.progress_bar_ppt);
        progress_bar_ppt.setVisibility(View.VISIBLE);
        helper.setVisible(R.id.iv_ppt_ok, false);
        helper.setVisible(R.id.ppt_neww, false);
        BaseDownloadTask downloadTask = getDownLoadTask(url, path,
                new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.e("课件下载:pending:" + url);
                        helper.setVisible(R.id.iv_ppt_ok, false);
                        progress_bar_ppt.setVisibility(View.VISIBLE);
                        helper.setVisible(R.id.ppt_neww, false);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        progress_bar_ppt.setBarLength(totalBytes);
                        progress_bar_ppt.setProgress((int) ((long) soFarBytes * 360 / totalBytes));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        final CourseWareBean unique = courseDao.queryBuilder()
                                .where(CourseWareBeanDao.Properties.Kejianid.eq(courseWareBean.getKejianid()))
                                .unique();
                        if (handler == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (unique != null) {
                                    unique.setState("2");
                                    courseDao.update(unique);
                                }
                                // These view changes run whether or not the row was found, so the
                                // done icon appears even when no state was stored.
                                progress_bar_ppt.setVisibility(View.GONE);
                                helper.setVisible(R.id.iv_ppt_ok, true);
                                helper.setBackgroundRes(R.id.iv_ppt_ok, R.drawable.hasdownload);

                                helper.setVisible(R.id.ppt_neww, false);
                                LogUtil.e("课件下载:completed:" + url);
                                commonAdapter.notifyDataSetChanged();

                            }
                        });

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.e("课件下载:paused:" + url);

                    }

                    @Override
                    protected void error(BaseDownloadTask task, final Throwable e) {
                        final CourseWareBean unique = courseDao.queryBuilder()
                                .where(CourseWareBeanDao.Properties.Kejianid.eq(courseWareBean.getKejianid()))
                                .limit(1).unique();
                        if (handler == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (unique != null) {
                                    unique.setState("3");
                                    courseDao.update(unique);
                                }
                                // A failure always shows the error drawable and label, whether or
                                // not the row could be marked "3".
                                progress_bar_ppt.setVisibility(View.GONE);
                                helper.setBackgroundRes(R.id.iv_ppt_ok, R.drawable.error);
                                helper.setVisible(R.id.iv_ppt_ok, true);
                                helper.setText(R.id.ppt_neww, "下载\n失败");
                                helper.setVisible(R.id.ppt_neww, true);
                                LogUtil.e("课件下载:error:" + e.getMessage());
                            }
                        });

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        LogUtil.e("课件下载:warn:" + url);
                    }
                });
        return downloadTask;
    }

    /**
     * Opens IjkVideoActivity for the downloaded Polyv video, passing the vid as "value" together
     * with fixed play options, and the lesson's name and id in a bundle.
     */
    private void polybeikeVdieo(PolyVideoBean bean, LessonInfoBean bean1) {
        Intent vodIntent2 = new Intent(context, IjkVideoActivity.class);
        vodIntent2.putExtra("playMode",4);
        vodIntent2.putExtra("playType",1);
        vodIntent2.putExtra("value", bean.getVid());
        vodIntent2.putExtra("poly","2");
        vodIntent2.putExtra("startNow", true);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 1);
        bundle.putString("jiangciname",bean1.getLessonName());
        bundle.putString("lessonId",bean1.getLessonid()+"");
        bundle.putInt("local", 0);
        // "shilu1" is added only when the file size, truncated to an int, is at least 1. For
        // example, 0.5 truncates to 0 and adds nothing.
        if ((int) bean.getFilesize() >= 1) {
            bundle.putString("shilu1", bean.getVid());

        }
        vodIntent2.putExtras(bundle);

        startActivity(vodIntent2);
    }

    // 文件保存地址
    private String getFilePath(String floder,String path) {
        return FileDownloadUtils.getDefaultSaveRootPath() + File.separator + floder + path;
    }

    // 下载任务
    private BaseDownloadTask getDownLoadTask(String url, String path, FileDownloadListener listener) {
        // Creates a FileDownloader task bound to the given URL, target path and listener; the task
        // is not started here.
        BaseDownloadTask create = FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(listener);
        // FileDownloader retries the task up to 5 times by itself before it reports error to the
        // listener.
        create.setAutoRetryTimes(5);
        return create;
    }


    /**
     * Reloads the lessons for classTypeId and either shows them or shows the empty view. It is
     * called after setup and after each deletion.
     */
    public void loadLocalDownloadList() {
        List<LessonInfoBean> beenList = lessonDao.queryBuilder()
                .where(LessonInfoBeanDao.Properties.ClassTypeId.eq(classTypeId))
                .list();
        // The field is replaced with the query result; the adapter keeps its own copy, filled
        // below.
        lessonInfoBeenList = beenList;
        if(lessonInfoBeenList == null || lessonInfoBeenList.size() == 0){
            lv_downloadlist.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);

            // When no lesson is left, a DeletEvent carrying the class info with its notify flag
            // set is posted on the default EventBus for any subscriber.
            DeletEvent deletEvent = new DeletEvent();
            deletEvent.setClassInfoBean(classInfoBean);
            deletEvent.setNotifiDataChange(true);
            EventBus.getDefault().post(deletEvent);

        }else{
            lv_downloadlist.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
            // Clearing before adding prevents rows from piling up when this runs again after a
            // deletion.
            commonAdapter.clear();
            commonAdapter.addAll(lessonInfoBeenList);
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Delete mode can be entered only when at least one lesson is listed; otherwise a
                // "no course data" notice is shown.
                if(lessonInfoBeenList != null && lessonInfoBeenList.size() >= 1){
                    changeDeleteState(true);
                }else{
                    SVProgressHUD.showInfoWithStatus(context, "没有课程数据，无法进行删除操作！");
                    return;
                }
                break;
            // Cancel and OK both drop the current selection and leave delete mode without deleting
            // anything.
            case R.id.btn_cancle:
            case R.id.tv_ok:
                needDeleteList.clear();
                changeDeleteState(false);
                break;
            case R.id.cb_all:
                // The list is filled or emptied first, then every row rebinds, which syncs each
                // row checkbox, cb_all and the delete button from needDeleteList.
                if(cb_all.isChecked()){
                    needDeleteList.clear();
                    needDeleteList.addAll(lessonInfoBeenList);
                }else{
                    needDeleteList.clear();
                }
                commonAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_delete:
                // Deletion runs first, while the selection is still held; delete mode is left
                // afterwards.
                deleteDownload();
                changeDeleteState(false);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the delete-mode flag and rebinds the rows so their checkboxes show or hide, then swaps
     * the header's delete icon for the OK text and shows or hides the bottom delete bar.
     */
    private void changeDeleteState(boolean isDeleteState) {
        this.isDeleteState = isDeleteState;
        commonAdapter.notifyDataSetChanged();
        if(isDeleteState){
            iv_delete.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
            rl_delete.setVisibility(View.VISIBLE);
            // Entering the mode starts with nothing ticked and the delete button disabled; the
            // rebind keeps them that way while needDeleteList is empty.
            cb_all.setChecked(false);
            btn_delete.setEnabled(false);
        }else{
            iv_delete.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.GONE);
            rl_delete.setVisibility(View.GONE);
        }
    }

    /**
     * For each selected lesson, this removes every courseware row (of any type) together with its
     * local file, every Polyv video with its local copy and row, and then the lesson row itself.
     * It then reloads the list and clears the selection.
     */
    private void deleteDownload() {
        // All FileDownloader tasks are paused before their target files and rows are removed.
        FileDownloader.getImpl().pauseAll();
        //删除所有数据，文件以及数据库
        for (LessonInfoBean li : needDeleteList) {
            // Unlike the row bind, this query has no type filter, so courseware of every type for
            // the lesson is removed.
            List<CourseWareBean> pptList = courseDao.queryBuilder()
                    .where(CourseWareBeanDao.Properties.Lessonid.eq(li.getLessonid()))
                    .list();
            List<PolyVideoBean> polyList = polyDao.queryBuilder()
                    .where(PolyVideoBeanDao.Properties.LessonInfoid.eq(li.getLessonid()))
                    .list();

            for (CourseWareBean bean : pptList) {
                String filePath = bean.getFilePath();
                // The local file is deleted only if it exists. The row is deleted whether or not
                // the file was present or was removed.
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                courseDao.delete(bean);
            }

            for (PolyVideoBean bean : polyList) {
                // The downloaded video is removed through Polyv before its row is deleted.
                deleteVdieo(bean);
                polyDao.delete(bean);
            }

            lessonDao.delete(li);

        }
        // The reload runs before the selection is cleared. If nothing is left, it shows the empty
        // view and posts the DeletEvent.
        loadLocalDownloadList();
        needDeleteList.clear();
        commonAdapter.notifyDataSetChanged();
    }


    /**
     * Removes a video's Polyv download by vid and bitrate. An empty vid is skipped, and any
     * exception is logged and not rethrown.
     */
    private void deleteVdieo(PolyVideoBean bean) {
        try {
            if (!TextUtils.isEmpty(bean.getVid())) {
                // The downloader is fetched before the manager entry is cleared, and that same
                // instance then deletes the stored video.
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(bean.getVid(), bean.getBitrate());
                PolyvDownloaderManager.clearPolyvDownload(bean.getVid(), bean.getBitrate());
                if (downloader != null) {
                    downloader.deleteVideo(bean.getVid(), bean.getBitrate());
                }
            }
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
    }
}
