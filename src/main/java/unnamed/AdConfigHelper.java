/*
 * parse replaces three static values from a JSON string: the network configs, the map from the
 * game's slot id to its network slots, and the load timeout. initNetworks then starts the
 * networks, and getRits, findRits and getLoadTimeout read the slots and timeout. Every access goes
 * through the class lock, so parse and the readers may run on different threads.
 */
package unnamed;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client-bidding config: which networks take part ("adn_configs"), which network slots
 * answer for each of the game's slots ("rit_configs"), and how long a load may take
 * ("load_timeout", ms).
 */
public class AdConfigHelper {
    public static final long DEFAULT_LOAD_TIMEOUT = 3000L;

    private static final Map<String, List<CBAdRitBean.Rit>> rits = new HashMap<>();
    private static final List<CBAdnConfigBean> adnConfigs = new ArrayList<>();
    private static long loadTimeout = DEFAULT_LOAD_TIMEOUT;

    /** Replaces the config; an empty or broken one leaves no network and no slot. */
    public static synchronized void parse(String config) {
        // Clearing first means a null or empty config leaves no networks, no slots and the 3000 ms
        // timeout; an exception partway through keeps the entries added before it.
        rits.clear();
        adnConfigs.clear();
        loadTimeout = DEFAULT_LOAD_TIMEOUT;
        if (config == null || config.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            loadTimeout = json.optLong("load_timeout", DEFAULT_LOAD_TIMEOUT);
            JSONArray adns = json.optJSONArray("adn_configs");
            for (int i = 0; adns != null && i < adns.length(); i++) {
                CBAdnConfigBean bean = CBAdnConfigBean.parse(adns.optJSONObject(i));
                if (bean != null) {
                    adnConfigs.add(bean);
                }
            }
            JSONArray ritConfigs = json.optJSONArray("rit_configs");
            for (int i = 0; ritConfigs != null && i < ritConfigs.length(); i++) {
                CBAdRitBean bean = CBAdRitBean.parse(ritConfigs.optJSONObject(i));
                if (bean != null) {
                    // Keyed by ohayoo_rit_id; a later entry with the same id replaces the earlier
                    // list.
                    rits.put(bean.ohayoo_rit_id, bean.adn_rits);
                }
            }
        } catch (Exception e) {
            CBAdLog.error("AdConfigHelper", "", "parse client bidding config fail", e);
        }
    }

    /** Starts every configured network that the SDK carries. */
    public static void initNetworks(Context context) {
        List<CBAdnConfigBean> configs;
        synchronized (AdConfigHelper.class) {
            // Copied under the lock and started outside it, so a slow network init does not hold
            // the lock and a parse meanwhile cannot change the list being walked.
            configs = new ArrayList<>(adnConfigs);
        }
        for (CBAdnConfigBean config : configs) {
            if (config.adn_type != null) {
                config.adn_type.init(context, config);
            }
        }
    }

    /**
     * Returns the stored list itself, or null for a slot the config did not name.
     */
    public static synchronized List<CBAdRitBean.Rit> getRits(String slotId) {
        return rits.get(slotId);
    }

    public static List<CBAdRitBean.Rit> findRits(String slotId) {
        return getRits(slotId);
    }

    public static synchronized long getLoadTimeout() {
        return loadTimeout;
    }
}
