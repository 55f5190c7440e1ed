package unnamed;

public class DataRequest<P, Q, T> {

    // ---- generated members
    public static Object REQUEST_MODE;

    private com.tortemex.news2.bean.module_list.HeaderBean data;

    public com.tortemex.news2.bean.module_list.HeaderBean getData() {
        return data;
    }

    private Object flag;

    public Object getFlag() {
        return flag;
    }

    private Object param;

    public Object getParam() {
        return param;
    }

    private com.tortemex.news2.listen_audio.data.AudioAlbumBean result;

    public com.tortemex.news2.listen_audio.data.AudioAlbumBean getResult() {
        return result;
    }

    private Object status;

    public Object getStatus() {
        return status;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    private boolean cacheable;

    public void setCacheable(boolean arg0) {
        this.cacheable = arg0;
    }

    public void setData(com.tortemex.news2.channel.entity.ChannelListUnits arg0) {
        this.data = arg0;
    }

    public void setResult(Object arg0) {
        this.result = arg0;
    }
}
