package com.tortemex.news2.channel.entity;

public class ChannelListUnits {

    // ---- generated members
    public void add(com.tortemex.news2.channel.entity.ChannelListUnit arg0) {
        
    }

    public void checkData() {
        
    }

    public com.tortemex.news2.channel.entity.ChannelListUnit get(int arg0) {
        return null;
    }

    private com.tortemex.news2.channel.entity.ChannelListUnit channelUnit;

    public com.tortemex.news2.channel.entity.ChannelListUnit getChannelUnit() {
        return channelUnit;
    }

    public static com.tortemex.news2.bean.module_list.HeaderBean getData() {
        return null;
    }

    private int downRefreshTime;

    public int getDownRefreshTime() {
        return downRefreshTime;
    }

    public void getHotWordUnit() {
        
    }

    private String lastDownAdvId;

    public String getLastDownAdvId() {
        return lastDownAdvId;
    }

    private AggregateConfig listConfig;

    public AggregateConfig getListConfig() {
        return listConfig;
    }

    public void getNewHotWordUnit() {
        
    }

    private AggregateConfig recomConfig;

    public AggregateConfig getRecomConfig() {
        return recomConfig;
    }

    private List<ChannelItemBean> recomList;

    public List<ChannelItemBean> getRecomList() {
        return recomList;
    }

    public void getServerTimeDate() {
        
    }

    private Object soleColumListUnit;

    public Object getSoleColumListUnit() {
        return soleColumListUnit;
    }

    private Object themeListUnit;

    public Object getThemeListUnit() {
        return themeListUnit;
    }

    public void initDownRefreshTime(int arg0) {
        
    }

    private boolean downPreloadData;

    public boolean isDownPreloadData() {
        return downPreloadData;
    }

    public static boolean isEmpty() {
        return false;
    }

    private Object hasFinancialEmergency;

    public Object isHasFinancialEmergency() {
        return hasFinancialEmergency;
    }

    private boolean hasHeadView;

    public boolean isHasHeadView() {
        return hasHeadView;
    }

    private boolean hasTyLive;

    public boolean isHasTyLive() {
        return hasTyLive;
    }

    private boolean preloadData;

    public boolean isPreloadData() {
        return preloadData;
    }

    public void recordLastDownAdvId(String arg0) {
        
    }

    public void resetDownRefreshTime() {
        
    }

    public void setIsDownPreloadData() {
        
    }

    public void setPreloadData(boolean arg0) {
        this.preloadData = arg0;
    }

    public boolean showCheckNews() {
        return false;
    }

    public static int size() {
        return 0;
    }
}
