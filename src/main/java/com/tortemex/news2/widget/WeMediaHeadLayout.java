/*
 * A profile header that inflates a fixed layout and fills in the name, title, gender icon, follow
 * and fan counts, description, avatar and background. setHeadInfo fills these from a
 * WeMediaUserInfoBean through bindUserInfo, and the public setters can also be called alone.
 * Bitmaps and an avatar URL passed to setters are only stored and then applied in
 * onAttachedToWindow. The edit icon is shown when the logged-in uid equals the profile id.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.WeMediaUserInfoBean;
import com.jaltavia.view.RecyclingImageView;

import java.text.MessageFormat;

import unnamed.AppConfig;
import unnamed.AvatarUtil;
import unnamed.ImageLoadUtil;
import unnamed.ImageViewUtil;
import unnamed.LevelIconUtil;
import unnamed.LoginManager;
import unnamed.DeviceUtil;

public class WeMediaHeadLayout extends RelativeLayout {

	private RecyclingImageView headBgView; // 标题头部的 背景
	private RecyclingImageView avatarView;
	private ImageView weMediaTagView;
	private TextView titleView;
	private ImageView genderView;
	private TextView levelView;
	private TextView attentionView;
	private TextView fansView;
	private TextView descView;
	private ImageView editIconView; // 编辑
	private View attentionContainer;
	private View userInfoContainer;
	private TextView ageView;
	private TextView areaView;
	private TextView professionView;
	private TextView activityDaysView;

	/**
	 * Kept so updateEditIcon can compare the profile id with the login uid.
	 */
	private WeMediaUserInfoBean userInfo;

	/**
	 * Used only at attach time, as the avatar source when no avatar bitmap is stored.
	 */
	private String headImgUrl;
	private Bitmap headBgBitmap;
	private Bitmap avatarBitmap;

	public WeMediaHeadLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateViews(context);
	}

	public WeMediaHeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateViews(context);
	}

	public WeMediaHeadLayout(Context context) {
		super(context);
		inflateViews(context);
	}

	private void inflateViews(Context context) {
		// inflate adds the layout under this view, so the findViewById lookups below find its
		// children.
		inflate(context, R.layout.layout_we_media_head_layout, this);
		headBgView = findViewById(R.id.subs_head_bg);
		avatarView = findViewById(R.id.icon_subscription_author_head);
		weMediaTagView = findViewById(R.id.iv_we_media_tag);
		titleView = findViewById(R.id.title_subscription);
		levelView = findViewById(R.id.tx_level);
		genderView =  findViewById(R.id.user_Gender);
		attentionView = findViewById(R.id.attention_subscription);
		fansView = findViewById(R.id.fans_subscription);
		descView = findViewById(R.id.desc_subscription);
		editIconView = findViewById(R.id.icon_sub_edit);
		attentionContainer = findViewById(R.id.rl_attention_content);
		userInfoContainer = findViewById(R.id.rl_user_info_content);
		ageView = findViewById(R.id.user_info_age);
		areaView = findViewById(R.id.user_info_area);
		professionView = findViewById(R.id.user_info_profession);
		activityDaysView = findViewById(R.id.user_info_activity_days);

	}

	public void setBgImg(int bgImgRes) {
		if (headBgView != null) {
			ImageViewUtil.setImageResource(headBgView, bgImgRes);
		}
	}

	public void setBgBitmap(Bitmap bmp) {
		this.headBgBitmap = bmp;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	private void bindUserInfo() {
		// A null bean is ignored and the previous contents stay.
		if (userInfo == null) {
			return;
		}
		setUserDetails(userInfo.getName(), userInfo.getTitle_1(), userInfo.getGender());
		setFollowFans(userInfo.getFollow_num(), userInfo.getFans_num());
		// The profile's guid (the login uid of its user) is passed, so an empty description falls
		// back to a text chosen by comparing it with the login uid.
		setDescription(userInfo.getDesc(), userInfo.getGuid());
		// The we-media tag is shown only when the type equals "weMedia".
		setAvatar(userInfo.getLogo(), TextUtils.equals("weMedia", userInfo.getType()));
		setHeadBg(userInfo.getHeadImage());
	}

	public void setHeadInfo(WeMediaUserInfoBean weMediaUserInfo) {

		this.userInfo = weMediaUserInfo;

		bindUserInfo();
	}

	/**
	 * Colors switch on night mode. Each string is a formatted count plus a two-character label,
	 * and the span splits at length - 2, where the label starts, getting the title color and the
	 * description color.
	 */
	public void setFollowFans(String attentionNum, String fansNum) {
		final int colorTitle;
		if (AppConfig.nightMode) {
			colorTitle = R.color.wemedia_title_night;
		} else {
			colorTitle = R.color.wemedia_title;
		}

		final int colorDesc;
		if (AppConfig.nightMode) {
			colorDesc = R.color.wemedia_desc_night;
		} else {
			colorDesc = R.color.wemedia_desc;
		}

		String attention = DeviceUtil.formatCountString(attentionNum) + " 关注";
		SpannableString spannableString = StringUtil.setSpan(attention, getResources().getColor(colorTitle), attention.length() - 2,
				getResources().getColor(colorDesc));
		attentionView.setText(spannableString);

		String fans = DeviceUtil.formatCountString(fansNum) + " 粉丝";
		SpannableString fansString = StringUtil.setSpan(fans, getResources().getColor(colorTitle), fans.length() - 2,
				getResources().getColor(colorDesc));
		fansView.setText(fansString);
	}

	public void setUserDetails(String name,String titile,String userGender) {
		setUserName(name);
		// An empty name or title leaves the previous text in place.
		if (!TextUtils.isEmpty(titile)) {
			levelView.setText(MessageFormat.format("・{0}", titile));
		}
		// Matches the Chinese words for male and female; any other value hides the icon.
		if(TextUtils.equals(userGender,"男")){
			genderView.setVisibility(View.VISIBLE);
			genderView.setImageDrawable(resolveThemeDrawable(R.attr.icon_wemedia_male));
		}else if(TextUtils.equals(userGender,"女")){
			genderView.setVisibility(View.VISIBLE);
			genderView.setImageDrawable(resolveThemeDrawable(R.attr.icon_wemedia_female));
		}else{
			genderView.setVisibility(View.GONE);
		}
	}

	/**
	 * Resolves the attribute through the current theme, so the icon matches that theme.
	 */
	private Drawable resolveThemeDrawable(int attr) {
		final TypedValue attributeValue = new TypedValue();
		getContext().getTheme().resolveAttribute(attr, attributeValue, true);
		return getResources().getDrawable(attributeValue.resourceId);
	}

	private void setUserName(String name) {
		if (!TextUtils.isEmpty(name)) {
			titleView.setText(name);
		}

	}

	public void setDescription(String description, String uid) {
		if (!TextUtils.isEmpty(description)) {
			descView.setText("简介：" + description);
		} else {
			// Chooses a first-person text when the uid equals the login uid, otherwise a generic
			// one.
			int stringId;
			if (TextUtils.equals(uid, LoginManager.getInstance().getInfo("uid"))) {
				stringId = R.string.i_have_no_des;
			} else {
				stringId = R.string.have_no_des;
			}
			descView.setText(stringId);
		}
		updateEditIcon();
	}

	public void setEditIconVisible(boolean isShow) {
		int visible = View.GONE;
		if (isShow) {
			visible = View.VISIBLE;
		}
		editIconView.setVisibility(visible);
	}

	/**
	 * Only ever shows the icon; it compares userInfo.getId(), not the guid, with the login uid.
	 */
	public void updateEditIcon() {
		if (userInfo != null && LoginManager.getInstance().isLoggedIn()) {
			String uid = LoginManager.getInstance().getInfo("uid");
			if (TextUtils.equals(userInfo.getId(), uid)) {
				editIconView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setHeadBg(String imgUrl) {
		headBgView.setImageUrl(imgUrl);
	}

	public void setLevelIcon(String levelIcon) {
		// An empty value leaves the tag's state unchanged.
		if (!TextUtils.isEmpty(levelIcon)) {
			weMediaTagView.setVisibility(View.VISIBLE);
			weMediaTagView.setImageResource(LevelIconUtil.getIconRes(levelIcon));
		}
	}

	public void setAvatar(String imgUrl, boolean weMedia) {
		// The tag visibility is always set. An empty URL leaves whatever avatar prepare set up,
		// and the loader uses the same drawable as placeholder and error image.
		weMediaTagView.setVisibility(weMedia ? View.VISIBLE : View.GONE);

		AvatarUtil.prepare(getContext(), avatarView);
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoadUtil.loadImage(getContext(), imgUrl, R.drawable.user_unlogined_background_1080, R.drawable.user_unlogined_background_1080, avatarView);
		}
	}

	// 清空头图和头像
	public void clearImages() {
		if (headBgView != null) {
			headBgView.setImageDrawable(null);
		}
		if (avatarView != null) {
			avatarView.setImageDrawable(null);
		}
		avatarBitmap = null;
		headBgBitmap = null;

	}

	@Override
	protected void onAttachedToWindow() {
		// The stored background bitmap is reapplied on each attach. The avatar uses its bitmap
		// only if it is not recycled; otherwise it reloads from headImgUrl with the tag shown.
		if (headBgView != null && headBgBitmap != null) {
			headBgView.setImageBitmap(headBgBitmap);
		}
		if (avatarView != null) {
			if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
				avatarView.setImageBitmap(avatarBitmap);
			} else if (!TextUtils.isEmpty(headImgUrl)) {
				setAvatar(headImgUrl, true);
			}
		}
		super.onAttachedToWindow();
	}
}
