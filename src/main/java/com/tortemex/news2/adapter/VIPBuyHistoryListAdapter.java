/*
 * Lists VIP membership purchases as cards. Each row picks diamond or gold card art from the level
 * type, shows the alias and order date, and builds a price line whose wording depends on the pay
 * type. Both creation paths share createHolder.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.VIPBuyHistoryListBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.List;

public class VIPBuyHistoryListAdapter extends CommenRecyclerAdapter {

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Delegates to createHolder so direct RecyclerView creation gets the same card holder.
		return createHolder(parent , viewType);
	}

	public VIPBuyHistoryListAdapter(@NonNull Context context) {
		super(context);
	}

	@Override
	public BaseChannelViewHolder createHolder(ViewGroup group, int type) {
		// Inflated against the group without attaching, so the card root's layout attributes
		// apply.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.vip_code_list_item, group, false);
		return new VipCardViewHolder(view);
	}

	@Override
	public void bindHolder(View convertView, BaseChannelViewHolder holder, final int position, List payloads) {
		VIPBuyHistoryListBean.DataBean.Item item = (VIPBuyHistoryListBean.DataBean.Item) getItem(position);
		// A null item hides the row; the VISIBLE below undoes that when the view is recycled for a
		// real item.
		if (item == null) {
			convertView.setVisibility(View.GONE);
			return;
		}
		convertView.setVisibility(View.VISIBLE);
		VipCardViewHolder myHistoryViewHolder = (VipCardViewHolder) holder;
		// Only level type "2" gets diamond art; any other value, null included, gets gold.
		if(TextUtils.equals("2",item.getLevel_type())){
			myHistoryViewHolder.topLayout.setBackgroundResource(R.drawable.vip_diamond_card_top);
			myHistoryViewHolder.cardNameView.setImageResource(R.drawable.icon_vip_diamond_card_name);
			myHistoryViewHolder.bottomLayout.setBackgroundResource(R.drawable.vip_diamond_card_bottom);
		}else{
			myHistoryViewHolder.topLayout.setBackgroundResource(R.drawable.vip_gold_card_top);
			myHistoryViewHolder.cardNameView.setImageResource(R.drawable.icon_vip_gold_card_name);
			myHistoryViewHolder.bottomLayout.setBackgroundResource(R.drawable.vip_gold_card_bottom);
		}
		// The code-already badge is always hidden in this list.
		myHistoryViewHolder.codeAlreadyView.setVisibility(View.GONE);
		myHistoryViewHolder.validView.setText(item.getAlias());
		myHistoryViewHolder.exchangeDateView.setText("开通日期："+item.getOrder_date());
		String fee = item.getFee();
		// "free" replaces the fee with a first-time-free label, and "credit" prefixes it with a
		// coin label (fee 30 shows the label followed by 30). Any other pay type shows the raw
		// fee.
		if(TextUtils.equals("free",item.getPay_type())){
			fee = "首次免费";
		}else if(TextUtils.equals("credit",item.getPay_type())){
			fee ="金币"+item.getFee();
		}
		myHistoryViewHolder.exchangeCodeView.setText("支付价格：" + fee);
	}

	class VipCardViewHolder extends BaseChannelViewHolder {
		public RelativeLayout topLayout;
		public ImageView cardNameView;
		public TextView validView;
		public RelativeLayout bottomLayout;
		public TextView exchangeDateView;
		public TextView exchangeCodeView;
		public ImageView codeAlreadyView;

		public VipCardViewHolder(View v) {
			super(v);
			topLayout = v.findViewById(R.id.rl_vip_card_top_layout);
			cardNameView = v.findViewById(R.id.iv_vip_card_name);
			validView =  v.findViewById(R.id.tv_vip_card_valid);
			bottomLayout = v.findViewById(R.id.rl_vip_card_bottom_layout);
			exchangeDateView = v.findViewById(R.id.tv_vip_card_exchange_date);
			exchangeCodeView = v.findViewById(R.id.tv_vip_card_exchange_code);
			codeAlreadyView = v.findViewById(R.id.iv_vip_card_code_already);
		}

	}
}
