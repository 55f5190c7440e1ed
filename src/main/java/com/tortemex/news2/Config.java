package com.tortemex.news2;

public class Config {
    /** The reward-video ad slots and the reward toast text of the reward tasks, as the server configures them. */
    public static com.tortemex.news2.bean.RedpackAdConfig redpackAdConfig;
}
