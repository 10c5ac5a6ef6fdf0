/*
 * Shows a ranking preview of a class's students for one lesson and shares a picture of it to
 * WeChat. onCreate picks a layout by share type, binds the views and requests share info through
 * GSReq. The success callbacks add one row per student to ll_share_container, fill in the class
 * and lesson names, and size the top background, the placeholder and the lower background so the
 * page covers at least one screen. The two exam types use a server-supplied background image and
 * color, plus a progress section when there are progress students. SHARE_HOMEWORK uses ranked rows
 * and a local background. Tapping the title's right button draws fl_share_view into a bitmap,
 * compresses it off the main thread, hands it to WXEntryActivity and opens that screen.
 */
package com.soldador.teacherapp.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.soldador.application.Constants;
import com.soldador.application.StatisticsDictionary;
import com.soldador.base.BaseActivity;
import com.soldador.base.utils.ImageLoaderUtils;
import com.soldador.base.utils.ViewUtil;
import com.soldador.bean.ShareHomeworkBean;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.wxapi.WXEntryActivity;
import com.soldador.util.AppInfo;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.SVProgressHUD;
import com.soldador.util.net.request.GSReq;
import com.soldador.view.CircleImageView;
import com.solvadex.utils.BitmapUtil;
import com.solvadex.utils.LangUtil;
import com.solvadex.utils.ToastUtil;
import com.solvadex.utils.TypeValue;

import java.io.File;
import java.util.List;

import top.zibin.luban.OnCompressListener;

/**
 * 榜单预览界面：截取fl_share_view生成图片，然后分享到微信
 */
public class ShareHomeworkActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; actionStart puts the type, class and lesson keys but not
     * passLine.
     */
    private static String EXTRA_SHARE_LESSONID = "lessonId";
    private static String EXTRA_SHARE_CLASSID = "classId";
    public static String EXTRA_SHARE_PASSLINE = "passLine";
    //页面分享类型
    public static final String SHARE_EXAM = "SHARE_EXAM";
    //页面分享类型
    public static final String SHARE_EXAM2 = "SHARE_EXAM2";
    //页面分享类型
    public static final String SHARE_HOMEWORK = "SHARE_HOMEWORK";

    /**
     * Request code for opening WXEntryActivity; onActivityResult only forwards to super.
     */
    private static final int REQUESTCODE_SHARE = 123;
    private static final String EXTRA_SHARE_TYPE = "shareKey";


    /**
     * Package-private so the generated ViewBinder in the same package can assign and clear these
     * fields directly.
     */
    LinearLayout ll_share_container;
    ImageView v_share_former_bg;
    ImageView iv_share_excellent_icon;
    View v_share_hinder_bg;
    RelativeLayout fl_share_view;
    TextView tv_share_class_name;
    TextView tv_share_lesson_name;
    TextView tv_share_nobody;
    View v_place_holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String shareType = getIntent().getStringExtra(EXTRA_SHARE_TYPE);
        String classId = getIntent().getStringExtra(EXTRA_SHARE_CLASSID);
        String lessonId = getIntent().getStringExtra(EXTRA_SHARE_LESSONID);
        String passLine = getIntent().getStringExtra(EXTRA_SHARE_PASSLINE);
        // Each branch sets its layout before ButterKnife.bind, because the binder looks up
        // required views in the content just set. SHARE_EXAM and SHARE_HOMEWORK hide the excellent
        // icon; SHARE_EXAM2 leaves it as the layout has it.
        switch (shareType) {
            case SHARE_EXAM:
                setContentView(R.layout.activity_share_homework);
                ButterKnife.bind(this);
                requestDataAndSetUI(shareType, classId, lessonId, passLine);
                iv_share_excellent_icon.setVisibility(View.GONE);
                break;
            case SHARE_EXAM2:
                setContentView(R.layout.activity_share_homework);
                ButterKnife.bind(this);
                requestDataAndSetUI(shareType, classId, lessonId, passLine);
                break;
            case SHARE_HOMEWORK:
                setContentView(R.layout.activity_share_homework_v2);
                ButterKnife.bind(this);
                requestDataAndSetUI_SHARE_HOMEWORK(shareType, classId, lessonId, passLine);
                iv_share_excellent_icon.setVisibility(View.GONE);
                break;
            default:

                break;
        }
        initView();
        getTitleController().setTitleText("榜单预览");
        getTitleController().setRightTitleText("分享到微信", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the share click under one event id, with a label per type: HwR for
                // SHARE_EXAM, TestR for SHARE_EXAM2, Csubmit for SHARE_HOMEWORK.
                switch (shareType) {
                    case SHARE_EXAM:
                        GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(ShareHomeworkActivity.class), "at_RankPrvw_Share", "HwR");
                        break;
                    case SHARE_EXAM2:
                        GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(ShareHomeworkActivity.class), "at_RankPrvw_Share", "TestR");
                        break;
                    case SHARE_HOMEWORK:
                        GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(ShareHomeworkActivity.class), "at_RankPrvw_Share", "Csubmit");
                        break;
                    default:

                        break;
                }

                // Returns before the HUD is shown, so nothing needs dismissing on this path.
                if (!AppInfo.isWeixinAvilible(mContext)) {
                    ToastUtil.show(mContext, "系统检测到您当前还未安装微信，暂时无法分享");
                    return;
                }
                // The intent is built here but started only once a compressed image has been
                // handed to WXEntryActivity.setShareBitmap.
                final Intent intent = new Intent(mContext, WXEntryActivity.class);
                intent.putExtra("EXTRA_SHARE_FROM", "SHARE_FROM_HOMEWORK");

                SVProgressHUD.show(mContext);
                // The view is drawn here on the main thread and compressed off it. Starting the
                // share screen and dismissing the HUD are posted back through ll_share_container so
                // they run on the UI thread.
                final Bitmap bitmap = loadBitmapFromView(fl_share_view);
                new Thread() {
                    public void run() {
                        // When Constants.deviceType contains "OPPO" and Constants.systemVersion
                        // equals 30, the bitmap is compressed in this thread by compressImage and
                        // its result is passed on directly. All other devices go through the
                        // listener-based comp below.
                        if (Constants.deviceType.contains("OPPO") && Constants.systemVersion == 30) {
                            WXEntryActivity.setShareBitmap(BitmapUtil.compressImage(bitmap, 300));
                            ll_share_container.post(new Runnable() {
                                @Override
                                public void run() {
                                    mContext.startActivityForResult(intent, REQUESTCODE_SHARE);
                                    SVProgressHUD.dismiss(mContext);
                                }
                            });

                        } else {
                            // Every outcome dismisses the HUD on the UI thread. Only onSuccess
                            // with an existing file opens the share screen, passing the file's
                            // path.
                            BitmapUtil.comp(ShareHomeworkActivity.this, bitmap, new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    // A null or missing file counts as a failure, the same as
                                    // onError.
                                    if (file != null && file.exists()) {
                                        WXEntryActivity.setShareBitmap(file.toString());
                                        ll_share_container.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mContext.startActivityForResult(intent, REQUESTCODE_SHARE);
                                                SVProgressHUD.dismiss(mContext);
                                            }
                                        });
                                    } else {
                                        ToastUtil.showToast("压缩失败");
                                        ll_share_container.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                SVProgressHUD.dismiss(mContext);
                                            }
                                        });
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ll_share_container.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            SVProgressHUD.dismiss(mContext);
                                            ToastUtil.showToast("压缩失败");
                                        }
                                    });
                                }
                            });
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Fills the SHARE_HOMEWORK layout. It adds ranked rows, then one bottom view, then sizes the
     * backgrounds using a local image and a fixed color instead of values from the bean.
     */
    private void requestDataAndSetUI_SHARE_HOMEWORK(final String shareType, String classId, String lessonId, String passLine) {
        GSReq.INSTANCE.share_shareInfo(shareType, classId, lessonId, passLine, new GSJsonCallback<ShareHomeworkBean>() {
            @Override
            protected void onSuccess(final ShareHomeworkBean bean) {
                LayoutInflater from = LayoutInflater.from(ShareHomeworkActivity.this);
                List<ShareHomeworkBean.Student> students = bean.getStudentList();

                if (LangUtil.isEmpty(students) && SHARE_EXAM2.equals(shareType)) {
                    tv_share_nobody.setVisibility(View.VISIBLE);
                }

                // Rows are added first so that, when there are students, the bottom view lands
                // after the last row.
                setStudentListV2(from, students, shareType);
                // With no students the bottom view goes into fl_share_view, directly below the top
                // background. It is inflated with fl_share_view as root, so its layout params are
                // RelativeLayout.LayoutParams, which the cast and addRule need.
                if (LangUtil.isEmpty(students)) {
                    View inflate = from.inflate(R.layout.ll_share_student_item_with_rank_bottom, fl_share_view, false);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inflate.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.v_share_former_bg);
                    fl_share_view.addView(inflate);
                } else {

                    // Otherwise the bottom view is appended to the container after the student
                    // rows.
                    View inflate = from.inflate(R.layout.ll_share_student_item_with_rank_bottom, ll_share_container, false);
                    ll_share_container.addView(inflate);
                }

                tv_share_class_name.setText(bean.getClassName());
                tv_share_lesson_name.setText(bean.getLessonName());
                // Keeps a 1125:1548 width-to-height ratio, multiplying before dividing so integer
                // division doesn't drop the ratio. A measured width of 750 gives 1548*750/1125 =
                // 1032.
                v_share_former_bg.getLayoutParams().height = 1548 * v_share_former_bg.getMeasuredWidth() / 1125;
                v_share_former_bg.requestLayout();
                // The placeholder is 98% of the screen width, truncated: 1080 px gives 1058.
                v_place_holder.getLayoutParams().height = (int) (ViewUtil.getScreenWidth(ShareHomeworkActivity.this) * 0.98f);
                v_place_holder.requestLayout();
                //使用本地背景图
                v_share_former_bg.setImageResource(R.mipmap.share_correct_version);
                //使用本地背景色
                v_share_hinder_bg.setBackgroundColor(Color.parseColor("#ffe8d3"));

                // Deferred with post so the measured heights below are read after this callback
                // rather than before the layout just requested.
                v_share_hinder_bg.post(new Runnable() {
                    @Override
                    public void run() {
                        //保证背景的高度至少是一个屏幕高度
                        int wantHeight = ViewUtil.getScreenHeight(ShareHomeworkActivity.this) - TypeValue.dp2px(46) + ViewUtil.getStatusBarHeight();
                        // Keeps the larger of the screen-based height and the container's measured
                        // height. For example, a 1920 px screen, 46 dp at density 3 = 138 and a 72
                        // px status bar give 1854, which wins over a 1500 px container.
                        if (wantHeight > ll_share_container.getMeasuredHeight()) {
                        } else {
                            wantHeight = ll_share_container.getMeasuredHeight();
                        }
                        ViewGroup.LayoutParams params = v_share_hinder_bg.getLayoutParams();
                        // The lower background takes what the top image leaves: 1854 minus a 1548
                        // px top image gives 306.
                        params.height = wantHeight - v_share_former_bg.getMeasuredHeight();
                        v_share_hinder_bg.requestLayout();
                    }
                });
            }
        });
    }

    /**
     * Fills the two exam layouts. It adds student rows, the progress section and a spacer, then
     * loads the top background from the bean's URLs and sizes the views once the image arrives.
     */
    private void requestDataAndSetUI(final String shareType, String classId, String lessonId, String passLine) {
        GSReq.INSTANCE.share_shareInfo(shareType, classId, lessonId, passLine, new GSJsonCallback<ShareHomeworkBean>() {
            @Override
            protected void onSuccess(final ShareHomeworkBean bean) {
                LayoutInflater from = LayoutInflater.from(ShareHomeworkActivity.this);
                List<ShareHomeworkBean.Student> students = bean.getStudentList();
                // Students listed separately by the server for the progress section, shown after
                // the main rows.
                List<ShareHomeworkBean.Student> progress = bean.getProgressStudentList();

                if (LangUtil.isEmpty(students) && SHARE_EXAM2.equals(shareType)) {
                    tv_share_nobody.setVisibility(View.VISIBLE);
                }

                // backgrounds holds URLs separated by ';'. Element 0 is the top background and
                // element 1, if present, is the progress header's corner icon; "a;b" gives two
                // URLs, "a" only one.
                String[] urls = bean.getBackgrounds().split(";");
                // Order fixes the container's contents: student rows, then the progress header and
                // rows, then the spacer.
                setStudentList(from, students, shareType);

                setProgressList(from, progress, urls);

                tv_share_class_name.setText(bean.getClassName());
                tv_share_lesson_name.setText(bean.getLessonName());

                // addView gives the spacer the LinearLayout's default layout params, which is why
                // it is added before its height and width are set: before that, getLayoutParams
                // has nothing to edit. It leaves 24 dp of empty space below the last row.
                View  spacer = new View(ShareHomeworkActivity.this);
                ll_share_container.addView(spacer);
                spacer.getLayoutParams().height= ViewUtil.dp2px(24);
                spacer.getLayoutParams().width= ViewUtil.dp2px(1);

                // Sizing waits for this callback because the image's own width and height are
                // needed to scale it.
                ImageLoaderUtils.setImageViewResource(urls[0], new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        v_share_former_bg.setImageBitmap(resource);
                        //按屏幕宽度等比缩放背景图高度
                        int wantHeight = Integer.valueOf(resource.getHeight()) * ViewUtil.getScreenWidth(ShareHomeworkActivity.this) / Integer.valueOf(resource.getWidth());
                        // Scales the image's height to the screen width: a 750x1200 image on a
                        // 1080 px screen gets 1200*1080/750 = 1728.
                        v_share_former_bg.getLayoutParams().height = wantHeight;
                        // The placeholder here is 107.5% of the screen width: 1080 px gives 1161.
                        v_place_holder.getLayoutParams().height = (int) (ViewUtil.getScreenWidth(ShareHomeworkActivity.this) * 1.075F);
                        LogUtil.w("onResourceReady+v_place_holder"+v_place_holder.getLayoutParams().height);
                        v_share_former_bg.requestLayout();
                        v_place_holder.requestLayout();
                        // The color string comes from the bean. Color.parseColor accepts forms
                        // such as #RRGGBB and throws IllegalArgumentException on text it can't
                        // parse.
                        v_share_hinder_bg.setBackgroundColor(Color.parseColor(bean.getBackgroundColor()));
                        // Same screen-height floor as in the SHARE_HOMEWORK path, posted so the
                        // measured heights are read after the layouts requested above.
                        v_share_hinder_bg.post(new Runnable() {
                            @Override
                            public void run() {
                                //保证背景的高度至少是一个屏幕高度
                                int wantHeight = ViewUtil.getScreenHeight(ShareHomeworkActivity.this) - TypeValue.dp2px(46) + ViewUtil.getStatusBarHeight();
                                if (wantHeight > ll_share_container.getMeasuredHeight()) {
                                } else {
                                    wantHeight = ll_share_container.getMeasuredHeight();
                                }
                                ViewGroup.LayoutParams params = v_share_hinder_bg.getLayoutParams();
                                params.height = wantHeight - v_share_former_bg.getMeasuredHeight();
                                v_share_hinder_bg.requestLayout();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Adds nothing for an empty progress list. Otherwise it adds a header and then one
     * progress-style row per student, each on the red square background with the score in an
     * opaque red-orange.
     */
    private void setProgressList(LayoutInflater from, List<ShareHomeworkBean.Student> progress, String[] urls) {
        if (!LangUtil.isEmpty(progress)) {
            View inflate = from.inflate(R.layout.ll_share_progress_icon, ll_share_container, false);
            ImageView iv_icon_share_corner = inflate.findViewById(R.id.iv_icon_share_corner);
            // The corner icon is loaded only when backgrounds held a second URL; otherwise the
            // layout's own image stays.
            if (urls.length > 1) {
                ImageLoaderUtils.setImageViewResource(iv_icon_share_corner, urls[1]);
            }

            ll_share_container.addView(inflate);
            for (ShareHomeworkBean.Student student : progress) {
                final View item = setShareItem(from, student, true);
                item.setBackgroundResource(R.mipmap.bg_share_square_red);
                TextView tv_student_score = item.findViewById(R.id.tv_share_student_score);
                tv_student_score.setTextColor(0xffff5937);
                TextView tv_continuous = item.findViewById(R.id.tv_continuous_full_score_or_progress);
                // tipNum is a numeric string, and the badge shows only for streaks above one: "3"
                // gives "连续进步x3", while "1" leaves the badge as the layout has it.
                if (student.getTipNum() != null && Integer.valueOf(student.getTipNum()) > 1) {
                    tv_continuous.setVisibility(View.VISIBLE);
                    tv_continuous.setText("连续进步x" + student.getTipNum());
                    tv_continuous.setBackgroundResource(R.drawable.bg_share_continuous_progress);
                }
                ll_share_container.addView(item);
            }
        }
    }

    /**
     * Adds one non-progress row per student. SHARE_EXAM2 rows get the yellow square and an opaque
     * orange score; any other type gets the red square with the layout's score color.
     */
    private void setStudentList(LayoutInflater from, List<ShareHomeworkBean.Student> students, String shareType) {
        for (ShareHomeworkBean.Student student : students) {
            View item = setShareItem(from, student, false);
            if (SHARE_EXAM2.equals(shareType)) {
                item.setBackgroundResource(R.mipmap.bg_share_square_yellow);
                TextView tv_student_score = item.findViewById(R.id.tv_share_student_score);
                tv_student_score.setTextColor(0xffff8728);
            } else {
                item.setBackgroundResource(R.mipmap.bg_share_square_red);
            }

            TextView tv_continuous_full_score = item.findViewById(R.id.tv_continuous_full_score_or_progress);
            // Shows the full-score streak badge for tipNum above one, e.g. "2" gives "连续满分x2".
            if (student.getTipNum() != null && Integer.valueOf(student.getTipNum()) > 1) {
                tv_continuous_full_score.setVisibility(View.VISIBLE);
                tv_continuous_full_score.setText("连续满分x" + student.getTipNum());
            }
            ll_share_container.addView(item);
        }
    }
    /**
     * Adds one ranked row per student in list order. Only the first row loses its background, and
     * rank icons depend on the row index, not on the score.
     */
    private void setStudentListV2(LayoutInflater from, List<ShareHomeworkBean.Student> students, String shareType) {
        //每一项都带名次图标，只有前三名显示
        for (int i = 0; i < students.size(); i++) {
            ShareHomeworkBean.Student student = students.get(i);
            View item = setShareItemV2(from, student);
            // Clears the layout's background on the first row only.
            if (i == 0) {
                item.setBackground(null);
            }

            TextView tv_continuous_or_progress = item.findViewById(R.id.tv_continuous_full_score_or_progress);
            ImageView iv_rank_icon_gouhao = item.findViewById(R.id.iv_concentration_rank);
            if (student.getTipNum() != null && Integer.valueOf(student.getTipNum()) > 1) {
                tv_continuous_or_progress.setVisibility(View.VISIBLE);
                tv_continuous_or_progress.setText("连续满分x" + student.getTipNum());
            }

            //分数为-1(未提交)的学生不显示名次图标
            if (student.getScore() != null && Float.valueOf(student.getScore()) != -1) {
                // Index 0, 1 and 2 map to the first, second and third rank icons; rows from index
                // 3 on keep the icon as the layout has it.
                switch (i) {
                    case 0:
                        iv_rank_icon_gouhao.setVisibility(View.VISIBLE);
                        iv_rank_icon_gouhao.setImageResource(R.mipmap.share_rank_red_1);
                        break;
                    case 1:
                        iv_rank_icon_gouhao.setVisibility(View.VISIBLE);
                        iv_rank_icon_gouhao.setImageResource(R.mipmap.share_rank_red_2);
                        break;
                    case 2:
                        iv_rank_icon_gouhao.setVisibility(View.VISIBLE);
                        iv_rank_icon_gouhao.setImageResource(R.mipmap.share_rank_red_3);
                        break;
                }
            }
            ll_share_container.addView(item);
        }
    }

    /**
     * Inflates a progress or plain row with ll_share_container as the layout root, without
     * attaching it; the caller adds it. It fills the avatar, name and score.
     */
    private View setShareItem(LayoutInflater from, ShareHomeworkBean.Student student, boolean isProgress) {
        View inflate;
        if (isProgress) {
            inflate = from.inflate(R.layout.ll_share_student_item_progress, ll_share_container, false);
        } else {
            inflate = from.inflate(R.layout.ll_share_student_item, ll_share_container, false);
        }
        CircleImageView iv_student_icon = inflate.findViewById(R.id.iv_share_student_icon);
        TextView tv_student_name = inflate.findViewById(R.id.tv_share_student_name);
        TextView tv_student_score = inflate.findViewById(R.id.tv_share_student_score);

        // The default head image is used while, or if, the avatar URL doesn't load.
        ImageLoaderUtils.setImageViewResource(iv_student_icon, student.getIconUrl(), R.mipmap.icon_default_head2);
        tv_student_name.setText(student.getStudentName());
        // A score of "-1" or "-1.0" parses to -1 and is shown as "未提交" in doubly reduced text
        // instead of a number.
        if (Double.valueOf(student.getScore()) == -1) {
            tv_student_score.setText(Html.fromHtml("<small><small>未提交</small></small>"));
        } else {
            tv_student_score.setText(getSpannedScore(student, isProgress, tv_student_score));
        }
        return inflate;
    }

    /**
     * Same filling as setShareItem, but using the ranked row layout and always the non-progress
     * score format.
     */
    private View setShareItemV2(LayoutInflater from, ShareHomeworkBean.Student student) {
        View inflate;
        inflate = from.inflate(R.layout.ll_share_student_item_with_rank, ll_share_container, false);
        CircleImageView iv_student_icon = inflate.findViewById(R.id.iv_share_student_icon);
        TextView tv_student_name = inflate.findViewById(R.id.tv_share_student_name);
        TextView tv_student_score = inflate.findViewById(R.id.tv_share_student_score);

        ImageLoaderUtils.setImageViewResource(iv_student_icon, student.getIconUrl(), R.mipmap.icon_default_head2);
        tv_student_name.setText(student.getStudentName());
        if (Double.valueOf(student.getScore()) == -1) {
            tv_student_score.setText(Html.fromHtml("<small><small>未提交</small></small>"));
        } else {
            tv_student_score.setText(getSpannedScore(student, false, tv_student_score));
        }
        return inflate;
    }

    /**
     * Builds the score text as HTML. Non-progress scores are always bold with a thrice-reduced "分"
     * directly after them. Progress scores choose among three forms below.
     */
    private Spanned getSpannedScore(ShareHomeworkBean.Student student, boolean isProgress, TextView tv_student_score) {
        Spanned parsedString;
        if (isProgress) {
            // && binds tighter than ||, so this reads as (has '.' and above 10) or equals 100.
            // "95.5" and "100" show bold at 22 sp with no "分"; "9.5" falls through.
            if (student.getScore().contains(".") && Double.valueOf(student.getScore()) > 10 || Double.valueOf(student.getScore()) == 100) {
                parsedString = Html.fromHtml("<b>" + student.getScore() + "</b>");
                tv_student_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            } else {
                //成绩只有一位时分数和"分"之间有空格，否则没有
                if (student.getScore().length() == 1) {
                    parsedString = Html.fromHtml("<b>" + student.getScore() + "</b> <small><small><small>分</small></small></small>");
                } else {
                    parsedString = Html.fromHtml("<b>" + student.getScore() + "</b><small><small><small>分</small></small></small>");
                }
            }
        } else {
            parsedString = Html.fromHtml("<b>" + student.getScore() + "</b><small><small><small>分</small></small></small>");
        }
        return parsedString;
    }


    /**
     * 将控件绘制为bitmap
     */
    private Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        // RGB_565 stores 2 bytes per pixel and no alpha, so a 1080x3000 view takes about 6.5 MB
        // instead of about 13 MB with ARGB_8888.
        Bitmap screenshot;
        //通过控件的宽高创建bitmap
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        // Shifts the canvas by the view's scroll offset, so the content currently scrolled into
        // view is drawn starting at the bitmap's origin.
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return screenshot;
    }

    /**
     * Measures the view with no size limits, lays it out at its own measured size and returns its
     * drawing cache, a bitmap the view itself holds.
     */
    public Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Returns without starting anything when shareType is null. It puts the type, class id and
     * lesson id under the keys onCreate reads.
     */
    public static void actionStart(Context mContext, String shareType, String classId, String lessonId) {
        if (shareType == null) return;
        Intent intent = new Intent(mContext, ShareHomeworkActivity.class);
        intent.putExtra(EXTRA_SHARE_TYPE, shareType);
        intent.putExtra(EXTRA_SHARE_CLASSID, classId);
        intent.putExtra(EXTRA_SHARE_LESSONID, lessonId);
        mContext.startActivity(intent);
    }

    /**
     * Adds nothing to the base handling, including for REQUESTCODE_SHARE results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
