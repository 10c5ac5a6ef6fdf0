/*
 * Renders one English oral-homework question as a two-sided card and drives audio playback for it.
 * load() stores the type, grade and question bean, then fills the header labels, inflates the
 * layout for a word, sentence or passage, and shows the grade label. In passage mode, a snapping
 * RecyclerView records the current paragraph in the shared field position. The item click handler,
 * the VoiceControlView callback, pausePlay and flipCard all read that field, while
 * currentFollowPlay and playType record what the singleton Player last started. Call setType
 * before load(type, bean) for passages, because paragraphContent reads type to decide whether the
 * back list and rotate buttons appear.
 */
package com.soldador.view.voice.content;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldador.application.StatisticsDictionary;
import com.soldador.base.utils.ImageLoaderUtils;
import com.soldador.bean.correcthomework.PassageContentBean;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.adapter.PassageAdapter;
import com.soldador.teacherapp.hy.ACallBack;
import com.soldador.teacherapp.voice.VoiceCenterActivity;
import com.soldador.util.GSStatisticUtil;
import com.soldador.view.InnerScrollView;
import com.soldador.view.voice.VoiceControlView;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceQuestionsBean;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceStudentEnglishHomeworkResultsBean;
import com.soldador.view.voice.iface.IContentView;
import com.soldador.view.voice.iface.OnPlayerStatusListener;
import com.soldador.view.voice.player.Player;
import com.soldador.view.voice.status.STATUS;
import com.soldador.view.voice.status.TYPE;
import com.solvadex.utils.LangUtil;
import com.solvadex.utils.TypeValue;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates its layout into itself, so every child view is found once in init and reused by later
 * load calls. IContentView callers read the type, text, bean and finish flag through the overrides
 * further down.
 */
public class VoiceContentView extends LinearLayout implements IContentView {


    /**
     * Starts as null, so the load() call made from init only clears the labels and renders no
     * content.
     */
    private TYPE mType = null;
    /**
     * Starts at -1, the code that loadResult maps to a hidden grade label.
     */
    private int mResult = -1;
    private EnglishVoiceQuestionsBean mEnglishVoiceQuestionsBean = null;
    /**
     * Per-type layout inserted into llVoiceCentent. flipCard hides it after the card turns to the
     * back and shows it again after the card turns to the front.
     */
    private View mContentView;
    private TextView tvWord;
    private TextView tvWordRead;
    private TextView tvWordParaphrase;
    private TextView tvVoiceType;
    private TextView tvVoiceType_back;
    private RelativeLayout llVoiceCentent;
    private LinearLayout mRootView;
    private RelativeLayout rlVoiceStatus;
    private TextView tvVoiceStatus;
    private ImageView ivVoiceStatus;
    /**
     * Front and back passage lists share one PassageAdapter data list, so a play or check flag set
     * on one item is seen by both adapters.
     */
    private RecyclerView rv_passage;
    private RecyclerView rv_passage_back;
    private PassageAdapter frontAdapter;
    private PassageAdapter backAdapter;
    private TextView tv_pager_progress;
    private TextView tvSent;
    /**
     * Becomes true only in destroy() and is never reset.
     */
    private boolean isFinish = false;
    private LottieAnimationView voice_sound;
    private TextView voice_content_back_paraphrase;
    private ImageView voice_content_back_img;
    private InnerScrollView svInner;
    private ScrollView sv_inner_back;
    private LottieAnimationView card_rotate;
    private LottieAnimationView card_rotate_back;
    private LinearLayout ll_back;
    private LinearLayout ll_front;
    //  正卡面朝左飞出动画（解析：从正面往后背着飞出屏幕）
    private AnimatorSet mRightOutSet;
    //    反卡面从左飞入动画（解析：从后面往正面转入屏幕）
    private AnimatorSet mLeftInSet;
    //    当前显示的卡面是否为反面
    private boolean mIsShowBack;
    /**
     * Adapter index of the paragraph the front snap helper last settled on. A -1 from
     * getChildAdapterPosition is stored as 0, so the field stays a valid index once the list has
     * items.
     */
    private int position = 0;
    /**
     * Index of the paragraph whose audio, original or follow-read, was started last. pausePlay
     * clears that item's play flag.
     */
    private int currentFollowPlay = 0;//跟读哪一个item
    /**
     * Compared against origin and follow to tell which recording currentFollowPlay refers to.
     */
    private int playType = 0;//播放的那个类型 --- 1 原音；2 跟读
    private int origin = 1;//原音
    private int follow = 2;//跟读

    /**
     * Created in init before the first load, because the content builders call setVoiceLottieView,
     * setStatus and reset on it.
     */
    private VoiceControlView voiceControl;


    /**
     * Exposes the follow-read control so the host can query or drive its status.
     */
    public VoiceControlView getVoiceControl() {
        return voiceControl;
    }

    /**
     * Both constructors run the same init, so views, animators and listeners exist before any load
     * call.
     */
    public VoiceContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VoiceContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With this view as root and attach on, inflate returns the root itself, so mRootView is
        // this LinearLayout.
        mRootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.voice_center_content_view, this);
        tvVoiceType = mRootView.findViewById(R.id.tvVoiceType);
        tvVoiceType_back = mRootView.findViewById(R.id.tvVoiceType_back);
        llVoiceCentent = mRootView.findViewById(R.id.llVoiceCentent);
        rlVoiceStatus = mRootView.findViewById(R.id.rlVoiceStatus);
        tvVoiceStatus = mRootView.findViewById(R.id.tvVoiceStatus);
        ivVoiceStatus = mRootView.findViewById(R.id.ivVoiceStatus);
        tv_pager_progress = findViewById(R.id.tv_pager_progress);
        sv_inner_back = mRootView.findViewById(R.id.sv_inner_back);
        card_rotate = mRootView.findViewById(R.id.card_rotate);
        card_rotate_back = mRootView.findViewById(R.id.card_rotate_back);
        ll_back = mRootView.findViewById(R.id.ll_back);
        //获取正面内容
        ll_front = mRootView.findViewById(R.id.ll_front);
        voice_content_back_img = mRootView.findViewById(R.id.voice_content_back_img);
        voice_content_back_paraphrase = mRootView.findViewById(R.id.voice_content_back_paraphrase);
        // Animators and camera distance must be set before the first flip, since flipCard starts
        // mRightOutSet and mLeftInSet directly.
        setAnimators();
        setCameraDistance();
        // The front rotate button turns the card to the back and tells the inner scroll view the
        // back is now showing. The back button below does the reverse.
        card_rotate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log();
                flipCard();
                if (svInner != null) {
                    svInner.setBack(true);
                }

            }
        });

        card_rotate_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log();
                flipCard();
                if (svInner != null) {
                    svInner.setBack(false);
                }

            }
        });

        voiceControl = new VoiceControlView();
        voiceControl.initView(getContext(), mRootView);
        // Runs load with the default null type and -1 grade. This shows llVoiceCentent, blanks
        // both header labels and hides the grade label.
        load();
        // On the question-statistics page both faces get a fixed 313 dp height. For word cards,
        // loadContent later overrides the back height again.
        if (getContext() instanceof VoiceCenterActivity && ((VoiceCenterActivity) getContext()).isQuestionStatisticPage()) {
            ll_front.getLayoutParams().height = TypeValue.dp2px(313);
            ll_back.getLayoutParams().height = TypeValue.dp2px(313);
            mRootView.invalidate();
        }
    }

    /**
     * Requires the hosting context to be a VoiceCenterActivity. The page suffix "2" is used on the
     * statistics page and "1" elsewhere, each with its own click key.
     */
    private void log() {
        if (((VoiceCenterActivity) getContext()).isQuestionStatisticPage()) {//试题统计页面
            GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(getClass(), "2"), "at_homework_OralEng_ItemDtl_Rotate", "");
        } else {
            GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(getClass(), "1"), "at_homework_OralEng_StuDtl_Rotate", "");
        }
    }

    /**
     * Re-renders with whatever type, grade and bean are currently stored.
     */
    public void load() {
        load(mType, mResult, mEnglishVoiceQuestionsBean);
    }

    /**
     * Takes the grade code from the bean's answer result, so the bean must be non-null.
     */
    public void load(TYPE type, EnglishVoiceQuestionsBean bean) {
        load(type, bean.getAnswerResult(), bean);
    }

    /**
     * Fields are stored first because resetTips, loadContent and loadResult all read them instead
     * of taking parameters.
     */
    private void load(TYPE type, int result, EnglishVoiceQuestionsBean bean) {
        this.mType = type;
        this.mResult = result;
        this.mEnglishVoiceQuestionsBean = bean;
        resetTips();
        loadContent();
        loadResult();
    }

    /**
     * Inflates the face for the stored type and links the inner scroll view. On a null type it
     * only makes the container visible.
     */
    private void loadContent() {
        llVoiceCentent.setVisibility(VISIBLE);
        if (mType == null) {
            return;
        }
        switch (mType) {
            case WORD:
                wordContent();
                // Only word and sentence cards look up svInner. For passages the field keeps its
                // previous value, which is null on a first load.
                svInner = mRootView.findViewById(R.id.svInner);
                // The word back face is 312 dp tall on the statistics page and 358 dp elsewhere,
                // replacing the height set in init.
                if (getContext() != null && ((VoiceCenterActivity) getContext()).isQuestionStatisticPage()) {
                    ll_back.getLayoutParams().height = ConvertUtils.dp2px(312);
                } else {
                    ll_back.getLayoutParams().height = ConvertUtils.dp2px(358);
                }

                break;
            case SENT:
                sentContent();
                svInner = mRootView.findViewById(R.id.svInner);
                break;
            case PRED:


                paragraphContent();
                break;
        }
        // Connects the front inner scroll view to the back one so the front can work with the back
        // face's scroller.
        if (svInner != null) {
            svInner.setBackScrollView(sv_inner_back);
        }
    }

    /**
     * 短文布局
     */
    private void paragraphContent() {
        // Hidden first, then setRotateAnimation shows it and plays the hint. The type check near
        // the end of this method decides its final visibility.
        card_rotate.setVisibility(View.GONE);
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.voice_center_content_sentense_view, llVoiceCentent, false);
        tvSent = mContentView.findViewById(R.id.tvSent);
        voice_sound = mContentView.findViewById(R.id.voice_sound);
        voice_sound.setVisibility(GONE);

        setRotateAnimation();


        // Front passage list. Every paragraph handler below indexes list with position, so
        // paragraph indexes and audio list indexes must line up.
        rv_passage = mContentView.findViewById(R.id.rv_passage);

        rv_passage.setLayoutManager(new LinearLayoutManager(getContext()));
        // The paragraph list must be non-empty, since its first item is marked checked
        // immediately.
        ArrayList<PassageContentBean> list = mEnglishVoiceQuestionsBean.getEassy();
        list.get(0).setCheck(true);
        // When the first paragraph has no follow-read recording, the control starts in NONE so it
        // shows nothing to play.
        if (!ObjectUtils.isEmpty(mEnglishVoiceQuestionsBean.getNewFollowRead()) && ObjectUtils.isEmpty(mEnglishVoiceQuestionsBean.getNewFollowRead().get(0))) {
            voiceControl.setStatus(STATUS.NONE);
        }

        if (tv_pager_progress != null) {
            // Initial progress text is "1/N", where N is the paragraph count, with the current
            // number and the total in separate colour spans.
            SpanUtils spanUtils = new SpanUtils();
            CharSequence charSequence = spanUtils.append(String.valueOf(1))
                    .setForegroundColor(Color.parseColor("#2DA3FF"))
                    .append("/" + String.valueOf(list.size())).setForegroundColor(Color.parseColor("#222222")).create();
            tv_pager_progress.setText(charSequence);

        }

        frontAdapter = new PassageAdapter(list, false);
        // Reacts only to a tap on the paragraph the list is snapped to; taps on other items fall
        // through without any effect.
        frontAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter2, View view, int position2) {

                //播放原音
                if (position2 == position) {
                    // Walks all paragraphs so only the tapped one can carry the play flag; every
                    // other item is cleared.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            // A second tap on a playing paragraph pauses the Player and clears its
                            // flag, remembering it as the last played item.
                            if (list.get(i).isPlay()) {
                                Player.getInstance().pause();
                                list.get(i).setPlay(false);
                                currentFollowPlay = position;
                            } else {
                                if (currentFollowPlay == -3 && currentFollowPlay == position && playType == origin) {
                                    Player.getInstance().resumePlay();
                                } else {

                                    // The view-level type field (set by setType) is compared with
                                    // origin (1). When they match, the follow-read control is
                                    // reset to NONE if this paragraph has no recording, or to
                                    // PAUSE otherwise.
                                    if (type == origin) {
                                        if (ObjectUtils.isEmpty(mEnglishVoiceQuestionsBean.getNewFollowRead().get(position))) {
                                            voiceControl.reset(STATUS.NONE);
                                        } else {
                                            voiceControl.reset(STATUS.PAUSE);
                                        }
                                    }

                                    currentFollowPlay = position;
                                    // Captures the index at start time, so the completion callback
                                    // clears the flag of the paragraph that actually played even
                                    // if position moves on.
                                    final int played = position;
                                    // 播放
                                    Player.getInstance().withUrlAndPlay(new OnPlayerStatusListener() {
                                        @Override
                                        public void onCompletion() {
                                            list.get(played).setPlay(false);
                                            frontAdapter.notifyItemChanged(played);
                                        }
                                    }, mEnglishVoiceQuestionsBean.getOriginAnswer().get(position));
                                }

                                // The flag is set after the Player call, and playType becomes
                                // origin so the follow-read handlers know the last audio was the
                                // original.
                                list.get(i).setPlay(true);
                                playType = origin;

                            }
                        } else {
                            list.get(i).setPlay(false);
                        }
                    }
                    frontAdapter.notifyDataSetChanged();

                }
            }
        });


        // Receives the status the follow-read control is switching to and plays or pauses the
        // student's recording for the current paragraph.
        voiceControl.setCallBack(new ACallBack<Integer>() {
            @Override
            public void call(Integer status) {
                // NAV_PLAYING starts the recording for position. With no recording it shows a
                // toast and drops the control back to NONE.
                if (status == STATUS.NAV_PLAYING) {
                    Logger.e("currentFollowPlay===" + currentFollowPlay + "==position===" + position + "==playType==" + playType);
                    if (currentFollowPlay == -3 && currentFollowPlay == position && playType == follow) {
                        Player.getInstance().resumePlay();
                    } else {

                        if (ObjectUtils.isEmpty(mEnglishVoiceQuestionsBean.getNewFollowRead().get(position))) {
                            voiceControl.reset(STATUS.NONE);
                            ToastUtils.showShort("没有提交跟读");
                        } else {
                            // Clears the play flag of the last played paragraph so its
                            // original-audio indicator stops before the recording replaces it in
                            // the Player.
                            list.get(currentFollowPlay).setPlay(false);
                            frontAdapter.notifyItemChanged(currentFollowPlay);

                            Player.getInstance().withUrlAndPlay(new OnPlayerStatusListener() {
                                @Override
                                public void onCompletion() {
                                    // When the recording finishes, the control returns to PAUSE,
                                    // its idle state for a paragraph that has a recording.
                                    voiceControl.reset(STATUS.PAUSE);

                                }
                            }, mEnglishVoiceQuestionsBean.getNewFollowRead().get(position));
                            currentFollowPlay = position;
                        }
                        playType = follow;
                    }
                } else if (status == STATUS.PAUSE) {
                    if (currentFollowPlay == position) {
                        Player.getInstance().pause();
                    } else {

                        Player.getInstance().withUrlAndPlay(new OnPlayerStatusListener() {
                            @Override
                            public void onCompletion() {
                                voiceControl.reset(STATUS.PAUSE);
                            }
                        }, mEnglishVoiceQuestionsBean.getNewFollowRead().get(position));
                        currentFollowPlay = position;
                        playType = follow;
                        voiceControl.reset(STATUS.NAV_PLAYING);

                    }

                }
            }
        });


        rv_passage.setAdapter(frontAdapter);
        // The front snap helper updates shared state each time the list settles: position, check
        // flags, follow-read control and progress label. For example, snapping to the third
        // paragraph of five sets position to 2 and shows "3/5".
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper() {
            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                View view = super.findSnapView(layoutManager);
                position = rv_passage.getChildAdapterPosition(view);
                // A null snap view gives -1. The position falls back to 0 and the method returns
                // early, leaving check flags and progress untouched.
                if (position == -1) {
                    position = 0;
                    Logger.e("findSnapView=======position==" + position);
                    return view;
                }

                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setCheck(true);


                        if (!ObjectUtils.isEmpty(mEnglishVoiceQuestionsBean.getNewFollowRead()
                        )) {
                            // Bounds check, since the recording list may be shorter than the
                            // paragraph list.
                            if (mEnglishVoiceQuestionsBean.getNewFollowRead().size() > position) {
                                if (ObjectUtils.isEmpty(mEnglishVoiceQuestionsBean.getNewFollowRead().get(position))) {
                                    voiceControl.reset(STATUS.NONE);
                                    //若没有跟读状态不是正常待录音状态时
                                } else {
                                    Logger.e(" voiceControl.getStatus()==" + voiceControl.getStatus());

                                    // Keeps the playing state when the list settles on the
                                    // paragraph whose recording is already in progress.
                                    if (currentFollowPlay == position && (voiceControl.getStatus() == STATUS.NAV_PLAYING || voiceControl.getStatus() == STATUS.NONE)) {
                                        //若滑动时播放有跟读情况下，继续维持播放状态
                                        voiceControl.reset(STATUS.NAV_PLAYING);
                                    } else {
                                        // Any other paragraph with a recording only gets the
                                        // normal follow-read background, without a status change.
                                        voiceControl.setPlayBackGround(R.drawable.voice_new_following_normal);
                                    }


                                }


                            }

                        }

                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                frontAdapter.notifyDataSetChanged();


                if (tv_pager_progress != null) {
                    SpanUtils spanUtils = new SpanUtils();
                    CharSequence charSequence = spanUtils.append(String.valueOf(position + 1))
                            .setForegroundColor(Color.parseColor("#2DA3FF"))
                            .append("/" + String.valueOf(list.size())).setForegroundColor(Color.parseColor("#222222")).create();
                    tv_pager_progress.setText(charSequence);

                }

                return view;
            }
        };
        linearSnapHelper.attachToRecyclerView(rv_passage);

        // Type 1 enables the back face as a translation list. The rotate buttons stay hidden
        // unless at least one paragraph has a non-empty translation.
        if (type == 1) {
            sv_inner_back.setVisibility(GONE);
            voice_content_back_img.setVisibility(View.GONE);//背面不加载其他内容
            card_rotate.setVisibility(View.GONE);
            card_rotate_back.setVisibility(View.GONE);
            //查看单个学生是否有翻译
            for (PassageContentBean bean : list) {
                if (!ObjectUtils.isEmpty(bean.getTranslate())) {
                    card_rotate.setVisibility(View.VISIBLE);
                    card_rotate_back.setVisibility(View.VISIBLE);
                    break;
                }
            }


            // Moves the progress label from the right edge to the centre of its parent by
            // rewriting its RelativeLayout rules.
            if (!ObjectUtils.isEmpty(tv_pager_progress) && tv_pager_progress != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_pager_progress.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            }

            // Back list shares list with the front adapter but passes true as the second flag, so
            // it renders the same items in its back mode.
            rv_passage_back = findViewById(R.id.rv_passage_back);
            rv_passage_back.setVisibility(View.VISIBLE);
            rv_passage_back.setLayoutManager(new LinearLayoutManager(getContext()));
            backAdapter = new PassageAdapter(list, true);
            rv_passage_back.setAdapter(backAdapter);
            //背面列表停在正面当前所在的段落
            new LinearSnapHelper() {
                @Override
                public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                    return rv_passage_back.getLayoutManager().findViewByPosition(position);
                }
            }.attachToRecyclerView(rv_passage_back);
        } else {
            card_rotate.setVisibility(View.GONE);
            card_rotate_back.setVisibility(View.GONE);
        }
        // Posted so it runs after layout. The small scroll ends in an idle state, which makes the
        // snap helper call findSnapView once and fill in the initial state.
        rv_passage.post(new Runnable() {
            @Override
            public void run() {
                rv_passage.smoothScrollBy(0, 10);
            }
        });
        // Inserted at index 0, ahead of the other children already in llVoiceCentent.
        llVoiceCentent.addView(mContentView, 0);

    }

    /**
     * 单词
     */
    private void wordContent() {
        // Word face: shows the word, phonetic symbol and meaning, and attaches the sound animation
        // to the follow-read control.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.voice_center_content_word_view, llVoiceCentent, false);
        tvWord = mContentView.findViewById(R.id.tvWord);
        tvWordRead = mContentView.findViewById(R.id.tvWordRead);
        tvWordParaphrase = mContentView.findViewById(R.id.tvWordParaphrase);
        voice_sound = mContentView.findViewById(R.id.voice_sound);
        voiceControl.setVoiceLottieView(voice_sound);
        List<String> originImage = mEnglishVoiceQuestionsBean.getAbsQuestion().getOriginImage();

        // Without an image there is no back face. Otherwise the back face shows only the first
        // image and hides the back meaning text.
        if (LangUtil.isEmpty(originImage)) {
            card_rotate.setVisibility(View.GONE);
            ll_back.setVisibility(View.GONE);
        } else {
            setRotateAnimation();
            ImageLoaderUtils.setImageViewResource(voice_content_back_img, originImage.get(0));
            voice_content_back_paraphrase.setVisibility(View.GONE);
            voice_content_back_img.setVisibility(View.VISIBLE);

        }

        if (mEnglishVoiceQuestionsBean != null) {
            tvWord.setText(mEnglishVoiceQuestionsBean.getContentText());
            String phoneticSymbol = mEnglishVoiceQuestionsBean.getPhoneticSymbol();
            if (!TextUtils.isEmpty(phoneticSymbol)) {
                tvWordRead.setVisibility(VISIBLE);
                tvWordRead.setText(phoneticSymbol);
            } else {
                tvWordRead.setVisibility(GONE);
                // The placeholder text is set while the view is hidden, so it is never visible
                // unless another caller shows the view.
                tvWordRead.setText("暂无音标");
            }

            if (!TextUtils.isEmpty(mEnglishVoiceQuestionsBean.getParaphrase())) {
                tvWordParaphrase.setVisibility(VISIBLE);
                String paraphrase = mEnglishVoiceQuestionsBean.getParaphrase();
                tvWordParaphrase.setText(paraphrase);

            } else {
                tvWordParaphrase.setVisibility(GONE);
                tvWordParaphrase.setText("");
            }
        }

        llVoiceCentent.addView(mContentView, 0);
    }

    /**
     * Shows the rotate hint and plays its Lottie animation three times in total (one play plus two
     * repeats). At the end it rewinds to frame 0 so the button rests on its first frame.
     */
    private void setRotateAnimation() {
        card_rotate.setVisibility(VISIBLE);
        card_rotate.setRepeatCount(2);
        card_rotate.playAnimation();
        card_rotate.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtil.i("card_rotate=onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                card_rotate.setProgress(0f);
                LogUtil.i("card_rotate=onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

                LogUtil.i("card_rotate=onAnimationRepeat");
            }
        });
    }

    /**
     * 句子
     */
    private void sentContent() {
        // Sentence face: the back face is used only when the question has a meaning text, which is
        // shown there instead of an image.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.voice_phrase_view, llVoiceCentent, false);
        tvSent = mContentView.findViewById(R.id.tvSent);
        voice_sound = mContentView.findViewById(R.id.voice_sound);
        voiceControl.setVoiceLottieView(voice_sound);
        if (TextUtils.isEmpty(mEnglishVoiceQuestionsBean.getParaphrase())) {
            card_rotate.setVisibility(View.GONE);
            ll_back.setVisibility(View.GONE);

        } else {
            setRotateAnimation();

            voice_content_back_paraphrase.setText(mEnglishVoiceQuestionsBean.getParaphrase());
            voice_content_back_paraphrase.setVisibility(View.VISIBLE);
            voice_content_back_img.setVisibility(View.GONE);
        }

        if (mEnglishVoiceQuestionsBean != null) {
            // The eight-space prefix becomes part of the text, so the character offsets used in
            // loadSentColorResult count these spaces.
            tvSent.setText("        " + mEnglishVoiceQuestionsBean.getContentText());
        }
        llVoiceCentent.addView(mContentView, 0);
        //对文本作颜色处理，回填结果
        loadSentColorResult(tvSent);

    }

    /**
     * 文本的颜色处理：读错的字母标红，读对的标蓝，其余为深灰色
     */
    private void loadSentColorResult(TextView tvSent) {
        try {
            if (LangUtil.isNotEmpty(mEnglishVoiceQuestionsBean.getStudentEnglishHomeworkResults())) {
                String content = tvSent.getText().toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                int begin = 0;
                for (int j = 0; j < mEnglishVoiceQuestionsBean.getStudentEnglishHomeworkResults().size(); j++) {
                    EnglishVoiceStudentEnglishHomeworkResultsBean bean = mEnglishVoiceQuestionsBean.getStudentEnglishHomeworkResults().get(j);
                    int charLength = bean.getEnglishChar().length();
                    boolean isSuccess = false;
                    int beginIndex = begin;
                    int endIndex = begin;
                    //每次截取句子、短文中和字母的个数一样长的一段。不能每次从开始，因为可能存在多个相同的字母
                    for (int i = begin; i <= content.length() - charLength; i++) {
                        beginIndex = i;
                        endIndex = i + charLength;
                        String sub = content.substring(beginIndex, endIndex);
                        if (sub.equalsIgnoreCase(bean.getEnglishChar())) {
                            isSuccess = true;
                            //区分正确、重读、漏读、错误
                            int charResult = bean.getCharResult();
                            if (charResult == 3) {//错读的 红
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3D3D")), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (charResult == 2) {//重读
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#e5000000")), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            } else if (charResult == 1) {//漏读

                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#e5000000")), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (charResult == 0) {//对字母
                                // A charResult of 0 takes its colour from a resource. Codes 1, 2
                                // and any unknown code share one colour.
                                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_voice_right_answer)), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#e5000000")), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            LogUtil.w("查询到：beginIndex==" + beginIndex + " 内容" + sub);
                            break;
                        } else {
                            LogUtil.w("查询中：beginIndex==" + beginIndex + " 内容" + sub);
                        }
                    }
                    //如果当前字母没有被匹配到，下一个字母仍从原位置开始匹配
                    if (isSuccess) {
                        begin = endIndex;
                    }
                }
                // The spans take effect only when the builder replaces the text here, after all
                // entries are processed.
                tvSent.setText(builder);

            }
        } catch (Exception e) {
            LogUtil.w("处理异常" + e.toString());
        }

    }

    /**
     * Hides the grade label and its container without changing the stored grade.
     */
    public void removeResult() {
        rlVoiceStatus.setVisibility(GONE);
        tvVoiceStatus.setVisibility(GONE);

    }

    /**
     * Applies only in passage mode, where frontAdapter is set. It clears the play flag and resets
     * the follow-read button but does not call Player itself.
     */
    public void pausePlay() {
        // This guard passes only after paragraphContent has created frontAdapter. The play flag is
        // cleared at currentFollowPlay, but the recording check uses position.
        if (!ObjectUtils.isEmpty(frontAdapter)) {
            mEnglishVoiceQuestionsBean.getEassy().get(currentFollowPlay).setPlay(false);
            frontAdapter.notifyItemChanged(currentFollowPlay);

            if (!ObjectUtils.isEmpty(mEnglishVoiceQuestionsBean.getNewFollowRead())
                    && ObjectUtils.isEmpty(mEnglishVoiceQuestionsBean.getNewFollowRead().get(position))) {
                voiceControl.reset(STATUS.NONE);
            } else {
                voiceControl.reset(STATUS.PAUSE);
            }
        }
    }

    /**
     * Maps grade codes 0 to 3 to label texts. Any other code, including -1, leaves everything
     * hidden after resetResult.
     */
    private void loadResult() {
        resetResult();
        switch (mResult) {
            case -1:
                rlVoiceStatus.setVisibility(View.GONE);
                tvVoiceStatus.setVisibility(View.GONE);
                break;
            case 0:
                //优秀
                rlVoiceStatus.setVisibility(GONE);
                tvVoiceStatus.setVisibility(VISIBLE);
                tvVoiceStatus.setText("优秀");

                rlVoiceStatus.setBackgroundResource(R.drawable.bg_voice_result_perfect);
                break;
            case 1:
                //良好
                rlVoiceStatus.setVisibility(GONE);
                tvVoiceStatus.setVisibility(VISIBLE);
                tvVoiceStatus.setText("良好");

                rlVoiceStatus.setBackgroundResource(R.drawable.bg_voice_result_good);
                break;
            case 2:
                //合格
                rlVoiceStatus.setVisibility(GONE);
                tvVoiceStatus.setVisibility(VISIBLE);
                tvVoiceStatus.setText("合格");

                rlVoiceStatus.setBackgroundResource(R.drawable.bg_voice_result_qualified);
                break;
            case 3:
                //不及格
                rlVoiceStatus.setVisibility(GONE);
                tvVoiceStatus.setVisibility(VISIBLE);
                tvVoiceStatus.setText("未过");
                rlVoiceStatus.setBackgroundResource(R.drawable.bg_voice_result_bad);
                break;
        }
    }

    /**
     * Front and back headers get the same label. The progress counter is made visible only for
     * passages and is never hidden again here.
     */
    private void resetTips() {
        if (mType == null) {
            tvVoiceType.setText("");
            tvVoiceType_back.setText("");//翻转的时候所显示内容
        } else {
            switch (mType) {
                case PRED:
                    tvVoiceType.setText("跟读短文");
                    tvVoiceType_back.setText("跟读短文");//翻转的时候所显示内容
                    if (tv_pager_progress != null) {
                        tv_pager_progress.setVisibility(VISIBLE);
                    }

                    break;
                case SENT:
                    tvVoiceType.setText("跟读句子");
                    tvVoiceType_back.setText("跟读句子");//翻转的时候所显示内容
                    break;
                case WORD:
                    tvVoiceType.setText("跟读单词");
                    tvVoiceType_back.setText("跟读单词");//翻转的时候所显示内容
                    break;
            }
        }
    }

    /**
     * Hides all three grade views, so each loadResult starts from a blank state.
     */
    private void resetResult() {
        rlVoiceStatus.setVisibility(GONE);
        tvVoiceStatus.setVisibility(GONE);
        ivVoiceStatus.setVisibility(GONE);
    }

    @Override
    public TYPE getType() {
        return mType;
    }

    /**
     * Returns the visible text for word and sentence cards, with the sentence including its
     * leading spaces. Passage cards and a null type return null.
     */
    @Override
    public String getContent() {
        if (TYPE.WORD == getType()) {
            return tvWord.getText().toString();
        } else if (TYPE.SENT == getType()) {
            return tvSent.getText().toString();
        }
        return null;
    }

    @Override
    public boolean isFinish() {
        return isFinish;
    }

    /**
     * Marks the view finished and drops references to the type and layouts. The Player and the
     * listeners are left unchanged.
     */
    @Override
    public void destroy() {
        isFinish = true;
        mType = null;
        mContentView = null;
        mRootView = null;
    }

    @Override
    public EnglishVoiceQuestionsBean getEnglishVoiceQuestionsBean() {
        return mEnglishVoiceQuestionsBean;
    }


    /**
     * Exposes the back face's scroll view, the same view linked to svInner in loadContent.
     */
    public ScrollView getInnerScroll() {
        return sv_inner_back;
    }


    /**
     * Scales the distance by screen density and applies the same value to both faces, so their 3D
     * rotation keeps the same perspective on every screen.
     */
    private void setCameraDistance() {
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        ll_back.setCameraDistance(scale);
        ll_front.setCameraDistance(scale);
    }

    /**
     * Both rotate buttons are disabled when the out-animation starts and enabled again when the
     * in-animation ends, so a click cannot start a second flip mid-turn.
     */
    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_in);

        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                card_rotate.setClickable(false);
                card_rotate_back.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                card_rotate.setClickable(true);
                card_rotate_back.setClickable(true);
            }
        });


    }

    /**
     * Retargets the two shared animator sets each call, so the face currently showing rotates out
     * and the other rotates in. The content layout is hidden or shown 300 ms later.
     */
    public void flipCard() {
        // 正面朝上
        if (!mIsShowBack) {
            mRightOutSet.setTarget(ll_front);
            mLeftInSet.setTarget(ll_back);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowBack = true;
            ll_front.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContentView.setVisibility(GONE);

                }
            }, 300);
        }
        // 背面朝上
        else {
            mRightOutSet.setTarget(ll_back);
            mLeftInSet.setTarget(ll_front);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowBack = false;
            ll_front.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContentView.setVisibility(VISIBLE);
                }
            }, 300);
        }

        // Scrolls the back list so the front's current paragraph sits at its top. This runs only
        // in passage mode, where rv_passage_back exists.
        if (position != -1) {
            if (!ObjectUtils.isEmpty(rv_passage_back)) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return SNAP_TO_START;
                    }
                };
                smoothScroller.setTargetPosition(position);
                rv_passage_back.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        }


        // Redraws the back rows so play and check flags changed on the shared list are shown after
        // the flip.
        if (backAdapter != null) backAdapter.notifyDataSetChanged();


    }

    /**
     * Read by paragraphContent and the front item click handler, where 1 (the origin value)
     * enables the translation back face. Defaults to 0 until setType is called.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
