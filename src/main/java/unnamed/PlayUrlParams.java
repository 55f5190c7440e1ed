package unnamed;

/**
 * The values of one signed play URL (see PlayUrlBuilder.buildPlayUrl): the media URL and the query
 * values appended to it. Unset strings are empty, so they enter the URL and the sign as "".
 */
public class PlayUrlParams {
    public String url = "";
    public String gid = "";
    public String pver = "";
    public String sver = "";
    public long tm;
    public String uid = "";
    public String vid = "";
    public String se = "";
    public String cat = "";
    public String ptype = "";
    public String from = "";
    public String platform = "";
    public String sourceType = "";
    public String dt = "";
    public String loginId = "";
    public String publishId = "";
    public String ext = "";
    public String type = "";
    public long duration;
}
