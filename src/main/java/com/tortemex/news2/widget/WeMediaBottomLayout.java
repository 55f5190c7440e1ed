/*
 * Inflates a bottom bar and keeps its follow button icon in step with a follow flag. State arrives
 * either as a boolean, through updateFollowIcon, with separate icons for isWeMediaChannel and
 * other cases, or as a string code "0" to "3", through applyFollowState, which also records the
 * code. toggleFollowWithView flips the flag and picks the icon, showing the mutual-follow icon
 * when the last code was "2" or "3". An optional extra ImageView receives the same icon on the
 * non-channel paths.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;

public class WeMediaBottomLayout extends RelativeLayout {

    /**
     * Set by every setter and flipped by each toggle; it decides which way the next toggle goes.
     */
    private boolean followed = false;

    private ImageView followButton;

    /**
     * Last string code given; only toggleFollowWithView reads it, and the boolean setters leave it
     * unchanged.
     */
    private String followState = "0";

    public WeMediaBottomLayout(Context context) {
        super(context);
        initView(context);
    }

    public WeMediaBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeMediaBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_we_media_bottom, this);
        followButton = findViewById(R.id.tx_add_follow);
    }

    public ImageView getmAddFollow() {
        return followButton;
    }

    public void setPrivateMsgBtnVisibility(boolean canSend) {
    }

    public void updateFollowIcon(boolean isFollowed, boolean isWeMediaChannel) {
        if (isWeMediaChannel) {
            followButton.setImageResource(isFollowed ? R.drawable.wemedia_followed : R.drawable.wemedia_follow);
        } else {
            followButton.setImageResource(isFollowed ? R.drawable.iv_followed_top : R.drawable.iv_follow_top);
        }
        followed = isFollowed;
    }

    public void setFollowState(boolean isFollow) {
        updateFollowIcon(isFollow, false);
    }

    /**
     * An unrecognized code is still stored in followState, but the icon and flag stay as they
     * were.
     */
    public void setFollowState(String isFollow) {
        applyFollowState(isFollow, null);
    }

    public void applyFollowState(String isFollow, ImageView imageview) {

        followState = isFollow;

        // "0" and "3" both show the unfollowed icon and clear the flag, "1" shows followed, and
        // "2" shows the mutual icon with the flag set.
        if ("0".equals(isFollow)) {
            if (imageview != null) {
                imageview.setImageResource(R.drawable.iv_follow_top);
            }
            followButton.setImageResource(R.drawable.iv_follow_top);
            followed = false;
        } else if ("1".equals(isFollow)) {
            if (imageview != null) {
                imageview.setImageResource(R.drawable.iv_followed_top);
            }
            followButton.setImageResource(R.drawable.iv_followed_top);
            followed = true;
        } else if ("2".equals(isFollow)) {
            if (imageview != null) {
                imageview.setImageResource(R.drawable.icon_follow_each_other_normal);
            }
            followButton.setImageResource(R.drawable.icon_follow_each_other_normal);
            followed = true;
        } else if ("3".equals(isFollow)) {
            if (imageview != null) {
                imageview.setImageResource(R.drawable.iv_follow_top);
            }
            followButton.setImageResource(R.drawable.iv_follow_top);
            followed = false;
        }
    }

    public boolean isFollowed() {
        return followed;
    }

    public void toggleFollow(boolean isWeMediaChannel) {
        toggleFollowWithView(isWeMediaChannel, null);
    }

    /**
     * 切换关注状态
     *
     * @param isWeMediaChannel 是不是自媒体
     */
    public void toggleFollowWithView(boolean isWeMediaChannel, ImageView view) {
        // Unfollowing on a channel uses the channel icon and leaves the extra view untouched.
        if (followed) {
            if (isWeMediaChannel) {
                followButton.setImageResource(R.drawable.wemedia_follow);
            } else {

                if (view != null) {
                    view.setImageResource(R.drawable.iv_follow_top);
                }

                followButton.setImageResource(R.drawable.iv_follow_top);
            }
            followed = false;
        } else {
            // A last code of "2" or "3" gives the mutual icon, even on a channel: after
            // applyFollowState("3") and one toggle, the mutual icon shows.
            if ("2".equals(followState) || "3".equals(followState)) {

                if (view != null) {
                    view.setImageResource(R.drawable.icon_follow_each_other_normal);
                }
                followButton.setImageResource(R.drawable.icon_follow_each_other_normal);
            } else if (isWeMediaChannel) {
                followButton.setImageResource(R.drawable.wemedia_followed);
            } else {

                if (view != null) {
                    view.setImageResource(R.drawable.iv_followed_top);
                }
                followButton.setImageResource(R.drawable.iv_followed_top);
            }
            followed = true;
        }
    }

    /**
     * 切换关注状态
     */
    public void toggleFollowView(ImageView view) {
        // Always uses the non-channel icons.
        toggleFollowWithView(false, view);
    }
}
