/*
 * Parses the JSON description of one ad slot into a bean that holds the slot's own id, an integer
 * ad type and a list of per-network slot entries. The outer parse reads ohayoo_rit_id, ad_type and
 * adn_rits as required fields, then passes each array element to Rit.parse and keeps only the
 * entries that parse. Any exception in the outer parse is logged and the whole result is null.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import com.ss.union.game.sdk.ad.client_bidding.constant.AdnType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CBAdLog;

public class CBAdRitBean {
    // 内容位id
    public String ohayoo_rit_id;
    public int ad_type;
    public List<Rit> adn_rits;

    public static class Rit {
        // adn广告位id
        public String adn_rit_id;
        public AdnType adnType;
        public String adnName;

        /**
         * Returns null, after logging, when adn_type or adn_rit_id is missing or cannot be
         * converted, or when AdnType.fromValue throws. A missing adn_name becomes an empty string.
         */
        public static Rit parse(JSONObject jsonObject) {
            try {
                Rit rit = new Rit();
                rit.adnType = AdnType.fromValue(jsonObject.getInt("adn_type"));
                rit.adn_rit_id = jsonObject.getString("adn_rit_id");
                rit.adnName = jsonObject.optString("adn_name","");
                return rit;
            } catch (Throwable e) {
                CBAdLog.error("CBAdRitBean.Rit", "parse rit fail: ", jsonObject + "", e);
                return null;
            }
        }

        @Override
        public String toString() {
            return "Rit{" +
                    "adn_rit_id='" + adn_rit_id + '\'' +
                    ", adnType=" + adnType +
                    "', adnName=" + adnName +
                    '}';
        }
    }

    public static CBAdRitBean parse(JSONObject jsonObject) {
        try {
            CBAdRitBean bean = new CBAdRitBean();
            bean.ohayoo_rit_id = jsonObject.getString("ohayoo_rit_id");
            bean.ad_type = jsonObject.getInt("ad_type");
            bean.adn_rits = new ArrayList<>();
            JSONArray rits;
            rits = jsonObject.getJSONArray("adn_rits");
            // An element that Rit.parse rejects only drops that entry. For example, three elements
            // where the second lacks adn_rit_id give a list of two. An element that is not a JSON
            // object makes getJSONObject throw, so the whole bean becomes null.
            for (int i = 0; i < rits.length(); ++i) {
                JSONObject item = rits.getJSONObject(i);
                Rit adRitobj = Rit.parse(item);
                if (adRitobj != null) {
                    bean.adn_rits.add(adRitobj);
                }
            }
            return bean;
        } catch (Throwable e) {
            CBAdLog.error("CBAdRitBean", "parse ADNRitInfoBean fail: ", jsonObject + "", e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "ADNRitInfoBean{" +
                "ohayoo_rit_id='" + ohayoo_rit_id + '\'' +
                ", ad_type=" + ad_type +
                ", adn_rits=" + adn_rits +
                '}';
    }
}
