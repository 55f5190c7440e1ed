/*
 * Builds one ad network's app configuration from JSON. adn_app_id and adn_type are required, while
 * the key, user name and user id fall back to empty strings. Any failure is logged and the method
 * returns null.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import com.ss.union.game.sdk.ad.client_bidding.constant.AdnType;

import org.json.JSONObject;

import unnamed.CBAdLog;

public class CBAdnConfigBean {
    /**
     * parse does not read this from JSON, so a parsed bean keeps true unless a caller changes it
     * afterwards.
     */
    public boolean  isOpenPersonalAds = true; //是否开启个性化广告
    // adn应用id
    public String adn_app_id;
    public String adn_app_key;
    public AdnType adn_type;
    public String adn_user_name;
    public String adn_user_id;

    public static CBAdnConfigBean parse(JSONObject jsonObject) {
        try {
            CBAdnConfigBean bean = new CBAdnConfigBean();
            bean.adn_app_id = jsonObject.getString("adn_app_id");
            bean.adn_app_key = jsonObject.optString("adn_app_key","");
            bean.adn_type = AdnType.fromValue(jsonObject.getInt("adn_type"));
            bean.adn_user_name = jsonObject.optString("adn_user_name","");
            bean.adn_user_id = jsonObject.optString("adn_user_id","");
            return bean;
        } catch (Throwable e) {
            CBAdLog.error("CBAdnConfigBean", "", "parse adn config fail ", e);
        }
        return null;
    }

    @Override
    public String toString() {
        return "ADNConfigBean{" +
                "adn_app_id='" + adn_app_id + '\'' +
                ", adn_app_key='" + adn_app_key + '\'' +
                ", adn_type=" + adn_type +
                ", isOpenPersonalAds=" + isOpenPersonalAds +
                ", adn_user_name='" + adn_user_name + '\'' +
                ", adn_user_id='" + adn_user_id + '\'' +
                '}';
    }

}
