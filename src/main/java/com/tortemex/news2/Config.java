package com.tortemex.news2;

public class Config {
    /** The forum: its list of communities, the groups a note may be posted in, and a note's posting. */
    public static String COMMUNITY_LIST_URL = unnamed.AppConfig.SERVER + "/community_list";
    public static String COMMUNITY_PUBLISH_GROUP_URL = unnamed.AppConfig.SERVER + "/community_publish_group";
    public static String COMMUNITY_PUBLISH_URL = unnamed.AppConfig.SERVER + "/community_publish";

    /** The reward-video ad slots and the reward toast text of the reward tasks, as the server configures them. */
    public static com.tortemex.news2.bean.RedpackAdConfig redpackAdConfig;
    /** Whether the reward task entrance shows; the reward icons pick their new or old look from it. */
    public static boolean taskEntranceVisible;
    /** Set when the user changed the font size, before the activities are recreated. */
    public static boolean fontSizeChanged;
    /** The splash ad's link animation, handed from the splash screen to the main screen. */
    public static com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean splashLinkAnim;
    public static boolean fontSizeRefreshNeeded;
    /** Whether the task home listed newbie tasks. */
    public static boolean hasNewbieTask;
    /** Looks up a word code copied from a share (%s: the code) on the news server. */
    public static String WORD_CODE_IDENTIFY = unnamed.AppConfig.SERVER + "/word_code_identify?code=%s";
}
