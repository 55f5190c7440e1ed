package com.tortemex.news2.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseChannelItem2;
import unnamed.CommentItem;

/**
 * The rows of a document's comment list. Each row is a BaseChannelItem2: it names its layout and
 * view type, makes its holder and binds itself, with the document id as its statistic name and the
 * list's click listener.
 */
public class CommentRecyclerAdapter extends CommenRecyclerAdapter<BaseChannelItem2> {

    private String docId;
    private BaseChannelItem2.ItemClickListener itemClickListener;

    public CommentRecyclerAdapter(@NonNull Context context) {
        super(context);
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setItemClickListener(BaseChannelItem2.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** The rows as comment items (a copy; changes go through the adapter). */
    public List<CommentItem> getDataList() {
        return new ArrayList<CommentItem>(getItems());
    }

    /** Appends one row; nothing happens while the list is unset. */
    public void addItem(BaseChannelItem2 item) {
        if (items != null) {
            addItem(item, items.size());
        }
    }

    @Override
    public BaseChannelViewHolder createHolder(ViewGroup parent, int viewType) {
        // The first row of this type names the layout and makes the holder.
        for (BaseChannelItem2 item : getItems()) {
            if (item.getViewType() == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutRes(), parent, false);
                BaseChannelViewHolder holder = item.createHolder(view);
                return holder != null ? holder : new BaseChannelViewHolder(view);
            }
        }
        return new BaseChannelViewHolder(new View(parent.getContext()));
    }

    @Override
    public void bindHolder(View itemView, BaseChannelViewHolder holder, int position, List<Object> payloads) {
        BaseChannelItem2 item = getItem(position);
        item.setListener(itemClickListener);
        item.bindView(getContext(), itemView, holder, position, docId);
    }
}
