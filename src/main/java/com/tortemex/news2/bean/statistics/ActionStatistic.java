/*
 * Builds one action record from key-value pairs and hands it to StatisticUtil. A Builder collects
 * values into fixed slots, and builder() turns them into the joined line once. runStatistics sends
 * that line under the action record type unless it is empty, and start does both steps.
 */
package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.util.StatisticUtil;

/**
 * Records one user action as a "$"-joined line ("type=store$id=123$pty=article") under the
 * "action" record type, the way PageStatistic records a page view.
 */
public class ActionStatistic {

    /**
     * Record type name used as the prefix of getActionStatistic's output.
     */
    private static final String ACTION = StatisticUtil.StatisticRecordAction.action.toString();

    /**
     * Computed once at construction, so later changes to the Builder do not reach an
     * ActionStatistic already built.
     */
    private final String para;

    public static Builder newActionStatistic() {
        return new Builder();
    }

    public static class Builder {
        // Keys in the order they appear in the line; each appears only when non-empty.
        private final String[] keys = {"type", "id", "pty", "ch", "chs", "ref", "src", "sw", "tag", "yn",
                "psnum", "rfnum", "reason", "simid", "rToken", "xtoken"};
        /**
         * Parallel to keys: values[i] belongs to keys[i], and every slot starts null.
         */
        private final String[] values = new String[keys.length];

        public Builder() {
        }

        /**
         * Looks the key up by name and overwrites its slot, so a second call for the same key
         * replaces the first; a name not in keys is dropped silently.
         */
        private Builder put(String key, String value) {
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].equals(key)) {
                    values[i] = value;
                }
            }
            return this;
        }

        /**
         * A null enum clears the type slot instead of throwing.
         */
        public Builder addType(StatisticUtil.StatisticRecordAction type) {
            return put("type", type == null ? null : type.toString());
        }

        public Builder addTypeStr(String type) {
            return put("type", type);
        }

        public Builder addType(String type) {
            return addTypeStr(type);
        }

        public Builder addId(String id) {
            return put("id", id);
        }

        public Builder addPty(String pty) {
            return put("pty", pty);
        }

        public Builder addCh(String ch) {
            return put("ch", ch);
        }

        public Builder addChs(String chs) {
            return put("chs", chs);
        }

        public Builder addRef(String ref) {
            return put("ref", ref);
        }

        public Builder addSrc(String src) {
            return put("src", src);
        }

        public Builder addSw(String sw) {
            return put("sw", sw);
        }

        public Builder addTag(String tag) {
            return put("tag", tag);
        }

        public Builder addYn(String yn) {
            return put("yn", yn);
        }

        public Builder addPsnum(String psnum) {
            return put("psnum", psnum);
        }

        /**
         * An int always becomes non-empty text, so rfnum appears in the line even for 0, as
         * rfnum=0.
         */
        public Builder addRfnum(int rfnum) {
            return put("rfnum", String.valueOf(rfnum));
        }

        public Builder addReason(String reason) {
            return put("reason", reason);
        }

        public Builder addSimId(String simId) {
            return put("simid", simId);
        }

        public Builder addRecomToken(String recomToken) {
            return put("rToken", recomToken);
        }

        public Builder addXToken(String xToken) {
            return put("xtoken", xToken);
        }

        /** Builds and records at once. */
        public void start() {
            builder().runStatistics();
        }

        public ActionStatistic builder() {
            return new ActionStatistic(this);
        }

        /**
         * Walks keys in array order, not call order, and skips null or empty values: addId("123")
         * followed by addType("store") gives type=store$id=123.
         */
        private String toPara() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                if (TextUtils.isEmpty(values[i])) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('$');
                }
                sb.append(keys[i]).append('=').append(values[i]);
            }
            return sb.toString();
        }
    }

    private ActionStatistic(Builder builder) {
        para = builder.toPara();
    }

    /** Nothing is recorded when no value was given. */
    public void runStatistics() {
        // When every value was empty, para is the empty string and nothing is sent.
        if (TextUtils.isEmpty(para)) {
            return;
        }
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, para);
    }

    /** The record as it joins the queue after its time: "action#type=...". */
    public String getActionStatistic() {
        // Returns null rather than a bare prefix when para is empty.
        return TextUtils.isEmpty(para) ? null : ACTION + "#" + para;
    }
}
