package unnamed;

/**
 * A video's vote (ding or cai) as the video list shows it: the state kept in VoteUtils' store and
 * the vote sent through VoteUtils.
 */
public class VoteManager {

    /** "1" when the reader supported the video, "2" when they disliked it, "0" otherwise. */
    public static String getVoteState(String guid) {
        if (VoteUtils.isDinged(guid)) {
            return "1";
        }
        if ("1".equals(VoteUtils.getSecondState(guid))) {
            return "2";
        }
        return "0";
    }

    public static void markSupported(String guid) {
        VoteUtils.removeCaiCache(guid);
        VoteUtils.saveDing(guid);
    }

    public static void markDisliked(String guid) {
        VoteUtils.removeDingCache(guid);
        VoteUtils.saveCai(guid);
    }

    public static void clearVote(String guid) {
        VoteUtils.removeDingCache(guid);
        VoteUtils.removeCaiCache(guid);
    }

    /** voteStatus "ding" or "cai"; pty the statistic id, pageType the page it was cast on. */
    public static void sendVote(String guid, String voteStatus, String recomToken, String simId, String pty,
                                String stationId, String xtoken, String pageType, String type) {
        VoteUtils.doVote(guid, voteStatus, simId, pty, recomToken, stationId, pageType, type, true);
    }
}
