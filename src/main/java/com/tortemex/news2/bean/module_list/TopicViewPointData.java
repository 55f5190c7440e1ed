/*
 * A list row for one subject of a topic shown as a view point: the subject id and the subject's
 * section data travel together, and the row type is always 99.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import com.tortemex.news2.bean.new_topic.NewTopicSubjects;

public class TopicViewPointData implements Serializable, unnamed.ItemAdapterTypeProvider {

    private NewTopicSubjects newTopicSubjects;
    private String subjectId;

    /**
     * Neither argument is checked, so a null id or section is kept and the getters hand it back as
     * it is.
     */
    public TopicViewPointData(String subjectId, NewTopicSubjects newTopicSubjects) {
        this.subjectId = subjectId;
        this.newTopicSubjects = newTopicSubjects;
    }

    public NewTopicSubjects getNewTopicSubjects() {
        return newTopicSubjects;
    }

    public void setNewTopicSubjects(NewTopicSubjects newTopicSubjects) {
        this.newTopicSubjects = newTopicSubjects;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /** Shown by the topic row type of ChannelItemBean (99). */
    @Override
    public int getItemAdapterType() {
        return 99;
    }
}
