package unnamed;

public class ChannelCardUtil {

    // ---- generated members
    public static void applySubscribeText(android.content.Context arg0, com.tortemex.news2.channel.entity.ChannelItemBean arg1, android.widget.TextView arg2, com.tortemex.news2.bean.Channel arg3, String arg4) {
        
    }

    public static Object bindRecomReason(com.tortemex.news2.channel.entity.RecomTag arg0, android.view.View arg1, android.widget.ImageView arg2, android.widget.TextView arg3) {
        return null;
    }

    public static void getNameColor(android.content.Context arg0, boolean arg1) {
        
    }

    public static com.tortemex.news2.channel.entity.RecomTag getRecomTag(com.tortemex.news2.channel.entity.ChannelItemBean arg0) {
        return null;
    }

    public static void handleItemClick(android.content.Context arg0, com.tortemex.news2.channel.entity.ChannelItemBean arg1, Object arg2, com.tortemex.news2.bean.Channel arg3, android.view.View arg4, String arg5) {
        
    }

    public static boolean hasRecomTag(com.tortemex.news2.channel.entity.RecomTag arg0) {
        return false;
    }

    public static void notifyExposure(com.tortemex.news2.channel.ChannelRecyclerAdapter arg0) {
        
    }

    public static void onLoadMore(android.view.View arg0) {
        
    }

    public static void openComments(com.tortemex.news2.module_list.ui.ModuleListActivity arg0, String arg1) {
        
    }

    public static void prepareImageView(com.tortemex.news2.widget.GalleryListRecyclingImageView arg0) {
        
    }

    public static void prepareThumbnailView(android.content.Context arg0, android.widget.ImageView arg1) {
        
    }

    public static void recordIconClickTime(android.view.View arg0) {
        
    }

    public static void reportAsyncClick(Object arg0, com.tortemex.news2.channel.entity.Extension arg1) {
        
    }

    public static void reportExposure(com.tortemex.news2.channel.ChannelRecyclerAdapter arg0) {
        
    }

    public static void resetIcon(android.widget.ImageView arg0) {
        
    }

    public static void resetImage(android.widget.ImageView arg0) {
        
    }

    public static void setHotLabelIcon(android.widget.TextView arg0, com.tortemex.news2.plutus.core.model.bean.AdIcon arg1) {
        
    }

    public static void setMarginDp(android.view.View arg0, int arg1) {
        
    }

    public static void setPlaceholder(android.content.Context arg0, Object arg1) {
        
    }

    public static Object setScrollEnabled(boolean arg0, android.content.Context arg1) {
        return null;
    }

    public static void setTimeText(com.tortemex.news2.channel.entity.ChannelItemBean arg0, android.widget.TextView arg1) {
        
    }
}
