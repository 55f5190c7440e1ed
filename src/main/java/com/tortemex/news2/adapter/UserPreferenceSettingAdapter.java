/*
 * Shows a preference questionnaire as a list, with a gender row, multi-option rows and a submit
 * row, each chosen from the Preference's style string. Save (throttled) and clearPreferences both
 * go through submitPreferences. It turns each question into a UserPreferenceQuestion, serializes
 * the list to JSON and adds the device id and guid. The parameters are encrypted and sent through
 * the app's bean loader. A response code of 200 shows a success toast, and after a clear it also
 * deselects every option and refreshes. The clear button only notifies the listener; nothing is
 * sent until clearPreferences is called.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.ReportUserPreferenceBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Preference;
import com.tortemex.news2.channel.entity.UserPreferenceQuestion;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.UserPreferenceMoreSelectedView;
import com.tortemex.news2.widget.UserPreferenceSexView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.ClickThrottle;
import unnamed.DeviceUtil;
import unnamed.GsonHelper;
import unnamed.ResponseParsers;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;

@NBSInstrumented
public class UserPreferenceSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Shared by the rows and by submission: what is sent is read from the selection flags on these
	 * same Option objects.
	 */
	public List<Preference> preferences;
	
	public Context context;
	
	/**
	 * May be null, in which case the clear button does nothing.
	 */
	private UserPreferenceSettingAdapter.PreferenceActionListener listener;

	public UserPreferenceSettingAdapter(@NonNull Context context, UserPreferenceSettingAdapter.PreferenceActionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Issues no notify; getItemCount dereferences this list, so it must be set before the list is
	 * laid out.
	 */
	public void setPreferences(List<Preference> preferences){
		this.preferences = preferences;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// getItemViewType only returns 1, 2 or 3, so this switch covers every type it produces.
		switch (viewType) {
			case 1:
				holder = new SexViewHolder(LayoutInflater.from(context).inflate(R.layout.user_preference_sex_setting_layout, parent, false));
				break;
			case 2:
				holder = new MoreSelectedViewHolder(LayoutInflater.from(context).inflate(R.layout.user_preference_more_selected_setting_layout, parent, false));
				break;
			case 3:
				holder = new SubmitViewHolder(LayoutInflater.from(context).inflate(R.layout.user_preference_submit_setting_layout, parent, false));
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof SexViewHolder) {
			bindSexHolder((SexViewHolder)holder, position);
		} else if (holder instanceof MoreSelectedViewHolder) {
			bindMoreSelectedHolder((MoreSelectedViewHolder)holder, position);
		} else if (holder instanceof SubmitViewHolder) {
			bindSubmitHolder((SubmitViewHolder)holder, position);
		}
	}

	private void bindSubmitHolder(SubmitViewHolder holder, int position) {
		// Listeners are reattached on every bind of the submit row.
		holder.submitView.setOnClickListener(this::onSaveClicked);
		holder.clearView.setOnClickListener(this::onClearClicked);
	}

	private void onSaveClicked(View v) {
		// Rapid repeated taps are dropped before anything is sent.
		if (ClickThrottle.isThrottled()) {
			return;
		}
		submitPreferences(false);
	}

	/**
	 * Clearing is left to the listener, which is the only path here that leads to
	 * clearPreferences.
	 */
	private void onClearClicked(View v) {
		if (listener != null) {
			listener.onResetRequested();
		}
	}

	public void clearPreferences() {
		submitPreferences(true);
	}

	private void submitPreferences(final boolean isClear) {
		if (isClear) {
			// Clear and save log different statistic actions.
			new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.restore).start();
		} else {
			new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.preserve).start();
		}
		List<UserPreferenceQuestion> questionList = new ArrayList<>();
		for (int i = 0; i < preferences.size(); i++) {
			Preference preference = preferences.get(i);
			// Entries without question text are left out of the request.
			if (preference == null || TextUtils.isEmpty(preference.getQuestion())) {
				continue;
			}
			questionList.add(toQuestion(preference, isClear));
		}
		String json = new GsonHelper().toJson(questionList);
		// A null or empty result, a body that fails to parse, or any code other than 200 all give
		// the failure toast. For example, a parsed code of 500 fails.
		BeanLoadListener<String> listener = new BeanLoadListener<String>() {
			@Override
			public void loadComplete(BeanLoadTask<?, ?, String> task) {
				if (task.getResult() == null) {
					showFailToast(isClear);
					return;
				}
				String responseText = task.getResult();
				if (TextUtils.isEmpty(responseText)) {
					showFailToast(isClear);
					return;
				}
				ReportUserPreferenceBean responseResult = null;
				try {
					responseResult = new GsonHelper().fromJson(responseText, ReportUserPreferenceBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (responseResult == null) {
					showFailToast(isClear);
					return;
				}
				if (responseResult.getCode() != 200) {
					showFailToast(isClear);
					return;
				}
				showSuccessToast(isClear);
			}

			private void showFailToast(boolean isClear) {
				if (isClear) {
					ToastUtil.getInstance(context).showWithIcon(R.drawable.toast_save_fail, context.getString(R.string.clear_fail));
				} else {
					ToastUtil.getInstance(context).showWithIcon(R.drawable.toast_save_fail, context.getString(R.string.save_fail));
				}
			}

			private void showSuccessToast(boolean isClear) {
				// Only a successful clear wipes the local selections; a failed clear leaves them
				// as they were.
				if (isClear) {
					resetSelections();
					ToastUtil.getInstance(context).showWithIcon(R.drawable.toast_slice_right, context.getString(R.string.clear_successfull));
				} else {
					ToastUtil.getInstance(context).showWithIcon(R.drawable.toast_slice_right, context.getString(R.string.save_successfull));
				}
			}

			@Override
			public void loadFail(BeanLoadTask<?, ?, String> task) {
				// Unlike loadComplete, this path checks for a null context before toasting.
				if (context != null) {
					if (isClear) {
						ToastUtil.getInstance(context).showWithIcon(R.drawable.toast_save_fail, context.getString(R.string.clear_fail));
					} else {
						ToastUtil.getInstance(context).showWithIcon(R.drawable.toast_save_fail, context.getString(R.string.save_fail));
					}
				}
			}

			@Override
			public void postExecut(BeanLoadTask<?, ?, String> task) {
			}
		};
		BeanLoadTask<String, Void, String> task = new BeanLoadTask<>(
				UrlBuilder.build(AppConfig.USER_PREFERENCE_URL), listener,
				String.class, ResponseParsers.createEchoTextParser(),
				257, false);
		Map<String, String> params = new HashMap<>();
		// The server gets the device id, the account uid as guid, and the questions JSON, all
		// encrypted together below.
		params.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
		params.put("guid", UserAccountPrefs.getInstance().getString("uid"));
		params.put("questions", json);
		try {
			params = UserSecureParam.encryptParams(params);
		} catch (Exception e) {
			e.printStackTrace();
			params = null;
		}
		task.setParams(params);
		IfengNewsApp.getBeanLoader().load(task);
	}

	/**
	 * Clears every selected flag across all questions, then redraws the whole list so the rows
	 * show the reset.
	 */
	private void resetSelections() {
		for (int i = 0; i < preferences.size(); i++) {
			Preference preference = preferences.get(i);
			if (preference == null || preference.getOption() == null) {
				continue;
			}
			List<Preference.Option> options = preference.getOption();
			for (int j = 0; j < options.size(); j++) {
				Preference.Option option = options.get(j);
				if (option == null || !option.isSelected()) {
					continue;
				}
				option.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * When clearing, every question is sent with an empty item id. Multi-select questions send the
	 * joined ids of their selected options. Single-select questions send the item id at the
	 * reported selected index, or an empty id when it is -1.
	 */
	private UserPreferenceQuestion toQuestion(Preference preference, boolean isClear) {
		boolean isMultiSelect = preference.getIsMulti();
		UserPreferenceQuestion userPreferenceQuestion = new UserPreferenceQuestion();
		userPreferenceQuestion.setQuestionId(preference.getQuestionId());
		userPreferenceQuestion.setType(isMultiSelect);
		List<Preference.Option> options = preference.getOption();
		if (isClear) {
			userPreferenceQuestion.setItemId("");
		} else if (isMultiSelect) {
			userPreferenceQuestion.setItemId(UserPreferenceMoreSelectedView.joinSelectedIds(options));
		} else {
			int selectedOptionIndex = UserPreferenceMoreSelectedView.indexOfSelected(options);
			if (selectedOptionIndex != -1) {
				userPreferenceQuestion.setItemId(options.get(selectedOptionIndex).getItemId());
			} else {
				userPreferenceQuestion.setItemId("");
			}
		}
		return userPreferenceQuestion;
	}

	private void bindMoreSelectedHolder(MoreSelectedViewHolder holder, int position) {
		// Rows use the adapter position as an index into the same list that submission reads.
		holder.moreSelectedView.setData(preferences.get(position));
	}
	
	private void bindSexHolder(UserPreferenceSettingAdapter.SexViewHolder holder, int position) {
		holder.sexView.setData(preferences.get(position));
	}

	/**
	 * A null entry or an unrecognised style falls back to type 2, the multi-option row.
	 */
	@Override
	public int getItemViewType(int position) {
		if (preferences != null && position <= preferences.size()) {
			Preference preference = preferences.get(position);
			if (preference != null) {
				if (TextUtils.equals(preference.getStyle(), "genderSelection")) {
					return 1;
				} else if (TextUtils.equals(preference.getStyle(), "NormalSelection")) {
					return 2;
				} else if (TextUtils.equals(preference.getStyle(), "submit")) {
					return 3;
				}
			}
		}
		return 2;
	}

	@Override
	public int getItemCount() {
		// Counts every entry, including the submit row and any entry that submission skips.
		return preferences.size();
	}
	
	static class SexViewHolder extends RecyclerView.ViewHolder {
		public UserPreferenceSexView sexView;

		SexViewHolder(View itemView) {
			super(itemView);
			sexView =  itemView.findViewById(R.id.user_preference_sex_view);
		}
		
	}
	
	class MoreSelectedViewHolder extends RecyclerView.ViewHolder {
		public UserPreferenceMoreSelectedView moreSelectedView;
		
		public MoreSelectedViewHolder(View itemView) {
			super(itemView);
			moreSelectedView =  itemView.findViewById(R.id.user_preference_more_selected_view);
		}
		
	}

	class SubmitViewHolder extends RecyclerView.ViewHolder {
		public TextView submitView;
		public TextView clearView;

		public SubmitViewHolder(View itemView) {
			super(itemView);
			submitView = itemView.findViewById(R.id.submit_tv);
			clearView = itemView.findViewById(R.id.clear_tv);
		}
	}

	/**
	 * Called when the clear button is tapped.
	 */
	public interface PreferenceActionListener {
		void onResetRequested();
	}
}
