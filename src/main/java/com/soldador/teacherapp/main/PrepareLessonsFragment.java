/*
 * Drives the lesson-preparation page as a chain of requests in which each level's answer picks a
 * selection and starts the next. The chain runs from the saved preparation record to grades,
 * terms, book versions (exam areas), class types and finally lessons. Grades, terms and book
 * versions are shown as rows of tappable TextView chips, class types as a drop-down list and
 * lessons as an expandable list. Shared fields hold both the target ids (gradeId, termId,
 * bookVersionId, classTypeId, classPosition) and the position indices into the current lists. Each
 * list is built by selecting the entry whose id matches the target, or index 0 when none matches.
 * A tap at any level resets the positions below it and restarts the chain from that level.
 */
package com.soldador.teacherapp.main;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldador.application.Constants;
import com.soldador.application.WeexApplication;
import com.soldador.base.BaseMainPageFragment;
import com.soldador.bean.BeikeInfoData;
import com.soldador.bean.BookVersionBean;
import com.soldador.bean.ClassTypeBean;
import com.soldador.bean.GradeBean;
import com.soldador.bean.NewLessonInfoBean;
import com.soldador.bean.SubjectBean;
import com.soldador.bean.TermBean;
import com.soldador.teacher.base.net.GSHttpResponse;
import com.soldador.teacher.base.net.callback.GSBusinessRequest;
import com.soldador.teacher.base.net.callback.GSStringCallback;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.adapter.ClassTypeListViewAdapter;
import com.soldador.teacherapp.adapter.LessonsListExpandableAdapter;
import com.soldador.teacherapp.service.TeacherPermissionService;
import com.soldador.util.SPUtils;
import com.soldador.util.SVProgressHUD;
import com.soldador.util.Utils;
import com.soldador.util.net.BaseCallback;
import com.soldador.util.net.GSRequestWrapper;
import com.soldador.util.net.request.GSReq;
import com.soldador.util.net.request.GSReqMainPage;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.LangUtil;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备课
 */
public class PrepareLessonsFragment extends BaseMainPageFragment implements View.OnClickListener {
    /**
     * Pull-to-refresh container; the list's scroll listener enables it only while the list is at
     * its very top, and a refresh refetches the saved record and the AI flag, which in turn
     * restarts the grade chain.
     */
    private SwipeRefreshLayout srlayout; //下拉刷新布局
    /**
     * Chip rows: a chip's child index equals its list position, which the click handlers rely on
     * to find and deselect the previously selected chip.
     */
    private LinearLayout ll_grade, ll_term, ll_term_layout;
    private RelativeLayout ll_empty;
    private ExpandableListView ptrex_list;
    private ListView lvClassType;
    /**
     * Body of the last class-type response; classTypePosition indexes into it, and the lesson
     * adapter reads the current entry through its ClassTypeCallBack.
     */
    private List<ClassTypeBean.BodyBean> classTypeList;
    private TextView tvMore, tvClassTypeName;
    private ImageView ivArrow;
    private LinearLayout llExeamArea;
    private TextView tvNoexeam;
    private HorizontalScrollView horsItems;
    private HorizontalScrollView horsExeam;
    /**
     * Book versions from the last response with a synthetic entry of id -1 inserted at index 0, so
     * list positions are shifted by one against the server data.
     */
    private List<BookVersionBean.BodyBean> exeamAreaList;

    private List<TermBean.BodyBean> termList;  //学期列表
    private List<GradeBean.BodyBean> gradeList;  //年级列表
    /**
     * Starts as the list handed to the adapter; later it is reassigned to each lesson response
     * body and only checked for emptiness, while the adapter is refilled through removeAll and
     * addList.
     */
    private List<NewLessonInfoBean.BodyBean> lessonList;  //备课信息集合
    private LessonsListExpandableAdapter adapter;
    private ClassTypeListViewAdapter classTypeAdapter;

    /**
     * Position indices into gradeList, termList, classTypeList and exeamAreaList; each is set to
     * the matched entry while its row is built and reset to 0 when a higher level changes.
     */
    private int gradePosition = 0;
    private int termPosition = 0;
    private int classTypePosition = 0;
    private int exeamAreaPosition = 0;
    private String loginCode;
    /**
     * Set after the first successful start in initData, so every later lazyLoad refetches
     * regardless of the visibility checks.
     */
    private boolean isFromOther = false; //首次加载后置为true
    /**
     * Set by the initData overload that receives a selection from outside; it changes which branch
     * of the start condition in initData lets a fetch through.
     */
    private boolean isFromTaskCard = false;//是否从备课卡片下上来
    /**
     * Mirrors whether the class-type drop-down is open; flipped by the arrow and more buttons and
     * cleared when an item is chosen.
     */
    private boolean isShowClassTypelv = false;

    //备课信息
    private int gradeId, classPosition, bookVersionId, classTypeId;// classPosition是1.2.3
    private int termId;

    /**
     * Only inflates the layout and wires the views; data loading is deferred to lazyLoad so
     * requests start when the page is actually shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_prepare_lessons, container, false);
        initView();
        initListener();
        return mContainer;
    }

    @Override
    protected void lazyLoad() {
        // The base class decides when lazyLoad runs; initData then decides whether a fetch is
        // needed.
        super.lazyLoad();
        // 懒加载初始化
        initData();
    }

    protected void initView() {
        srlayout = mContainer.findViewById(R.id.srlayout);
        ll_grade = mContainer.findViewById(R.id.ll_grade);
        ll_term_layout = mContainer.findViewById(R.id.ll_term_layout);
        ll_term = mContainer.findViewById(R.id.ll_term);
        ll_empty = mContainer.findViewById(R.id.ll_empty);
        ptrex_list = mContainer.findViewById(R.id.ptrex_list);
        lvClassType = mContainer.findViewById(R.id.lv_ClassType);
        tvMore = mContainer.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        tvClassTypeName = mContainer.findViewById(R.id.tv_ClassTypeName);
        ivArrow = mContainer.findViewById(R.id.iv_arrow);
        ivArrow.setOnClickListener(this);
        llExeamArea = mContainer.findViewById(R.id.ll_exeam_area);
        tvNoexeam = mContainer.findViewById(R.id.tv_noexeam);
        horsItems = mContainer.findViewById(R.id.hors_items);
        horsExeam = mContainer.findViewById(R.id.hors_exeam);
        // With a stored subject containing 外研, the term row and exam-area row are hidden, but the
        // requests for them still run because the later requests read the selected term.
        if (SPUtils.getTeacherSubject().contains("外研")) {
            ll_term_layout.setVisibility(View.GONE);
            llExeamArea.setVisibility(View.GONE);
        }
        //填充数据
        lessonList = new ArrayList<>();
        // The adapter gets two callbacks: one reports the currently selected class type, and the
        // other forwards a term-related tap inside a lesson row to addBeiKeInfo and reports the
        // selected term's name.
        adapter = new LessonsListExpandableAdapter(mContext, lessonList, new LessonsListExpandableAdapter.ClassTypeCallBack() {
            @Override
            public ClassTypeBean.BodyBean getClassType() {
                ClassTypeBean.BodyBean bodyBean = new ClassTypeBean.BodyBean();
                try {
                    // Before any class types are loaded the list is null, or the index is out of
                    // range; the exception is logged and the freshly created empty bean is
                    // returned instead.
                    bodyBean = classTypeList.get(classTypePosition);
                } catch (Exception e) {
                    LOGGER.log(getClass().getSimpleName(), e);
                }
                return bodyBean;
            }
        }, new LessonsListExpandableAdapter.TermSelectCallBack() {
            @Override
            public void onItemClick(int position) {
                addBeiKeInfo(position);
            }

            @Override
            public String getTermPosition() {
                // Reads termList at termPosition, so the adapter may only ask for it after the
                // term list has been loaded.
                return termList.get(termPosition).getName();
            }
        });
        //列表顶部间隔
        View view = new View(mContext);
        // A 7dp spacer added as list header; it sits above the lesson groups as the list's first
        // child.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext,
                7)));
        view.setBackgroundColor(Color.parseColor("#F1F4F4"));
        ptrex_list.addHeaderView(view);
        ptrex_list.setAdapter(adapter);
    }

    /**
     * Records the teacher's current choice on the server. It sends the lesson group number, the
     * selected class type, the term id, the grade id, the book version id and the stored subject
     * id, with the tapped position sent as courseNoteType. userId is left out when no teacher is
     * logged in, and the class type is sent as an empty string when the list is not loaded or the
     * position is past its end.
     */
    public void addBeiKeInfo(int position) {
        String subject_id = SPUtils.getInt(mContext, "subject_id", -1) + "";
        Map<String, String> params = new HashMap<>();
        if (Constants.teacherInfo != null) {
            int userId = Constants.teacherInfo.getUserId();
            params.put("userId", userId + "");
        }
        params.put("lessonNum", classPosition + "");
        // This local classTypeId shadows the field and is taken from the list at
        // classTypePosition, not from the field.
        String classTypeId = "";
        if (null != classTypeList && classTypeList.size() > classTypePosition) {
            classTypeId = String.valueOf(classTypeList.get(classTypePosition).getClassTypeId());
        }
        params.put("classTypeId", classTypeId);
        params.put("courseNoteType", "" + position);
        params.put("subjectId", "" + subject_id);
        params.put("gradeId", gradeId + "");
        params.put("period", termId + "");
        params.put("bookVersionId", bookVersionId + "");
        startRequest(TeacherPermissionService.ADD_BEIKE_INFO, params);
    }

    /**
     * Asks for the teacher's saved preparation record; the answer arrives in onRequestSuccess,
     * which then starts the grade chain. Nothing is requested when no teacher is logged in.
     */
    private void getBeikeInfo() {
        if (Constants.teacherInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        int userId = Constants.teacherInfo.getUserId();
        params.put("userId", userId + "");
        startRequest(TeacherPermissionService.GET_BEIKE_INFO, params);
    }

    /**
     * Only the GET_BEIKE_INFO answer is handled here; any other request's result goes only to the
     * base class.
     */
    @Override
    protected void onRequestSuccess(GSBusinessRequest request, int id, GSHttpResponse res) {
        super.onRequestSuccess(request, id, res);
        if (isSameRequest(request, TeacherPermissionService.GET_BEIKE_INFO)) {
            BeikeInfoData beikeInfo = (BeikeInfoData) res.body;
            if (beikeInfo != null) {
                // For a status other than 0 or 2 the saved ids become the preselection targets.
                // Otherwise resetGradeId(-1) clears every target, so the first grade, term, book
                // version and class type are chosen and lesson group 1 is expanded.
                if (beikeInfo.getBkStatus() != 2 && beikeInfo.getBkStatus() != 0) {
                    gradeId = beikeInfo.getGradeId();
                    termId = beikeInfo.getPeriod();
                    bookVersionId = beikeInfo.getBookVersionId();
                    classTypeId = beikeInfo.getClassTypeId();
                    classPosition = beikeInfo.getLessonNum();
                } else {
                    resetGradeId(-1);
                }
            }
            // Switches the page to the subject from the saved record. It updates the title and the
            // stored subject_id, which every later request in the chain reads, so this must finish
            // before getGradeHttpData runs.
            if (mContext instanceof MainActivity && beikeInfo != null) {
                int subjectId = beikeInfo.getSubjectId();
                List<SubjectBean> subjectList = ((MainActivity) mContext).listSubject;
                for (int j = 0; j < subjectList.size(); j++) {
                    SubjectBean subject = subjectList.get(j);
                    if (subjectId == subject.getId()) {
                        ((MainActivity) mContext).getTitleController().getTv_title_text().setText(subject.getName());
                        SPUtils.putInt(WeexApplication.getApplication(), "subject_id", subject.getId());
                        SPUtils.setTeacherSubject(subject.getName());
                    }
                }
            }
            // The chain continues even when the body is null, using whatever target ids are
            // already set.
            getGradeHttpData(false);
        }
    }

    /**
     * A failed record request still loads grades, keeping the previous targets.
     */
    @Override
    protected void onRequestError(GSBusinessRequest request, int id, String msg) {
        super.onRequestError(request, id, msg);
        if (isSameRequest(request, TeacherPermissionService.GET_BEIKE_INFO)) {
            getGradeHttpData(false);
        }
    }

    private void initListener() {
        ll_empty.setOnClickListener(this);
        ptrex_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // If the list has no children, enable stays true. Otherwise refresh is allowed
                // only when position 0 is first and its top edge is at 0. For example, a first
                // child with a top of -12 disables refresh.
                boolean enable = true;
                if (ptrex_list != null) {
                    if (ptrex_list.getChildCount() > 0) {
                        // check if the first item of the list is visible
                        boolean firstItemVisible = ptrex_list.getFirstVisiblePosition() == 0;
                        // check if the top of the first item is visible
                        boolean topOfFirstItemVisible = ptrex_list.getChildAt(0).getTop() == 0;
                        // enabling or disabling the refresh layout
                        enable = firstItemVisible && topOfFirstItemVisible;
                    }
                } else {
                    enable = false;
                }
                srlayout.setEnabled(enable);
            }
        });
        ptrex_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int groupPosition) {//只展开一个，其他为闭合
                int groupCount = ptrex_list.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        ptrex_list.collapseGroup(i);
                    }
                }
                classPosition = groupPosition + 1;
            }
        });
        // The refresh does not call the grade request directly; it is reached through the
        // GET_BEIKE_INFO success or error handler.
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBeikeInfo();
                getAIData();
            }
        });
    }

    /**
     * Starts loading unless the base class has no teacher. The fetch runs once isFromOther is set,
     * or when isFirstVisible() is true without a task-card selection, or when it is false with
     * one. When a task-card selection arrived while isFirstVisible() is true, no fetch runs, so
     * the passed ids are not overwritten by the saved record.
     */
    public void initData() {
        //teacherInfo==null 未登陆状态，要加入不然会报错
        if (teacherInfo == null) {
            return;
        }
        if (isFromOther || (isFirstVisible() && !isFromTaskCard) || (!isFirstVisible() && isFromTaskCard)) {
            loginCode = teacherInfo.getTeacherCode();
            getBeikeInfo();
            getAIData();
            isFromOther = true;
        }
    }

    /**
     * Entry point for a selection made elsewhere. It takes the given ids as targets, skips the
     * saved-record request, switches the subject to subjectId in the title and storage, and starts
     * the grade chain.
     */
    public void initData(int gradeId, int termId, int bookVersionId, int classTypeId, int classPosition,
                         int subjectId) {
        isFromTaskCard = true;
        this.gradeId = gradeId;
        this.termId = termId;
        this.bookVersionId = bookVersionId;
        this.classTypeId = classTypeId;
        this.classPosition = classPosition;
        getAIData();
        if (mContext instanceof MainActivity) {
            List<SubjectBean> subjectList = ((MainActivity) mContext).listSubject;
            for (int j = 0; j < subjectList.size(); j++) {
                SubjectBean subject = subjectList.get(j);
                if (subjectId == subject.getId()) {
                    ((MainActivity) mContext).getTitleController().getTv_title_text().setText(subject.getName());
                    SPUtils.putInt(WeexApplication.getApplication(), "subject_id", subject.getId());
                    SPUtils.setTeacherSubject(subject.getName());
                }
            }
        }
        getGradeHttpData(false);
    }

    /**
     * 判断该老师是否需要显示AI备课页面
     */
    private void getAIData() {
        // Parses body.hasAIBeiKe from the response. Only the string 1 turns the host activity's AI
        // button flag on; a missing body or any other value turns it off, and showAIPrepare is
        // called in both cases. A response that is not JSON is only printed, and a request error
        // is ignored. The cast assumes the host activity is MainActivity.
        GSReq.getAIBeiKeStatus(new GSStringCallback() {
            @Override
            public void onResponseSuccess(Response res, int id, String response) {
                String hasAIBeiKe = null;
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject bodyJson = json.optJSONObject("body");
                    hasAIBeiKe = bodyJson != null ? bodyJson.optString("hasAIBeiKe") : null;
                    if (hasAIBeiKe != null && "1".equals(hasAIBeiKe)) {
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).shouldShowAIPrepareBtn = true;
                            ((MainActivity) getActivity()).showAIPrepare();
                        }
                    } else {
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).shouldShowAIPrepareBtn = false;
                            ((MainActivity) getActivity()).showAIPrepare();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(Response res, int id, String msg) {
            }
        });
    }

    /**
     * ----------年级列表数据----------
     */
    private void getGradeHttpData(final boolean isSwRefresh) {
        // First request of the chain. isSwRefresh suppresses the progress HUD so it does not stack
        // on the pull-to-refresh spinner. The request's parameters come from the logged-in teacher
        // and the stored subject.
        if (teacherInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("insId", teacherInfo.getInsId() + "");
        params.put("subjectId", SPUtils.getInt(mContext, "subject_id", -1) + "");
        params.put("teacherId", teacherInfo.getTeacherId() + "");
        params.put("userId", teacherInfo.getUserId() + "");
        BaseCallback<GradeBean> callback = new BaseCallback<GradeBean>() {
            @Override
            public void onRequestBefore() {
                if (!SVProgressHUD.isShowing(mContext) && (!isSwRefresh)) {
                    SVProgressHUD.show(mContext);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtil.show(mContext, "服务器异常");
                srlayout.setRefreshing(false);
                ll_empty.setVisibility(View.VISIBLE); //显示重试
                if (SVProgressHUD.isShowing(mContext)) {
                    SVProgressHUD.dismiss(mContext);
                }
            }

            @Override
            public void onSucess(Response response, GradeBean result) {
                try {
                    // Reset before building the row, so gradePosition ends up at the matched
                    // grade, or at 0 if no grade matches.
                    gradePosition = 0; //重置
                    if (result.getStatus() == 1) {
                        gradeList = result.getBody();
                        initGradeList();
                        // Terms are requested only after the grade row is built, because the term
                        // request reads the grade at gradePosition.
                        getTermHttpData(isSwRefresh);  //获取学期数据
                    } else {
                        stopLoading(result.getErrorMessage());
                    }
                } catch (Exception e) {
                    LOGGER.log(getClass().getSimpleName(), e);
                    stopLoading("解析错误");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        };
        GSRequestWrapper.getInstance().post(Constants.POST_GETGRADELIST, params, callback);
    }

    /**
     * 异常情况，停止刷新，提示信息
     */
    private void stopLoading(String error) {
        // Common end for a status other than 1 or a parse error: it shows the message, stops the
        // refresh spinner and hides the HUD, without starting the next request.
        ToastUtil.show(mContext, error);
        srlayout.setRefreshing(false);
        if (SVProgressHUD.isShowing(mContext)) {
            SVProgressHUD.dismiss(mContext);
        }
    }

    /**
     * 初始化年级列表
     */
    private void initGradeList() {
        // A non-empty list rebuilds the chip row with the grade matching gradeId selected, or the
        // first grade if none matches.
        if (gradeList != null && gradeList.size() > 0) {
            int selectFirst = 0;
            //初始化年级
            LinearLayout.LayoutParams gradeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_grade.removeAllViews();
            //选择出默认的gradeId
            for (int i = 0; i < gradeList.size(); i++) {
                if (gradeList.get(i).getGradeId() == gradeId) {
                    selectFirst = i;
                    break;
                }
            }
            for (int i = 0; i < gradeList.size(); i++) {
                addGradeView(gradeParams, selectFirst, i);
            }
            // The row is scrolled only after layout, when chip widths are known. The offset is
            // gradePosition times the first chip's width; for example, position 3 with a 120px
            // chip scrolls to 360px.
            if (gradePosition > 0) {
                ll_grade.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = ll_grade.getChildAt(0).getWidth();
                        int scrollXX = gradePosition * width;
                        horsItems.scrollTo(scrollXX, 0);

                    }
                });
            }
        } else {
            // An empty grade list clears every row, the lessons and the class types.
            // getTermHttpData then stops the chain with a toast.
            ll_grade.removeAllViews();
            ll_term.removeAllViews();
            llExeamArea.removeAllViews();
            if (adapter != null) {
                adapter.removeAll();
                adapter.notifyDataSetChanged();
            }
            if (classTypeList != null && classTypeAdapter != null) {
                classTypeList.clear();
                classTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    //添加年级控件
    private void addGradeView(LinearLayout.LayoutParams params, int first, final int position) {
        //初始化年级
        final TextView tvGrade = getTextView(position + 2000, gradeList.get(position).getGradeName(), gradeList.get(position), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chip ids are position + 2000, so a tap on the chip that is already selected does
                // nothing. Otherwise the old chip is found by its index and restyled, all lower
                // targets are cleared with the new grade id, and the terms are reloaded.
                if (v.getId() == gradePosition + 2000)
                    return;
                TextView textView = (TextView) ll_grade.getChildAt(gradePosition);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackgroundColor(Color.parseColor("#ffffff"));
                ((TextView) v).setTextColor(Color.parseColor("#D910BCB5"));
                v.setBackgroundResource(R.drawable.corners_select_bk_stroke);
                gradePosition = position;
                resetGradeId(gradeList.get(position).getGradeId());
                termPosition = 0;
                exeamAreaPosition = 0;
                classTypePosition = 0;
                getTermHttpData(false);
            }
        });
        // The chip at the matched index is styled as selected and becomes gradePosition.
        if (position == first) { //将服务器请求到的年级备课信息加入初始化
            gradePosition = position; //更新选择的年级position
            tvGrade.setTextColor(Color.parseColor("#D910BCB5"));
            tvGrade.setBackgroundResource(R.drawable.corners_select_bk_stroke);
        }
        ll_grade.addView(tvGrade, params);
    }

    //重置年级ID
    private void resetGradeId(int gradeId) {
        // Clears the lower-level targets to -1 so that none of them can match, and sets
        // classPosition to 1 so the first lesson group opens, before storing the new grade id.
        termId = -1;
        classPosition = 1;
        bookVersionId = -1; //重置考试考查区
        classTypeId = -1; //重置班型
        this.gradeId = gradeId;
    }


    /**
     * ----------学期列表数据----------
     */
    private void getTermHttpData(final boolean isSwRefresh) {
        // Terms need a selected grade; with an empty grade list the chain stops here and the
        // spinner is cleared.
        if (gradeList == null || gradeList.size() == 0) {
            ToastUtil.show(mContext, "没有相关数据");
            srlayout.setRefreshing(false);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("insId", teacherInfo.getInsId() + "");
        params.put("subjectId", SPUtils.getInt(mContext, "subject_id", -1) + "");
        params.put("teacherId", teacherInfo.getTeacherId() + "");
        params.put("userId", teacherInfo.getUserId() + "");
        params.put("gradeId", String.valueOf(gradeList.get(gradePosition).getGradeId()));
        BaseCallback<TermBean> callback = new BaseCallback<TermBean>() {
            @Override
            public void onRequestBefore() {
                if (!SVProgressHUD.isShowing(mContext) && !isSwRefresh) {
                    SVProgressHUD.show(mContext);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtil.show(mContext, "网络访问失败，请检查网络连接");
                srlayout.setRefreshing(false);
                ll_empty.setVisibility(View.VISIBLE); //显示重试
                if (SVProgressHUD.isShowing(mContext)) {
                    SVProgressHUD.dismiss(mContext);
                }
            }

            @Override
            public void onSucess(Response response, TermBean result) {
                try {
                    // After the row is built, termId is taken from the selected term, so a -1
                    // target is replaced by the first term's id before the exam areas are
                    // requested with it.
                    termPosition = 0;
                    if (result.getStatus() == 1) {
                        termList = result.getBody();
                        initTermList();
                        termId = termList.get(termPosition).getId();
                        getExamAreaData(isSwRefresh, termId);
                    } else {
                        stopLoading(result.getErrorMessage());
                    }
                } catch (Exception e) {
                    LOGGER.log(getClass().getSimpleName(), e);
                    stopLoading("解析错误");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        };
        GSRequestWrapper.getInstance().post(Constants.POST_GETPERIOD, params, callback);
    }

    //初始化学期列表
    private void initTermList() {
        // Same matching as the grade row: the term whose id equals termId is selected, else the
        // first. Chip ids are i + 2100, and a tap goes to doClick. An empty list leaves the row
        // unchanged.
        if (termList != null && termList.size() > 0) {
            ll_term.removeAllViews();
            int selectFirst = 0;
            LinearLayout.LayoutParams termParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //选择出默认的termId
            for (int i = 0; i < termList.size(); i++) {
                if (termList.get(i).getId() == termId) {
                    selectFirst = i;
                    break;
                }
            }
            for (int i = 0; i < termList.size(); i++) {
                final int position = i;
                final TextView tvTerm = getTextView(i + 2100, termList.get(i).getName(), termList.get(i),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doClick(v, position);
                            }
                        });
                if (i == selectFirst) { //将服务器请求到的学期备课信息加入初始化
                    tvTerm.setTextColor(Color.parseColor("#D910BCB5"));
                    tvTerm.setBackgroundResource(R.drawable.corners_select_bk_stroke);
                    termPosition = selectFirst; //更新选择的学期position
                }
                ll_term.addView(tvTerm, termParams);
            }
        }

    }

    //处理点击事件
    private void doClick(View v, int position) {
        // Restyles the old and new term chips, stores the new term, resets the lower positions and
        // reloads exam areas. bookVersionId and classTypeId are kept, so entries with the same ids
        // in the new lists stay selected. Any exception is only logged.
        try {
            TextView tvTerm = (TextView) ll_term.getChildAt(termPosition);
            tvTerm.setTextColor(Color.parseColor("#333333"));
            tvTerm.setBackgroundColor(Color.parseColor("#ffffff"));
            ((TextView) v).setTextColor(Color.parseColor("#D910BCB5"));
            v.setBackgroundResource(R.drawable.corners_select_bk_stroke);
            termPosition = position;
            termId = termList.get(position).getId();
            exeamAreaPosition = 0;
            classTypePosition = 0;
            getExamAreaData(false, termList.get(termPosition).getId());
        } catch (Exception e) {
            LOGGER.log(e);
        }
    }

    /**
     * ----------考试考察区列表数据----------
     */
    private void getExamAreaData(final boolean isSwRefresh, final int periodId) {
        // Exam areas need a loaded term list. The request sends the grade at gradePosition, the
        // stored subject and the given period.
        if (termList == null || termList.size() == 0) {
            ToastUtil.show(mContext, "没有相关数据");
            srlayout.setRefreshing(false);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("teacherId", teacherInfo.getTeacherId() + "");
        params.put("subjectId", SPUtils.getInt(mContext, "subject_id", -1) + "");
        params.put("gradeId", String.valueOf(gradeList.get(gradePosition).getGradeId()));
        params.put("period", periodId + "");
        params.put("userId", teacherInfo.getUserId() + "");
        params.put("insId", teacherInfo.getInsId() + "");

        // Only a success callback is supplied. A status other than 1 shows a toast and does not
        // request class types.
        GSReqMainPage.INSTANCE.getBookVersionList(String.valueOf(gradeList.get(gradePosition).getGradeId()),
                SPUtils.getInt(mContext, "subject_id", -1) + "", periodId + "",
                new GSReq.ModelCallback<BookVersionBean>() {
                    @Override
                    public void success(BookVersionBean bookVersionBean) {
                        try {
                            if (SVProgressHUD.isShowing(mContext)) {
                                SVProgressHUD.dismiss(mContext);
                            }
                            if (bookVersionBean.getStatus() == 1) {
                                // A non-empty answer gets a synthetic entry with id -1 in front.
                                // For example, [A, B] becomes [全部, A, B], and after a reset the -1
                                // target selects that first entry.
                                if (!bookVersionBean.getBody().isEmpty()) {
                                    horsExeam.setVisibility(View.VISIBLE);
                                    tvNoexeam.setVisibility(View.GONE);
                                    exeamAreaList = bookVersionBean.getBody();
                                    BookVersionBean.BodyBean quan = new BookVersionBean.BodyBean();
                                    quan.setBookVersionId(-1);
                                    quan.setBookVersionName("全部");
                                    exeamAreaList.add(0, quan);
                                    initExeamArea();
                                    getClassTypeHttpData(isSwRefresh, true);
                                } else {
                                    // With no exam areas the row is hidden, a notice is shown, and
                                    // class types are requested with book version 0.
                                    horsExeam.setVisibility(View.GONE);
                                    tvNoexeam.setVisibility(View.VISIBLE);
                                    getClassTypeHttpData(isSwRefresh, false);
                                }
                            } else {
                                ToastUtil.show(mContext, "数据异常!");
                            }
                        } catch (Exception e) {
                            LOGGER.log(getClass().getSimpleName(), e);
                        }
                    }
                });
    }

    //初始化考试考察区列表
    private void initExeamArea() {
        // Rebuilds the exam-area row and selects the entry whose id equals bookVersionId, or index
        // 0, which is the synthetic entry.
        llExeamArea.removeAllViews();
        int selectFirst = 0;
        LinearLayout.LayoutParams termParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //选择出默认的bookVersionId
        for (int i = 0; i < exeamAreaList.size(); i++) {
            if (exeamAreaList.get(i).getBookVersionId() == bookVersionId) {
                selectFirst = i;
                break;
            }
        }
        for (int i = 0; i < exeamAreaList.size(); i++) {
            final int position = i;
            final TextView tvTerm = getTextView(i + 2100, exeamAreaList.get(i).getBookVersionName(), exeamAreaList.get(i),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap restyles the old and new chips, stores the new position and
                            // book version id, and reloads class types for it.
                            TextView textView = (TextView) llExeamArea.getChildAt(exeamAreaPosition);
                            textView.setTextColor(Color.parseColor("#333333"));
                            textView.setBackgroundColor(Color.parseColor("#ffffff"));
                            ((TextView) v).setTextColor(Color.parseColor("#D910BCB5"));
                            v.setBackgroundResource(R.drawable.corners_select_bk_stroke);
                            exeamAreaPosition = position;
                            bookVersionId = exeamAreaList.get(position).getBookVersionId();
                            getClassTypeHttpData(false, true);
                            classTypePosition = 0;
                        }
                    });
            if (i == selectFirst) { //将服务器请求到的考试考察区备课信息加入初始化
                tvTerm.setTextColor(Color.parseColor("#D910BCB5"));
                tvTerm.setBackgroundResource(R.drawable.corners_select_bk_stroke);
                exeamAreaPosition = selectFirst; //更新选择的考试考察区position
            }
            llExeamArea.addView(tvTerm, termParams);
        }
    }

    /**
     * ----------班型列表数据----------
     */
    private void getClassTypeHttpData(final boolean isSwRefresh, boolean hasExeam) {
        // hasExeam selects whether the book version id comes from the selected exam-area chip or
        // is sent as 0. The grade and term are read at their current positions, so both lists must
        // be loaded.
        Map<String, String> params = new HashMap<String, String>();
        params.put("insId", teacherInfo.getInsId() + "");
        params.put("subjectId", SPUtils.getInt(mContext, "subject_id", -1) + "");
        params.put("teacherId", teacherInfo.getTeacherId() + "");
        params.put("userId", teacherInfo.getUserId() + "");
        params.put("gradeId", String.valueOf(gradeList.get(gradePosition).getGradeId()));
        params.put("periodId", String.valueOf(termList.get(termPosition).getId()));
        params.put("bookVersionId", hasExeam ? String.valueOf(exeamAreaList.get(exeamAreaPosition).getBookVersionId()) : "0");
        BaseCallback<ClassTypeBean> callback = new BaseCallback<ClassTypeBean>() {
            @Override
            public void onRequestBefore() {
                if (!SVProgressHUD.isShowing(mContext) && !isSwRefresh) {
                    SVProgressHUD.show(mContext);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtil.show(mContext, "网络访问失败，请检查网络连接");
                srlayout.setRefreshing(false);
                ll_empty.setVisibility(View.VISIBLE); //显示重试
                if (SVProgressHUD.isShowing(mContext)) {
                    SVProgressHUD.dismiss(mContext);
                }
            }

            @Override
            public void onSucess(Response response, ClassTypeBean result) {
                try {
                    // Reset before building, then set again by initClassTypeList to the entry
                    // matching classTypeId, before the lessons are requested.
                    classTypePosition = 0;
                    if (result.getStatus() == 1) {
                        classTypeList = result.getBody();
                        initClassTypeList();
                        getLessonListHttpData(isSwRefresh);
                    } else {
                        ToastUtil.show(mContext, result.getErrorMessage());
                        srlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    LOGGER.log(getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        };
        GSRequestWrapper.getInstance().post(Constants.POST_GETCLASSTYPE, params, callback);
    }

    //初始化班型列表
    private void initClassTypeList() {
        // For an empty list the label and the drop-down are left unchanged; the lesson request
        // that follows stops with a toast. Otherwise the matched entry, or the first, is flagged
        // as selected, shown in the label and given a new adapter.
        if (LangUtil.isEmpty(classTypeList)) {
            return;
        }
        int selectFirst = 0;
        //设置第一个默认选择
        for (int i = 0; i < classTypeList.size(); i++) {
            if (classTypeList.get(i).getClassTypeId() == classTypeId) {
                selectFirst = i;
                break;
            }
        }
        classTypePosition = selectFirst;
        ClassTypeBean.BodyBean bean = classTypeList.get(selectFirst);
        setSuperCourseWareIcon(bean);
        bean.setSeled(true);
        classTypeAdapter = new ClassTypeListViewAdapter(mContext, classTypeList);
        lvClassType.setAdapter(classTypeAdapter);
        lvClassType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one entry keeps the selected flag. The chosen one updates the position and
                // the target id, relabels the header, closes the drop-down with the arrow turned
                // back, and reloads the lessons.
                for (ClassTypeBean.BodyBean item : classTypeList) {
                    item.setSeled(false);
                }
                try {
                    ClassTypeBean.BodyBean bean = classTypeList.get(position);
                    bean.setSeled(true);
                    classTypePosition = position;
                    classTypeId = classTypeList.get(position).getClassTypeId();
                    setSuperCourseWareIcon(bean);
                    classTypeAdapter.notifyDataSetChanged();
                    lvClassType.setVisibility(View.GONE);
                    isShowClassTypelv = false;
                    arrowAnimation(90, 0);
                    getLessonListHttpData(false);
                } catch (Exception e) {
                    LOGGER.log(getClass().getSimpleName(), e);
                }
            }
        });
    }

    //设置班型超级课件的图标
    private void setSuperCourseWareIcon(ClassTypeBean.BodyBean bean) {
        // Super courseware takes priority over self-study. The label gets three trailing spaces,
        // and the last two are replaced by the icon; for example, a name of length 3 gives a label
        // of length 6 with the span over 4 to 6. The super courseware icon is 50 by 50.
        if (1 == bean.getSuperCourseware()) {
            String label = bean.getClassTypeName() + "   "; //末尾留出放图标的位置
            SpannableString spannableString = new SpannableString(label);
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.icon_super_courseware);
            drawable.setBounds(0, 0, 50, 50);
            ImageSpan span = new ImageSpan(drawable);///要让图片替代指定的文字就用 ImageSpan
            spannableString.setSpan(span, label.length() - 2, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//用图标替换末尾两个空格
            tvClassTypeName.setText(spannableString);

        } else if (1 == bean.getSelfStudy()) {
            final String label = bean.getClassTypeName() + "   "; //末尾留出放图标的位置
            final SpannableString spannableString = new SpannableString(label);
            final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.icon_self_design);
            // The self-study icon is wider, at 90 by 50. Its drawable and text are kept final so
            // the posted check below can reuse them.
            drawable.setBounds(0, 0, 90, 50);
            ImageSpan span = new ImageSpan(drawable);///要让图片替代指定的文字就用 ImageSpan
            spannableString.setSpan(span, label.length() - 2, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//用图标替换末尾两个空格
            tvClassTypeName.setText(spannableString);
            // Posted so the TextView's layout exists. If its last line is ellipsized, the icon
            // bounds are moved to -90..0 so the icon is drawn left of its span and stays visible.
            tvClassTypeName.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = tvClassTypeName.getLayout();
                    if (layout != null) {
                        int lineCount = layout.getLineCount();
                        if (lineCount > 0) {
                            int ellipsisCount = layout.getEllipsisCount((lineCount - 1));
                            if (ellipsisCount > 0) {
                                // 文字被省略时把图标左移，避免被截掉
                                LogUtil.d("Text is ellipsized");
                                drawable.setBounds(-90, 0, 0, 50);
                                ImageSpan span = new ImageSpan(drawable);
                                spannableString.setSpan(span, label.length() - 2, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvClassTypeName.setText(spannableString);
                            }
                        }
                    }
                }
            });
        } else {
            // With neither flag set, the plain name is shown, which replaces any earlier icon
            // span.
            tvClassTypeName.setText(bean.getClassTypeName());
        }
    }

    /**
     * ----------课程列表数据----------
     */
    private void getLessonListHttpData(final boolean isSwRefresh) {
        // Lessons are requested only for the class type at classTypePosition; with no class types
        // the chain ends with a toast and the spinner is stopped.
        if (classTypeList == null || classTypeList.size() == 0) {
            ToastUtil.show(mContext, "没有相关数据");
            srlayout.setRefreshing(false);    //刷新要停止
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", teacherInfo.getUserId() + "");
        params.put("institutionId", teacherInfo.getInsId() + "");
        params.put("classTypeId", String.valueOf(classTypeList.get(classTypePosition).getClassTypeId()));
        BaseCallback<NewLessonInfoBean> callback = new BaseCallback<NewLessonInfoBean>() {
            @Override
            public void onRequestBefore() {
                if (!SVProgressHUD.isShowing(mContext) && !isSwRefresh) {
                    SVProgressHUD.show(mContext);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtil.show(mContext, "网络访问失败，请检查网络连接");
                srlayout.setRefreshing(false);
                ll_empty.setVisibility(View.VISIBLE); //显示重试
                if (SVProgressHUD.isShowing(mContext)) {
                    SVProgressHUD.dismiss(mContext);
                }
            }

            @Override
            public void onSucess(Response response, NewLessonInfoBean result) {
                try {
                    if (SVProgressHUD.isShowing(mContext)) {
                        SVProgressHUD.dismiss(mContext);
                    }
                    // A successful answer hides the retry view, even when the status then turns
                    // out not to be 1.
                    ll_empty.setVisibility(View.GONE);
                    if (result.getStatus() == 1) {
                        List<NewLessonInfoBean.BodyBean> body = result.getBody();
                        adapter.removeAll();
                        adapter.addList(body);
                        adapter.notifyDataSetChanged();
                        // Expands the target group only if classPosition lies in 1..groupCount.
                        // For example, classPosition 3 with 5 groups expands and selects index 2,
                        // while 0 or 6 expands nothing.
                        if (adapter.getGroupCount() > 0 && classPosition > 0 && classPosition < adapter.getGroupCount() + 1) {
                            ptrex_list.expandGroup(classPosition - 1);
                            ptrex_list.setSelectedGroup(classPosition - 1);
                        }
                        // Only used for the empty check below; the adapter already holds the new
                        // items.
                        lessonList = result.getBody();
                        srlayout.setRefreshing(false);    //刷新要停止
                        if (lessonList.isEmpty()) {
                            ToastUtil.show(mContext, "本班型暂无数据!");
                        }
                    } else {
                        ToastUtil.show(mContext, result.getErrorMessage());
                        srlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    LOGGER.log(getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // An error response only hides the HUD; it leaves the refresh spinner and retry
                // view as they are.
                if (SVProgressHUD.isShowing(mContext)) {
                    SVProgressHUD.dismiss(mContext);
                }
            }
        };
        GSRequestWrapper.getInstance().post(Constants.POST_GETLESSONINFO, params, callback);
    }

    //-------初始化公共控件，因为道方法简洁，所以就不单独抽取出来了
    //创建TextView
    private TextView getTextView(int id, String str, Object vTag, View.OnClickListener listener) {
        // Builds one chip. The id is used by the click handlers, the tag carries the bean behind
        // the chip, and the padding is in pixels. New chips start in the unselected colours that
        // the handlers restore on deselection.
        TextView textView = new TextView(mContext);
        textView.setId(id);
        textView.setText(str);
        textView.setTag(vTag);
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        textView.setOnClickListener(listener);
        textView.setPadding(15, 10, 15, 10);
        return textView;
    }

    /**
     * Restarts the chain from grades, keeping the current targets, so the selection survives where
     * the new lists contain the same ids.
     */
    @Override
    public void refreshUI(String message) {
        getGradeHttpData(false);
    }

    /**
     * The retry view restarts from grades; the arrow and the more text both toggle the class-type
     * drop-down.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_empty: //重试
                getGradeHttpData(false);
                break;
            // The arrow is turned from 0 to 90 degrees when opening and back when closing, and
            // isShowClassTypelv is flipped afterwards.
            case R.id.iv_arrow:
            case R.id.tv_more:
                if (isShowClassTypelv) {//显示状态
                    lvClassType.setVisibility(View.GONE);
                    arrowAnimation(90, 0);
                } else {//隐藏状态
                    lvClassType.setVisibility(View.VISIBLE);
                    arrowAnimation(0, 90);
                }
                isShowClassTypelv = !isShowClassTypelv;
                break;
        }

    }

    private void arrowAnimation(float fromDegrees, float toDegrees) {
        // Rotates around the arrow's centre for 200 ms; keeping the final frame leaves it at the
        // end angle until the next toggle.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setRepeatCount(0); // 只旋转一次
        rotateAnimation.setFillAfter(true); // 如果值为真，则执行完后停留在最后一帧，如果为false则回到第一帧
        ivArrow.startAnimation(rotateAnimation);
    }
}
