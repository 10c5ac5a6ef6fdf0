/*
 * Shows a bottom-anchored wheel picker of integers and reports the chosen value through a
 * callback. The constructor stores the list and then builds the view. Building the view turns each
 * number into a display string in objects at the same index, so a wheel position maps straight
 * back to list. Confirm passes the selected Integer to the listener and closes the dialog; cancel,
 * or a tap on the background, only closes it.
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
import com.soldador.teacherapp.R;
import com.solvadex.utils.LangUtil;

import java.util.ArrayList;

public class WheelDialogInt extends Dialog {

    private WheelView wheelview;
    /**
     * Source values; this must be set before prepareContentView runs, because that method reads
     * it.
     */
    ArrayList<Integer> list;
    private ArrayList<String> objects;
    private View mContentView;
    private ChooseSubjectListener chooseSubjectListener;

    public void setCurrentItem(String str) {
        if (objects != null && wheelview != null) {
            // The position is found by matching display text, so str must equal String.valueOf of
            // a list entry; when nothing matches, indexOf gives -1 and that value is passed to the
            // wheel.
            wheelview.setCurrentItem(objects.indexOf(str));
        }
    }

    public WheelDialogInt(ChooseSubjectListener chooseSubjectListener, Context context, ArrayList<Integer> list) {
        super(context, R.style.WinDialog);
        this.list = list;
        prepareContentView();
        setContentView(mContentView);
        setCancelable(true);
        // Assigned after the view is built, which works because the confirm handler reads this
        // field only at click time.
        this.chooseSubjectListener = chooseSubjectListener;
    }

    private void prepareContentView() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wheel_prepare_lesson_picker_, null);
        wheelview = mContentView.findViewById(R.id.wheelview);
        wheelview.setCyclic(false);

        objects = new ArrayList<>();
        // With no values, the wheel gets no adapter and no handlers are attached, so the dialog
        // can only be closed as a cancelable dialog.
        if (LangUtil.isEmpty(list)) {
            return;
        }

        for (int data : list) {
            objects.add(String.valueOf(data));
        }

        final ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(objects);

        wheelview.setAdapter(adapter);
        wheelview.setLineSpacingMultiplier(4f);
        wheelview.setTextSize(14f);
        // Starts on the second entry: for values 30, 45, 60 the wheel opens on "45".
        wheelview.setCurrentItem(1);
        wheelview.onItemSelected();
        mContentView.findViewById(R.id.btn_wheel_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes list rather than objects so the Integer itself is handed back.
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
        // The attributes are changed after super.show() so they apply to the window that is now on
        // screen, pinned to the bottom with no decor padding.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        //宽度全屏
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setWindowAnimations(com.solvadex.R.style.BottomAnim);
        getWindow().setAttributes(params);
    }

    public interface ChooseSubjectListener {
        void onChooseed(Integer subject);
    }
}
