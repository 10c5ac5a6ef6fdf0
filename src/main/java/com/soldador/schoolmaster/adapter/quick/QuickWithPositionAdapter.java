package com.soldador.schoolmaster.adapter.quick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with one layout per row type given by a
 * MultiItemTypeSupport. Subclasses bind a row in convert, which also gets the row's position.
 */
public abstract class QuickWithPositionAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> {

    protected final Context context;
    private final List<T> data;
    private final MultiItemTypeSupport<T> multiItemTypeSupport;

    /**
     * A null list counts as empty. The list is kept as given.
     */
    public QuickWithPositionAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport, List<T> data) {
        this.context = context;
        this.multiItemTypeSupport = multiItemTypeSupport;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getItemViewType(int position) {
        return multiItemTypeSupport.getItemViewType(position, data.get(position));
    }

    @NonNull
    @Override
    public BaseAdapterHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(multiItemTypeSupport.getLayoutId(viewType), parent, false);
        return new BaseAdapterHelper(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterHelper holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item, int position);
}
