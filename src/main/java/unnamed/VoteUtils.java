/*
 * Sends up and down votes and vote reports for documents and comments. It records a statistic and
 * reads a per-item vote state string in ReadRecordStore so it does not send a vote again. That
 * store is fetched once when the class initialises, so IfengNewsApp and its request queue must
 * exist before any VoteUtils call. The state is read by character: index 0 for the liked checks,
 * and indexes 1 and 2 to stop repeated ding and cai requests. Every request goes through
 * sendRequest, which starts a load task and returns nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.SupportBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.StatisticUtil;

public class VoteUtils {

    private static ReadRecordStore cache = IfengNewsApp.getInstance().getRequestQueue().getReadRecordStore();

    public static String getFirstState(String docId) {
        // Reads character 0 of the stored state; these getters need the store to return a non-null
        // string long enough for the index used.
        return cache.getVoteState(docId).substring(0, 1);
    }

    public static String getSecondState(String docId) {
        // Strings shorter than 3 characters give "0" here instead of reaching substring.
        if (cache.getVoteState(docId).length() < 3) {
            return "0";
        }
        return cache.getVoteState(docId).substring(2, 3);
    }

    public static void saveDing(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Only ding guards against an empty id; saveCai and the remove methods pass the id
        // straight through.
        cache.saveDing(id);
    }

    public static void saveCai(String docId) {
        cache.saveCai(docId);
    }

    public static void removeDingCache(String uId) {
        cache.removeDing(uId);
    }

    public static void removeCaiCache(String uId) {
        cache.removeCai(uId);
    }

    public static void submitVote(String docId, String voteStatus, String simId, String id, String recomToken, String stationId, String tag, String type) {
        doVote(docId, voteStatus, simId, id, recomToken, stationId, tag, type, true);
    }

    /**
     * When isRecord is set, the statistic is recorded first, even if the duplicate check below
     * then skips the request. No doVote variant updates the stored state; callers use saveDing or
     * saveCai for that.
     */
    public static void doVote(String docId, String voteStatus, String simId, String id, String recomToken, String stationId, String tag, String type, boolean isRecord) {
        doVote(docId, voteStatus, simId, id, recomToken, stationId, tag, type, isRecord, null);
    }

    /** doVote whose statistic also carries the xtoken. */
    public static void doVote(String docId, String voteStatus, String simId, String id, String recomToken, String stationId, String tag, String type, boolean isRecord, String xToken) {
        if (isRecord) {
            recordAction("ding".equals(voteStatus) ? StatisticUtil.StatisticRecordAction.upvote : StatisticUtil.StatisticRecordAction.downvote, simId, id, recomToken, stationId, tag, xToken);
        }
        String vote = cache.getVoteState(docId);
        String dingStatus = vote.substring(1, 2);
        if (dingStatus.equals("1") && "ding".equals(voteStatus)) {
            return;
        }
        if (vote.substring(2, 3).equals("1") && "cai".equals(voteStatus)) {
            return;
        }
        // docId and voteStatus are joined into one format argument, e.g. docId 123 with ding fills
        // voteUrl with 123ding.
        String url = String.format(AppConfig.voteUrl, docId + voteStatus);
        StringBuilder urlBuilder = new StringBuilder(UrlBuilder.buildUrl(url));
        if (!TextUtils.isEmpty(type)) {
            String serviceId = null;
            // Maps the item type to a serviceid: phvideo and videoshortimg give 1 and doc gives 2;
            // any other type adds no parameter.
            if ("phvideo".equals(type) || "videoshortimg".equals(type)) {
                serviceId = "1";
            } else if ("doc".equals(type)) {
                serviceId = "2";
            }
            if (!TextUtils.isEmpty(serviceId)) {
                urlBuilder.append("&serviceid=" + serviceId);
            }
        }
        String uid = UserAccountPrefs.getInstance().getString("uid");
        if (!TextUtils.isEmpty(uid)) {
            // The uid is appended after a bare & with no parameter name.
            urlBuilder.append("&" + uid);
        }
        sendRequest(urlBuilder.toString());
    }

    /**
     * Works like doVote, except that the duplicate check reads the state under favId while the
     * request is built from docId, and no xtoken is recorded.
     */
    public static void doVoteWithSource(String docId, String favId, String voteStatus, String simId, String id, String recomToken, String stationId, String tag, String type, boolean isRecord) {
        if (isRecord) {
            recordAction("ding".equals(voteStatus) ? StatisticUtil.StatisticRecordAction.upvote : StatisticUtil.StatisticRecordAction.downvote, simId, id, recomToken, stationId, tag);
        }
        String vote = cache.getVoteState(favId);
        String dingStatus = vote.substring(1, 2);
        if (dingStatus.equals("1") && "ding".equals(voteStatus)) {
            return;
        }
        if (vote.substring(2, 3).equals("1") && "cai".equals(voteStatus)) {
            return;
        }
        String url = String.format(AppConfig.voteUrl, docId + voteStatus);
        StringBuilder urlBuilder = new StringBuilder(UrlBuilder.buildUrl(url));
        if (!TextUtils.isEmpty(type)) {
            String serviceId = null;
            if ("phvideo".equals(type) || "videoshortimg".equals(type)) {
                serviceId = "1";
            } else if ("doc".equals(type)) {
                serviceId = "2";
            }
            if (!TextUtils.isEmpty(serviceId)) {
                urlBuilder.append("&serviceid=" + serviceId);
            }
        }
        String uid = UserAccountPrefs.getInstance().getString("uid");
        if (!TextUtils.isEmpty(uid)) {
            urlBuilder.append("&" + uid);
        }
        sendRequest(urlBuilder.toString());
    }

    /**
     * Records the statistic and sends the given URL as is, with no duplicate check against the
     * stored state.
     */
    public static void recordVoteAndSend(String url, String status, String recomToken, String simId, String id, String tag, String stationId) {
        recordAction("ding".equals(status) ? StatisticUtil.StatisticRecordAction.upvote : StatisticUtil.StatisticRecordAction.downvote, recomToken, simId, id, tag, stationId);
        sendRequest(url);
    }

    private static void sendRequest(String url) {
        // The task parses the reply into a SupportBean; nothing comes back to the caller.
        BeanLoadTask<?, ?, SupportBean> task = new BeanLoadTask<>(url, null, SupportBean.class, ResponseParsers.createSupportParser(), false, 257, false);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    public static void reportDing(String commentId) {
        String url = String.format(AppConfig.dingReportUrl, commentId);
        sendRequest(UrlBuilder.build(url));
    }

    public static void reportCai(String commentId) {
        String url = String.format(AppConfig.caiReportUrl, commentId);
        sendRequest(UrlBuilder.build(url));
    }

    public static void recordAction(StatisticUtil.StatisticRecordAction action, String recomToken, String channelId, String docId, String pageName, String simId) {
        recordAction(action, recomToken, channelId, docId, pageName, simId, null);
    }

    /**
     * Maps arguments to builder fields as follows: docId to id, recomToken to recomToken, simId to
     * pty, channelId to simId and pageName to tag.
     */
    public static void recordAction(StatisticUtil.StatisticRecordAction action, String recomToken, String channelId, String docId, String pageName, String simId, String xToken) {
        ActionStatistic.Builder builder = new ActionStatistic.Builder()
                .addXToken(xToken)
                .addId(docId)
                .addType(action)
                .addRecomToken(recomToken)
                .addPty(simId)
                .addSimId(channelId);
        builder.addTag(pageName);
        builder.builder()
                .runStatistics();
    }

    public static void voteOnDoc(String voteStatus, String docId, String option) {
        // The state is read before saveDing runs, so sendVoteRecord checks the state as it was
        // before this vote. A cai is only stored locally and sends no request.
        String vote = cache.getVoteState(option);
        if ("ding".equals(voteStatus)) {
            sendVoteRecord(voteStatus, docId, option, vote);
            saveDing(option);
        } else if ("cai".equals(voteStatus)) {
            saveCai(option);
        }
    }

    private static void sendVoteRecord(String status, String docId, String option, String vote) {
        String dingStatus = vote.substring(1, 2);

        if (dingStatus.equals("1") && "ding".equals(status)) {
            return;
        }
        if (vote.substring(2, 3).equals("1") && "cai".equals(status)) {
            return;
        }

        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(option)) {
            return;
        }

        String url = String.format(AppConfig.voteOptionUrl, docId, option);
        // Users who are not logged in send an empty vote_user.
        String uid = UserAccountPrefs.getInstance().isLoggedIn() ? UserAccountPrefs.getInstance().getString("uid") : "";
        url += "&vote_user=" + uid;
        sendRequest(UrlBuilder.buildUrl(url));
    }

    public static boolean isDocLiked(DocUnit doc) {
        // Liked means character 0 of the state is "1"; isChannelItemLiked keys the state by favoid
        // instead of by document id.
        return TextUtils.equals(getFirstState(doc.getBody().getDocumentId()), "1");
    }

    public static boolean isChannelItemLiked(ChannelItemBean item) {
        return TextUtils.equals(getFirstState(item.getFavoid()), "1");
    }

    public static boolean isDinged(String id) {
        return TextUtils.equals(getFirstState(id), "1");
    }

}
