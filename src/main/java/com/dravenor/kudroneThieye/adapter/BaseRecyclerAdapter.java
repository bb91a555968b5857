package com.dravenor.kudroneThieye.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; a tap on a row goes to the listener with its position and
 * item. Callers notify the change themselves after clear and addDatas.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }

    private final List<T> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public List<T> getData() {
        return mDatas;
    }

    public void clear() {
        mDatas.clear();
    }

    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final T data = mDatas.get(position);
        onBind(holder, data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(holder.getAdapterPosition(), data);
                }
            }
        });
    }

    /**
     * Shows the item in the row.
     */
    public abstract void onBind(RecyclerView.ViewHolder holder, T data);
}
