package com.dravenor.kudroneThieye.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.bean.local.LocalTutorialListEntity.TutorialListEntity;

/**
 * The tutorial tasks, one row each: name, description and whether it is finished, in the device
 * language.
 */
public class TutorialListRecyclerAdapter extends BaseRecyclerAdapter<TutorialListEntity> {
    private final LayoutInflater inflater;

    public TutorialListRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_tutorial_list, parent, false)) {
        };
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, TutorialListEntity data) {
        showTask(holder.itemView, data);
    }

    /**
     * Fills a view holding the task layout's name, description and finished mark; the task card
     * shows its task the same way.
     */
    public static void showTask(View view, TutorialListEntity data) {
        ((TextView) view.findViewById(R.id.tv_tutorial_name)).setText(data.getName());
        ((TextView) view.findViewById(R.id.tv_tutorial_description)).setText(data.getDescription());
        view.findViewById(R.id.tv_tutorial_finished).setVisibility(data.getIsFinished() == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
