/*
 * Renders a search result that points to a channel: a title with the channel name highlighted, and
 * an add button that shows whether that channel is subscribed. bindViews creates a fresh
 * ChannelRepository, sets the title from the bean or the saved search word, builds a Channel from
 * the bean's fields, and wires both the add button and a whole-item click. currentChannel and
 * channelManager are shared state set during binding and read later by the click callbacks, so
 * clicks depend on a prior bindViews. A click on the item reports a search statistic and opens a
 * channel search for the stored search word.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SearchChannelItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    /**
     * Both fields are replaced on every bindViews and then read by the button callbacks.
     */
    private ChannelRepository channelManager;
    private Channel currentChannel;

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public SearchChannelViewHolder findHeaderLayout(View itemView) {
        return new SearchChannelViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean bean = data.getData();
        if (bean == null) {
            return;
        }
        channelManager = new ChannelRepository();
        // The saved search word, or "" if none is saved, is the title fallback when the bean has
        // no channel name.
        String mChannelName = AppSettings.getString(context, "search_word", "");
        setChannelTitle((SearchChannelViewHolder) itemHolder, bean, mChannelName);
        bindChannel((SearchChannelViewHolder) itemHolder, bean);

        // The click reads the search word again when it happens, so it uses the saved value at
        // that moment rather than the one used for the title.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openSearch(context, channel, AppSettings.getString(context, "search_word", ""));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setChannelTitle(SearchChannelViewHolder itemHolder, ChannelItemBean bean, String title) {
        String subtitle = bean.getChannelName();
        // A null or empty channel name falls back to the search word.
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = title;
        }
        subtitle = TextUtils.htmlEncode(subtitle);
        String text;
        // Night mode uses an explicit hex red and day mode the named red. The name is escaped
        // before it goes into the markup.
        if (ThemeUtil.isNightMode()) {
            text = "<font color='#D33939'>" + subtitle + "</font> - 频道";
        } else {
            text = "<font color=red>" + subtitle + "</font> - 频道";
        }
        // Html.fromHtml turns the font tag into colored text followed by the fixed suffix.
        itemHolder.titleView.setText(Html.fromHtml(text));
    }

    private void openSearch(Context context, Channel channel, String title) {
        //统计
        reportSearchStat();
        SearchTextUtil.openSearchChannel(context, title, channel.getId(), StatisticUtil.TagId.t10.toString());
    }

    private void reportSearchStat() {
        new ActionStatistic.Builder().addType(
                StatisticUtil.StatisticRecordAction.srhmo).builder()
                .runStatistics();
    }

    private void bindChannel(SearchChannelViewHolder holder, final ChannelItemBean data) {
        // Builds the channel that the add button subscribes to, from the bean's identity, type and
        // API fields.
        currentChannel = buildChannel(data.getId(), data.getChannelName(), data.getType(), data.getLocalId(), data.getLocalType(), data.getApi(), data.getIsUpDown(), data.getFocusAlgorChannel());

        // A null channel can come only from the "default" lookup. In that case the button's text
        // and listener are left as they were.
        if (currentChannel == null) {
            return;
        }

        updateAddButton(holder.addButton);

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addChannel(holder.addButton);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Dispatches on type. "default" looks the channel up by id. "local" uses localId as the id and
     * localLabel as the choice type. "search" marks the channel as coming from search and clears
     * the choice fields. Any other type returns an empty Channel, whose empty name later stops
     * updateAddButton.
     */
    private Channel buildChannel(String id, String label, String type, String localId, String localLabel, String api, String isUpDown, String focusAlgorChannel) {
        Channel channel = new Channel();
        if ("default".equals(type)) {
            // 默认频道
            channel = channelManager.getChannelById(id);
        } else if ("local".equals(type)) {
            // 本地频道
            channel.setName(label);
            channel.setId(localId);
            channel.setChoicename(label);
            channel.setChoicetype(localLabel);
            channel.setType(type);
            channel.setApi(api);
            channel.setIsUpDown(isUpDown);
            channel.setIsFocusAlgor(focusAlgorChannel);
        } else if ("search".equals(type)) {
            // 搜索频道
            channel.setFrom("search");
            channel.setName(label);
            channel.setId(id);
            channel.setChoicename("");
            channel.setChoicetype("");
            channel.setType(type);
            channel.setApi(api);
        }
        return channel;
    }

    /**
     * switchChannel reports back through the callback. Picking the channel shows a confirmation
     * toast and refreshes the label. Deselecting it only refreshes the label. onHide and onShow
     * each show a failure toast.
     */
    private void addChannel(final TextView button) {
        if (currentChannel == null) {
            return;
        }
        channelManager.switchChannel(currentChannel, new ChannelSelectCallback() {
            @Override
            public void onChannelPicked(Channel data) {
                ToastUtil make = ToastUtil.make(IfengNewsApp.getInstance());
                make.show(R.drawable.search_page_channels_toast, R.string.search_channel_added);
                updateAddButton(button);
            }

            @Override
            public void onChannelDeselected(Channel data) {
                updateAddButton(button);
            }

            @Override
            public void onHide() {
                ToastUtil.show(IfengNewsApp.getInstance(),
                        R.string.subscribe_os_fail);
            }

            @Override
            public void onShow() {
                ToastUtil.show(IfengNewsApp.getInstance(), IfengNewsApp.getInstance().getString(R.string.subscribe_add_fail));
            }
        });
    }

    /**
     * The label follows whether a channel with this name is subscribed. A missing or empty name
     * leaves the current text unchanged.
     */
    private void updateAddButton(TextView button) {
        if (currentChannel == null || TextUtils.isEmpty(currentChannel.getName())) {
            return;
        }
        if (channelManager.isSubscribedByName(currentChannel.getName())) {
            button.setText("已添加");
        } else {
            button.setText("添加");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_search_result_channel;
    }


    /**
     * Holds the two views this item binds; they are looked up by id in initViews.
     */
    class SearchChannelViewHolder extends BaseChannelViewHolder {

        TextView titleView;
        TextView addButton;

        SearchChannelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            titleView = itemView.findViewById(R.id.tv_channel_name);
            addButton = itemView.findViewById(R.id.tv_add_channel);
        }
    }
}
