/*
 * Joins the parts of the status payload: a RedEnvelopIconBean, an hour_reward string and a
 * RedEnvelopActivitySwitchDeataiBean, each of which can be null independently.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class RedEnvelopStatusData implements Serializable {
    private RedEnvelopIconBean icon;
    /**
     * Kept as text; nothing here parses it into a number, so whatever format the sender uses
     * passes through.
     */
    private String hour_reward;
    private RedEnvelopActivitySwitchDeataiBean activities_switch_details;

    public RedEnvelopIconBean getIcon() {
        return icon;
    }

    public void setIcon(RedEnvelopIconBean icon) {
        this.icon = icon;
    }

    public String getHour_reward() {
        return hour_reward;
    }

    public void setHour_reward(String hour_reward) {
        this.hour_reward = hour_reward;
    }

    public RedEnvelopActivitySwitchDeataiBean getActivities_switch_details() {
        return activities_switch_details;
    }

    public void setActivities_switch_details(RedEnvelopActivitySwitchDeataiBean activities_switch_details) {
        this.activities_switch_details = activities_switch_details;
    }

}
