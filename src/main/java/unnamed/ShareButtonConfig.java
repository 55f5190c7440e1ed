package unnamed;

/**
 * The share panel's platform buttons as the server's share config sets them: whether each is on,
 * and its day and night icon URLs.
 */
public class ShareButtonConfig {

    public static boolean isWeiXinButtonOn;
    public static String weixinIcon;
    public static String weixinIconNight;

    public static boolean isWeiXinFrientButtonOn;
    public static String weixinFrientIcon;
    public static String weixinFrientIconNight;

    public static boolean isMiniProgramButtonOn;
    public static String miniProgramIcon;
    public static String miniProgramIconNight;

    public static boolean isSinaButtonOn;
    public static String sinaIcon;
    public static String sinaIconNight;

    public static boolean isQQButtonOn;
    public static String qqIcon;
    public static String qqIconNight;

    public static boolean isQzoneButtonOn;
    public static String qzoneIcon;
    public static String qzoneIconNight;

    public static boolean isQywxButtonOn;
    public static String qywxIcon;
    public static String qywxIconNight;
}
