/*
 * Shows one student's homework answer photos in a vertical pager, one page per answer record, and
 * lets the teacher rotate the current photo, open a paint editor for it, or open a
 * subjective-correction screen. onCreateView binds the views, then initView installs the click
 * listeners and initData builds the pages, adapter and page listener. Several pieces of state are
 * shared across these: currentPosition and isPageScrolling come from the page listener, the
 * adapter tracks the primary page, and the paint click and onActivityResult both index the record
 * list with currentPosition. When the fragment becomes visible it may send a correction request
 * for the student.
 */
package com.soldador.teacherapp.correcthomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldador.base.BaseFragment;
import com.soldador.base.utils.ImageLoaderUtils;
import com.soldador.bean.correcthomework.CorrectBean;
import com.soldador.teacher.base.net.callback.GSStringCallback;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.correcthomework.view.PhotoIndicatorLinearLayout;
import com.soldador.util.net.request.GSReq;
import com.github.chrisbanes.photoview.PhotoView;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.LangUtil;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorFragment extends BaseFragment {


    @Bind(R.id.vertical_vp)
    VerticalViewPager verticalViewPager;
    @Bind(R.id.ll_choose_photo)
    PhotoIndicatorLinearLayout ll_choose_photo;
    @Bind(R.id.iv_correct_rotate)
    ImageView ivCorrectRotate;
    @Bind(R.id.iv_correct_paint)
    ImageView iv_correct_paint;
    @Bind(R.id.fl_editor_error)
    FrameLayout flEditorError;
    @Bind(R.id.iv_editor_pic_error)
    ImageView ivEditorPicError;
    @Bind(R.id.iv_correct_subjective)
    ImageView iv_correct_subjective;

    /**
     * Holds one EditorPager per answer record. The same list object is handed to the adapter, and
     * initData clears and refills it.
     */
    ArrayList<EditorPager> editorPagers = new ArrayList<>();
    private EditorPageAdapter adapter;
    private static final int REQUESTCODE_EDITOR = 1155;
    private static final float MIN_SCALE = 1.0f;
    private static final float MIN_ALPHA = 0.55f;
    /**
     * Index of the selected page, which is also the index into the student's record list, since
     * pages are built in list order. It stays 0 until a page change is reported.
     */
    private int currentPosition;
    /**
     * True while the pager reports dragging or settling, false once it is idle. The rotate button
     * reads it.
     */
    private boolean isPageScrolling;//是否正在滑动中

    public static final String EXTRA_STUDENT_CODE = "EXTRA_STUDENT_CODE";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";
    public static final String EXTRA_REOCRD = "Record";
    /**
     * Result code that onActivityResult treats as a request to drop the record's corrected image.
     */
    public static final int DELETE = 0x8B1;

    public static final String SAVE_BUNDLE_STUDENT = "student";

    private CorrectBean.StudentHomeWorkAnswerCorrectList student;

    /**
     * The student is stored only on the instance through setStudent, not in the fragment
     * arguments.
     */
    public static EditorFragment newInstance(CorrectBean.StudentHomeWorkAnswerCorrectList student) {
        EditorFragment editorFragment = new EditorFragment();
        editorFragment.setStudent(student);

        return editorFragment;
    }

    private void initView() {
        //viewpager 内部边框，默认是纯色
        verticalViewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
        //旋转
        ivCorrectRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a swipe is in progress, because the primary page may
                // still change.
                if (isPageScrolling) {
                    return;
                }
                // getCurrentPager returns the page last passed to setPrimaryItem. Rotation is
                // relative, so four taps turn the photo 360 degrees.
                PhotoView pv = adapter.getCurrentPager().findViewById(R.id.photo_editor);
                // 使用photoView 旋转
                pv.setRotationBy(90);
            }
        });

        //画笔
        iv_correct_paint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A correct result of "-1" blocks painting with a toast. The check applies only
                // when a student is set.
                if (student != null && "-1".equals(student.getCorrectResult())) {
                    ToastUtil.showToast("请先选择对错，再使用画笔哦~");
                    return;
                }
                Intent intent = new Intent(getActivity(), EditorPaintActivity.class);
                // Sends the record at currentPosition, and the paint screen's answer comes back to
                // onActivityResult under REQUESTCODE_EDITOR.
                intent.putExtra(EXTRA_REOCRD, student.getStudentHomeworkAnswerRecordList().get(currentPosition));
                intent.putExtra(EXTRA_STUDENT_CODE, student.getStudentCode());
                if (getActivity() != null) {
                    startActivityForResult(intent, REQUESTCODE_EDITOR);
                }
            }
        });

        iv_correct_subjective.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SubjectiveQuestionCorrectActivity.class);
                // Passes the whole student object to the subjective-correction screen.
                intent.putExtra(SubjectiveQuestionCorrectActivity.Companion.getEXTRA_STUDENT(), student);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true when editing should be blocked. A null student shows a toast and returns true.
     * A non-null but empty record list returns true without a toast. A student whose correction
     * image URLs are non-empty shows a toast and returns true. A null record list falls through to
     * the correction check.
     */
    public static boolean showCorrectionToast(CorrectBean.StudentHomeWorkAnswerCorrectList student) {
        if (student == null) {
            ToastUtil.showToast("数据异常");
            return true;
        }
        if (student.getStudentHomeworkAnswerRecordList() != null && student.getStudentHomeworkAnswerRecordList().isEmpty()) {
            return true;
        }
        if (hasCorrection(student)) {
            ToastUtil.showToast("学员已订正此题，不可更改");
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_EDITOR) {
            // The adapter stays null when initData returned early because there was no student or
            // no records, so there is no page to update.
            if (adapter == null) {
                return;
            }
            PhotoView pv = adapter.getCurrentPager().findViewById(R.id.photo_editor);
            // The returned URL is stored as the record's corrected answer, so pages created later
            // load it. The local file is loaded into the visible photo right away.
            if (resultCode == Activity.RESULT_OK) {
                String url = data.getStringExtra(EXTRA_URL);
                String filePath = data.getStringExtra(EXTRA_FILE_PATH);
                student.getStudentHomeworkAnswerRecordList().get(currentPosition).setCorrectAnswer(url);
                ImageLoaderUtils.setImageViewResource(pv, filePath, R.mipmap.editor_pic_default_content);
            }
            // Clearing the corrected answer to "" makes instantiateItem fall back to the original
            // answer. Here the original answer is reloaded into the current photo at once, and any
            // failure is only logged.
            if (resultCode == DELETE) {
                if (student == null) {
                    return;
                }
                try {
                    student.getStudentHomeworkAnswerRecordList().get(currentPosition).setCorrectAnswer("");
                    ImageLoaderUtils.setImageViewResource(pv, student.getStudentHomeworkAnswerRecordList().get(currentPosition).getAnswer(), R.mipmap.editor_pic_default_content);
                } catch (Exception e) {
                    LOGGER.log(e);
                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_editor, container, false);
        // Binding must happen before initView and initData, which both use the bound views.
        ButterKnife.bind(this, layout);
        // Reads the student from the saved bundle only when no student was set on this instance.
        if(savedInstanceState != null && student == null){
            // 从保存的状态中恢复student
            student = (CorrectBean.StudentHomeWorkAnswerCorrectList) savedInstanceState.getSerializable(SAVE_BUNDLE_STUDENT);
        }
        // The listeners set up in initView read the adapter only at click time, after initData has
        // assigned it.
        initView();
        initData();
        return layout;
    }

    public void initData() {
        // The subjective-correction button appears only when the student has correction image
        // URLs.
        if (hasCorrection(student)) {
            iv_correct_subjective.setVisibility(View.VISIBLE);
        } else {
            iv_correct_subjective.setVisibility(View.GONE);
        }
        // With no student, or no records below, the error frame is shown, rotate and paint are
        // hidden, and no adapter is created.
        if (student == null) {
            flEditorError.setVisibility(View.VISIBLE);
            ivCorrectRotate.setVisibility(View.GONE);
            iv_correct_paint.setVisibility(View.GONE);
            return;
        }
        List<CorrectBean.StudentHomeworkAnswerRecord> studentHomeworkAnswerRecordList = student.getStudentHomeworkAnswerRecordList();
        if (studentHomeworkAnswerRecordList == null || studentHomeworkAnswerRecordList.size() == 0) {
            flEditorError.setVisibility(View.VISIBLE);
            ivCorrectRotate.setVisibility(View.GONE);
            iv_correct_paint.setVisibility(View.GONE);
            return;
        }
        flEditorError.setVisibility(View.GONE);
        ivCorrectRotate.setVisibility(View.VISIBLE);
        iv_correct_paint.setVisibility(View.VISIBLE);

        // The list is cleared first so a repeated call does not add duplicate pages. Then one
        // pager is made per record, in list order, so page position matches the record index.
        editorPagers.clear();
        for (CorrectBean.StudentHomeworkAnswerRecord answerRecord : studentHomeworkAnswerRecordList) {
            EditorPager pager = new EditorPager(getActivity(), answerRecord);
            editorPagers.add(pager);
        }
        // The indicator gets one slot per record, with the first slot marked to match the initial
        // page.
        ll_choose_photo.setPhotoCountAndIndicateFirst(studentHomeworkAnswerRecordList.size());
        // Each call builds a new adapter over the shared pager list and attaches it.
        adapter = new EditorPageAdapter(getActivity(), editorPagers);
        verticalViewPager.setAdapter(adapter);

        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator and currentPosition in step with the selected page.
                ll_choose_photo.setSelectedPosition(position);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.i("onPageScrollStateChanged" + state);
                // Only the idle state clears the flag, so dragging and settling both block
                // rotation.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE://什么都没做
                        isPageScrolling = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING://正在滑动
                        isPageScrolling = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://自动滑动中
                        isPageScrolling = true;
                        break;
                }
            }
        });
    }

    /**
     * True only for a non-null student whose correction image URLs are non-empty according to
     * LangUtil.isNotEmpty.
     */
    public static boolean hasCorrection(CorrectBean.StudentHomeWorkAnswerCorrectList student) {
        return student != null && LangUtil.isNotEmpty(student.getCorrectionImageUrls());
    }

    public void setStudent(CorrectBean.StudentHomeWorkAnswerCorrectList student) {
        this.student = student;
    }

    /**
     * 当前fragment可见，通知后台
     */
    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        if (student == null) {
            return;
        }
        // A non-null but empty record list triggers a request, while a null list does not.
        if (student.getStudentHomeworkAnswerRecordList() != null && student.getStudentHomeworkAnswerRecordList().size() == 0) {
            requestCorrectHomework();
        }
        int myselfCorrect = Integer.valueOf(student.getMyselfCorrect());
        // When myselfCorrect is 0 and the activity parameters have status "1", a request is sent.
        // Both conditions can hold at once, which sends two requests.
        if (myselfCorrect == 0) {
            if (CorrectActivity.getIntentParam() == null) {
                return;
            }
            if ("1".equals(CorrectActivity.getIntentParam().getStatus())) {
                requestCorrectHomework();
            }
        }
    }

    private void requestCorrectHomework() {
        // Sends the student to the correction request. On success the reply is parsed only to log
        // a status of "1", parse failures are logged, errors are ignored, and the UI is never
        // updated from the result.
        GSReq.INSTANCE.correctHomework(student, new GSStringCallback() {
            @Override
            public void onResponseSuccess(Response response, int total, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if ("1".equals(jsonObject.optString("status"))) {
                        LogUtil.i("批改成功批改上传成功");
                    }
                } catch (JSONException e) {
                    LOGGER.log(this.getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onResponseError(Response response, int code, String message) {

            }
        });
    }


    /**
     * Pages over the fragment's shared EditorPager list, using each page's root view as its key
     * object.
     */
    public class EditorPageAdapter extends PagerAdapter {

        ArrayList<EditorPager> pagers;
        Context context;
        private ViewGroup mCurrentPager;  //为了单击图片后获得当前pager

        public EditorPageAdapter(Context c, ArrayList<EditorPager> pagers) {
            this.context = c;
            this.pagers = pagers;
        }

        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so the view and the key are compared
            // directly.
            return arg0 == arg1;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // getView inflates a new layout on every call. A page destroyed and recreated by the
            // pager therefore loses its rotation and starts from a fresh photo.
            final EditorPager p = pagers.get(position);
            final ViewGroup view = (ViewGroup) p.getView();
            final CorrectBean.StudentHomeworkAnswerRecord record = p.getRecord();

            final PhotoView pv = view.findViewById(R.id.photo_editor);

            //滑到边缘时允许父VP拦截滑动
            pv.setAllowParentInterceptOnEdge(true);
            //订正后的
            if (TextUtils.isEmpty(record.getCorrectAnswer())) {
                // An empty corrected answer shows the original answer image. Otherwise the
                // corrected one is shown, with the default picture used as the placeholder in both
                // cases.
                ImageLoaderUtils.setImageViewResource(pv, record.getAnswer(), R.mipmap.editor_pic_default_content);
            } else {
                ImageLoaderUtils.setImageViewResource(pv, record.getCorrectAnswer(), R.mipmap.editor_pic_default_content);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, since that view is the key object.
            container.removeView((View) object);
        }

        public ViewGroup getCurrentPager() {
            return mCurrentPager;
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Remembers the primary page so the rotate click and the result handler can find its
            // photo. It stays null until the pager first reports a primary item.
            mCurrentPager = (ViewGroup) object;
        }
    }


    /**
     * Pairs an answer record with a context for inflating its page. The view itself is not kept.
     */
    public class EditorPager {
        private final Context context;
        private CorrectBean.StudentHomeworkAnswerRecord record;


        public EditorPager(Context context, CorrectBean.StudentHomeworkAnswerRecord record) {
            this.context = context;
            this.record = record;
        }


        public View getView() {
            // Inflates the layout without a parent, so the adapter can add the view to the pager
            // itself.
            return (ViewGroup) View.inflate(context, R.layout.pager_editor, null);
        }

        public CorrectBean.StudentHomeworkAnswerRecord getRecord() {
            return record;
        }
    }
}
