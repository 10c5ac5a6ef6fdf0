/*
 * Offers the same bottom-anchored wheel picker for strings, with a constructor that takes no list
 * and a refresh method that supplies or replaces the list later. prepareContentView inflates a
 * fresh view and resets objects. When list has entries, setData copies them into objects and wires
 * up the buttons. Confirm returns the entry of list at the wheel position and closes; cancel, or a
 * tap on the background, only closes.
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

public class WheelDialogString extends Dialog {

    private WheelView wheelview;
    /**
     * Null when the list-less constructor is used, until refresh sets it.
     */
    ArrayList<String> list;
    private ArrayList<String> objects;
    private View mContentView;
    private ChooseSubjectListener chooseSubjectListener;

    public void setCurrentItem(String str) {
        if (objects != null && wheelview != null) {
            // Matches by text, so str must equal a list entry; otherwise indexOf gives -1.
            wheelview.setCurrentItem(objects.indexOf(str));
        }
    }

    public WheelDialogString(ChooseSubjectListener chooseSubjectListener, Context context, ArrayList<String> list) {
        super(context, R.style.WinDialog);
        this.list = list;
        prepareContentView();
        setContentView(mContentView);
        setCancelable(true);
        this.chooseSubjectListener = chooseSubjectListener;
    }
    /**
     * Builds the view while list is still null, so the wheel shows no data and the buttons do
     * nothing until refresh.
     */
    public WheelDialogString(ChooseSubjectListener chooseSubjectListener, Context context) {
        super(context, R.style.WinDialog);
        prepareContentView();
        setContentView(mContentView);
        setCancelable(true);
        this.chooseSubjectListener = chooseSubjectListener;
    }

    private void prepareContentView() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wheel_prepare_lesson_picker_, null);
        wheelview = mContentView.findViewById(R.id.wheelview);
        wheelview.setCyclic(false);

        objects = new ArrayList<>();
        if (LangUtil.isEmpty(list)) {
            return;
        }

        setData();
    }

    private void setData() {
        // objects holds the entries of list in the same order, so wheel positions index list
        // directly.
        objects.addAll(list);

        final ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(objects);
        wheelview.setAdapter(adapter);
        wheelview.setLineSpacingMultiplier(4f);
        wheelview.setTextSize(14f);
        // Opens on the second entry: for list "A", "B", "C" the wheel shows "B".
        wheelview.setCurrentItem(1);
        wheelview.onItemSelected();
        mContentView.findViewById(R.id.btn_wheel_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list field at click time, so after refresh the choice comes from the
                // new list, which matches the rebuilt wheel.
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
        // A tap that lands on the root view itself closes the dialog.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Re-inflates a whole new view instead of updating the adapter, so the wheel goes back to the
     * second entry and all handlers are bound again on the new buttons; the listener given to the
     * constructor is kept.
     */
    public void refresh(ArrayList<String> list){
        this.list = list;
        prepareContentView();
        setContentView(mContentView);
        setCancelable(true);
    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show() so they apply to the live window: anchored
        // to the bottom, wrapping its height, with no decor padding.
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
        void onChooseed(String subject);
    }
}
