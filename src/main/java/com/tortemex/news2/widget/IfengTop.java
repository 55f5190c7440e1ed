package com.tortemex.news2.widget;

public class IfengTop extends android.widget.RelativeLayout {

    public IfengTop(android.content.Context context) {
        super(context);
    }

    public IfengTop(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members
    public void init() {
        
    }

    private Object allContentClickListener;

    public Object setAllContentClickListener(Object arg0) {
        this.allContentClickListener = arg0; return null;
    }

    private int leftButtonVisible;

    public void setLeftButtonVisible(int arg0) {
        this.leftButtonVisible = arg0;
    }

    private int leftImageSource;

    public void setLeftImageSource(int arg0) {
        this.leftImageSource = arg0;
    }

    private int rightButtonVisible;

    public void setRightButtonVisible(int arg0) {
        this.rightButtonVisible = arg0;
    }

    private String textContent;

    public void setTextContent(String arg0) {
        this.textContent = arg0;
    }

    private String txtCount;

    public void setTxtCount(String arg0) {
        this.txtCount = arg0;
    }

    public static class AllContentClickListener {
    }

    public static class OnContentClickListener {
    }

    public static class OnTopClickListener {
    }
}
