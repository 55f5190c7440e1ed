package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.UserAccountManagerAcivity;
import com.tortemex.news2.bean.UserDeviceInfo;

import unnamed.UserAccountPrefs;
import unnamed.UserInfoUtil;

/**
 * The account page's content: the logged-in nickname and a log-out button. Logging out forgets the
 * user and tells the hosting UserAccountManagerAcivity through onAccountAction. The device info
 * the page was opened with is not shown.
 */
public class IfengUserAccountLayout extends LinearLayout {

	private Button logoutButton;

	public IfengUserAccountLayout(Context context, UserDeviceInfo deviceInfo) {
		super(context);
		setOrientation(VERTICAL);
		TextView nameView = new TextView(context);
		String nickname = UserAccountPrefs.getInstance().getString("nickname");
		nameView.setText(TextUtils.isEmpty(nickname) ? context.getString(R.string.user_account_not_logged_in) : nickname);
		addView(nameView);
		logoutButton = new Button(context);
		logoutButton.setText(R.string.user_account_logout);
		logoutButton.setEnabled(UserAccountPrefs.getInstance().isLoggedIn());
		logoutButton.setOnClickListener(v -> {
			UserInfoUtil.logout(getContext());
			if (getContext() instanceof UserAccountManagerAcivity) {
				((UserAccountManagerAcivity) getContext()).onAccountAction("logout");
			}
		});
		addView(logoutButton);
	}

	/** Drops the button's listener when the page closes. */
	public void release() {
		logoutButton.setOnClickListener(null);
	}
}
