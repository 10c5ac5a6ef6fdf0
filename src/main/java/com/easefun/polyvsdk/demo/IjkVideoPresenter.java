/*
 * Turns playlist data into an expandable list of groups and children, plus an optional flat list
 * of key points, and drives the video view from taps on them. Either getDataReality (from a
 * PlayListBeanV2) or setDataForList (from a JSON string) fills the caller's lists in place. It
 * then builds vidList, a flat play order of AutoPlayBean entries that each hold a URI with its
 * group and child position, binds the adapters, starts a first video and installs listeners. The
 * host Activity, through IIjkVideoContract, stores posVid, an index into vidList, and
 * temExpandPos, the open group. The click and clear methods use playListAdapter, so a loader must
 * run first.
 */
package com.easefun.polyvsdk.demo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.easefun.polyvsdk.util.PolyvVideoProgressDatabaseUtil;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.soldador.bean.AutoPlayBean;
import com.soldador.bean.ChildBean;
import com.soldador.bean.ParentBean;
import com.soldador.bean.PlayListBean;
import com.soldador.bean.PlayListBeanV2;
import com.soldador.bean.PlayListImportantBean;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.adapter.MyListViewAdapter;
import com.soldador.teacherapp.adapter.PlayListAdapter;
import com.soldador.util.SPUtils;
import com.google.gson.Gson;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.LangUtil;
import com.solvadex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IjkVideoPresenter {

    private PolyvVideoView videoView = null;
    ExpandableListView exListview;
    private List<PlayListImportantBean> importantList;
    /**
     * Pairs each group with its child list. It is filled only after parentList and childList are
     * complete, and the ParentBean objects themselves are the keys.
     */
    private Map<ParentBean, List<ChildBean>> dataset;
    private List<ParentBean> parentList;
    private List<List<ChildBean>> childList;
    /**
     * Flat play order of the list's entries. Each entry records a URI, its group position and, for
     * children, its child position. The contract's posVid is an index into this list, not a row of
     * the expandable list.
     */
    private List<AutoPlayBean> vidList;
    private Activity context;
    /**
     * Combined with lessonId to form the preference key under which a saved vidList index is read.
     */
    private static final String TAG = "IjkVideoActivity";
    private String lessonId;

    IIjkVideoContract contract;

    public PlayListAdapter playListAdapter;

    MyListViewAdapter myListViewAdapter;

    /**
     * Stores references to the caller's lists and map rather than copies, so the caller sees every
     * entry added here. The context must implement IIjkVideoContract, or the cast throws
     * ClassCastException.
     */
    public IjkVideoPresenter(final ExpandableListView exList, List<PlayListImportantBean> importantList,
                             final Map<ParentBean, List<ChildBean>> dataset, List<ParentBean> parentList,
                             final List<List<ChildBean>> childList, List<AutoPlayBean> vidList,
                             final Activity context, PolyvVideoView videoView, final String lessonId) {
        this.exListview = exList;
        this.importantList = importantList;
        this.dataset = dataset;
        this.parentList = parentList;
        this.childList = childList;
        this.vidList = vidList;
        this.context = context;
        this.videoView = videoView;
        this.lessonId = lessonId;
        contract = (IIjkVideoContract) context;
    }

    /**
     * Each video becomes a group at index p, and its children become ChildBeans in the same order.
     * A group or child goes into vidList only if its URI is non-empty, so vidList indices do not
     * line up with list rows. For example, a group with no URI and two children with URIs adds
     * only the entries (p,0) and (p,1).
     */
    public void getDataReality(PlayListBeanV2 playListBeanV2) {

        int p = 0;
        for (PlayListBeanV2.Videos videos : playListBeanV2.getVideos()) {
            ParentBean parent = new ParentBean();
            parent.setContent(videos.getVideoName());
            if (!TextUtils.isEmpty(videos.getUri())) {
                AutoPlayBean autoPlayBean = new AutoPlayBean();
                autoPlayBean.setImportant(false);
                autoPlayBean.setVid(videos.getUri());
                autoPlayBean.setGroupPosition(p);
                vidList.add(autoPlayBean);
            }
            parent.setUri(videos.getUri());
            parent.setDuration(videos.getDuration());
            parent.setKnowledge(videos.isKnowledge());
            parentList.add(parent);
            List<ChildBean> childs = new ArrayList<ChildBean>();

            if (LangUtil.isNotEmpty(videos.getChildren())) {
                for (int j = 0; j < videos.getChildren().size(); j++) {
                    PlayListBeanV2.Children c = videos.getChildren().get(j);
                    ChildBean child = new ChildBean();
                    child.setName(c.getVideoName());
                    if (!TextUtils.isEmpty(c.getUri())) {
                        AutoPlayBean autoPlayBean = new AutoPlayBean();
                        autoPlayBean.setImportant(false);
                        autoPlayBean.setVid(c.getUri());
                        autoPlayBean.setGroupPosition(p);
                        autoPlayBean.setChildPosition(j);
                        vidList.add(autoPlayBean);
                    }
                    child.setUrl(c.getUri());
                    // The child's knowledge flag is numeric here, and only the value 1 marks the
                    // child important.
                    child.setImportant(c.isKnowledge() == 1 ? true : false);
                    child.setDuration(c.getDuration());
                    childs.add(child);
                }
            }
            childList.add(childs);
            p++;
        }

        // Each pass of the loop above adds exactly one entry to both parentList and childList, so
        // index i pairs a group with its own children.
        for (int i = 0; i < parentList.size(); i++) {
            if (childList.size() > 0 && parentList.get(i) != null && childList.get(i) != null)
                dataset.put(parentList.get(i), childList.get(i));
        }

        // The adapter is created only now, after all lists are complete. Until this line
        // playListAdapter is null, which the click, clear and select methods depend on.
        playListAdapter = new PlayListAdapter(context, dataset, parentList, childList);
        exListview.setAdapter(playListAdapter);
        playListAdapter.notifyDataSetChanged();

        if (vidList.size() > 0) {
            // A vidList index saved as a string under TAG + lessonId. It must parse as an int
            // inside vidList's bounds, or parseInt or get throws, and nothing here catches it.
            // With no saved value, entry 0 is played instead.
            String posVid = SPUtils.getString(context, TAG + lessonId, "");
            if (!TextUtils.isEmpty(posVid)) {
                AutoPlayBean bean = vidList.get(Integer.parseInt(posVid));
                chooseTheItem(bean);
                setPlayUrl( bean.getVid());
                seekToLatestProcess(bean.getVid());
                contract.setPosVid( Integer.parseInt(posVid));


            } else {
                AutoPlayBean bean = vidList.get(0);
                setPlayUrl(bean.getVid());
                seekToLatestProcess(bean.getVid());
                contract.setPosVid(0);
                chooseTheItem(bean);

            }
        }

        // Both click listeners return false, so ExpandableListView still does its own expand or
        // collapse, and that fires the expand listener below.
        exListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                groupClick(groupPosition);
                return false;
            }
        });

        exListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                childClick( groupPosition,  childPosition);
                return false;
            }
        });

        // Keeps at most one group open: each expansion collapses and deselects all the others.
        exListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                expandOneGroup(groupPosition, exListview);

            }
        });


    }

    //处理子列表的点击
    public void childClick(int groupPosition, int childPosition){
        // Every selection is cleared before the toggle, so the tapped child was just set
        // unselected and the toggle below always ends with it selected. clearImSelected needs
        // myListViewAdapter to exist whenever importantList has items.
        clearChildAndParentSelected();
        clearImSelected();

        ChildBean bean = childList.get(groupPosition).get(childPosition);
        if (bean.isSelect())
            bean.setSelect(false);
        else
            bean.setSelect(true);

        playListAdapter.notifyDataSetChanged();

        String vid = bean.getUrl();

        // posVid changes only for an entry that matches the URI and also the tapped group and
        // child positions, so the same URI elsewhere in the list is not chosen. If no entry
        // matches, posVid keeps its earlier value.
        for (int i = 0; i < vidList.size(); i++) {
            String s = vidList.get(i).getVid();
            if (TextUtils.equals(s, vid)) {
                if (groupPosition == vidList.get(i).getGroupPosition() && childPosition == vidList.get(i).getChildPosition()) {
                    contract.setPosVid( i);
                }
            }
        }
        LogUtil.d("onChildClick+position" + contract.getPosVid());

        setPlayUrl(vid);

        // This scans all of vidList, so when a URI appears more than once, the group of the last
        // matching entry becomes temExpandPos.
        for (int i = 0; i < vidList.size(); i++) {
            String s = vidList.get(i).getVid();
            if (TextUtils.equals(vid, s))
                contract.setTemExpandPos( vidList.get(i).getGroupPosition());
        }
        seekToLatestProcess(vid);

    }

    /**
     * AI videos are opened from the string as a path, and all other videos are passed to the view
     * as a video id.
     */
    private void setPlayUrl(String vid) {
        if (contract.isAIVideo()) {
            videoView.setVideoPath(vid);
        } else {
            videoView.setVid(vid);
        }
    }

    //处理父列表的点击
    public void groupClick(int groupPosition){
        // A group without a URI only toggles its own selection and leaves the other selections and
        // playback alone. A group with a URI clears everything first, so its toggle always ends
        // selected, and then it plays.
        ParentBean bean = parentList.get(groupPosition);
        //只有在视频有链接的情况下才进行单个被选中的操作
        String vid = bean.getUri();

        if (!TextUtils.isEmpty(vid))
            clearChildAndParentSelected();

        if (bean.isSelect())
            bean.setSelect(false);
        else
            bean.setSelect(true);

        playListAdapter.notifyDataSetChanged();

        if (TextUtils.isEmpty(vid)) {
            return;
        }

        // Unlike childClick, this matches on the URI alone, so the last vidList entry with that
        // URI sets posVid.
        for (int i = 0; i < vidList.size(); i++) {
            String s = vidList.get(i).getVid();
            if (TextUtils.equals(s, vid)) {
                contract.setPosVid( i);
            }
        }
        setPlayUrl(vid);

        for (int i = 0; i < vidList.size(); i++) {
            String s = vidList.get(i).getVid();
            if (TextUtils.equals(vid, s))
                contract.setTemExpandPos( vidList.get(i).getGroupPosition());
        }
        seekToLatestProcess(vid);
    }

    //展开一个list菜单
    protected void expandOneGroup(int groupPosition_new, ExpandableListView exListview) {
        // Collapses and deselects every group except groupPosition_new, but does not expand that
        // group. Callers expand it, or it is already open when this is called from the expand
        // listener. Any exception, such as a null playListAdapter or a parentList shorter than the
        // group count, is logged and swallowed.
        try {
            for (int i = 0; i < playListAdapter.getGroupCount(); i++) {
                if (groupPosition_new != i) {
                    exListview.collapseGroup(i);
                    parentList.get(i).setSelect(false);
                }
            }
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
    }

    protected void chooseTheItem(AutoPlayBean bean) {


        // Does nothing until the adapter exists and both lists are non-empty. It marks the bean's
        // group selected. It selects the child only if its URL and its group and child positions
        // all match the bean; if no child matches, only the group stays selected.
        if (childList.size() > 0 && parentList.size() > 0 && playListAdapter != null) {
            for (int i = 0; i < childList.size(); i++) {
                List<ChildBean> childs = childList.get(i);
                int groupPosition = bean.getGroupPosition();
                if (i == bean.getGroupPosition())
                    parentList.get(groupPosition).setSelect(true);

                for (int j = 0; j < childs.size(); j++) {
                    if (TextUtils.equals(bean.getVid(), childs.get(j).getUrl())) {
                        if (i == bean.getGroupPosition() && j == bean.getChildPosition()) {
                            childs.get(j).setSelect(true);
                            // In portrait the group is opened in the page's own list. In landscape
                            // only the collapsing runs, on the list inside the media controller,
                            // which must contain R.id.expandablelistview.
                            if (contract.isScreenPor()) {
                                exListview.expandGroup(groupPosition);
                                expandOneGroup(groupPosition, exListview);
                            } else {
                                ExpandableListView expandableListView = contract.getIijMediaController().findViewById(R.id.expandablelistview);
                                expandOneGroup(groupPosition, expandableListView);
                            }
                            contract.setTemExpandPos( groupPosition);
                            // This break leaves only the child loop. The outer loop goes on
                            // through the remaining groups, and the adapter is notified once per
                            // group.
                            break;
                        }
                    }
                }
                playListAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Clears every child and group flag, then redraws once. The key-point list is cleared
     * separately by clearImSelected.
     */
    protected void clearChildAndParentSelected() {
        for (List<ChildBean> c : childList) {
            for (ChildBean b : c) {
                b.setSelect(false);
            }
        }

        for (ParentBean p : parentList) {
            p.setSelect(false);
        }

        playListAdapter.notifyDataSetChanged();


    }


    /**
     * Renames every "body": key to "data": by plain text replacement, so the reply maps onto
     * PlayListBean's data field. It then adds key-overview items to a flat ListView, followed by
     * knowledge points and then topics as groups. Any exception, such as bad JSON or a null list,
     * is logged, and the method stops with the lists possibly half filled.
     */
    public void setDataForList(String result, ListView listView) {

        try {
            String replace = result.replace("\"body\":", "\"data\":");
            Gson gson = new Gson();
            PlayListBean playListBean = gson.fromJson(replace, PlayListBean.class);
            PlayListBean.DataBean data = playListBean.getData();

            // Empty data only shows a toast. The method carries on, and an empty playlist adapter
            // is still bound below.
            if (data.getModule().size() == 0 && data.getTopic().size() == 0 && data.getKeyOverview().size() == 0) {
                ToastUtil.show(context, "暂无视频数据!");
            }

            //先处理关键要点的,绑定到一个ListView中
            List<PlayListBean.DataBean.KeyOverviewBean> keyOverview = data.getKeyOverview();
            if (keyOverview.size() > 0) {

                // Key-point entries are marked important, and their groupPosition is their row in
                // the key-point ListView, not a group of the expandable list.
                int position1 = 0;
                for (PlayListBean.DataBean.KeyOverviewBean k : keyOverview) {
                    PlayListImportantBean importantReality = new PlayListImportantBean();
                    importantReality.setName(k.getName());
                    importantReality.setUrl(k.getUrl());
                    importantList.add(importantReality);

                    AutoPlayBean imp = new AutoPlayBean();
                    imp.setImportant(true);
                    imp.setGroupPosition(position1++);
                    imp.setVid(k.getUrl());
                    vidList.add(imp);
                }

                myListViewAdapter = new MyListViewAdapter(context, importantList);
                listView.setAdapter(myListViewAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // collapseGroup below leaves no group open, so temExpandPos is set to -1.
                        contract.setTemExpandPos( -1);

                        clearChildAndParentSelected();
                        clearImSelected();

                        collapseGroup(exListview);

                        PlayListImportantBean bean = importantList.get(position);
                        bean.setSelect(true);
                        myListViewAdapter.notifyDataSetChanged();

                        for (int i = 0; i < vidList.size(); i++) {
                            String s = vidList.get(i).getVid();
                            if (TextUtils.equals(s, bean.getUrl())) {
                                contract.setPosVid( i);
                            }
                        }
                        // Here the view always takes the URL as a video id, with no AI check as in
                        // setPlayUrl, and seeks to the progress stored for that URL.
                        videoView.setVid(bean.getUrl());

                        videoView.seekTo(PolyvVideoProgressDatabaseUtil.getVideoProgress(bean.getUrl()));
                    }
                });
            }


            List<PlayListBean.DataBean.ModuleBean> module = data.getModule();
            List<PlayListBean.DataBean.TopicBeanX> topic = data.getTopic();
            // One counter numbers knowledge-point groups and then topic groups. It equals a
            // group's index in parentList only when parentList was empty at the start.
            int position2 = 0;
            if (module.size() > 0) {


                for (PlayListBean.DataBean.ModuleBean m : module) {
                    List<PlayListBean.DataBean.ModuleBean.KnowledgePointBean> knowledgePoint = m.getKnowledgePoint();

                    // Each knowledge point becomes a group, and a module gets no row of its own.
                    // Only the knowledge point's own videos are marked important.
                    if (knowledgePoint.size() > 0) {
                        for (PlayListBean.DataBean.ModuleBean.KnowledgePointBean knowledge : knowledgePoint) {
                            List<ChildBean> childs = new ArrayList<ChildBean>();
                            ParentBean parentReality = new ParentBean();
                            parentReality.setId(knowledge.getId());
                            parentReality.setContent(knowledge.getName());
                            parentList.add(parentReality);

                            List<PlayListBean.DataBean.ModuleBean.KnowledgePointBean.VideoBeanX> video = knowledge.getVideo();
                            if (video.size() > 0) {
                                for (PlayListBean.DataBean.ModuleBean.KnowledgePointBean.VideoBeanX videoL1 : video) {
                                    ChildBean childReality = new ChildBean();
                                    childReality.setName(videoL1.getName());
                                    childReality.setUrl(videoL1.getUrl());
                                    childReality.setImportant(true);
                                    childs.add(childReality);

                                    AutoPlayBean imp = new AutoPlayBean();
                                    imp.setImportant(false);
                                    imp.setGroupPosition(position2);
                                    imp.setVid(videoL1.getUrl());
                                    vidList.add(imp);

                                }
                            }

                            // Question-mode videos and then topics are added to the same child
                            // list after the knowledge point's videos. Their vidList entries never
                            // set a child position.
                            List<PlayListBean.DataBean.ModuleBean.KnowledgePointBean.QuestionModeBean> questionMode = knowledge.getQuestionMode();

                            if (questionMode.size() > 0) {
                                for (PlayListBean.DataBean.ModuleBean.KnowledgePointBean.QuestionModeBean q : questionMode) {
                                    List<PlayListBean.DataBean.ModuleBean.KnowledgePointBean.QuestionModeBean.TopicBean> topicBeans = q.getTopic();
                                    List<PlayListBean.DataBean.ModuleBean.KnowledgePointBean.QuestionModeBean.VideoBean> videoBeans = q.getVideo();
                                    if (videoBeans.size() > 0) {
                                        for (PlayListBean.DataBean.ModuleBean.KnowledgePointBean.QuestionModeBean.VideoBean videoBean : videoBeans) {
                                            ChildBean childReality = new ChildBean();
                                            childReality.setName(videoBean.getName());
                                            childReality.setUrl(videoBean.getUrl());
                                            childs.add(childReality);

                                            AutoPlayBean imp = new AutoPlayBean();
                                            imp.setImportant(false);
                                            imp.setVid(videoBean.getUrl());
                                            imp.setGroupPosition(position2);
                                            vidList.add(imp);
                                        }
                                    }
                                    if (topicBeans.size() > 0) {
                                        for (PlayListBean.DataBean.ModuleBean.KnowledgePointBean.QuestionModeBean.TopicBean topicBean : topicBeans) {
                                            ChildBean childReality = new ChildBean();
                                            childReality.setId(topicBean.getId());
                                            childReality.setName(topicBean.getName());
                                            childReality.setUrl(topicBean.getUrl());
                                            childs.add(childReality);

                                            AutoPlayBean imp = new AutoPlayBean();
                                            imp.setImportant(false);
                                            imp.setVid(topicBean.getUrl());
                                            imp.setGroupPosition(position2);
                                            vidList.add(imp);

                                        }

                                    }

                                }
                            }

                            childList.add(childs);

                            position2++;
                        }

                    }
                }
            }


            if (topic.size() > 0) {
                for (PlayListBean.DataBean.TopicBeanX t : topic) {

                    ParentBean parentReality = new ParentBean();
                    parentReality.setContent(t.getName());
                    parentList.add(parentReality);

                    List<PlayListBean.DataBean.TopicBeanX.TitleBean> tl = t.getTitle();
                    List<ChildBean> childs = new ArrayList<ChildBean>();
                    if (tl.size() > 0) {
                        for (PlayListBean.DataBean.TopicBeanX.TitleBean titleBean : tl) {
                            ChildBean childReality = new ChildBean();
                            childReality.setName(titleBean.getName());
                            childReality.setUrl(titleBean.getUrl());
                            childs.add(childReality);

                            AutoPlayBean imp = new AutoPlayBean();
                            imp.setImportant(false);
                            imp.setVid(titleBean.getUrl());
                            imp.setGroupPosition(position2);
                            vidList.add(imp);

                        }
                    }
                    childList.add(childs);

                    position2++;

                }
            }


            // Unlike getDataReality there is no size check here, so this relies on each knowledge
            // point and topic having added one entry to both lists.
            for (int i = 0; i < parentList.size(); i++) {
                if (parentList.get(i) != null && childList.get(i) != null)
                    dataset.put(parentList.get(i), childList.get(i));
            }

            playListAdapter = new PlayListAdapter(context, dataset, parentList, childList);
            exListview.setAdapter(playListAdapter);
            playListAdapter.notifyDataSetChanged();

            // The first video is vidList entry 0. That is the first key point when any exist,
            // otherwise the first knowledge-point or topic child.
            if (vidList.size() > 0) {
                videoView.setVid(vidList.get(0).getVid());
                seekToLatestProcess(vidList.get(0).getVid());
                contract.setPosVid( 0);

                if (importantList.size() > 0) {

                    // Only the first key point whose URL matches entry 0 is marked selected.
                    // myListViewAdapter exists here because the key points were bound above.
                    for (int i = 0; i < importantList.size(); i++) {
                        if (TextUtils.equals(importantList.get(i).getUrl(), vidList.get(0).getVid())) {
                            importantList.get(i).setSelect(true);
                            myListViewAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // Selects the first child in each group whose URL matches entry 0, and for any
                // match selects and expands the group that matched.
                for (int g = 0; g < childList.size(); g++) {
                    List<ChildBean> cl = childList.get(g);
                    for (int i = 0; i < cl.size(); i++) {
                        if (TextUtils.equals(vidList.get(0).getVid(), cl.get(i).getUrl())) {
                            cl.get(i).setSelect(true);

                            parentList.get(g).setSelect(true);
                            playListAdapter.notifyDataSetChanged();
                            exListview.expandGroup(g);
                            contract.setTemExpandPos( g);
                            break;
                        }
                    }
                }
            }


            // This group listener only toggles the group's selection, and unlike groupClick it
            // never starts playback.
            exListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    ParentBean bean = parentList.get(groupPosition);
                    if (bean.isSelect())
                        bean.setSelect(false);
                    else
                        bean.setSelect(true);

                    playListAdapter.notifyDataSetChanged();
                    return false;
                }
            });

            // Unlike childClick, posVid is matched on the URI alone, and the URL always goes to
            // setVid, without the AI check.
            exListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    clearChildAndParentSelected();
                    clearImSelected();

                    ChildBean bean = childList.get(groupPosition).get(childPosition);
                    if (bean.isSelect())
                        bean.setSelect(false);
                    else
                        bean.setSelect(true);

                    playListAdapter.notifyDataSetChanged();

                    String vid = bean.getUrl();

                    for (int i = 0; i < vidList.size(); i++) {
                        String s = vidList.get(i).getVid();
                        if (TextUtils.equals(s, vid)) {

                            contract.setPosVid( i);
                        }
                    }
                    videoView.setVid(vid);


                    for (int i = 0; i < vidList.size(); i++) {
                        String s = vidList.get(i).getVid();
                        if (TextUtils.equals(vid, s))
                            contract.setTemExpandPos( vidList.get(i).getGroupPosition());
                    }
                    seekToLatestProcess(vid);

                    return false;
                }
            });

            exListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    expandOneGroup(groupPosition, exListview);

                }
            });

        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }

    }


    /**
     * Collapses every group and clears its selection flag. Child flags are left as they are, and
     * the key-point handler clears them first through clearChildAndParentSelected.
     */
    protected void collapseGroup(ExpandableListView exListview) {
        for (int i = 0; i < parentList.size(); i++) {
            exListview.collapseGroup(i);
            parentList.get(i).setSelect(false);
        }
    }

    /**
     * The adapter is touched only when key points exist, so this does not need myListViewAdapter
     * when the key list is empty.
     */
    protected void clearImSelected() {

        if (importantList.size() > 0) {
            for (PlayListImportantBean bean : importantList) {
                bean.setSelect(false);
            }

            myListViewAdapter.notifyDataSetChanged();
        }

    }


    private void seekToLatestProcess(String vid) {
    }
}
