package unnamed;

public class ChannelItemConverter {

    /**
     * The news items of a module list: the content of each module item, in order; items without
     * content are skipped.
     */
    public static java.util.ArrayList<com.tortemex.news2.channel.entity.ChannelItemBean> toChannelItemBeans(java.util.List<com.tortemex.news2.bean.module_list.ModuleChannelItemBean> items) {
        java.util.ArrayList<com.tortemex.news2.channel.entity.ChannelItemBean> beans = new java.util.ArrayList<>();
        if (items == null) {
            return beans;
        }
        for (com.tortemex.news2.bean.module_list.ModuleChannelItemBean item : items) {
            if (item != null && item.getContent() != null) {
                beans.add(item.getContent());
            }
        }
        return beans;
    }
}
