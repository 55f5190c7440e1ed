package com.tortemex.news2.comment;

public class CommentListView extends android.widget.ListView {

    public CommentListView(android.content.Context context) {
        super(context);
    }

    public CommentListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members
    public void addOnScrollListener(Object arg0) {
        
    }

    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }

    private Object state;

    public Object getState() {
        return state;
    }

    private int visibleItemCount;

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void scrollToPosition(int arg0) {
        
    }

    public void scrollToPositionWithOffset(int arg0, int arg1) {
        
    }

    private Object itemAnimator;

    public void setItemAnimator(Object arg0) {
        this.itemAnimator = arg0;
    }

    private androidx.recyclerview.widget.LinearLayoutManager layoutManager;

    public void setLayoutManager(androidx.recyclerview.widget.LinearLayoutManager arg0) {
        this.layoutManager = arg0;
    }

    private int loadState;

    public void setLoadState(int arg0) {
        this.loadState = arg0;
    }

    public void setState(int arg0) {
        this.state = arg0;
    }

    public void stopScroll() {
        
    }
}
