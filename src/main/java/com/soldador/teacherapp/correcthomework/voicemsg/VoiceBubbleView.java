/*
 * The bubble keeps the answer id and the URL. playId joins them into the key that is compared with
 * the shared player's getCurrentPlayingId. setVoiceUrl uses that key to drop a leftover blink, and
 * onClick uses it to decide between stopping and starting playback. The completion listener given
 * to the player clears the blink when the voice ends. setVoiceUrl reads the id already set, so
 * setting the id first makes its check use the current comment.
 */
package com.soldador.teacherapp.correcthomework.voicemsg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bubble of a student's voice comment: a speaker icon and the length ("12''"), wider for
 * longer comments. A tap plays the comment through the shared EaseChatRowVoicePlayer, and the icon
 * blinks until it ends; a tap while it plays stops it.
 */
public class VoiceBubbleView extends LinearLayout implements View.OnClickListener {
    /**
     * Bounds, in dp, of the bubble's minimum width; setVoiceLength picks a value between them.
     */
    private static final int MIN_WIDTH_DP = 64;
    private static final int MAX_WIDTH_DP = 180;

    private ImageView voiceImage;
    private TextView lengthText;
    private String studentHomeworkAnswerId;
    private String voiceUrl;

    public VoiceBubbleView(Context context) {
        super(context);
        init(context);
    }

    public VoiceBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(10), dp(6), dp(10), dp(6));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF4D9BFF);
        background.setCornerRadius(dp(16));
        setBackground(background);
        setMinimumWidth(dp(MIN_WIDTH_DP));

        voiceImage = new ImageView(context);
        voiceImage.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        addView(voiceImage, new LayoutParams(dp(20), dp(20)));

        lengthText = new TextView(context);
        lengthText.setTextColor(Color.WHITE);
        lengthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(6);
        addView(lengthText, textParams);

        setOnClickListener(this);
    }

    /**
     * Identifies the comment to the player, so the bubble knows whether the voice playing is its
     * own.
     */
    public void setStudentHomeworkAnswerId(String studentHomeworkAnswerId) {
        this.studentHomeworkAnswerId = studentHomeworkAnswerId;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
        EaseChatRowVoicePlayer player = EaseChatRowVoicePlayer.getInstance(getContext());
        // A reused bubble may still blink for an earlier comment. The blink is cleared unless the
        // player is playing and its current id is this bubble's key.
        if (!(player.isPlaying() && TextUtils.equals(playId(), player.getCurrentPlayingId()))) {
            stopAnimation();
        }
    }

    /**
     * Length in seconds: shown as text and widening the bubble up to MAX_WIDTH_DP at 60 seconds.
     */
    public void setVoiceLength(int voiceLength) {
        lengthText.setText(voiceLength + "''");
        // Only the width uses the clamped value; the text above still shows the raw number. For
        // example, 30 gives 64 + 116 * 30 / 60 = 122 dp, 90 is clamped to 60 and gives 180 dp, and
        // -5 becomes 0 and gives 64 dp.
        int seconds = Math.max(0, Math.min(voiceLength, 60));
        // Dividing by 60f keeps the fraction; dp then rounds the result to whole pixels.
        setMinimumWidth(dp(MIN_WIDTH_DP + (MAX_WIDTH_DP - MIN_WIDTH_DP) * seconds / 60f));
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // A bubble with no URL ignores taps.
        if (TextUtils.isEmpty(voiceUrl)) {
            return;
        }
        EaseChatRowVoicePlayer player = EaseChatRowVoicePlayer.getInstance(getContext());
        // A tap on the bubble whose own voice is playing only stops it and does not restart it.
        if (player.isPlaying() && TextUtils.equals(playId(), player.getCurrentPlayingId())) {
            player.stop();
            return;
        }
        startAnimation();
        player.play(playId(), voiceUrl, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnimation();
            }
        });
    }

    private String playId() {
        // With id "a1" and URL "u" the key is "a1|u"; with an empty id it is the URL alone.
        return TextUtils.isEmpty(studentHomeworkAnswerId) ? voiceUrl : studentHomeworkAnswerId + "|" + voiceUrl;
    }

    private void startAnimation() {
        // The alpha goes from 1 to 0.2 and back every 800 ms without end; only stopAnimation's
        // clearAnimation ends it.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(400);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        voiceImage.startAnimation(blink);
    }

    private void stopAnimation() {
        voiceImage.clearAnimation();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
