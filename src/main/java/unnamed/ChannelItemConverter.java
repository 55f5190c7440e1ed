package unnamed;

public class ChannelItemConverter {

    // ---- generated members
    public static com.tortemex.news2.channel.entity.ChannelItemBean from(Object arg0) {
        return null;
    }

    public static com.tortemex.news2.channel.entity.ChannelItemBean toChannelItemBean(com.tortemex.news2.module_list.data.ItemData arg0) {
        return null;
    }
}
