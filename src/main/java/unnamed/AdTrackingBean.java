package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad impression or click to track: the ad, its position id and place, and the tracking urls
 * to call for it.
 */
public class AdTrackingBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String adId;
    private String pid;
    private String position;
    private ArrayList<String> pvurls;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public ArrayList<String> getPvurls() {
        return pvurls;
    }

    public void setPvurls(ArrayList<String> pvurls) {
        this.pvurls = pvurls;
    }

    public void setPvUrls(ArrayList<String> pvurls) {
        this.pvurls = pvurls;
    }

    public void setUrls(ArrayList<String> pvurls) {
        this.pvurls = pvurls;
    }
}
