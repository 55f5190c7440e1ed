/*
 * Bottom bar for subject pages that inflates its layout into itself and binds click handlers for
 * the top, action and close controls. Its type picks the action button's label and is passed to
 * the action handler. The type comes from the unprefixed sub_type XML attribute (default 1) or
 * from a constructor argument. Handler classes reach the shared listener through the static
 * getter.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;

import unnamed.ActionClickListener;
import unnamed.CloseClickListener;
import unnamed.SubjectBottomListener;
import unnamed.TitleClickListener;

public class IfengSubjectBottom extends RelativeLayout{
	
	private View contentView;
    /**
     * Starts at 1, the same default as the sub_type attribute.
     */
    private int type = 1;
    private SubjectBottomListener listener;
    private Button actionButton;

    // 供外部回调类访问监听器
    public static SubjectBottomListener getListener(IfengSubjectBottom bottom) {
        return bottom.listener;
    }
	
	public IfengSubjectBottom(Context context, AttributeSet attrs){
		super(context, attrs);
		int subType = attrs.getAttributeIntValue(null, "sub_type", 1);
		inflateView(subType);
	}
	
	public IfengSubjectBottom(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		int subType = attrs.getAttributeIntValue(null, "sub_type", 1);
		inflateView(subType);
	}
	
	public IfengSubjectBottom(Context context, int subType){
		super(context);
		inflateView(subType);
	}

    private void bindButtons(int type) {
        // 标题
        final View title = contentView.findViewById(R.id.go_top);
        title.setOnClickListener(new TitleClickListener(this));
        actionButton = contentView.findViewById(R.id.go_action);
        // The handler receives the type at bind time, so setType alone changes neither the handler
        // nor the label; applyType updates both.
        actionButton.setOnClickListener(new ActionClickListener(this, type));
        // 关闭
        final View close = contentView.findViewById(R.id.go_close);
        close.setOnClickListener(new CloseClickListener(this));
    }
	
	public void inflateView(int type){
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_subject_bottom_flip, this);
        applyType(type);
	}

    /**
     * Types 1, 2 and 4 set a label, and any other type keeps the layout's text. Each call replaces
     * all three click listeners.
     */
    public void applyType(int type) {
        setType(type);
        bindButtons(type);
        switch (type) {
            case 1:
                actionButton.setText("参与话题");
                break;
            case 2:
                actionButton.setText("回复");
                break;
            case 4:
                actionButton.setText("发表意见");
                break;
            default:
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SubjectBottomListener getListener() {
        return listener;
    }

    public void setListener(SubjectBottomListener listener) {
        this.listener = listener;
    }

    public void setButtonVisibility(int visibility) {
        // Only the close button is affected.
        contentView.findViewById(R.id.go_close).setVisibility(visibility);
    }
}
