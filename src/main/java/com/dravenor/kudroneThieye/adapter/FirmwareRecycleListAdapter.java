/*
 * ListView adapter that builds each row in code as a padded TextView showing a firmware file name.
 * The row at selectPosition gets the accent background and all others transparent. Replacing the
 * list or moving the selection notifies a full redraw. The selection starts at 0, so the first row
 * is highlighted until setSelectPosition is called.
 */
package com.dravenor.kudroneThieye.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravenor.kudroneThieye.R;

import java.util.List;

/**
 * Firmware file names in a ListView, the selected row highlighted.
 */
public class FirmwareRecycleListAdapter extends BaseAdapter {
    private final Context context;
    private List<String> firmwareList;
    /**
     * Not checked against the list size; a value outside it leaves every row unhighlighted.
     */
    private int selectPosition = 0;

    public FirmwareRecycleListAdapter(Context context, List<String> firmwareList) {
        this.context = context;
        this.firmwareList = firmwareList;
    }

    public void setFirmwareList(List<String> firmwareList) {
        this.firmwareList = firmwareList;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return firmwareList.size();
    }

    @Override
    public Object getItem(int position) {
        return firmwareList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the cast holds because this adapter only ever returns
        // TextViews.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            // 12 dp converted to pixels, e.g. density 2.0 gives 24 px on every side.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(context.getResources().getColor(R.color.text_light));
        }
        row.setText(firmwareList.get(position));
        // Set on every call, because a recycled row may still carry another position's highlight.
        row.setBackgroundColor(context.getResources().getColor(position == selectPosition ? R.color.accent : android.R.color.transparent));
        return row;
    }
}
