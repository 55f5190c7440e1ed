package com.tortemex.news2.module_list.data;

public class ItemData<T> {

    // ---- generated members
    private ItemLineTheme bottomLineTheme;

    public ItemLineTheme getBottomLineTheme() {
        return bottomLineTheme;
    }

    public static com.tortemex.news2.bean.module_list.HeaderBean getData() {
        return null;
    }

    public static int getItemAdapterType() {
        return 0;
    }

    public static List<FooterBean> getItemFooters() {
        return null;
    }

    public static com.tortemex.news2.bean.module_list.HeaderBean getItemHeaderData() {
        return null;
    }

    public void getItemId() {
        
    }

    private String lineViewType;

    public String getLineViewType() {
        return lineViewType;
    }

    private long moduleId;

    public long getModuleId() {
        return moduleId;
    }

    private CharSequence statisticPosition;

    public CharSequence getStatisticPosition() {
        return statisticPosition;
    }

    private Object countInStaticRNum;

    public Object isCountInStaticRNum() {
        return countInStaticRNum;
    }

    private Object moduleFooter;

    public Object isModuleFooter() {
        return moduleFooter;
    }

    private boolean moduleHeader;

    public boolean isModuleHeader() {
        return moduleHeader;
    }

    public void setBottomLineTheme(com.tortemex.news2.module_list.ItemLineTheme arg0) {
        this.bottomLineTheme = arg0;
    }

    public void setCountInStaticRNum(boolean arg0) {
        this.countInStaticRNum = arg0;
    }

    private boolean isModuleFooter;

    public void setIsModuleFooter(boolean arg0) {
        this.isModuleFooter = arg0;
    }

    private boolean isModuleHeader;

    public void setIsModuleHeader(boolean arg0) {
        this.isModuleHeader = arg0;
    }

    private int itemAdapterType;

    public void setItemAdapterType(int arg0) {
        this.itemAdapterType = arg0;
    }

    private String itemId;

    public void setItemId(String arg0) {
        this.itemId = arg0;
    }

    public void setModuleId(long arg0) {
        this.moduleId = arg0;
    }

    public void setStatisticPosition(String arg0) {
        this.statisticPosition = arg0;
    }
}
