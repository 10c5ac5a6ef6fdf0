/*
 * Shows a bottom-anchored dialog whose wheel lists the names of the given SubjectBean list in list
 * order. The constructor inflates and wires the view once through prepareContentView, so the wheel
 * and names exist before any setCurrentItem call. The show override restyles the window on every
 * show. Confirm passes the bean at the wheel's index to the listener and closes the dialog. Cancel
 * and a tap on the content view close it without calling the listener.
 */
package com.soldador.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.contrarywind.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.soldador.bean.SubjectBean;
import com.soldador.teacherapp.R;
import com.solvadex.utils.LangUtil;

import java.util.ArrayList;

/**
 * 科目选择：bottom dialog with a non-cyclic wheel of the teacher's subject names. Confirm hands the
 * chosen SubjectBean to the listener.
 */
public class WheelDialogFeedback extends Dialog {

    private WheelView wheelview;
    private ArrayList<SubjectBean> list;
    /**
     * Filled once in prepareContentView, with a null bean name stored as "", so the adapter always
     * has text to draw.
     */
    private final ArrayList<String> names = new ArrayList<>();
    private View mContentView;
    private ChooseSubjectListener chooseSubjectListener;

    public WheelDialogFeedback(ChooseSubjectListener chooseSubjectListener, Context context, ArrayList<SubjectBean> list) {
        super(context, R.style.WinDialog);
        this.chooseSubjectListener = chooseSubjectListener;
        this.list = list;
        prepareContentView();
        setContentView(mContentView);
        setCancelable(true);
    }

    /**
     * Moves the wheel to the subject with this name; a name not in the list leaves the wheel as it is.
     */
    public void setCurrentItem(String name) {
        // indexOf compares with equals and returns the first match, so with two subjects of the
        // same name the wheel goes to the earlier one.
        int index = names.indexOf(name);
        if (index >= 0 && wheelview != null) {
            wheelview.setCurrentItem(index);
        }
    }

    private void prepareContentView() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wheel_prepare_lesson_picker_, null);
        wheelview = mContentView.findViewById(R.id.wheelview);
        wheelview.setCyclic(false);
        // For an empty list the method returns before the adapter and the button listeners are
        // set, so the wheel shows nothing and confirm and cancel do not close the dialog.
        if (LangUtil.isEmpty(list)) {
            return;
        }
        // names and list keep the same order, so a wheel index is a list index.
        for (SubjectBean bean : list) {
            names.add(bean.getName() == null ? "" : bean.getName());
        }
        wheelview.setAdapter(new ArrayWheelAdapter<>(names));
        wheelview.setLineSpacingMultiplier(4f);
        wheelview.setTextSize(14f);
        wheelview.setCurrentItem(0);
        mContentView.findViewById(R.id.btn_wheel_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel index is used directly as a list index; for example, the third name on
                // the wheel gives list.get(2).
                chooseSubjectListener.onChooseed(list.get(wheelview.getCurrentItem()));
                dismiss();
            }
        });
        mContentView.findViewById(R.id.btn_wheel_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Catches taps that no child view takes, so tapping the blank area of the layout closes
        // the dialog without a choice.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show, on every show: bottom gravity, full width
        // and wrapped height. The decor padding is cleared so the panel reaches both screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        //宽度全屏
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setWindowAnimations(com.solvadex.R.style.BottomAnim);
        getWindow().setAttributes(params);
    }

    /**
     * Called with the chosen bean only from the confirm button, just before the dialog closes.
     */
    public interface ChooseSubjectListener {
        void onChooseed(SubjectBean subject);
    }
}
