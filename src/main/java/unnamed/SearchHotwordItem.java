/*
 * Renders a feed item that shows search hot words as a swipeable pager of cards, eight words per
 * card in a two-column grid, with a row of page-indicator tags beneath it. bindViews clears the
 * recycled holder, splits the word list into cards, inflates one indicator tag per card, installs
 * a PagerAdapter over the shared cards list, sizes the pager height by word count and highlights
 * the first tag. A page listener then highlights the tag for the current page and reports exposure
 * for that page's words. Tapping a word opens its link through LinkRouter, with statistics taken
 * from the word and from itemChannel.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SearchHotwordHolder;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class SearchHotwordItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
	/**
	 * Copied from channel on each bind so that the click listeners built in HotWordAdapter can
	 * read the channel id when a word is tapped.
	 */
	private Channel itemChannel;
	/**
	 * Pages of the current bind, shared by the pager adapter and the page listener; index n is
	 * pager page n and indicator tag n.
	 */
	private ArrayList<HotWordCard> cards = new ArrayList<>();

	@Override
	public BaseChannelViewHolder createHolder(View itemView) {
		return findHeaderLayout(itemView);
	}
	public SearchHotwordHolder findHeaderLayout(View itemView){
		return new SearchHotwordHolder(itemView);
	}

	@Override
	protected void bindViews() {
		if (isDataInvalid()) {
			return;
		}
		itemChannel = this.channel;
		ChannelItemBean item = data.getData();
		if (item == null) {
			return;
		}
		// The holder is recycled, so without this reset the tags and cards of an earlier bind
		// would pile up and an old page listener would keep firing.
		resetHolder((SearchHotwordHolder) itemHolder);
		bindHotwordPager(context, (SearchHotwordHolder) itemHolder, item, channel, position);
		// 设置表头
		((SearchHotwordHolder) itemHolder).titleView.setText(item.getTitle());
		ChannelItemRenderUtil.bindTitle(context, item, null, channel, itemView, statisticPosition);
	}
	/**
	 * Empties the indicator row, the cards list and the pager views so that bindHotwordPager
	 * starts from nothing.
	 */
	private void resetHolder(SearchHotwordHolder holder) {
		holder.pageNumWrap.removeAllViews();
		cards.clear();
		holder.hotWordsPager.removeAllViews();
		holder.hotWordsPager.clearOnPageChangeListeners();//在这里需要清空监听
	}
	/**
	 * With a null word list no cards or tags are built, so the adapter reports zero pages and the
	 * pager height is left as it was.
	 */
	private void bindHotwordPager(Context context, SearchHotwordHolder holder, final ChannelItemBean bean, final Channel channel, int position) {
		if (bean.getWordList() != null) {
			buildCards(context, bean.getWordList());
			addTagViews(context,bean.getWordList(), holder);
		}
		// Each page key is the card view itself, which is why isViewFromObject can compare by
		// identity.
		PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return cards.size();
			}
			//在这个方法中将卡片添加到container中.
			@Override
			@NonNull
			public Object instantiateItem(ViewGroup container, int position) {
				// A card is one view instance, so it is added here and removed in destroyItem
				// before it can be shown again.
				HotWordCard card = cards.get(position);
				container.addView(card);
				return card;

			}
			@Override
			public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
				container.removeView((View) object);
			}
			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
				return view == object;
			}
		};

		holder.hotWordsPager.setAdapter(pagerAdapter);

		if(bean.getWordList()!=null) {
			int swordNum = bean.getWordList().size();
			RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) holder.hotWordsPager.getLayoutParams();
			// The first bind saves the layout's own height under R.id.tag, so a recycled holder
			// that was shrunk for a short list can get its height back when a list of seven or
			// more words arrives.
			if (holder.hotWordsPager.getTag(R.id.tag) == null) {
				holder.hotWordsPager.setTag(R.id.tag, relativeLayoutParams.height);
			}
			// Height follows the number of two-column rows, for example 5 words make 3 rows and
			// get 110dp; 0 words or more than 6 fall to the saved height.
			if(swordNum ==1||swordNum==2){
				relativeLayoutParams.height = DeviceInfoUtils.dpToPx(context, 40f);
			}else if(swordNum ==3||swordNum==4){
				relativeLayoutParams.height = DeviceInfoUtils.dpToPx(context, 75f);
			}else if(swordNum==5||swordNum==6){
				relativeLayoutParams.height = DeviceInfoUtils.dpToPx(context, 110f);
			}else{
				relativeLayoutParams.height = (Integer) holder.hotWordsPager.getTag(R.id.tag);
			}
		}

		// Highlights tag 0 directly at bind time instead of waiting for the page listener to do
		// it.
		selectFirstTag(context,holder);

		holder.hotWordsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Starts at -1, so the first onPageScrolled call, at position 0, counts as a change; a
			// fresh listener with its own value is added on each bind.
			private int lastPosition = -1;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// This fires many times during a swipe. Only a call whose position differs from the
				// previous one rewrites each tag's width and background and reports exposure for the
				// page at position, which is the leftmost visible page while scrolling.
				if (position != lastPosition && holder.pageNumWrap != null && holder.pageNumWrap.getChildCount() > 0) {
					lastPosition = position;
					for(int num=0;num<holder.pageNumWrap.getChildCount();num++){
						View pageNumView = holder.pageNumWrap.getChildAt(num);
						LinearLayout.LayoutParams pageNumLayoutParams = (LinearLayout.LayoutParams) holder.pageNumWrap.getChildAt(num).getLayoutParams();
						View pageNum = pageNumView.findViewById(R.id.tag);
						// The tag for the current page gets the wider selected width and selected
						// background, and every other tag gets the narrow unselected look, so only
						// one tag stands out.
						if(num == position){
							pageNumLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.hot_word_select_width);
							pageNumView.setLayoutParams(pageNumLayoutParams);
							pageNum.setBackgroundResource(R.drawable.hot_word_selected_bg);
							//上报曝光
							ArrayList<ChannelItemBean> items = cards.get(position).getItems();
							for (ChannelItemBean bean:items
							) {
								if(bean==null){
									return;
								}
								// Each word on the page sends one exposure whose doc ID is its id,
								// an underscore and its UTF-8 encoded title, tagged with the
								// channel id.
								NormalExposure.newNormalExposure()
										.addDocID(bean.getId() + "_" + StringUtil.encodeGetParamsByUTF_8(bean.getTitle()))
										.addChannelStatistic(channel.getId())
										.start();
							}
						}else{
							pageNumLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.hot_word_un_select_width);
							pageNumView.setLayoutParams(pageNumLayoutParams);
							pageNum.setBackgroundResource(R.drawable.hot_word_un_selected_bg);
						}
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				NBSActionInstrumentation.onPageSelectedEnter(position, this);
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Only tag 0 is changed; the others keep the width and background they were inflated with.
	 */
	private void selectFirstTag(Context context, SearchHotwordHolder holder) {
		if (holder.pageNumWrap != null && holder.pageNumWrap.getChildCount() > 0) {
			View pageNumView = holder.pageNumWrap.getChildAt(0);
			LinearLayout.LayoutParams pageNumLayoutParams = (LinearLayout.LayoutParams) holder.pageNumWrap.getChildAt(0).getLayoutParams();
			View pageNum = pageNumView.findViewById(R.id.tag);
			pageNumLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.hot_word_select_width);
			pageNumView.setLayoutParams(pageNumLayoutParams);
			pageNum.setBackgroundResource(R.drawable.hot_word_selected_bg);
		}
	}

	/**
	 * Page count is the ceiling of size / 8: 17 words give 17 / 8 = 2, and 17 > 16 adds one for 3
	 * tags; 16 words give exactly 2, and an empty list gives none.
	 */
	private void addTagViews(Context context, ArrayList<ChannelItemBean> wordList, SearchHotwordHolder holder) {
		//拿到分页数量
		int pagerNum = wordList.size() / 8;
		if(wordList.size()>(pagerNum)*8)
		{
			pagerNum++;
		}
		for(int num=0;num<pagerNum;num++){
			LayoutInflater.from(context).inflate(R.layout.hot_word_position_tag, holder.pageNumWrap);
		}
	}

	/**
	 * 构建条目数组
	 * @param context
	 * @param wordList 条目
	 */
	private void buildCards(Context context, ArrayList<ChannelItemBean> wordList) {
		// Uses the same page count as addTagViews, so there is one card for each tag.
		int pagerNum = wordList.size() / 8;
		if(wordList.size()>(pagerNum)*8)
		{
			pagerNum++;
		}
		for(int num=0;num<pagerNum;num++){
			HotWordCard card = new HotWordCard(context);
			// For 17 words the cards get indexes 0 to 7, 8 to 15, and 16 alone, because only the
			// last page falls through to the list end.
			if(wordList.size()>(num+1)*8){
				card.bindItems(wordList.subList(num*8,(num+1)*8));
			}else{
				card.bindItems(wordList.subList(num*8,wordList.size()));
			}

			cards.add(card);
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.search_hotword_layout;
	}

	/**
	 * One pager page: a LinearLayout that inflates the card layout and shows its words in a
	 * two-column grid RecyclerView.
	 */
	class HotWordCard extends LinearLayout {
		RecyclerView rv_search_page_hot_word_list;
		Context context;
		ArrayList<ChannelItemBean> items;
		HotWordAdapter adapter;
		public HotWordCard(Context context) {
			super(context);
			this.setup(context);
		}

		private void setup(Context context) {
			this.context = context;
			LayoutInflater.from(context).inflate(R.layout.search_word_card, this);
			rv_search_page_hot_word_list = findViewById(R.id.rv_search_page_hot_word_list);

			rv_search_page_hot_word_list.setLayoutManager(new GridLayoutManager(context, 2));
		}

		public void bindItems(List<ChannelItemBean> items) {
			// Copies the sublist into its own ArrayList, so the card keeps its words even when the
			// caller's list changes later.
			this.items = new ArrayList<>(items);
			adapter = new HotWordAdapter(context, this.items);
			rv_search_page_hot_word_list.setAdapter(adapter);
		}

		public ArrayList<ChannelItemBean> getItems() {
			return this.items;
		}
	}

	/**
	 * Lists one card's words; it reads itemChannel from the enclosing item when a word is tapped.
	 */
	class HotWordAdapter extends RecyclerView.Adapter {

		Context context;
		private ArrayList<ChannelItemBean> items;

		HotWordAdapter(Context context, ArrayList<ChannelItemBean> items) {
			this.items = items;
			this.context = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return createItemHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

			bindItem((HotWordViewHolder) holder, position);
		}

		public HotWordViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
			View listItemView = LayoutInflater.from(context).inflate(R.layout.item_search_hot_word_item, null);
			return new HotWordViewHolder(listItemView);
		}

		public void bindItem(@NonNull HotWordViewHolder item, int position) {
			final ChannelItemBean itemData = items.get(position);
			item.titleView.setText(itemData.getTitle());

			item.titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					final Extension extension = itemData.getLink();
					// A word with no link opens nothing.
					if (extension == null) {
						NBSActionInstrumentation.onClickEventExit();
						return;
					}

					Bundle extra = new Bundle();
					extra.putString("extra.com.ifeng.news2.url", itemData.getLink() != null ? itemData.getLink().getUrl() : "");
					extra.putBoolean("extra.com.ifeng.extra_url_isad", itemData.isAd());

					// Statistics for the opened page come from the link's own statistic bean,
					// filled with the channel id as ref and the word's recommendation token, sim
					// id and ref type.
					PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
					pageStatisticBean.setRef(itemChannel.getId());
					pageStatisticBean.setRecomToken(itemData.getRecomToken());            //智能推荐列表唯一id
					pageStatisticBean.setSimid(itemData.getSimId());
					pageStatisticBean.setReftype(itemData.getReftype());

					// Show type is set only when the word has a style with a non-empty view.
					if (extension != null && itemData.getStyle() != null && (!TextUtils.isEmpty(itemData.getStyle().getView()))) {
						pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(itemData));
					}

					// 页面跳转
					LinkRouter.openExtensionInChannelWithBundle(context, extension, 0, itemChannel, extra);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			// In the two-column grid even positions are the left column and get no divider; odd
			// positions are the right column and get one. With 8 words, position 1 also shows the
			// top cover, position 7 the bottom cover, and 3 and 5 the divider only. With 2 words,
			// position 1 matches the position == 1 branch first, so it gets the top cover and not
			// the bottom one.
			if (position % 2 == 0 || ((items.size() > 0 && items.size() % 2 == 1) && position == items.size() - 1)) {
				item.dividerView.setVisibility(View.INVISIBLE);
				item.topCover.setVisibility(View.INVISIBLE);
				item.bottomCover.setVisibility(View.INVISIBLE);
			} else if (position == 1) {
				item.dividerView.setVisibility(View.VISIBLE);
				item.topCover.setVisibility(View.VISIBLE);
				item.bottomCover.setVisibility(View.INVISIBLE);
			} else if (items.size() > 1 && position == items.size() - 1) {
				item.dividerView.setVisibility(View.VISIBLE);
				item.topCover.setVisibility(View.INVISIBLE);
				item.bottomCover.setVisibility(View.VISIBLE);
			} else {
				item.dividerView.setVisibility(View.VISIBLE);
				item.topCover.setVisibility(View.INVISIBLE);
				item.bottomCover.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}

	/**
	 * Holds the title, the divider and its top and bottom covers for one word cell.
	 */
	class HotWordViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
		TextView titleView;
		TextView dividerView;
		View topCover;
		View bottomCover;

		HotWordViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			titleView = (TextView) itemView.findViewById(R.id.tv_content);
			dividerView = (TextView) itemView.findViewById(R.id.line_divider);
			topCover = itemView.findViewById(R.id.line_divider_top_cover);
			bottomCover = itemView.findViewById(R.id.line_divider_bottom_cover);
		}
	}
}
