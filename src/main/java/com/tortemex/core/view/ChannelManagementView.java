/*
 * Builds the panel in code, with a complete button on top and a DragDropListView filling the rest.
 * setup copies the channels into a DragItem list and numbers each dragId by its index. That one
 * list backs the adapter and the tap listener and is handed to a DragSortController. So the list's
 * current order decides both what rows show and which channel a tap at a given position picks.
 * Callers attach their own handling to getCompleteView.
 */
package com.tortemex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.core.R;
import com.tortemex.core.bean.Channel;
import com.tortemex.core.view.drag.DragDropListView;

import java.util.ArrayList;

import unnamed.DragItem;
import unnamed.DragSortController;

/**
 * The panel over the pages where the channels are reordered by dragging and one is picked by a tap;
 * its complete button closes it. It starts hidden.
 */
public class ChannelManagementView extends LinearLayout {

    private final TextView completeView;
    private final DragDropListView dragDropListView;

    public ChannelManagementView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
        completeView = new TextView(context);
        completeView.setText(R.string.core_channel_complete);
        completeView.setTextSize(16);
        completeView.setTextColor(Color.parseColor("#f54343"));
        completeView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels; a density of 2 gives 24.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        completeView.setPadding(padding, padding, padding, padding);
        addView(completeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dragDropListView = new DragDropListView(context);
        addView(dragDropListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setup(ArrayList<Channel> channels, final ChannelItemView.ChannelItemListener itemListener,
                      DragSortController.OnSortListener sortListener) {
        // Holds the same Channel objects as the caller's list, so the setDragId calls below are
        // visible there too.
        final ArrayList<DragItem> items = new ArrayList<DragItem>();
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).setDragId(i);
            items.add(channels.get(i));
        }
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The id is the row position, not the channel's id, so after the list changes
                // order the same id can name another channel.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one, otherwise makes a new one.
                ChannelItemView view = convertView instanceof ChannelItemView ? (ChannelItemView) convertView
                        : new ChannelItemView(parent.getContext());
                view.setChannel((Channel) items.get(position));
                return view;
            }
        };
        dragDropListView.setAdapter(adapter);
        dragDropListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the channel up in the shared list when the tap happens, so it follows that
                // list's order at that moment.
                itemListener.onItemSelected(items.get(position));
            }
        });
        // Not kept in a field; it is given the same list and adapter that the rows are drawn from.
        new DragSortController(sortListener, items, adapter);
    }

    public View getCompleteView() {
        return completeView;
    }

    public DragDropListView getDragDropListView() {
        return dragDropListView;
    }
}
