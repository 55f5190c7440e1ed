/*
 * Keeps the set of read ids and a map from id to a three-flag vote string, both loaded once from
 * the disk cache when constructed and written back whole after each change. Every public method
 * locks the instance, and setFlags runs only under that lock.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * What the user has read and how they voted, by id, kept in the request queue's disk cache so it
 * lasts across runs. A vote state is three flags, "0" or "1": liked (what lists show), up-vote
 * sent, down-vote sent.
 */
public class ReadRecordStore {

    private static final String READ_KEY = "read_record_ids";
    private static final String VOTE_KEY = "read_record_votes";
    private static final String NO_VOTE = "000";

    private final DiskCache diskCache;
    private final HashSet<String> readIds;
    private final HashMap<String, String> votes;

    @SuppressWarnings("unchecked")
    public ReadRecordStore(DiskCache diskCache) {
        this.diskCache = diskCache;
        // A missing entry, or one of another collection class, starts empty; the element types are
        // not checked.
        Object read = diskCache.readSerializable(READ_KEY);
        Object voted = diskCache.readSerializable(VOTE_KEY);
        readIds = read instanceof HashSet ? (HashSet<String>) read : new HashSet<String>();
        votes = voted instanceof HashMap ? (HashMap<String, String>) voted : new HashMap<String, String>();
    }

    public synchronized void add(String id) {
        // A duplicate id leaves the set unchanged, so nothing is written.
        if (readIds.add(id)) {
            diskCache.save(READ_KEY, readIds);
        }
    }

    public synchronized boolean contains(String id) {
        return readIds.contains(id);
    }

    public synchronized void remove(String id) {
        if (readIds.remove(id)) {
            diskCache.save(READ_KEY, readIds);
        }
    }

    public synchronized String getVoteState(String id) {
        String state = votes.get(id);
        // An id never voted on reads as "000" without being stored.
        return state != null ? state : NO_VOTE;
    }

    public synchronized void saveDing(String id) {
        // Example: "000" becomes "110"; saveCai then makes it "111", and removeDing leaves "001".
        setFlags(id, '1', 0, 1);
    }

    public synchronized void saveCai(String id) {
        setFlags(id, '1', 2);
    }

    public synchronized void removeDing(String id) {
        setFlags(id, '0', 0, 1);
    }

    public synchronized void removeCai(String id) {
        setFlags(id, '0', 2);
    }

    /**
     * Copies the current state, overwrites each given position (0 to 2) with flag, and saves the
     * whole map even when nothing changed.
     */
    private void setFlags(String id, char flag, int... indexes) {
        char[] state = getVoteState(id).toCharArray();
        for (int index : indexes) {
            state[index] = flag;
        }
        votes.put(id, new String(state));
        diskCache.save(VOTE_KEY, votes);
    }
}
