/*
 * A list row that wraps one topic subject section for the second navigation bar; it carries no id
 * of its own and always reports row type 100.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import com.tortemex.news2.bean.new_topic.NewTopicSubjects;

public class TopicViewSecondNavData implements Serializable, unnamed.ItemAdapterTypeProvider {

    private NewTopicSubjects newTopicSubjects;

    /**
     * The section is kept by reference.
     */
    public TopicViewSecondNavData(NewTopicSubjects newTopicSubjects) {
        this.newTopicSubjects = newTopicSubjects;
    }

    public NewTopicSubjects getNewTopicSubjects() {
        return newTopicSubjects;
    }

    public void setNewTopicSubjects(NewTopicSubjects newTopicSubjects) {
        this.newTopicSubjects = newTopicSubjects;
    }

    /** Shown by the topic row type of ChannelItemBean (100). */
    @Override
    public int getItemAdapterType() {
        return 100;
    }
}
