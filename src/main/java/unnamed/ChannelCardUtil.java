package unnamed;

public class ChannelCardUtil {

    /** The recommendation reason row (its box, icon and text): the channel lists' tag binding. */
    public static void bindRecomReason(com.tortemex.news2.channel.entity.RecomTag tag, android.view.View layout, android.widget.ImageView icon, android.widget.TextView text) {
        com.tortemex.news2.channel.util.ChannelItemRenderUtil.bindRecomTag(tag, (android.widget.RelativeLayout) layout, icon, text);
    }

    public static com.tortemex.news2.channel.entity.RecomTag getRecomTag(com.tortemex.news2.channel.entity.ChannelItemBean item) {
        return com.tortemex.news2.channel.util.ChannelItemRenderUtil.getTopOrRecomTag(item);
    }

    /** A tapped row opens its item, as the channel lists open theirs. */
    public static void handleItemClick(android.content.Context context, com.tortemex.news2.channel.entity.ChannelItemBean item, Object title, com.tortemex.news2.bean.Channel channel, android.view.View view, String position) {
        com.tortemex.news2.channel.util.ChannelItemRenderUtil.bindItem(context, item, (android.widget.TextView) title, channel, view, position);
    }

    /** A reason to show in the reason row: a tag with text that does not stand before the title (pos "1"). */
    public static boolean hasRecomTag(com.tortemex.news2.channel.entity.RecomTag tag) {
        return com.tortemex.news2.channel.util.ChannelItemRenderUtil.isTagPosNotOne(tag) && !android.text.TextUtils.isEmpty(tag.getText());
    }

    public static void setHotLabelIcon(android.widget.TextView label, com.tortemex.news2.plutus.core.model.bean.AdIcon icon) {
        ChannelItemRenderUtil.setHotLabelIcon(label, icon);
    }

    public static void setTimeText(com.tortemex.news2.channel.entity.ChannelItemBean item, android.widget.TextView time) {
        ChannelItemRenderUtil.bindTimeText(item, time);
    }
}
