/*
 * One review entry of a topic subject as a list row: the entry's data, the subject it belongs to,
 * flags for its place in the run of entries, and whether it is folded.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import com.tortemex.news2.bean.new_topic.NewTopicData;

public class TopicReviewSingleData implements Serializable, unnamed.ItemAdapterTypeProvider {

    private NewTopicData newTopicData;
    private String subjectId;
    private boolean first;
    private boolean fold;
    private boolean last;

    /**
     * The caller sets first and last from the entry's place in its group, and a lone entry may
     * have both true. fold is not taken here and starts false.
     */
    public TopicReviewSingleData(String subjectId, NewTopicData newTopicData, boolean first, boolean last) {
        this.subjectId = subjectId;
        this.newTopicData = newTopicData;
        this.first = first;
        this.last = last;
    }

    public NewTopicData getNewTopicData() {
        return newTopicData;
    }

    public void setNewTopicData(NewTopicData newTopicData) {
        this.newTopicData = newTopicData;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /** Shown by the topic row type of ChannelItemBean (98). */
    @Override
    public int getItemAdapterType() {
        return 98;
    }
}
